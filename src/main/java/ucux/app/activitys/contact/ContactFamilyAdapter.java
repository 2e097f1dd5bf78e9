/*
 * Renders one row per child in the family contact list. Each row shows the child's name, class and
 * avatar, and nests a list of that child's family members through a ContactParentAdapter owned by
 * the row's holder. Taps, long presses and the add button do no work here: they are forwarded to
 * the ContactFamilyOpListener given to setContactFamilyOpListener, and nothing is sent while it is
 * null. After a removal succeeds, the owner calls deleteParent, which edits the held rows in place
 * and redraws.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import easy.utils.ListUtil;

import ms.view.CircleImageView;
import ms.view.ExpandedListView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.entity.ContactRelationDisplay;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.frame.manager.imageloader.ImageLoader;

public class ContactFamilyAdapter extends QuickAdapter<ContactRelationDisplay, ContactFamilyAdapter.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Stays null until setContactFamilyOpListener is called, and every callback checks it first,
     * so interactions before then are dropped.
     */
    private ContactFamilyOpListener mOpListener;


    public ContactFamilyAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_contact_family_out, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactRelationDisplay item = getItem(position);

        holder.bindValue(item);
    }


    class ViewHolder extends QuickAdapter.ViewHolder {

        public final CircleImageView imgHead;
        public final TextView tvChildName;
        public final TextView tvChildClass;
        public final ExpandedListView listRelation;
        public final LinearLayout layoutAddRelation;
        public final Button btnAddRelation;

        private final ContactParentAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            imgHead = (CircleImageView) itemView.findViewById(R.id.img_head);
            tvChildName = (TextView) itemView.findViewById(R.id.tv_child_name);
            tvChildClass = (TextView) itemView.findViewById(R.id.tv_child_class);
            listRelation = (ExpandedListView) itemView.findViewById(R.id.list_relation);
            layoutAddRelation = (LinearLayout) itemView.findViewById(R.id.layout_add_relation);
            btnAddRelation = (Button) itemView.findViewById(R.id.btn_add_relation);

            // Each holder keeps one nested adapter for its whole life, and bindValue swaps that
            // adapter's contents instead of creating a new adapter on each bind.
            mAdapter = new ContactParentAdapter(mContext);
            listRelation.setAdapter(mAdapter);

            listRelation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    if (mOpListener != null) {
                        // The child comes from the outer row, looked up through getPosition() when
                        // the press happens; the member comes from the nested list's own position.
                        mOpListener.onPreDeleteParent(getItem(getPosition()).getChild(),
                                (UserFamilyMember) mAdapter.getItem(position));
                    }

                    // Returning true consumes the long press, so the nested list does not also
                    // deliver it as an ordinary click that would open the member's detail page.
                    return true;
                }
            });

            listRelation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOpListener != null) {
                        mOpListener.onParentClick((UserFamilyMember) mAdapter.getItem(position));
                    }
                }
            });
        }

        /**
         * Example of reuse: a holder first bound to a child with two members and then to a child
         * with none ends with an empty nested list, because of the clear below.
         */
        public void bindValue(final ContactRelationDisplay item) {

            tvChildName.setText(item.getChild().getName());
            tvChildClass.setText(item.getChild().getGName());

            ImageLoader.load(item.getChild().getPic(), imgHead, R.drawable.ph_avatar);

            // A child with no members left clears the list, so a recycled holder shows none of
            // the previous child's members.
            if (!ListUtil.isNullOrEmpty(item.getParents())) {
                mAdapter.replaceAll(item.getParents());
            } else {
                mAdapter.clear();
            }

            // The listener is set on every bind so that it captures the current item. A recycled
            // holder's earlier listener is replaced, so it no longer points at the previous child.
            btnAddRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpListener != null) {
                        mOpListener.onAddParent(item.getChild());
                    }
                }
            });
        }

    }


    /**
     * Rows are matched by the member's child MID, so a member is removed only under the child it
     * belongs to. Rows with no child are skipped. List.remove finds the entry through
     * UserFamilyMember.equals, and the list is redrawn even when nothing matched.
     */
    public void deleteParent(UserFamilyMember parent) {

        long childMID = parent.getChildMID();

        for (ContactRelationDisplay relation : mDatas) {

            if (relation.getChild() != null) {

                if (childMID == relation.getChild().getMID()) {
                    if (!ListUtil.isNullOrEmpty(relation.getParents())) {
                        relation.getParents().remove(parent);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    public void setContactFamilyOpListener(ContactFamilyOpListener listener) {
        this.mOpListener = listener;
    }


    /**
     * Callbacks fired by row interactions. onPreDeleteParent only signals a removal request;
     * confirming it and removing the member are left to the implementer.
     */
    public interface ContactFamilyOpListener {
        void onParentClick(UserFamilyMember parent);

        void onAddParent(UserFamilyMember child);

        void onPreDeleteParent(UserFamilyMember child, UserFamilyMember parent);
    }
}
