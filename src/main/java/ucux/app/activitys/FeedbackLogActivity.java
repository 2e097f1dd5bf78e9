/*
 * Collects a feedback description and an optional phone number. With the log box checked, it
 * uploads the chat SDK's log files along with the feedback; otherwise it sends only an app log
 * record built from the text. The static LogManager.isLogUploading flag blocks a second
 * submission; it is set on the log-file path and cleared by the finish and error callbacks. The
 * uploader reports through the listener methods here: start creates the loading dialog, progress
 * updates its text, and finish turns it into a success dialog that closes the screen.
 */
package ucux.app.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.frame.api.BaseApi;
import ucux.frame.bean.AppLog;
import ucux.frame.biz.CommonBiz;
import ucux.frame.manager.LogFileUploader;
import ucux.frame.manager.LogManager;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;

public class FeedbackLogActivity extends BaseActivity  implements View.OnClickListener, LogFileUploader.ILogFileUploaderListener {
    TextView navBack;
    TextView navTitle;
    TextView navMore;
    CheckBox cbLog;
    EditText etDesc;
    EditText etTel;
    SweetAlertDialog dialog;

    /**
     * Taken from the "modual" query parameter of the intent's data Uri. It stays null when there
     * is no Uri and is passed to both submission paths.
     */
    String mModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_feedback_log);

            Uri uri = getIntent().getData();
            if(uri != null){
                mModule = uri.getQueryParameter("modual");
            }
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }


    private void initViews(){
        navBack = (TextView) findViewById(R.id.nav_back);
        navTitle = (TextView) findViewById(R.id.nav_title);
        navMore = (TextView) findViewById(R.id.nav_more);

        cbLog = (CheckBox) findViewById(R.id.check_log);

        etTel = (EditText) findViewById(R.id.et_tel);
        etDesc = (EditText) findViewById(R.id.et_desc);

        navTitle.setText("意见反馈");
        navMore.setText("提交");

        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);

        // Tapping anywhere on the row toggles the checkbox, not only the box itself.
        findViewById(R.id.grp_check_log).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.nav_back:
                    finish();break;
                case R.id.nav_more:
                    onCommitClick();break;
                case R.id.grp_check_log:
                    cbLog.setChecked(!cbLog.isChecked());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onCommitClick() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String desc = etDesc.getText().toString();
        String tel = etTel.getText().toString();
        // A description is required; the phone number may be empty.
        if (TextUtils.isEmpty(desc)) {
            AppUtil.showToast(this, "请输入问题的描述信息.");
            return;
        }

        // Static, so it is shared by every instance. A second feedback screen sees an upload
        // already in progress and refuses to submit.
        if (LogManager.isLogUploading) {
            AppUtil.showToast(this, "正在反馈信息,请稍后.");
            return;
        }

        if (cbLog.isChecked()) {
            LogManager.isLogUploading = true;
            // The log directory is located from the chat SDK's app key. The result of uploadAll is
            // handed to startUploadAndRequest, which drives the listener callbacks.
            String hxRelatePath = LogManager.getHxRelateDirPath(EMChatConfig.getInstance().APPKEY);
            LogFileUploader fileUploader = new LogFileUploader(hxRelatePath, this, desc, tel, mModule);
            fileUploader.startUploadAndRequest(fileUploader.uploadAll());
        } else {
            // Without logs, the uploader gets a null directory and only sends the app log record.
            // isLogUploading is not set on this path.
            AppLog log = CommonBiz.createAppLogBean(tel, desc, mModule);
            LogFileUploader fileUploader = new LogFileUploader(null, this, desc, tel, mModule);
            fileUploader.startAppLogRequest(BaseApi.setAppLogsAsync(log));
        }
    }
    @Override
    public void onLogFileUploadStart() {
        // The progress, finish and error callbacks all use this dialog, so they rely on this start
        // callback having run first.
        dialog = AppUtil.showLoading(this, "正在处理,请稍后...");
    }

    @Override
    public void onLogFileUploadProcess(int current, int total) {
        // For example, 3 of 10 files gives the text "当前进度3/10".
        dialog.setContentText(String.format("当前进度%d/%d", current, total));
    }

    @Override
    public void onLogFileUploadFinish() {
        AppUtil.toSuccess(dialog, "上传成功,感谢您的反馈.", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The screen closes only when the user confirms the success dialog.
                FeedbackLogActivity.this.finish();
            }
        });
        // Cleared on success, and likewise in onLogFileUploadError, so a later submission is
        // allowed.
        LogManager.isLogUploading = false;
    }

    @Override
    public void onLogFileUploadError(Throwable e) {
        AppUtil.toError(dialog, "上传失败:" + ExceptionUtil.getMessage(e));
        LogManager.isLogUploading = false;
    }
}
