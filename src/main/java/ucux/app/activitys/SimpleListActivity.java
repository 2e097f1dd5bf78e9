/*
 * Base for simple list pages. onCreate inflates a back button, a title and a ListView whose
 * adapter is backed by mItems, then calls the subclass's initViews. Subclasses fill the list
 * through setItems, may fetch data with load, and handle taps by overriding onItemClick(int). That
 * method receives the item index with any header rows already subtracted.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import rx.Observable;
import rx.functions.Action1;
import ucux.app.R;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.ExceptionUtil;

/**
 * 简单列表页面：返回、标题、一列文本，子类在initViews里填数据
 */
public abstract class SimpleListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected TextView mNavTitle;
    protected ListView mListView;
    protected TextView mEmptyView;
    /**
     * The backing list is shared with mAdapter. Change it only through setItems, so the adapter is
     * notified.
     */
    protected final List<String> mItems = new ArrayList<>();
    protected ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavTitle = (TextView) findViewById(R.id.nav_title);
        mListView = (ListView) findViewById(R.id.list_view);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mListView.setEmptyView(mEmptyView);
        // The adapter is created before initViews so that setItems can notify it there. It is
        // attached after initViews, so any header views added in initViews come before setAdapter.
        mAdapter = new ArrayAdapter<>(this, R.layout.adapter_single_text, mItems);
        try {
            initViews();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } catch (Exception e) {
            ucux.frame.util.AppUtil.onActivityLoadError(this, e);
        }
    }

    protected abstract void initViews() throws Exception;

    /** 导航栏右侧按钮 */
    protected void setNavMore(String text, View.OnClickListener listener) {
        TextView more = (TextView) findViewById(R.id.nav_more);
        more.setText(text);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(listener);
    }

    protected void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    /** 异步加载，失败时在空白处显示原因 */
    protected <T> void load(Observable<T> observable, Action1<T> onNext) {
        // The empty view shows this text while the list has no items, and on error the text is
        // replaced with the failure message. Results reach the list only if onNext calls setItems.
        mEmptyView.setText("正在加载...");
        observable.compose(new MSApi.ApiSchedulers<T>()).subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mEmptyView.setText(ExceptionUtil.getMessage(e));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows; with one header, position 1 becomes index 0. Taps on
        // headers or footers fall outside 0..size-1 and are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mItems.size()) return;
        try {
            onItemClick(index);
        } catch (Exception e) {
            // An exception from a subclass handler is shown as a message, so it does not propagate
            // out of the click.
            ucux.frame.util.AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * The default does nothing, so subclasses without taps need not override it.
     */
    protected void onItemClick(int index) throws Exception {
    }
}
