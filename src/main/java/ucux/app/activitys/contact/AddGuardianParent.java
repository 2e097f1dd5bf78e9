/*
 * Adds a guardian to a member and records the result locally. The member arrives as JSON in
 * "extra_data", and the user enters a phone number and picks a form of address in a separate
 * screen. That screen returns through onActivityResult under REQUEST_CODE_RELATIONSHIP. Confirming
 * sends both values with the member's GID and MID to SnsApi.addGuardianParent, saves the returned
 * member through MemberBiz, shows success, and posts a contact update event before closing.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.SnsApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.util.AppUtil;
import ucux.util.JsonUtil;

public class AddGuardianParent extends BaseActivity implements View.OnClickListener {
    /**
     * Lets the anonymous subscriber and dialog listener refer to the activity.
     */
    Activity mActivity = this;
    TextView navBack, navTitle, navMore;

    EditText etTel;
    RelativeLayout grpCw;
    TextView tvCw;

    /**
     * Parsed from the JSON extra; it supplies the GID and MID for the request.
     */
    Member mMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_guardian_parent);

            String json = this.getIntent().getStringExtra("extra_data");
            // A parse failure, or a missing view in initViews, ends in onActivityLoadError.
            mMember = JsonUtil.parseObject(json, Member.class);

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        navBack = (TextView) this.findViewById(R.id.nav_back);
        navBack.setOnClickListener(this);
        navTitle = (TextView) this.findViewById(R.id.nav_title);
        navTitle.setText("添加监护人");
        navMore = (TextView) this.findViewById(R.id.nav_more);
        // The nav_more text view serves as the confirm button.
        navMore.setText("确定");
        navMore.setOnClickListener(this);

        etTel = (EditText) this.findViewById(R.id.et_tel);
        grpCw = (RelativeLayout) this.findViewById(R.id.grp_cw);
        grpCw.setOnClickListener(this);
        tvCw = (TextView) this.findViewById(R.id.tv_cw);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.nav_back) {
                this.finish();
            } else if (v.getId() == R.id.nav_more) {
                onMoreClick();
            } else if (v.getId() == R.id.grp_cw) {
                // Opens the picker; its choice comes back through onActivityResult.
                PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_RELATIONSHIP);
            }
        } catch (Exception e) {
            // Click failures are only printed, with no message to the user.
            e.printStackTrace();
        }
    }

    private void onMoreClick() {
        final String tel = etTel.getText().toString();
        // An empty phone number shows a toast and sends nothing; the number is not checked any
        // further.
        if (TextUtils.isEmpty(tel)) {
            AppUtil.showToast(this, "请输入电话号码.");
            return;
        }
        // tvCw is filled only by the picker result, so empty text means no form of address was
        // chosen yet.
        final String cw = tvCw.getText().toString();
        if (TextUtils.isEmpty(cw)) {
            AppUtil.showToast(this, "请选择称谓.");
            return;
        }

        // map comes after compose, so the member is saved with whatever scheduling ApiSchedulers
        // applies, before onNext shows success.
        SnsApi.addGuardianParent(mMember.getGID(),mMember.getMID(), tel, cw)
                .compose(new MSApi.ApiSchedulers<Member>())
                .map(new Func1<Member, Member>() {
                    @Override
                    public Member call(Member member) {
                        //先保存关系
                        MemberBiz.saveMember(member);
                        return member;
                    }
                })
                .subscribe(new Subscriber<Member>() {
                    // Created in onStart and reused by onError and onNext to show the outcome in
                    // one dialog.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在处理,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(final Member member) {
                        AppUtil.toSuccess(dialog, "添加成功.", false,
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The update event and finish run only when the user taps
                                        // the success dialog, not when the request completes.
                                        EventCenter.ContactEvent.updateMemberEvent(member.getGID());
                                        mActivity.finish();
                                    }
                                });
                    }
                });
    }

    /**
     * Tags the picker request so onActivityResult can match its reply.
     */
    final static int REQUEST_CODE_RELATIONSHIP = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_RELATIONSHIP) {
                // The chosen form of address comes back as "extra_string".
                String cw = data.getStringExtra("extra_string");
                tvCw.setText(cw);
            }
        }
    }
}
