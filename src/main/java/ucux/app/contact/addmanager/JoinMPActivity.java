/*
 * Screen that takes a numeric public-account ID and follows it. The back button closes it; any
 * other click checks the input and calls the follow API. The result is saved through MPBiz inside
 * the stream before the schedulers are applied, and the screen then shows a loading dialog and
 * either reports the error on it or shows success and closes.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ms.frame.network.MSApi;
import rx.Subscriber;
import rx.functions.Func1;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.biz.MPBiz;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.MpApi;
import ucux.frame.util.AppUtil;

/**
 * 输入公众号ID关注公众号
 */
public class JoinMPActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtMpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_mp);
        ((TextView) findViewById(R.id.nav_title)).setText("关注公众号");
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.btn_follow).setOnClickListener(this);
        mEtMpId = (EditText) findViewById(R.id.et_mp_id);
    }

    @Override
    public void onClick(View v) {
        // Every other click, btn_follow included, is taken as a follow request.
        if (v.getId() == R.id.nav_back) {
            finish();
            return;
        }
        String idStr = mEtMpId.getText().toString().trim();
        // isDigitsOnly is true for empty text, hence the separate empty check; a digit string
        // beyond the long range makes parseLong throw.
        long mpId = TextUtils.isDigitsOnly(idStr) && !idStr.isEmpty() ? Long.parseLong(idStr) : 0;
        // Zero, e.g. input 000, is rejected like non-numeric text.
        if (mpId <= 0) {
            AppUtil.showToast(this, "请输入正确的公众号ID");
            return;
        }
        MpApi.followMPAccountAsync(mpId).map(new Func1<MPAccountSDAndAppSD, MPAccountSDAndAppSD>() {
            @Override
            public MPAccountSDAndAppSD call(MPAccountSDAndAppSD result) {
                // Saving in map runs before onNext, so local data is updated before success is
                // shown.
                MPBiz.onMpAccountAndAppSdResult(result);
                return result;
            }
        }).compose(new MSApi.ApiSchedulers<MPAccountSDAndAppSD>())
                .subscribe(new Subscriber<MPAccountSDAndAppSD>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, so the dialog is up before any
                        // result arrives.
                        dialog = AppUtil.showLoading(JoinMPActivity.this, "正在关注...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is reused to show the error.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(MPAccountSDAndAppSD result) {
                        AppUtil.toSuccessAndFinish(JoinMPActivity.this, dialog, "关注成功");
                    }
                });
    }
}
