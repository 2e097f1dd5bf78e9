/*
 * Base fragment for a contact list with sticky section headers, an index bar, a floating text view
 * and an empty view. Subclasses turn their data of type T into IContactBook entries through
 * getDataList. Refreshing is deferred: tryRefreshData rebuilds at once when the fragment is
 * visible, and otherwise stores the data and sets a flag so onResume rebuilds later. initViews
 * also sets that flag, so the first resume loads whatever attachData holds. A tap on the index bar
 * scrolls the list to the matching section.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ms.widget.CacheViewFragment;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.FragmentBiz;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.IContactBook;

public abstract class BaseContactListFragment<T> extends CacheViewFragment implements IIndexBarFilter {

    protected TextView navTitle, navBack;
    protected ImageView navMore;
    protected StickyListHeadersListView mListView;
    protected ContactAdapter mAdapter;
    protected TextView vEmpty;
    protected IndexBarView indexBar;
    protected TextView floatText;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_contact_list, null);
    }

    private void findViews(View view) {
        navBack = (TextView) view.findViewById(R.id.nav_back);
        navTitle = (TextView) view.findViewById(R.id.nav_title);
        navMore = (ImageView) view.findViewById(R.id.nav_more);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.list_view);
        vEmpty = (TextView) view.findViewById(R.id.empty_view);
        indexBar = (IndexBarView) view.findViewById(R.id.index_bar);
        floatText = (TextView) view.findViewById(R.id.floating_textview);
    }

    protected void setListViewAdapter() {
        mAdapter = new ContactAdapter(getActivity());
        mAdapter.setEmptyView(true, "无联系人");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        // Image loading pauses while the wrapped list scrolls.
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());

        mListView.setEmptyView(vEmpty);
        vEmpty.setText("你还没有任何联系人信息哦。");

        // Called after the views are found so subclasses can override it and install their own
        // adapter.
        this.setListViewAdapter();

        indexBar.setIndexBarFilter(this);
        // Forces a rebuild on the next resume, even if attachData is still null.
        flagRefreshData = true;
    }

    /**
     * True when the list is stale and must be rebuilt on the next onResume.
     */
    boolean flagRefreshData = false;

    @Override
    public void onResume() {
        super.onResume();
        // A subclass can set enabledFlagRefresh to false to stop onResume from rebuilding the
        // list.
        if (enabledFlagRefresh && flagRefreshData) {
            doRefreshData(attachData);
        }
    }

    protected void doRefreshData(T data) {
        // FragmentBiz fills both the adapter and the index bar from the converted list, and the
        // flag is then cleared.
        FragmentBiz.refreshDatas(getActivity(), mAdapter, indexBar, getDataList(data));
        flagRefreshData = false;
    }

    protected abstract List<IContactBook> getDataList(T data);

    /**
     * Data delivered while the fragment was not visible; null until tryRefreshData stores some.
     */
    protected T attachData;
    protected boolean enabledFlagRefresh = true;

    protected void tryRefreshData(T data) {
        // Data arriving while the fragment is hidden or not attached is kept for onResume instead
        // of being drawn.
        if (this.isVisible()) {
            doRefreshData(data);
        } else {
            attachData = data;
            flagRefreshData = true;
        }
    }

    @Override
    public void filterList(float sideIndexY, int position, String previewText, boolean IsToast) {

        try {
            // The index bar gives a section position, which the adapter converts into the first
            // row of that section.
            int selection = mAdapter.getPositionForSection(position);
            mListView.setSelection(selection);
        } catch (Exception e) {
            // Errors in the lookup are only printed, so a bad index bar position does not crash
            // the screen.
            e.printStackTrace();
        }
    }
}
