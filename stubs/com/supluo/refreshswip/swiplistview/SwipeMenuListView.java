// Stand-in for the refreshswip swipe list: a ListView whose rows slide left to show their SwipeMenu buttons.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mMenuListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public interface OnMenuItemClickListener {
        /** 返回 false 时菜单收起 */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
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

        private int menuSlots() {
            return mCreator == null ? 1 : mCreator.getMenuViewTypeCount() + 1;
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount() * menuSlots();
        }

        @Override
        public int getItemViewType(int position) {
            int type = mInner.getItemViewType(position);
            if (type < 0) return type;
            return type * menuSlots() + (mCreator == null ? 0 : mCreator.getMenuItemViewType(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(position, mInner.getView(position, row.mContent, row.mBox),
                    mCreator == null ? null : mCreator.getSwipeMenu(getContext(), position));
            return row;
        }
    }

    private class Row extends HorizontalScrollView {
        final LinearLayout mBox;
        View mContent;
        SwipeMenu mMenu;
        int mPosition, mMenuWidth;

        Row(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            mBox = new LinearLayout(context);
            addView(mBox);
        }

        void bind(int position, View content, SwipeMenu menu) {
            mPosition = position;
            if (content != mContent) {
                if (mContent != null) mBox.removeView(mContent);
                mBox.addView(content, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
                mContent = content;
            }
            mContent.setOnClickListener(v -> performItemClick(this, listPosition(), getItemIdAtPosition(listPosition())));
            mContent.setOnLongClickListener(v -> getOnItemLongClickListener() != null && getOnItemLongClickListener()
                    .onItemLongClick(SwipeMenuListView.this, this, listPosition(), getItemIdAtPosition(listPosition())));
            if (menu != mMenu) {
                mBox.removeViews(1, mBox.getChildCount() - 1);
                mMenuWidth = 0;
                for (int i = 0; menu != null && i < menu.mItems.size(); i++) addButton(menu, i);
                mMenu = menu;
            }
            scrollTo(0, 0);
        }

        /** 行在列表中的位置（含头部） */
        private int listPosition() {
            return mPosition + getHeaderViewsCount();
        }

        private void addButton(SwipeMenu menu, final int index) {
            SwipeMenuItem item = menu.getMenuItem(index);
            TextView b = new TextView(getContext());
            b.setGravity(Gravity.CENTER);
            b.setText(item.mTitle);
            b.setTextColor(item.mTitleColor);
            if (item.mTitleSize > 0) b.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.mTitleSize);
            b.setBackground(item.mBackground);
            b.setOnClickListener(v -> {
                if (mMenuListener == null || !mMenuListener.onMenuItemClick(mPosition, mMenu, index)) smoothScrollTo(0, 0);
            });
            mBox.addView(b, new LinearLayout.LayoutParams(item.mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            mMenuWidth += item.mWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ((LinearLayout.LayoutParams) mContent.getLayoutParams()).width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /** 松手时要么完全展开菜单，要么收起 */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
            return handled;
        }

        @Override
        public void fling(int velocityX) {
        }
    }
}
