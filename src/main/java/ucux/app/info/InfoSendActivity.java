/*
 * Lets the user compose and send an info message with text, images, receivers, an optional
 * subject, a send name and an optional timer, on top of the shared compose screen in
 * InfoSendBaseActivity. onCreate reads an Info from the intent and fills the form from it. Each
 * picker (camera, albums, subject, contacts, sendable groups) is started with its own request
 * code, and onActivityResult routes its result back into the form. The selected receivers live in
 * the SelectManager singleton, which the contact picker also uses; it is cleared when a send
 * succeeds and when the screen is destroyed. prepareInfo copies the form into mInfoBean, either
 * for a draft save without validation or for a send with timer validation, after which
 * InfoBiz.sendInfo takes over.
 */
package ucux.app.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import easy.utils.ListUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ms.tool.UriUtil;

import org.simple.eventbus.EventBus;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.biz.SDBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.SDType;
import ucux.frame.bean.ImageItem;
import ucux.frame.util.PathUtil;
import ucux.impl.IContactBook;
import ucux.lib.UxException;
import ucux.lib.util.DateFormater;
import ucux.util.JsonUtil;

public class InfoSendActivity extends InfoSendBaseActivity {

    /**
     * Request codes let onActivityResult tell which launched screen is answering; REQUEST_CODE_GID
     * (21), declared further down, must stay distinct from these four.
     */
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_ALBUMS = 17;
    private static final int REQUEST_CODE_SUBJECT = 19;
    private static final int REQUEST_CODE_CONTACT = 20;
    /**
     * The message being edited. It comes from the intent, and prepareInfo writes every form value
     * back into it before it is saved as a draft or sent.
     */
    Info mInfoBean;
    /**
     * Built on the first receiver click while gidType is 1 and then reused, so later picker
     * launches keep the same scene settings and PGID.
     */
    ContactScene contactScene;
    /**
     * Target file of the pending camera capture; it stays null until the camera is first opened.
     */
    Uri cameraUri = null;

    /**
     * 1 发布到班主组
     * 0 个人
     * 2群，第三方
     */
    int gidType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure here, including a missing Info, is handed to AppUtil.screenLoadError;
        // EventBus registration comes last, so it is skipped when loading fails.
        try {
            super.onCreate(savedInstanceState);
            // The camera's target survives a recreation while the camera is open.
            if (savedInstanceState != null) {
                cameraUri = savedInstanceState.getParcelable("camera_uri");
            }
            mInfoBean = getIntent().getParcelableExtra("extra_data");
            if (mInfoBean == null) {
                throw new UxException("发送对象不确定。");
            }

            // Defaults to 2 when the intent carries no EXTRA_EXTRA; only the value 1 changes
            // behaviour in this class.
            gidType = getIntent().getIntExtra("EXTRA_EXTRA", 2);

            // Needs the views created by super.onCreate, so it must run after it.
            initInitalValue();

            EventBus.getDefault().register(this);

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        // SelectManager is a process-wide singleton, so leaving it filled would carry these
        // receivers into the next compose screen; errors are swallowed so that super.onDestroy
        // always runs.
        try {
            AppUtil.unregistEventBus(this);
            SelectManager.getInstance().clearAll();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when the camera was never opened, and onCreate then restores null.
        outState.putParcelable("camera_uri", cameraUri);
    }

    RelativeLayout grpSendName;
    TextView tvSendName;

    private void initInitalValue() {

        // Restores the text and images of the Info into the form, which matters when the screen is
        // reopened from a draft.
        InfoContent infoContent = mInfoBean.getInfoContent();
        reversInfoContent(infoContent);

        // Rvs holds a JSON array of GroupPermission. Whether the group is an organ group decides
        // the flag passed to the conversion, and any lookup or parse failure leaves the receiver
        // list empty without telling the user.
        if (!TextUtils.isEmpty(mInfoBean.getRvs())) {
            try {
                Groups groups = GroupBiz.getGroups(mInfoBean.getGID());
                List<IContactBook> contactBooks = InfoBiz.getContactBooksFromRvList(!GroupBiz.isOrganGroups(groups), JSON.parseArray(mInfoBean.getRvs(), GroupPermission.class));
                if (contactBooks != null) {
                    SelectManager.getInstance().setBooks(contactBooks);
                    initReceives(contactBooks);
                }
            } catch (Exception e) {
            }
        }

        // sendType 11 is the only case that shows a subject; onSendClick and onReceiveClick test
        // the same value.
        if (sendType == 11) {
            kemuText.setText(mInfoBean.getSubjectName());
        }

        allowCmmtCheck.setChecked(mInfoBean.getAllowComm());
        needSignCheck.setChecked(mInfoBean.getSign());
        checkSendSms.setChecked(mInfoBean.getSendSms());

        grpSendName = (RelativeLayout) findViewById(R.id.grp_send_name);
        grpSendName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSendName();
            }
        });

        // The send-name row is always shown, but it is only pre-filled when a group is already
        // known (gidType 1).
        grpSendName.setVisibility(View.VISIBLE);
        tvSendName = (TextView) findViewById(R.id.tv_send_name_value);

        if (gidType == 1) {
            setSendNameValue();
        }
    }

    /**
     * Fills the default name for the current GID only while the field is empty, so a name the user
     * typed survives later group changes.
     */
    void setSendNameValue() {
        String sendName = tvSendName.getText().toString();
        if (TextUtils.isEmpty(sendName)) {
            sendName = MemberBiz.getDefaultSendName(mInfoBean.getGID());
            tvSendName.setText(sendName);
        }
    }

    /**
     * 变更署名
     */
    void resetSendName() {
        // An empty entry shows a toast and keeps the dialog open, so the send name can never be
        // cleared through it.
        final InputAlertDialog dialog = new InputAlertDialog(this)
                .setContentText("请输入您的署名")
                .setTitleText("更改署名")
                .setConfirmText("确定")
                .setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                    @Override
                    public void onClick(InputAlertDialog dialog) {
                        String value = dialog.getEditText();
                        if (TextUtils.isEmpty(value)) {
                            ucux.frame.util.AppUtil.showToast(maActivity, "发送署名不能为空.");
                        } else {
                            tvSendName.setText(value);
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelText("取消");
        // Pre-fills the dialog with the current name so the user edits it instead of retyping it.
        dialog.setEditContentText(tvSendName.getText().toString());
        dialog.show();
    }

    @Override
    public void onBackClick() {
        try {
            String msg = sendEdit.getText().toString().trim();
            // With no text and no images there is nothing worth keeping, so the screen closes
            // without asking.
            if (TextUtils.isEmpty(msg) && adapter.getImageDatas().size() <= 0) {
                finish();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("辛苦编辑的内容，需要保存到草稿箱吗？");
                dialog.setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Runs prepareInfo without validation, so a draft is saved even
                                // when the timer is out of range; the screen finishes whether the
                                // save succeeds or throws.
                                try {
                                    prepareInfo(sendEdit.getText().toString().trim(), false);
                                    DraftBoxBiz.save(mInfoBean, false, 2);
                                    maActivity.finish();
                                    AppUtil.showTostMsg(maActivity, "已保存");
                                } catch (Exception e) {
                                    maActivity.finish();
                                    AppUtil.showTostMsg(maActivity, "保存草稿失败：" + ExceptionUtil.getMessage(e));
                                }
                            }
                        })
                        .setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                maActivity.finish();
                            }
                        });

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } catch (Exception ex) {
            AppUtil.showTostMsg(this, ExceptionUtil.getMessage(ex));
            finish();
        }
    }

    /**
     * 发送信息
     */
    @Override
    public void onSendClick() {
        try {
            // Checks run in order: non-empty text, at most 500 characters after trimming, at least
            // one receiver, then a subject when sendType is 11. The first failure is thrown as a
            // UxException and shown as a toast by the catch, so a 501-character text is rejected
            // before receivers are looked at.
            String message = sendEdit.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                throw new UxException("内容不能为空，快去编辑吧！");
            }
            if (message.length() > 500)
                throw new UxException("正文内容超过最大长度500");

            if (!SelectManager.getInstance().hasData())
                throw new UxException("您忘了选择接收人喔！");

            if (sendType == 11) {
                if (TextUtils.isEmpty(kemuText.getText().toString().trim()))
                    throw new UxException("您忘了选择科目喔！");
                mInfoBean.setSubjectName(kemuText.getText().toString().trim());
            }

            // Returns false only when the timer is outside its window; prepareInfo has then
            // already shown an alert, and the screen stays open.
            boolean ret = prepareInfo(message, true);
            if (ret) {

                //此处暂时用于存储发送署名
                mInfoBean.setAuthor(tvSendName.getText().toString());

                // The selection is cleared only after the hand-off, because prepareInfo has
                // already copied it into mInfoBean.
                InfoBiz.sendInfo(this, mInfoBean);
                SelectManager.getInstance().clearAll();
                finish();
            }
        } catch (Exception ex) {
            AppUtil.showTostMsg(this, ex);
        }
    }

    private boolean prepareInfo(String message, boolean needValid) {

        if (needValid) {
            // A timer counts only when it lies after now. It must then be strictly more than 30
            // minutes and strictly less than 30 days ahead: at 10:00 a timer of 10:30 is rejected
            // and 10:31 is accepted.
            Calendar currentCalendar = Calendar.getInstance();
            boolean isTimer = timerCalendar.after(currentCalendar);
            if (isTimer) {
                //定时要介于当前时间30分钟之后、30天以内
                long mintime = currentCalendar.getTimeInMillis() + (30 * 60 * 1000);
                // The 30L keeps this in long arithmetic, because 30 days in milliseconds is
                // 2,592,000,000, which is above the int maximum of 2,147,483,647.
                long maxTime = currentCalendar.getTimeInMillis() + (30L * 24 * 60 * 60 * 1000);
                if (timerCalendar.getTimeInMillis() >= maxTime || timerCalendar.getTimeInMillis() <= mintime) {
                    AppUtil.showAlertMsg(maActivity, "定时信息只支持发送30分钟之后，30天以内的设置，请检查您设置的时间。");
                    return false;
                } else {
                    mInfoBean.setTimerDate(DateFormater.toTZoneString(timerCalendar.getTime()));
                    mInfoBean.setTimer(true);
                }
            }
        }

        InfoContent infoContent = genInfoContent(message);
        // The forwarded item's BGuid is copied only while the forwarded view is still attached to
        // the layout.
        if (forwordContent != null && forwordLayout.getChildCount() > 0) {
            mInfoBean.setBGuid(forwordContent.BGuid);
        }
        // The content is kept both as a JSON string and as an object, and later readers use either
        // one.
        String json = JsonUtil.toJson(infoContent);
        mInfoBean.setCont(json);
        mInfoBean.setInfoContent(infoContent);

        List<IContactBook> contacts = SelectManager.getInstance().getBooks();

        // Desc joins the receivers' main names with commas, for example A, B and C give "A,B,C".
        // With no receivers, the permissions and Desc keep their earlier values.
        if (contacts != null && contacts.size() > 0) {
            List<GroupPermission> list = InfoBiz.getRvsListFromContacts(contacts);
            mInfoBean.setGroupPermissionModels(list);

            String descMain = contacts.get(0).getMainName();
            for (int i = 1; i < contacts.size(); i++) {
                descMain += "," + contacts.get(i).getMainName();
            }
            mInfoBean.setDesc(descMain);
        }

        mInfoBean.setAllowComm(allowCmmtCheck.isChecked());
        mInfoBean.setSign(needSignCheck.isChecked());
        mInfoBean.setSendSms(checkSendSms.isChecked());

        return true;
    }

    @Override
    protected void onCameraClick() {
        // The file is named after the current time to the second; when it cannot be created, the
        // click does nothing.
        if (adapter.isCanAddImage()) {
            File mFile;
            try {
                mFile = AppUtil.createFile(PathUtil.getImageDir(this), DateFormater.toString(new Date(), "yyyyMMddHHmmss"));
            } catch (IOException e) {
                return;
            }
            // Kept in a field, and in the saved state, because the camera result carries no path,
            // and onActivityResult reads it back.
            cameraUri = Uri.fromFile(mFile);
            // The camera writes straight to this Uri, so the photo's location is known before the
            // result arrives.
            PBIntentUtl.runTakePhoto(this, cameraUri, REQUEST_CODE_CAMERA);
        } else {
            AppUtil.showTostMsg(this, String.format("最多添加%d张图片", maxImgCnt));
        }
    }

    @Override
    protected void onAlbumsClick() {
        // Passes the images already chosen so the picker starts from them; its result replaces the
        // adapter's whole list.
        PBIntentUtl.runSelectMultImg(this,
                REQUEST_CODE_ALBUMS,
                maxImgCnt,
                (ArrayList<ImageItem>)
                        adapter.getImageDatas());
    }

    @Override
    protected void onSubjectClick() {
        IntentUtil.runChoiceSubjectActy(this, REQUEST_CODE_SUBJECT);
    }

    @Override
    protected void onReceiveClick() {
        // Without a group (gidType other than 1), a group is resolved first; once that sets
        // gidType to 1 it calls this method again, which then opens the contact picker.
        if (gidType == 1) {
            if (contactScene == null) {
                contactScene = new ContactScene();
                // Return mode with the current selection cloned and not cleared, so the picker
                // edits the receivers already held in SelectManager.
                contactScene.setActionType(ContactSceneActionType.Return);
                contactScene.setClearSelected(false);
                contactScene.setCloneSelected(true);
                contactScene.setMultiSelection(true);

                Groups groups = GroupBiz.getGroups(mInfoBean.getGID());
                //机构通知组
                if (GroupBiz.isOrganGroups(groups)) {
                    contactScene.setSceneType(ContactSceneDataType.SendInfoInnerOrgan);
                    contactScene.setPGID(mInfoBean.getGID());
                }
                //班级圈
                else if (GroupBiz.isSocialGroups(groups)) {
                    contactScene.setSceneType(ContactSceneDataType.SendInfoInnerGroup);
                    contactScene.setPGID(mInfoBean.getGID());
                }
                //机构内部组（班级内 学科组）
                else {
                    // Groups that are neither organ nor social groups are scoped by their parent
                    // group rather than by their own GID.
                    contactScene.setPGID(groups.getPGID());
                    if (sendType == 11) {
                        //发布作业（班级内学科组）
                        contactScene.setSceneType(ContactSceneDataType.SendHomeWorkInnerOrganSubGroup);
                    } else {
                        //机构内部组（班级内学科组）
                        contactScene.setSceneType(ContactSceneDataType.SendInfoInnerOrganSubGroup);
                    }
                }
            }
            PBIntentUtl.runSelectContact(maActivity, contactScene, REQUEST_CODE_CONTACT);
        } else {
            prepareSendHomeWorkGid();
        }
    }

    /**
     * 发布作业不能选择个人时，需要拉取专属投递
     */
    private void prepareSendHomeWorkGid() {
        //获取发布者的专属投递
        /**
         * GID为0（个人）
         * 如果是作业，
         *  1.专属投递只有一条,则直接设置gid
         *  2.多条专属投递，则要拉取投递列表
         */
        if (mInfoBean.getGID() == 0 && sendType == 11) {
            // A group is picked automatically only when GID is 0, sendType is 11, every listed
            // entry is of the Info SD type, no group has a PGID of 0 or less, and all groups that
            // are found share one PGID. Any other outcome opens the chooser.
            List<AppSD> pairs = SDBiz.getAppSdListCanSend(sendType);
            if (!ListUtil.isNullOrEmpty(pairs)) {
                List<Long> pgids = new ArrayList<>(pairs.size());
                long tempGid = 0;
                for (AppSD item : pairs) {
                    if (item.getSDType() != SDType.Info.getValue()) {
                        IntentUtil.runGetCanSendAppSdActivity(maActivity, sendType, REQUEST_CODE_GID);
                        return;
                    }
                    // The list entry's BID is looked up as a group id; entries whose group is
                    // unknown are skipped, and if every one is skipped pgids stays empty and the
                    // chooser opens.
                    Groups gp = GroupBiz.getGroups(item.getBID());
                    if (gp == null)
                        continue;

                    //说明有机构，让用户自己选择
                    if (gp.getPGID() <= 0) {
                        // A group with no parent means the user must choose, so resetting tempGid
                        // forces the chooser below.
                        tempGid = 0;
                        break;
                    }
                    // Only the first valid group's GID is kept: entries in groups 5 and 6, both
                    // under parent 3, give pgids [3] and tempGid 5, so GID becomes 5.
                    if (tempGid <= 0) {
                        //记录第一个有效的gid
                        tempGid = gp.getGID();
                    }
                    if (!pgids.contains(gp.getPGID()))
                        pgids.add(gp.getPGID());
                }

                //如果只有一个机构 ，则按默认处理。
                if (pgids.size() == 1 && tempGid > 0) {
                    mInfoBean.setGID(tempGid);
                    // gidType must be 1 before the call below, so that onReceiveClick takes the
                    // contact-picker branch instead of coming back here.
                    gidType = 1;

                    setSendNameValue();
                    //递归调用
                    onReceiveClick();
                } else {
                    IntentUtil.runGetCanSendAppSdActivity(maActivity, sendType, REQUEST_CODE_GID);
                }
                // Stops here so the chooser launch at the end runs only when no entries were
                // listed or the GID and sendType condition failed.
                return;
            }
        }
        //代表用户自选
        IntentUtil.runGetCanSendAppSdActivity(maActivity, sendType, REQUEST_CODE_GID);
    }

    /**
     * Answer of the sendable-group chooser, handled at the end of onActivityResult.
     */
    private static final int REQUEST_CODE_GID = 21;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the form as it was.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_CODE_ALBUMS) {
                    List<ImageItem> mList = data.getParcelableArrayListExtra("extra_data");
                    adapter.changeDatas(mList);
                    adapter.notifyDataSetChanged();
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    // cameraUri is set in onCameraClick and restored in onCreate, so it is still
                    // available here after the activity has been recreated.
                    String schemaPath = cameraUri.toString();
                    String filePath = UriUtil.getPath(this, cameraUri);
                    ImageItem item = new ImageItem();
                    item.setId(0l);
                    item.setName("本地图片");
                    item.setSchemaPath(schemaPath);
                    item.setLocalPath(filePath);
                    item.setType(1);
                    adapter.addImage(item);
                } else if (requestCode == REQUEST_CODE_SUBJECT) {
                    String mKemu = data.getStringExtra("extra_string");
                    kemuText.setText(mKemu);
                } else if (requestCode == REQUEST_CODE_CONTACT) {
                    // The contact picker leaves its selection in the SelectManager singleton, so
                    // it is read from there rather than from the returned Intent.
                    List<IContactBook> contacts = SelectManager.getInstance().getBooks();
                    initReceives(contacts);
                } else if (requestCode == REQUEST_CODE_GID) {
                    AppSD sd = (AppSD) data.getSerializableExtra("extra_data");
                    if (sd != null) {
                        // The chosen entry's BID becomes the GID, and the steps after it are the
                        // same as the automatic choice in prepareSendHomeWorkGid.
                        mInfoBean.setGID(sd.getBID());
                        gidType = 1;

                        setSendNameValue();
                        //递归调用
                        onReceiveClick();
                    }
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }
}
