/*
 * Lets the user edit a circle topic's text, images and subject, then either send it or keep it as
 * a draft. The Topic comes in through the "extra_data" extra, and its content is loaded back into
 * the editor, whose fields come from InfoSendBaseActivity. Back and send both go through
 * prepareTopic, which stores the editor state as JSON in mTopic; draft saving or sending then uses
 * that topic. The camera flow depends on call order: onCameraClick stores filePath and cameraUri,
 * and onActivityResult reads them when the photo comes back.
 */
package ucux.app.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.DraftBoxBiz;
import ucux.app.info.InfoSendBaseActivity;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.frame.bean.ImageItem;
import ucux.frame.util.PathUtil;
import ucux.lib.UxException;
import ucux.lib.util.DateFormater;
import ucux.util.JsonUtil;

/**
 * 朋友圈发送界面
 *
 */
public class TopicSendActivity extends InfoSendBaseActivity {
    /**
     * Holds the topic received at start. prepareTopic overwrites its cont before each draft save
     * or send.
     */
    Topic mTopic;
    /**
     * Both are set in onCameraClick and read in the camera branch of onActivityResult, so they
     * must name the same file.
     */
    Uri cameraUri = null;
    String filePath = "";

    /**
     * These codes route each picker result in onActivityResult to its own branch.
     */
    private final static int REQUEST_CODE_ALBUMS = 0x11;
    private final static int REQUEST_CODE_CAMERA = 0x12;
    private static final int REQUEST_CODE_SUBJECT = 0x13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
            // If the extra is missing, mTopic is null and initInitalValue throws a
            // NullPointerException, which the catch turns into a load error.
            mTopic = getIntent().getParcelableExtra("extra_data");
            initInitalValue();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * 初始化本地草稿数据
     */
    private void initInitalValue() {
        InfoContent infoContent = mTopic.getContent();
        reversInfoContent(infoContent);
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call in onCreate.
        AppUtil.unregistEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        try {
            // Text of only whitespace counts as empty, because of trim. Only if there is also no
            // image does the screen close without a prompt.
            if (TextUtils.isEmpty(sendEdit.getText().toString().trim())
                && adapter.getImageDatas().size() <= 0) {
                //因为内容是空所以不存在保存草稿，直接退出
                finish();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("您已编辑内容，是否保存到草稿箱？");
                dialog.setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            try {
                                // The topic has to be rebuilt from the editor before it is saved,
                                // or the draft would keep stale content.
                                prepareTopic(sendEdit.getText().toString().trim());
                                DraftBoxBiz.save(mTopic, false, 2);
                                maActivity.finish();
                                AppUtil.showTostMsg(maActivity, "已保存");
                            } catch (Exception e) {
                                // The screen closes even if the save fails, so the edits are lost
                                // and only the error message is shown.
                                maActivity.finish();
                                AppUtil.showTostMsg(maActivity, "保存草稿失败：" + ExceptionUtil.getMessage(e));
                            }
                        }
                    })
                    .setCancelText("取消")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //直接退出
                            maActivity.finish();
                        }
                    });
                // Back or an outside tap just dismisses the dialog, and the user stays in the
                // editor.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } catch (Exception e) {
            AppUtil.showTostMsg(this, ExceptionUtil.getMessage(e));
            finish();
        }
    }

    @Override
    public void onSendClick() {
        try {
            String content = sendEdit.getText().toString().trim();
            // The limit applies to the trimmed text, counted in Java chars: 500 chars pass, 501 do
            // not. Each UxException ends in the catch as a toast, and the screen stays open.
            if (TextUtils.isEmpty(content)) {
                throw new UxException("内容不能为空，快去编辑吧！");
            } else if (content.length() > 500) {
                throw new UxException("正文内容超过最大长度500");
            }
            // mTopic must carry the final content JSON before it goes to IntentUtil.sendTopic.
            prepareTopic(content);
            IntentUtil.sendTopic(this, mTopic);
            finish();
        } catch (Exception e) {
            AppUtil.showTostMsg(this, e);
        }
    }

    /**
     * Builds an InfoContent from the text through the base class's genInfoContent and stores it on
     * mTopic as JSON.
     */
    private void prepareTopic(String content) {
        InfoContent infoContent = genInfoContent(content);
        String contentJson = JsonUtil.toJson(infoContent);
        mTopic.setCont(contentJson);
    }

    @Override
    protected void onCameraClick() {
        if (!adapter.isCanAddImage()) {
            AppUtil.showTostMsg(this, String.format("最多添加%d张图片", maxImgCnt));
            return;
        }

        File mFile = null;
        try {
            // The file is created in the app image directory and named from the current time down
            // to the second.
            mFile = AppUtil.createFile(PathUtil.getImageDir(this),
                DateFormater.toString(new Date(), "yyyyMMddHHmmss"));
            // Saved so that the result handler can record the local path of the photo.
            filePath = mFile.getAbsolutePath();
        } catch (IOException e) {
            // If creation fails, any partly created file is removed, the reason is shown and the
            // camera is not launched.
            if (mFile != null && mFile.exists()) {
                mFile.delete();
            }
            AppUtil.showTostMsg(this, e);
            return;
        }
        // A file URI of the created file is handed to the camera, which writes the photo there.
        cameraUri = Uri.fromFile(mFile);
        PBIntentUtl.runTakePhoto(this, cameraUri, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onReceiveClick() {
    }

    @Override
    protected void onAlbumsClick() {
        // The cast requires getImageDatas to return an ArrayList at run time, or a
        // ClassCastException is thrown.
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, maxImgCnt,
            (ArrayList<ImageItem>) adapter.getImageDatas());
    }

    @Override
    protected void onSubjectClick() {
        IntentUtil.runChoiceSubjectActy(this, REQUEST_CODE_SUBJECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == REQUEST_CODE_ALBUMS) {
                    // An album result replaces the whole image list, while a camera result below
                    // adds one image.
                    List<ImageItem> datas
                        = data.getParcelableArrayListExtra("extra_data");
                    adapter.changeDatas(datas);
                    adapter.notifyDataSetChanged();
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    // If cameraUri is null here, the NullPointerException is caught below and
                    // shown as a message.
                    String schemaPath = cameraUri.toString();
                    ImageItem item = new ImageItem();
                    item.setId(0L);//为0代表是本地图片
                    item.setName("本地图片");
                    item.setLocalPath(filePath);
                    item.setSchemaPath(schemaPath);
                    item.setType(1);
                    adapter.addImage(item);
                } else if (requestCode == REQUEST_CODE_SUBJECT) {
                    // The chosen subject only sets the label text.
                    String subject = data.getStringExtra("extra_string");
                    kemuText.setText(subject);
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }
}
