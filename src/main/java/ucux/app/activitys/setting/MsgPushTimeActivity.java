/*
 * Edits the do-not-disturb start and end times on a copy of the UserMsgSetting passed in. It shows
 * two rows, each opening a 24-hour time picker. Save writes both shown times, defaults included,
 * into the copy and posts it on EventBus with the tag MSG_SETTING_CHANGE before finishing; leaving
 * without saving posts nothing.
 */
package ucux.app.activitys.setting;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import org.simple.eventbus.EventBus;

import java.util.Arrays;

import ucux.app.activitys.SimpleListActivity;
import ucux.entity.relation.user.UserMsgSetting;

/**
 * 消息免打扰时段：设置开始/结束时间(HH:mm)，保存后通过MSG_SETTING_CHANGE交回消息设置页
 */
public class MsgPushTimeActivity extends SimpleListActivity {

    private UserMsgSetting mSetting;

    @Override
    protected void initViews() {
        mNavTitle.setText("免打扰时段");
        // Edits go to the object returned by clone, and that object is what Save posts.
        mSetting = (UserMsgSetting) ((UserMsgSetting) getIntent().getSerializableExtra("extra_data")).clone();
        setNavMore("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetting.setPushBeginTime(time(0)); // 保存所显示的时段(含默认值)
                mSetting.setPushEndTime(time(1));
                EventBus.getDefault().post(mSetting, "MSG_SETTING_CHANGE");
                finish();
            }
        });
        showTimes();
    }

    /** 未设置时默认 22:00 - 07:00 */
    private String time(int index) {
        String t = index == 0 ? mSetting.getPushBeginTime() : mSetting.getPushEndTime();
        return t != null ? t : index == 0 ? "22:00" : "07:00";
    }

    private void showTimes() {
        setItems(Arrays.asList("开始时间：" + time(0), "结束时间：" + time(1)));
    }

    @Override
    protected void onItemClick(final int index) {
        // Splits the shown HH:mm into hour and minute to start the picker; for example, 22:00
        // opens at hour 22, minute 0.
        String[] hm = time(index).split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Zero-pads to HH:mm, so hour 7 and minute 5 become 07:05, the same form that is
                // split again on the next tap.
                String time = String.format("%02d:%02d", hour, minute);
                if (index == 0) mSetting.setPushBeginTime(time);
                else mSetting.setPushEndTime(time);
                // Rebuilds both rows so the changed time shows.
                showTimes();
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }
}
