/*
 * Provides a shared course form whose abstract hooks subclasses fill in. onCreate inflates the
 * layout, binds views with ButterKnife and sizes the cover, then hands control to prepareScence.
 * Taps on the category, label, info and cover rows open picker screens. Their results come back
 * through onActivityResult, which stores them in mTags, mLabels, mInfo or imgUri and refreshes the
 * matching text or image. The next button validates the form and calls onNextClickWithCheckParams
 * only when every check passes. A subclass can then use genCourseSaveBen to turn the current
 * fields into a CourseSave.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.ImageCoverProvider;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.frame.util.FrameIntentUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.temp.CourseCtgTag;
import ucux.live.bean.temp.CourseExtTag;
import ucux.live.bean.temp.CourseSave;
import ucux.live.util.IntentUtl;
import ucux.util.JsonUtil;

public abstract class BaseCreateOrUpdateCourseActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous image listener below can pass it to Glide and to error
     * messages.
     */
    protected Activity mActivity = this;

    @BindView(R.id.nav_title)
    protected TextView navTitle;
    @BindView(R.id.nav_more)
    protected ImageView navMore;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_cover)
    protected ImageView ivCover;
    @BindView(R.id.et_name)
    protected EditText etName;
    @BindView(R.id.tv_category)
    protected TextView tvCategory;
    @BindView(R.id.et_price)
    protected EditText etPrice;
    @BindView(R.id.tv_info)
    protected TextView tvInfo;
    @BindView(R.id.tv_tag)
    protected TextView tvTag;
    @BindView(R.id.grp_cover)
    protected LinearLayout grpAddCover;
    @BindView(R.id.grp_section)
    protected RelativeLayout grpSection;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Created on the first cover tap and reused after that; onActivityResult forwards capture,
     * album and crop results to this same instance.
     */
    ImageCoverProvider imageProvider;
    /**
     * Last cover Uri chosen through the provider, set by imgListener and protected so subclasses
     * can read it.
     */
    protected Uri imgUri;

    /**
     * Selected categories, rebuilt from the category picker's JSON result; the next step requires
     * at least one.
     */
    protected List<CourseCtgTag> mTags;
    /**
     * Free-form labels rebuilt from the label picker's string array; null when none are chosen.
     */
    protected List<CourseExtTag> mLabels;
    /**
     * Course info text last returned by the multi-line editor; it is passed back as the starting
     * text when the editor is reopened.
     */
    protected String mInfo;
    @BindView(R.id.tv_section)
    TextView tvSection;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.grp_course_heart_tip)
    RelativeLayout grpState;

    /**
     * onActivityResult tests these codes before the image provider's codes, so an equal value here
     * would take precedence.
     */
    static final int REQUEST_CODE_LABEL = 100;
    static final int REQUEST_CODE_CATEGORY = 200;
    static final int REQUEST_CODE_INFO = 300;
    static final int REQUEST_CODE_SECTION = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup sits in one try, so any failure, including a view missing during
            // binding, is reported through AppUtil.onActivityLoadError instead of crashing.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_new_course);
            // Binding must come after setContentView, since views are looked up in the inflated
            // layout, and before initViews, which uses ivCover.
            ButterKnife.bind(this);

            initViews();

            // Called last, so subclasses see bound views and an already sized cover.
            prepareScence();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    /**
     * 执行一些抽象的操作,在Oncreate方法最后
     */
    protected abstract void prepareScence();

    /**
     * 初始化一些View
     */
    protected void initViews() {
        // Makes the cover span the screen width with a height of 0.6 times that width; a 1080 px
        // wide screen gives 1080 by 648, and the cast drops any fraction.
        ViewGroup.LayoutParams coverLp = ivCover.getLayoutParams();
        coverLp.width = getResources().getDisplayMetrics().widthPixels;
        coverLp.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        ivCover.setLayoutParams(coverLp);
    }

    @OnClick(R.id.grp_course_label)
    void onCourseLabelClick(View v) {
        try {
            // Sends the current label names to the label screen, or null when there are none.
            String[] labels = null;
            if (mLabels != null && mLabels.size() > 0) {
                labels = new String[mLabels.size()];
                for (int i = 0; i < mLabels.size(); i++) {
                    CourseExtTag label = mLabels.get(i);
                    labels[i] = label.Name;
                }
            }
            IntentUtl.addNewCourseLabelActivity(this, labels, REQUEST_CODE_LABEL);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    @OnClick(R.id.grp_course_category)
    void onCategoryClick(View v) {
        try {
            // Collects the TagID of each chosen category, or null when none are chosen, for the
            // category picker.
            long[] tagIds = null;
            if (mTags != null && mTags.size() > 0) {
                tagIds = new long[mTags.size()];
                for (int i = 0; i < mTags.size(); i++) {
                    CourseCtgTag ctgTag = mTags.get(i);
                    tagIds[i] = ctgTag.TagID;
                }
            }
            IntentUtl.selectNewCourseCategoryActivity(this, tagIds, REQUEST_CODE_CATEGORY);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    @OnClick(R.id.grp_course_info)
    void onInfoClick(View v) {
        try {
            // Opens the shared multi-line editor seeded with mInfo; its result is read under
            // REQUEST_CODE_INFO from the extra_string extra.
            FrameIntentUtil.runChangeMultiStrActivity(this, REQUEST_CODE_INFO,
                    "课程信息", mInfo, 500);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    @OnClick(R.id.grp_section)
    void onSectionClick(View v) {

    }

    @OnClick(R.id.nav_more)
    void onNavMoreClick(View v) {
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View v) {
        // Back closes the screen without setting a result.
        finish();
    }

    @OnClick({R.id.grp_cover, R.id.iv_cover})
    protected void onImageCoverClick(View v) {
        try {
            // Built once and kept, because onActivityResult later forwards image results to this
            // same instance.
            if (imageProvider == null) {
                imageProvider = new ImageCoverProvider(this, getSupportFragmentManager(), imgListener
                        , 5, 3, 300, 180, false);
            }
            imageProvider.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_next)
    void onNextButtonClick(View v) {
        try {
            // Checks run in a fixed order and stop at the first failure with a toast: name
            // present, name at most 20 characters (a 21-character name is rejected), at least one
            // category, price present, info text present.
            String cName = etName.getText().toString();
            if (TextUtils.isEmpty(cName)) {
                AppUtil.showToast(this, "请输入课程名称.");
            } else if (cName.length() > 20) {
                AppUtil.showToast(this, String.format("课程名称不能超过%d个字", 20));
            } else if (mTags == null || mTags.size() == 0) {
                AppUtil.showToast(this, "请选择课程分类.");
            } else {
                String price = etPrice.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    AppUtil.showToast(this, "请输入课程价格.");
                } else {
                    // The info check reads the displayed tvInfo text, not mInfo.
                    String desc = tvInfo.getText().toString();
                    if (TextUtils.isEmpty(desc)) {
                        AppUtil.showToast(this, "请输入课程信息.");
                    } else {
                        // Reached only when every check above has passed.
                        onNextClickWithCheckParams();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 点击下一个按钮,并检查参数后
     */
    protected abstract void onNextClickWithCheckParams();

    /**
     * Listener handed to ImageCoverProvider; the Uri callback records the chosen cover and
     * displays it.
     */
    private ImageCoverProvider.OnImageProvideListener imgListener = new ImageCoverProvider.OnImageProvideListener() {
        @Override
        public void onImageProvideBack(Bitmap data) {
        }

        @Override
        public void onImageProvideBack(Uri data) {
            try {
                // The Uri is stored before loading, so it is kept even if the Glide load fails.
                imgUri = data;
                // Loads without a disk cache and uses the same placeholder while loading and on
                // error.
                Glide.with(mActivity).load(imgUri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ph_square_img)
                        .error(R.drawable.ph_square_img)
                        .dontAnimate()
                        .into(ivCover);
                // Hides the add-cover prompt once an image is shown in its place.
                grpAddCover.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ExceptionUtil.getMessage(e));
            }
        }
    };

    /**
     * 设置标签文档
     */
    protected void setLabelText(List<CourseExtTag> labels) {
        // Each name is prefixed with a space, so labels a and b display as " a b"; null or empty
        // input clears the text.
        String labelText = "";
        if (labels != null && labels.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (CourseExtTag item : labels) {
                sb.append(" " + item.Name);
            }
            labelText = sb.toString();
        }
        tvTag.setText(labelText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves every stored selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_CODE_LABEL) {
                    // A missing or empty label array resets mLabels to null, which also clears the
                    // label text.
                    if (data != null && data.getExtras().containsKey("extra_data")) {
                        String[] labels = data.getStringArrayExtra("extra_data");
                        if (labels != null && labels.length > 0) {
                            mLabels = new ArrayList<>(labels.length);
                            for (String label : labels) {
                                CourseExtTag extLabel = new CourseExtTag();
                                extLabel.Name = label;
                                mLabels.add(extLabel);
                            }
                        } else {
                            mLabels = null;
                        }
                    } else {
                        mLabels = null;
                    }
                    setLabelText(mLabels);
                } else if (requestCode == REQUEST_CODE_CATEGORY) {
                    // The old categories are cleared first, so a result without JSON leaves the
                    // selection empty instead of keeping the previous choice.
                    if (mTags != null) {
                        mTags.clear();
                    }
                    if (data != null && data.getExtras().containsKey("extra_data")) {
                        String json = data.getStringExtra("extra_data");
                        if (!TextUtils.isEmpty(json)) {
                            // Parses the returned JSON array of tags and appends it to the emptied
                            // list.
                            List<CourseTag> tags = JsonUtil.parseArray(json, CourseTag.class);
                            if (mTags == null) {
                                mTags = new ArrayList<>();
                            }
                            mTags.addAll(tags);
                        }
                    }
                    setCourseTagText(mTags);
                } else if (requestCode == REQUEST_CODE_INFO) {
                    // Without the extra, the previous info text is kept.
                    if (data != null && data.getExtras().containsKey("extra_string")) {
                        mInfo = data.getStringExtra("extra_string");
                        tvInfo.setText(mInfo);
                    }
                } else if (requestCode == ImageCoverProvider.REQUEST_CAPTURE ||
                        requestCode == ImageCoverProvider.REQUEST_ALBUMS ||
                        requestCode == ImageCoverProvider.REQUEST_CROP) {
                    // Capture, album and crop steps go to the provider that was created in
                    // onImageCoverClick.
                    imageProvider.onActivityResult(requestCode, resultCode, data);
                } else {
                    // Any other request code goes to onActivityOtherResult, which does nothing
                    // here and can be overridden by subclasses for their own screens.
                    onActivityOtherResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data){}

    /**
     * 保存一个课程的实体
     */
    protected CourseSave genCourseSaveBen(@Nullable CourseSave old,String pic) {
        // Builds a new bean. CourseID, Type, ST, RejectMsg, Sections and PicLocalPath come from
        // old when it is given. Title, description, price, categories and labels always come from
        // the current form, and the picture comes from pic.
        CourseSave bean = new CourseSave();
        if (old != null) {
            bean.CourseID = old.CourseID;
            bean.Type = old.Type;
            bean.ST = old.ST;
            bean.RejectMsg = old.RejectMsg;
            bean.Sections = old.Sections;
            bean.PicLocalPath = old.PicLocalPath;
        }
        bean.Desc = tvInfo.getText().toString();
        bean.Title = etName.getText().toString();
        // Price text is parsed as a double, so "12.5" gives 12.5; text that is not a number throws
        // NumberFormatException to the caller.
        bean.Price = Double.parseDouble(etPrice.getText().toString());
        // The lists are assigned, not copied, so later changes to mTags or mLabels, such as the
        // clear in onActivityResult, show through in the bean.
        bean.Tags = mTags;
        bean.ExtTags = mLabels;
        bean.Pic = pic;
        return bean;
    }

    private Observable<CourseDisplay> genObservable(String coverUrl){
        CourseSave bean = genCourseSaveBen(null, coverUrl);
        //保存课程
        return LiveApi.addCourseAsync(bean);
    }

    /**
     * 设置课程分类的文本
     */
    protected void setCourseTagText(List<CourseCtgTag> tags) {
        // Joins category names with single spaces and no leading space, so two tags give "A B";
        // null or empty input clears the text.
        String tagText = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    sb.append(" ");
                }
                sb.append(tags.get(i).Name);
            }
            tagText = sb.toString();
        }
        tvCategory.setText(tagText);
    }



}
