/*
 * Demo screen with start and stop buttons that drive a ScreenRecordHelper. Start creates one
 * helper writing to a timestamped .mp4 in the app's external files directory and registers a
 * listener that logs completion or a rejected permission. Stop and onDestroy stop the helper and
 * drop it, so the next start makes a new file. Activity results are forwarded to the helper while
 * one exists.
 */
package ucux.live.activity.monitor.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;

import ucux.live.R;

public class ExampleActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG = "MainActivity";
    private ScreenRecordHelper mRecorder;
    private Button mBtnStart, mBtnStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_example);
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mBtnStop = (Button) findViewById(R.id.btn_stop);
        mBtnStart.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive when no helper exists are dropped.
        if (mRecorder != null)
            mRecorder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnStart) startRecord();
        else if (view == mBtnStop) stopRecord();
    }

    private void startRecord() {
        // While a helper exists, further start clicks do nothing.
        if (mRecorder == null) {
            // init recorder and setting file saving path
            String output = new File(getExternalFilesDir(null), "record-" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mRecorder = new ScreenRecordHelper(this, output);
            // recorder callback.
            mRecorder.setRecordListener(new ScreenRecorder.RecordListener() {
                @Override
                public void onRecordComplete(MediaInfo mediaInfo) {
                    Log.e(TAG, "file info:" + mediaInfo.toString());
                }

                @Override
                public void onRecordPermissionReject() {
                    Log.e(TAG, "user reject permission");
                }
            });
        }
    }

    private void stopRecord() {
        // stop recorder.
        if (mRecorder != null) {
            mRecorder.stopRecord();
            // Clearing the field lets the next start build a fresh helper and file.
            mRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same cleanup as stopRecord, so a helper still held is stopped when the screen is
        // destroyed.
        if (mRecorder != null) {
            mRecorder.stopRecord();
            mRecorder = null;
        }
    }
}
