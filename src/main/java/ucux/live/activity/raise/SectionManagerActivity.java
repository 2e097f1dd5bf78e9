/*
 * Lets the user edit the ordered sections of one course, then save the course and its sections
 * together. The course arrives as JSON in the launching intent, and a non-null Sections list is
 * handed straight to SectionMgrListAdapter, so adding, editing, deleting and drag reordering
 * change that list in place. Tapping a row or the bottom group opens CreateSectionActivity for a
 * result, and onActivityResult picks changeItem or addItem by the returned position. Commit
 * uploads a pending local picture first if there is one, then saves, and on confirmation returns
 * the updated course as JSON with RESULT_OK.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.io.File;
import java.util.Collections;

import ms.frame.network.MSApi;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.BaseApi;
import ucux.frame.network.ApiResult;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionSave;
import ucux.live.biz.CourseBiz;
import ucux.live.manager.LiveEvent;
import ucux.util.JsonUtil;

/**
 * 课程章节管理
 */
public class SectionManagerActivity extends BaseActivity {

    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.lv)
    RecyclerView mRecycleView;

    /**
     * Holds the section rows; it is created in initViews, so it stays null until onCreate has
     * bound the views.
     */
    SectionMgrListAdapter mAdapter;
    /**
     * Outer activity reference for the anonymous listeners and subscriber below.
     */
    Activity mActivity = this;

    /**
     * Course being edited, parsed from the "extra_data" extra; its Sections list is the one the
     * adapter edits.
     */
    CourseSave mCourse;

    /**
     * Shared by the edit and new-section launches; onActivityResult tells them apart by the
     * returned position, not by this code.
     */
    static final int REQUEST_CODE_SECTION = 1;

    /**
     * Row callbacks: a content tap on a swiped-open row only closes it, so the editor opens only
     * from a closed row.
     */
    private SectionMgrListAdapter.OnItemEventListener itemListener = new SectionMgrListAdapter.OnItemEventListener() {

        @Override
        public void onItemContentClick(SwipeLayout layout, int position) {
            try {
                if (mAdapter.isOpen(position)) {
                    mAdapter.closeItem(position);
                    mAdapter.notifyItemChanged(position);
                } else {
                    onCourseSectionItemClick(mAdapter.getItem(position), position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }

        @Override
        public void onItemDeleteClick(SwipeLayout layout, int position) {
            try {
                // Deleting changes only the local list; nothing reaches the server until commit.
                mAdapter.deleteItem(layout, position);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }
    };

    /**
     * The course travels as JSON under "extra_data", the key initViews reads back.
     */
    public static Intent newIntent(Context context, CourseSave bean) {
        Intent it = new Intent(context, SectionManagerActivity.class);
        it.putExtra("extra_data", JsonUtil.toJson(bean));
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure while inflating or binding goes to onActivityLoadError rather than out of
        // onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_section_manager);

            ButterKnife.bind(this);
            // initViews reads the bound fields, so it must run after bind.
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    private void initViews() {
        String json = getIntent().getStringExtra("extra_data");
        mCourse = JsonUtil.parseObject(json, CourseSave.class);
        // If parsing yields null, this line throws and onCreate's catch handles it.
        navTitle.setText(mCourse.Title);

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The helper field is initialized with the instance, so it already exists when the views
        // are set up.
        helper.attachToRecyclerView(mRecycleView);

        mAdapter = new SectionMgrListAdapter(this, mCourse.Sections, itemListener);
        // Single mode lets at most one row show its delete area at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        mRecycleView.setAdapter(mAdapter);
    }

    private void onCourseSectionItemClick(CourseSectionSave section, int position) {
        // The charge flag, derived from the course price, and the row position go along with the
        // section being edited.
        Intent it = CreateSectionActivity.newIntent(this, mCourse.Title, CourseBiz.isChargeCourseByPrice(mCourse.Price), section, position);
        startActivityForResult(it, REQUEST_CODE_SECTION);
    }

    @OnClick(R.id.grp_bottom_root)
    void onNewSectionBtnClick(View view) {
        try {
            // No section or position is passed, so the result carries no "extra_integer" and the
            // section is appended.
            Intent it = CreateSectionActivity.newIntent(this, CourseBiz.isChargeCourseByPrice(mCourse.Price), mCourse.Title);
            startActivityForResult(it, REQUEST_CODE_SECTION);
        } catch(Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_SECTION) {
            try {
                // A null data intent throws here and is reported through the catch.
                CourseSectionSave section = (CourseSectionSave) data.getSerializableExtra("extra_data");
                // Example: editing row 2 returns 2 and replaces that row; a new section returns
                // nothing, so the -1 default selects addItem.
                int position = data.getIntExtra("extra_integer", -1);
                if (position >= 0)
                    mAdapter.changeItem(section, position);
                else
                    mAdapter.addItem(section);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }
    }

    @OnClick(R.id.btn_commit)
    void onCommitBtnClick(View view) {
        try {

            // At least one section is required before anything is sent.
            if(mAdapter.getDataSourceList().size() == 0) {
                AppUtil.showToast(mActivity, "至少创建一个章节.");
            } else {
                // Writes the adapter list back, which matters when the course had no Sections and
                // the adapter made its own list.
                mCourse.Sections = mAdapter.getDataSourceList();

                Observable<ApiResult<CourseSave>> source = null;
                // A local path means the picture is not uploaded yet: the upload runs first and
                // its URL goes into Pic before the save request is built.
                if (!TextUtils.isEmpty(mCourse.PicLocalPath)) {
                    File file = new File(mCourse.PicLocalPath);
                    source = BaseApi.uploadFileAsync(Scence.Course, file.getName(), file)
                            .flatMap(new Func1<AttachmentApi, Observable<ApiResult<CourseSave>>>() {
                                @Override
                                public Observable<ApiResult<CourseSave>> call(AttachmentApi attachmentApi) {
                                    mCourse.Pic = attachmentApi.getUrl();
                                    // With the path cleared, a later commit of this course skips
                                    // the upload.
                                    mCourse.PicLocalPath = null;
                                    return LiveApi.saveCourseAndSectionsAsync(mCourse);
                                }
                            });
                } else {
                    source = LiveApi.saveCourseAndSectionsAsync(mCourse);
                }

                // Subscribing starts the upload or save; the dialog created in onStart is reused
                // by onError and onNext.
                source.compose(new MSApi.ApiSchedulers<ApiResult<CourseSave>>())
                        .subscribe(new Subscriber<ApiResult<CourseSave>>() {

                            SweetAlertDialog dialog = null;

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(mActivity, "正在处理请稍后...");
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onNext(ApiResult<CourseSave> result) {
                                dialog.setTitleText("操作成功.");
                                // Replaces the local sections with those in the server's response
                                // before the course is returned.
                                mCourse.Sections = result.getData().Sections;
                                AppUtil.toSuccess(dialog, result.getMsg(), "退出", false, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Only after the user confirms is the change posted, the
                                        // course returned as JSON with RESULT_OK and the screen
                                        // closed.
                                        LiveEvent.postCourseInfoChanged(mCourse);

                                        Intent it = new Intent();
                                        it.putExtra("extra_data", JsonUtil.toJson(mCourse));
                                        setResult(RESULT_OK, it);
                                        mActivity.finish();
                                    }
                                });
                            }
                        });
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        // Leaving this way sets no result, so edits that were not committed are not returned.
        mActivity.finish();
    }

    /**
     * Long press starts a drag, and only up and down moves are allowed.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            final int vhPosition = viewHolder.getAdapterPosition();

            final int targetPostion = target.getAdapterPosition();

            // Each step swaps neighbouring entries in the list shared with mCourse, so the order
            // carries into commit; e.g. dragging A down over B then C swaps twice, giving B, C, A.
            Collections.swap(mAdapter.getDataSourceList(), vhPosition, targetPostion);
            mAdapter.notifyItemMoved(vhPosition, targetPostion);

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            mAdapter.remove(viewHolder.getAdapterPosition());
            mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    });
}
