// Stand-in for the self.lucio sticky list: a ListView in a frame; when the adapter is a SectionIndexer, the section of the top row stays pinned above the list.
package self.lucio.component.ui.sticklistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class StickyListHeadersListView extends FrameLayout {
    private final ListView mList;
    private final TextView mHeader;
    private ListAdapter mAdapter;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        mList.setId(View.generateViewId());
        addView(mList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeader = new TextView(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(pad * 2, pad / 2, pad, pad / 2);
        mHeader.setBackgroundColor(Color.rgb(238, 238, 238));
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                updateHeader(first);
            }
        });
    }

    private void updateHeader(int first) {
        ListAdapter a = mList.getAdapter();
        int pos = first - mList.getHeaderViewsCount();
        SectionIndexer indexer = mAdapter instanceof SectionIndexer ? (SectionIndexer) mAdapter : null;
        if (indexer == null || a == null || pos < 0 || pos >= a.getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount()) {
            mHeader.setVisibility(GONE);
            return;
        }
        Object[] sections = indexer.getSections();
        int s = indexer.getSectionForPosition(pos);
        mHeader.setText(sections != null && s >= 0 && s < sections.length ? String.valueOf(sections[s]) : "");
        mHeader.setVisibility(VISIBLE);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mList.setAdapter(adapter);
    }

    /** 内部真正的 ListView */
    public ListView getWrappedList() {
        return mList;
    }

    public void setEmptyView(View emptyView) {
        mList.setEmptyView(emptyView);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public void addHeaderView(View v) {
        mList.addHeaderView(v);
    }

    public int getLastVisiblePosition() {
        return mList.getLastVisiblePosition();
    }

    public int getHeaderViewsCount() {
        return mList.getHeaderViewsCount();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mList.setOnItemLongClickListener(listener);
    }
}
