/*
 * Loads all course tags, groups and sorts them with CourseTagBiz, and shows each child tag as a
 * multi-choice row labelled with its parent. Tag IDs passed in as a long[] are pre-checked, and
 * the done button returns the checked tags as a JSON string. mTags is filled in the same order as
 * the row labels, so a row position indexes both.
 */
package ucux.live.activity.livepush;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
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
import ucux.live.activity.coursetag.CourseTagItemData;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.util.JsonUtil;

/**
 * 选择课程分类(二级分类,可多选);传入已选分类ID(long[]),完成后以分类JSON数组返回(extra_data)
 */
public class SelectCourseCategoryActivity extends BaseActivity {

    ListView mListView;
    /**
     * Holds only child tags, in row order; parent tags are never rows.
     */
    List<CourseTag> mTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_course_category);
            ((TextView) findViewById(R.id.nav_title)).setText("课程分类");
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView navMore = (TextView) findViewById(R.id.nav_more);
            navMore.setText(R.string.live_done);
            navMore.setVisibility(View.VISIBLE);
            navMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoneClick();
                }
            });
            mListView = (ListView) findViewById(R.id.lv);
            // Multiple choice mode is what makes the list keep the checked positions that
            // onDoneClick reads.
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            loadTags();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void loadTags() {
        addSubscription(LiveApi.getCourseTagsAsync()
                .compose(new MSApi.ApiSchedulers<List<CourseTag>>())
                .subscribe(new Subscriber<List<CourseTag>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showExceptionMsg(SelectCourseCategoryActivity.this, e);
                    }

                    @Override
                    public void onNext(List<CourseTag> tags) {
                        setTags(tags);
                    }
                }));
    }

    void setTags(List<CourseTag> tags) {
        // Clearing first keeps a repeated call from appending duplicate rows.
        mTags.clear();
        List<String> names = new ArrayList<>();
        // Example: a group whose parent is "A" with children "B" and "C" gives rows "A / B" and "A
        // / C" and adds B and C to mTags.
        for (CourseTagItemData group : CourseTagBiz.groupAndSortCourseTagList(tags)) {
            for (CourseTag tag : group.children) {
                mTags.add(tag);
                names.add(group.parent.Name + " / " + tag.Name);
            }
        }
        // setAdapter clears earlier checked states, so pre-selection must follow it.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        long[] selected = getIntent().getLongArrayExtra("extra_data");
        // Without the extra, nothing is pre-checked.
        if (selected == null) return;
        // Each row is compared against every passed ID; IDs that match no row are ignored, and
        // duplicate IDs only re-check the same row.
        for (int i = 0; i < mTags.size(); i++) {
            for (long id : selected) {
                if (mTags.get(i).TagID == id) mListView.setItemChecked(i, true);
            }
        }
    }

    void onDoneClick() {
        List<CourseTag> checked = new ArrayList<>();
        SparseBooleanArray states = mListView.getCheckedItemPositions();
        for (int i = 0; i < mTags.size(); i++) {
            // A position absent from the SparseBooleanArray reads as false, so only rows actually
            // checked are collected.
            if (states != null && states.get(i)) checked.add(mTags.get(i));
        }
        // At least one category is required; otherwise the activity stays open and shows a toast.
        if (checked.isEmpty()) {
            AppUtil.showToast(this, "请选择课程分类.");
            return;
        }
        Intent it = new Intent();
        // The whole CourseTag objects are serialized, not just their IDs.
        it.putExtra("extra_data", JsonUtil.toJson(checked));
        setResult(RESULT_OK, it);
        finish();
    }
}
