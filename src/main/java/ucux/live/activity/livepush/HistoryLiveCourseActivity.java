/*
 * Fetches past live sections from LiveApi, lists them by title, and passes a tapped section to
 * IntentUtl.startLivePushPlayActivity. mSections and the adapter's title list are built from the
 * same data in the same order, so a row position indexes both.
 */
package ucux.live.activity.livepush;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;

import rx.Subscriber;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.util.IntentUtl;

/**
 * 历史直播列表,点击回放
 */
public class HistoryLiveCourseActivity extends BaseActivity {

    ListView mListView;
    /**
     * Must stay index-aligned with the adapter's titles; onNext replaces it as a whole rather than
     * appending.
     */
    List<CourseSectionPublish> mSections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_history_live_course);
            ((TextView) findViewById(R.id.nav_title)).setText("历史直播");
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mListView = (ListView) findViewById(R.id.lv);
            // ListView shows the empty view while the adapter is null or empty, so it is visible
            // during loading and after a failed load.
            mListView.setEmptyView(findViewById(R.id.tv_empty_view));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The third argument is passed as 0.
                    IntentUtl.startLivePushPlayActivity(view.getContext(), mSections.get(position), 0);
                }
            });
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void loadData() {
        // The subscription is handed to the base activity through addSubscription rather than
        // being kept in a field here.
        addSubscription(LiveApi.getHistoryLiveSectionsAsync()
                .compose(new MSApi.ApiSchedulers<List<CourseSectionPublish>>())
                .subscribe(new Subscriber<List<CourseSectionPublish>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is left as it was, which keeps the empty view
                        // showing on a first load.
                        AppUtil.showExceptionMsg(HistoryLiveCourseActivity.this, e);
                    }

                    @Override
                    public void onNext(List<CourseSectionPublish> sections) {
                        // A null response is treated as an empty list, so the title loop and later
                        // clicks never dereference null.
                        mSections = sections == null ? new ArrayList<CourseSectionPublish>() : sections;
                        List<String> titles = new ArrayList<>();
                        for (CourseSectionPublish section : mSections) titles.add(section.Title);
                        // A new adapter is set on each result rather than the old one being
                        // updated.
                        mListView.setAdapter(new ArrayAdapter<>(HistoryLiveCourseActivity.this,
                                android.R.layout.simple_list_item_1, titles));
                    }
                }));
    }
}
