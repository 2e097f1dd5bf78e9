/*
 * Abstract base screen holding a title, a search box and a result list with a loading indicator
 * and an empty-state text. It binds the shared layout and routes back and search clicks to the
 * abstract onBackClick and onSearchClick. Subclasses fill the list and may override initViews,
 * which runs after every view field is bound.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;

public abstract class SearchListActivity extends BaseActivity implements View.OnClickListener {

    protected ProgressBar mLoading;
    protected TextView mTvTitle;
    protected SearchView mSearchView;
    protected ListView mListView;
    protected TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        findViews();

        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation applies to this closing activity.
        AppUtil.finishActivityAnim(this);
    }

    private void findViews() {
        findViewById(R.id.backRLot).setOnClickListener(this);

        mLoading = (ProgressBar) findViewById(R.id.loading);

        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setOnSearchClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.appTitle);
        mListView = (ListView) findViewById(R.id.listView);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
    }

    /**
     * Hook for subclasses. The protected view fields are already set when it is called.
     */
    protected void initViews() {
    }

    /**
     * 点击Event回调。
     *
     * @param v 点击的view。
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.backRLot) {
                onBackClick();
            } else if (v.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception ex) {
            // Exceptions thrown by a subclass's handler are shown to the user instead of crashing
            // the screen.
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    public abstract void onBackClick();

    public abstract void onSearchClick();
}
