/*
 * Edits a list of course labels. The caller passes the current labels as a string-array extra, the
 * user adds labels from the text field and removes one by tapping it, and the done button returns
 * the list under the same key with RESULT_OK. The ArrayAdapter is built over mLabels itself, so
 * every change to the list is followed by notifyDataSetChanged. The back button finishes without
 * setting a result.
 */
package ucux.live.activity.livepush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;

/**
 * 设置课程标签:输入添加,点击删除,完成后以String[]返回(extra_data)
 */
public class AddCourseLabelActivity extends BaseActivity {
    /**
     * The limit is checked only when adding; labels passed in are kept in full, so an incoming
     * array of seven keeps all seven and blocks further adds.
     */
    static final int MAX_LABEL_COUNT = 5;

    EditText etName;
    List<String> mLabels = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_course_label);
            ((TextView) findViewById(R.id.nav_title)).setText("课程标签");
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
            String[] labels = getIntent().getStringArrayExtra("extra_data");
            // The labels are copied into the ArrayList because the fixed-size list from
            // Arrays.asList would throw on the later add and remove calls.
            if (labels != null) mLabels.addAll(Arrays.asList(labels));

            etName = (EditText) findViewById(R.id.et_name);
            // The adapter shares mLabels, so list changes show up after notifyDataSetChanged
            // without building a new adapter.
            mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLabels);
            ListView lv = (ListView) findViewById(R.id.lv);
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position equals the list index because the adapter is backed
                    // directly by mLabels.
                    mLabels.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
            findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    void onAddClick() {
        // Checks run in order: empty after trimming, exact (case-sensitive) duplicate, then the
        // count limit; with five labels present, typing an existing one reports the duplicate and
        // not the limit.
        String label = etName.getText().toString().trim();
        if (TextUtils.isEmpty(label)) {
            AppUtil.showToast(this, "请输入标签.");
        } else if (mLabels.contains(label)) {
            AppUtil.showToast(this, "标签已存在.");
        } else if (mLabels.size() >= MAX_LABEL_COUNT) {
            AppUtil.showToast(this, String.format("最多%d个标签.", MAX_LABEL_COUNT));
        } else {
            mLabels.add(label);
            mAdapter.notifyDataSetChanged();
            // The field is cleared only on success, so rejected text stays for the user to
            // correct.
            etName.setText("");
        }
    }

    void onDoneClick() {
        Intent it = new Intent();
        // A correctly sized array gives a String[] for the caller to read; an empty list returns
        // an empty array, not null.
        it.putExtra("extra_data", mLabels.toArray(new String[mLabels.size()]));
        setResult(RESULT_OK, it);
        finish();
    }
}
