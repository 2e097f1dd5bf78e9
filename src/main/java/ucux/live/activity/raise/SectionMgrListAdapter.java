/*
 * Shows course sections as swipeable rows, each with its title and a paid or free label, and keeps
 * the list the caller edits through it. Taps go through SMViewHolder to an OnItemEventListener
 * with the holder's current adapter position, and the caller decides whether to open, close or
 * delete. A non-null list given to the constructor is used as is, so changes made here appear in
 * the caller's list, and getDataSourceList returns that same object. The open or closed swipe
 * state lives in the inherited mItemManger, which onBindViewHolder and deleteItem keep in step
 * with the rows.
 */
package ucux.live.activity.raise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionSave;

public class SectionMgrListAdapter extends RecyclerSwipeAdapter<SectionMgrListAdapter.SMViewHolder> {
    protected Context mContext;
    /**
     * Never null after construction, since a null argument is replaced with an empty list.
     */
    protected List<CourseSectionSave> mDatas;

    OnItemEventListener mListener;

    public SectionMgrListAdapter(Context context, OnItemEventListener listener) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mListener = listener;
    }

    public SectionMgrListAdapter(Context context, List<CourseSectionSave> dataSources, OnItemEventListener listener) {
        this.mContext = context;
        mDatas = dataSources == null ? new ArrayList<>() : dataSources;
        mListener = listener;
    }

    @Override
    public SMViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new SMViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_course_section_mgr_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SMViewHolder viewHolder, int position) {
        viewHolder.bindValue(getItem(position));
        // Holders are reused for other positions, so re-binding through mItemManger restores this
        // row's open or closed state.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    public void addItem(CourseSectionSave section) {
        mDatas.add(section);
        // The new item is always last, so its index is size - 1 after the add.
        notifyItemInserted(mDatas.size() - 1);
    }

    public void changeItem(CourseSectionSave section, int position) {
        // Out-of-range positions append instead; e.g. with 3 items, both 3 and -1 add a fourth
        // row.
        if(position < 0 || position > mDatas.size() - 1){
            addItem(section);
        } else {
            mDatas.set(position, section);
            notifyItemChanged(position);
        }
    }

    public void deleteItem(SwipeLayout layout, int position){
        // The open row leaves the manager's shown layouts before its data is removed, and all rows
        // are closed afterwards so none stays open.
        mItemManger.removeShownLayouts(layout);
        mDatas.remove(position);
        notifyItemRemoved(position);
        // Later rows shift down one index, e.g. deleting row 1 of 4 moves rows 2 and 3 to 1 and 2,
        // so they are rebound to keep the listener's positions current.
        notifyItemRangeChanged(position,mDatas.size());
        mItemManger.closeAllItems();
    }

    public void remove(int index){
        mDatas.remove(index);
        // Refreshes every row rather than animating a single removal.
        notifyDataSetChanged();
    }

    public CourseSectionSave getItem(int position){
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<CourseSectionSave> getDataSourceList() {
        return mDatas;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe manager which view in each row is the SwipeLayout.
        return R.id.grp_item_root;
    }

    class SMViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grp_item_root)
        SwipeLayout itemRoot;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_state)
        TextView tvState;

        public SMViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            // PullOut slides the hidden delete area in beside the content instead of revealing it
            // beneath.
            itemRoot.setShowMode(SwipeLayout.ShowMode.PullOut);
        }

        public void bindValue(CourseSectionSave section){
            tvName.setText(section.Title);
            if (section.IsCharge) {
                tvState.setText("收费");
                tvState.setTextColor(tvState.getResources().getColor(R.color.green));
            } else {
                tvState.setText("免费");
                tvState.setTextColor(tvState.getResources().getColor(R.color.gray_text));
            }
        }

        @OnClick(R.id.grp_content_root)
        void onItemClickListener(View view) {
            try {
                // getAdapterPosition reflects moves and removals since binding, so the listener
                // gets the row's current index.
                mListener.onItemContentClick(itemRoot, getAdapterPosition());
            } catch(Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(view.getContext(), ex);
            }
        }

        @OnClick(R.id.bottom_wrapper)
        void onDeleteClickListener(View view) {
            try {
                mListener.onItemDeleteClick(itemRoot, getAdapterPosition());
            } catch(Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(view.getContext(), ex);
            }
        }
    }

    /**
     * Each callback gets the row's SwipeLayout and its current position; the owner of the list
     * implements both.
     */
    public interface OnItemEventListener {
        void onItemContentClick(SwipeLayout layout, int position);

        void onItemDeleteClick(SwipeLayout layout, int position);
    }
}
