// Stand-in for the ms.view library: a GridView with full-width header views above the items.
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public class HeaderGridView extends GridView {
    private final List<View> mHeaders = new ArrayList<>();
    private ListAdapter mAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaders.add(v);
        if (mAdapter != null) setAdapter(mAdapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** 每个头部占一整行：第一格放头部（撑满宽度），其余格为等高的空格 */
    private class HeaderAdapter extends android.widget.BaseAdapter {
        private final ListAdapter mInner;

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mInner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mInner.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mInner.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= headerCells()) return mInner.getItemViewType(position - headerCells());
            return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : mInner.getViewTypeCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) return mInner.getView(position - headerCells(), convertView, parent);
            View header = mHeaders.get(position / columns());
            if (position % columns() != 0) {
                View blank = convertView != null ? convertView : new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            return header.getParent() instanceof FullWidth ? (FullWidth) header.getParent() : new FullWidth(parent.getContext(), header);
        }
    }

    private class FullWidth extends FrameLayout {
        FullWidth(Context context, View header) {
            super(context);
            addView(header);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = getMeasuredWidthOfGrid();
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        private int getMeasuredWidthOfGrid() {
            return HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
        }
    }
}
