/*
 * Shared base for info and circle send screens. onCreate picks the mode from extra_data, binds
 * views and routes every click through onClick to abstract hooks that subclasses supply.
 * reversInfoContent fills the screen from a draft and remembers that object; genInfoContent writes
 * text, images and files back into it. Cloud files come back from FileChoiceListActivity through
 * onActivityResult. Both content methods use views and the adapter created in onCreate, so
 * subclasses must call them after super.onCreate.
 */
package ucux.app.info;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.view.QuickAdapter;
import ucux.app.R;
import ucux.app.info.fileshare.FileChoiceListActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.ShareContentView;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.session.sd.Info;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.bean.ImageItem;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.IContactBook;
import ucux.lib.util.DateFormater;

/**
 * 通知/圈子发送界面的公共部分：正文、图片、文件、转发内容、接收人、科目、署名、选项和定时。
 * "extra_data"为Info时显示通知相关的选项，sendType为其InfoTypeID(11为作业，带科目)。
 */
public abstract class InfoSendBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lets inner classes and listeners reach the activity where this would mean the listener.
     */
    protected Activity maActivity = this;
    /**
     * Checked only by isCanAddImage; with 9, eight images still allow one more.
     */
    protected int maxImgCnt = 9;
    /**
     * Stays 0 when extra_data is not an Info, so the subject row stays hidden.
     */
    protected int sendType;
    protected EditText sendEdit;
    protected TextView kemuText;
    protected TextView receiveText;
    protected CheckBox allowCmmtCheck, needSignCheck, checkSendSms;
    /**
     * Starts at the time the activity object was created. Only pickTimer changes it, setting
     * seconds to 0.
     */
    protected Calendar timerCalendar = Calendar.getInstance();
    protected TextView timerText;
    protected ViewGroup forwordLayout;
    /**
     * Taken from the draft in reversInfoContent; null when nothing is forwarded.
     */
    protected BaseContent forwordContent;
    protected SendImageAdapter adapter;
    /**
     * Identifies the file picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_FILES = 0x30;
    /** 选中的云盘文件，发送时作为附件 */
    private ArrayList<FileEntity> mFiles = new ArrayList<>();

    /** 草稿里已上传的图片(按缩略图地址)，重新生成内容时原样保留 */
    private final Map<String, ImageContent> mUploadedImages = new HashMap<>();
    /**
     * The object last passed to reversInfoContent. genInfoContent writes into it rather than into
     * a new object, so fields it does not set, such as the forwarded content, carry over.
     */
    private InfoContent mOriginContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_send);
        // An Info enables the info options and supplies sendType; anything else, including no
        // extra, gives the circle screen.
        Parcelable data = getIntent().getParcelableExtra("extra_data");
        boolean isInfo = data instanceof Info;
        if (isInfo) sendType = ((Info) data).getInfoTypeID();

        ((TextView) findViewById(R.id.nav_title)).setText(isInfo ? (sendType == 11 ? "发作业" : "发通知") : "发圈子");
        TextView navMore = (TextView) findViewById(R.id.nav_more);
        navMore.setText("发送");
        navMore.setVisibility(View.VISIBLE);
        sendEdit = (EditText) findViewById(R.id.et_send);
        kemuText = (TextView) findViewById(R.id.tv_subject);
        receiveText = (TextView) findViewById(R.id.tv_receive);
        allowCmmtCheck = (CheckBox) findViewById(R.id.check_allow_cmmt);
        needSignCheck = (CheckBox) findViewById(R.id.check_need_sign);
        checkSendSms = (CheckBox) findViewById(R.id.check_send_sms);
        timerText = (TextView) findViewById(R.id.tv_timer);
        forwordLayout = (ViewGroup) findViewById(R.id.container_forword);

        // Created before any draft is shown, because reversInfoContent fills this adapter.
        adapter = new SendImageAdapter();
        ((GridView) findViewById(R.id.gv_images)).setAdapter(adapter);

        // The subject row needs sendType 11, and the option group needs an Info.
        findViewById(R.id.grp_subject).setVisibility(sendType == 11 ? View.VISIBLE : View.GONE);
        findViewById(R.id.grp_info_options).setVisibility(isInfo ? View.VISIBLE : View.GONE);
        // One listener serves all these views; onClick tells them apart by id.
        for (int id : new int[]{R.id.nav_back, R.id.nav_more, R.id.btn_camera, R.id.btn_albums,
                R.id.btn_files, R.id.grp_receive, R.id.grp_subject, R.id.tv_timer}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception from a handler is shown as a message instead of ending the activity.
        try {
            int id = v.getId();
            // The file button opens the picker with the number 9 and the current selection.
            if (id == R.id.nav_back) onBackClick();
            else if (id == R.id.nav_more) onSendClick();
            else if (id == R.id.btn_camera) onCameraClick();
            else if (id == R.id.btn_albums) onAlbumsClick();
            else if (id == R.id.btn_files) startActivityForResult(FileChoiceListActivity.newIntent(this, 9, mFiles), REQUEST_CODE_FILES);
            else if (id == R.id.grp_receive) onReceiveClick();
            else if (id == R.id.grp_subject) onSubjectClick();
            else if (id == R.id.tv_timer) pickTimer();
        } catch (Exception e) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the selection unchanged, while an OK result without a list
        // clears it.
        if (requestCode == REQUEST_CODE_FILES && resultCode == RESULT_OK) {
            ArrayList<FileEntity> files = data.getParcelableArrayListExtra("extra_data");
            setFiles(files == null ? new ArrayList<FileEntity>() : files);
        }
    }

    private void setFiles(ArrayList<FileEntity> files) {
        // Replaces the list outright and shows its size on the button, e.g. 3 files gives 文件(3)
        // and none gives 文件.
        mFiles = files;
        ((TextView) findViewById(R.id.btn_files)).setText(files.isEmpty() ? "文件" : "文件(" + files.size() + ")");
    }

    @Override
    public void onBackPressed() {
        // System back goes to the same subclass hook as the nav back button.
        onBackClick();
    }

    /**
     * Subclass hooks called from onClick; exceptions thrown there are shown as messages.
     */
    public abstract void onBackClick();

    public abstract void onSendClick();

    protected abstract void onCameraClick();

    protected abstract void onReceiveClick();

    protected abstract void onAlbumsClick();

    protected abstract void onSubjectClick();

    /** 把已有内容(草稿/转发)显示到界面上 */
    protected void reversInfoContent(InfoContent content) {
        // A null content leaves the screen and any earlier origin untouched.
        if (content == null) return;
        mOriginContent = content;
        sendEdit.setText(content.getDesc());
        List<ImageItem> items = new ArrayList<>();
        if (content.getImageList() != null) {
            for (ImageContent ic : content.getImageList()) {
                ImageItem item = new ImageItem();
                item.setId(0L);
                item.setName("图片");
                item.setType(1);
                item.setLocalPath(ic.getLocalPath());
                // An image without a local path is already uploaded. Its thumbnail address is
                // shown and kept as a key, so genInfoContent can return the original ImageContent
                // unchanged. Local images keep their schema path and are rebuilt later.
                if (TextUtils.isEmpty(ic.getLocalPath())) {
                    item.setSchemaPath(ic.getThumbImg());
                    mUploadedImages.put(ic.getThumbImg(), ic);
                } else {
                    item.setSchemaPath(ic.getSchemaPath());
                }
                items.add(item);
            }
        }
        adapter.changeDatas(items);
        ArrayList<FileEntity> files = new ArrayList<>();
        if (content.getAttachContent() != null) {
            for (BaseContent attach : content.getAttachContent()) {
                // Only FileContent attachments become files. Since genInfoContent writes back only
                // files, other attachment types do not survive a round trip.
                if (attach instanceof FileContent) files.add(FileShareUtil.toFileEntity((FileContent) attach));
            }
        }
        setFiles(files);
        forwordContent = content.getForwordTContent();
        // Clears any earlier forwarded view, so repeated calls never stack previews.
        forwordLayout.removeAllViews();
        if (forwordContent != null) {
            ShareContentView view = new ShareContentView(this);
            view.setContent(forwordContent);
            forwordLayout.addView(view);
        }
    }

    /** 由正文、当前图片和文件生成内容，转发沿用原内容 */
    protected InfoContent genInfoContent(String text) {
        // Reusing the origin means this call changes the very draft passed to reversInfoContent;
        // without one, a fresh InfoContent is filled.
        InfoContent content = mOriginContent != null ? mOriginContent : new InfoContent();
        content.setDesc(text);
        List<ImageContent> images = new ArrayList<>();
        for (ImageItem item : adapter.getImageDatas()) {
            // An item without a local path is looked up by schema path, which for uploaded draft
            // images is the thumbnail key stored earlier. A miss, or any local image, becomes a
            // new ImageContent holding both paths.
            ImageContent ic = TextUtils.isEmpty(item.getLocalPath()) ? mUploadedImages.get(item.getSchemaPath()) : null;
            if (ic == null) {
                ic = new ImageContent();
                ic.setLocalPath(item.getLocalPath());
                ic.setSchemaPath(item.getSchemaPath());
            }
            images.add(ic);
        }
        content.setImageList(images);
        List<BaseContent> attaches = new ArrayList<>();
        // Rebuilt from mFiles on every call, replacing all attachments already on the content.
        for (FileEntity file : mFiles) {
            FileContent fc = new FileContent();
            fc.FID = file.fid;
            fc.FileUrl = file.remoteUrl;
            fc.FileSize = file.size;
            fc.setTitle(file.name);
            attaches.add(fc);
        }
        content.setAttachContent(attaches);
        return content;
    }

    protected void initReceives(List<IContactBook> contacts) {
        StringBuilder names = new StringBuilder();
        if (contacts != null) {
            // Joins names with commas, e.g. A and B give "A,B"; a null or empty list shows 请选择.
            for (IContactBook book : contacts) names.append(names.length() == 0 ? "" : ",").append(book.getMainName());
        }
        receiveText.setText(names.length() == 0 ? "请选择" : names.toString());
    }

    private void pickTimer() {
        // Both dialogs open at the current date and time, not at a previously chosen time.
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                // The time dialog opens only after a date is set; cancelling either dialog leaves
                // timerCalendar unchanged.
                new TimePickerDialog(maActivity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // The picker's 0-based month goes straight into Calendar, which uses the
                        // same base. Seconds are set to 0, while milliseconds keep their earlier
                        // value.
                        timerCalendar.set(year, month, day, hour, minute, 0);
                        timerText.setText("定时发送：" + DateFormater.toString(timerCalendar.getTime(), "yyyy-MM-dd HH:mm"));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 待发送图片，点击图片移除 */
    protected class SendImageAdapter extends QuickAdapter<ImageItem> {
        SendImageAdapter() {
            super(maActivity);
        }

        public List<ImageItem> getImageDatas() {
            // Returns the live list, not a copy, so changes show after notifyDataSetChanged.
            return mDatas;
        }

        public boolean isCanAddImage() {
            // With maxImgCnt 9, eight images give true and nine give false. addImage adds
            // regardless, so callers check this first.
            return mDatas.size() < maxImgCnt;
        }

        public void changeDatas(List<ImageItem> datas) {
            replaceAll(datas);
        }

        public void addImage(ImageItem item) {
            mDatas.add(item);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView img = convertView == null ? new ImageView(maActivity) : (ImageView) convertView;
            // Each cell is a quarter of the grid's width, or 160 pixels before layout, when the
            // width is still 0; a 720-pixel grid gives 180-pixel cells.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 160;
            img.setLayoutParams(new GridView.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageItem item = mDatas.get(position);
            ImageLoader.load(item.getSchemaPath(), img, R.drawable.ph_square_img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a cell removes the image at that position.
                    mDatas.remove(position);
                    notifyDataSetChanged();
                }
            });
            return img;
        }
    }
}
