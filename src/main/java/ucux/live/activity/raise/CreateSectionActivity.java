/*
 * Form for creating or editing one section's title and charge flag. newIntent variants carry the
 * course title, whether the course is paid, and for edits the section and its list position.
 * onCreate fills the form from those extras. onCommitClick validates the title, writes it and the
 * flag back into the section, and returns the section (and position, when given) as an OK result
 * to the caller.
 */
package ucux.live.activity.raise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionSave;

/**
 * 新建或修改一个章节:名称、是否收费(仅收费课程可选),结果回传给章节管理
 */
public class CreateSectionActivity extends BaseActivity {

    EditText etName;
    CheckBox cbCharge;
    /**
     * Either the section passed in for editing or a new empty one; onCommitClick mutates this
     * object and returns it.
     */
    CourseSectionSave mSection;

    /** 修改第position个章节 */
    public static Intent newIntent(Context context, String courseTitle, boolean isCharge, CourseSectionSave section, int position) {
        // Builds on the create variant, then adds the section and its position. The position's
        // presence is what marks an edit.
        Intent it = newIntent(context, isCharge, courseTitle);
        it.putExtra("extra_data", section);
        it.putExtra("extra_integer", position);
        return it;
    }

    /** 新建章节 */
    public static Intent newIntent(Context context, boolean isCharge, String courseTitle) {
        // Only the title and the paid-course flag are set, so the result will carry no position.
        Intent it = new Intent(context, CreateSectionActivity.class);
        it.putExtra("extra_title", courseTitle);
        it.putExtra("extra_boolean", isCharge);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen is reported through onActivityLoadError instead of
        // crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_section);
            ((TextView) findViewById(R.id.nav_title)).setText(getIntent().getStringExtra("extra_title"));
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            etName = (EditText) findViewById(R.id.et_name);
            cbCharge = (CheckBox) findViewById(R.id.cb_charge);
            mSection = (CourseSectionSave) getIntent().getSerializableExtra("extra_data");
            // Without a section extra a blank section is used, so the rest of the setup never sees
            // null.
            if (mSection == null) mSection = new CourseSectionSave();
            boolean isCharge = getIntent().getBooleanExtra("extra_boolean", false);
            etName.setText(mSection.Title);
            // The checkbox can be used only for paid courses. For a free course it is disabled and
            // unchecked, even if the stored section was marked as charged.
            cbCharge.setEnabled(isCharge);
            cbCharge.setChecked(isCharge && mSection.IsCharge);
            findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommitClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    void onCommitClick() {
        // Whitespace is trimmed first, so a name of only spaces counts as empty and is refused.
        String title = etName.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            AppUtil.showToast(this, "请输入章节名称.");
            return;
        }
        mSection.Title = title;
        mSection.IsCharge = cbCharge.isChecked();
        Intent it = new Intent();
        it.putExtra("extra_data", mSection);
        // The position is echoed back only when one was supplied, letting the caller tell an edit
        // (replace at that index) from a new section.
        if (getIntent().hasExtra("extra_integer"))
            it.putExtra("extra_integer", getIntent().getIntExtra("extra_integer", -1));
        setResult(RESULT_OK, it);
        finish();
    }
}
