/*
 * Shows a full-screen image viewer that hosts ImageScanFragment and overlays a position indicator,
 * a description panel, a delete button and a "more" menu. Its data comes from a model listener
 * taken from the ImageScanSingleInstance session in onCreate. That listener must be set before
 * initViews, because initViews asks it for menus and delete permission. The activity implements
 * IImageScanActivity, mostly by delegating to that model. The fragment reports page changes
 * through onScanItemSelected, which keeps currentPosition, the indicator and the description in
 * step. The delete and menu actions then act on currentPosition.
 */
package ucux.app.pbcoms.imagescan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;
import ms.frame.imagescan.ImageScanSingleInstance;
import ms.frame.network.MSApi;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivity;

public class ImageScanDetailActivity extends BaseActivity implements View.OnClickListener, IImageScanActivity {

    TextView tvIndicator;
    LinearLayout grpImageDesc;
    TextView tvImageTitle;
    TextView tvImageDesc;
    ImageButton btnDetail;
    ImageButton btnDelete;
    ImageButton btnMore;

    /**
     * Index of the item on screen, written only by setIndicatorText; it starts at 0, so initViews
     * first shows index 0.
     */
    int currentPosition;
    ImageScanFragment mFragment;
    /**
     * mActivity and mListener alias this so the anonymous listeners below can reach the activity
     * and its IImageScanActivity methods.
     */
    Activity mActivity = this;
    IImageScanActivity mListener = this;
    IImageScanModel mModelListener;

    /**
     * actionSheetListener compares menu titles to this text, so the model's menu must contain
     * exactly this string to trigger a save.
     */
    public final static String IMAGE_SCAN_MENU_SAVE = "保存图片到本地";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to screenLoadError instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_scan_detail);
            mModelListener = ImageScanSingleInstance.getSession().getModelListener();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void initViews() {
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        btnDetail = (ImageButton) findViewById(R.id.btn_detail);

        btnMore = (ImageButton) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        String[] moreMenus = mListener.getScanMoreButtonMenus();
        // A null or empty menu array hides the More button.
        if(moreMenus==null || moreMenus.length==0){
            btnMore.setVisibility(View.GONE);
        }

        btnDetail.setOnClickListener(this);

        btnDelete = (ImageButton) findViewById(R.id.btn_delete);
        if (mListener.canDeleteItem()) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(this);
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        grpImageDesc = (LinearLayout) findViewById(R.id.grp_image_desc);
        // The description panel starts hidden; the detail button toggles it.
        grpImageDesc.setVisibility(View.GONE);
        tvImageDesc = (TextView) findViewById(R.id.tv_image_desc);
        tvImageTitle = (TextView) findViewById(R.id.tv_image_title);

        mFragment = ImageScanFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.grp_content, mFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        ft.commitAllowingStateLoss();
        // Fills the indicator and detail texts for index 0 before the fragment reports any
        // selection.
        onScanItemSelected(currentPosition);
    }

    protected void setIndicatorText(int position) {
        currentPosition = position;
        // Example: position 2 with a count of 5 shows "3/5".
        tvIndicator.setText(String.format("%d/%d", position + 1, this.getScanCount()));
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_delete:
                    onDeleteButtonClick();
                    break;
                case R.id.btn_more:
                    onMoreButtonClick();
                    break;
                case R.id.btn_detail:
                    onDetailButtonClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onDetailButtonClick() {
        if (grpImageDesc.getVisibility() == View.VISIBLE)
            grpImageDesc.setVisibility(View.GONE);
        else
            grpImageDesc.setVisibility(View.VISIBLE);
    }

    private void onMoreButtonClick(){
        // The theme is switched so the ActionSheet picks up the iOS7 style, and it stays set for
        // this activity afterwards.
        setTheme(R.style.ActionSheetStyleiOS7);
        String[] strArr = mListener.getScanMoreButtonMenus();
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(strArr)
                .setCancelableOnTouchOutside(true)
                .setListener(actionSheetListener).show();
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            try {
                // index is a position in the menu array, which is fetched again here; a null array
                // or bad index is caught and shown as a toast.
                if (mListener.getScanMoreButtonMenus()[index].equals(IMAGE_SCAN_MENU_SAVE))
                    mFragment.saveCurrentImage();
            } catch (Exception ex) {
                AppUtil.showTostMsg(mActivity, ex);
            }
        }
    };

    private void onDeleteButtonClick() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setContentText("确定移除当前图片？")
                .setConfirmClickListener(deleteClickListener)
                .show();
    }

    private SweetAlertDialog.OnSweetClickListener deleteClickListener = new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            try {
                // When the model refuses the delete nothing changes, and the finally block still
                // closes the dialog.
                if (mListener.deleteScanItem(currentPosition)) {
                    mFragment.refreshAdapter();
                    // Removing the last item closes the viewer.
                    if (mListener.getScanCount() <= 0)
                        mActivity.finish();
                    else {
                        // The indicator is redrawn 100 ms after refreshAdapter, on
                        // MSApi.ApiSchedulers, so it reads the new count; deleting at position 2
                        // of 5 with the position unchanged shows "3/4".
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .compose(new MSApi.ApiSchedulers<Long>())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        setIndicatorText(currentPosition);
                                    }
                                });
                    }
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(ImageScanDetailActivity.this, e);
            } finally {
                sweetAlertDialog.dismiss();
            }
        }
    };

    /**
     * These IImageScanActivity methods return the session model's values unchanged.
     */
    @Override
    public int getScanFirstPosition() {
        return mModelListener.getScanFirstPosition();
    }

    @Override
    public int getScanCount() {
        return mModelListener.getScanCount();
    }

    @Override
    public IImageScanItem getScanItem(int position) {
        return mModelListener.getScanItem(position);
    }

    @Override
    public boolean canDeleteItem() {
        return mModelListener.canDeleteItem();
    }

    @Override
    public void onScanItemClick(int position) {
        // Tapping an image closes the viewer.
        finish();
    }

    @Override
    public void onScanItemSelected(int position) {
        setIndicatorText(position);
        IImageScanItem item = getScanItem(position);
        // A null item is treated as having no details, which hides the button and clears both
        // texts.
        boolean showDetailBtn = item == null ? false : item.showDetailButton();
        if (showDetailBtn) {
            btnDetail.setVisibility(View.VISIBLE);
            tvImageTitle.setText(item.getImageScanTitle());
            tvImageDesc.setText(item.getImageScanDesc());
        } else {
            btnDetail.setVisibility(View.GONE);
            tvImageTitle.setText("");
            tvImageDesc.setText("");
        }
    }

    @Override
    public boolean deleteScanItem(int position) {
        return mModelListener.deleteScanItem(position);
    }

    @Override
    public String[] getScanMoreButtonMenus() {
        return mModelListener.getScanMoreButtonMenus();
    }

    @Override
    public boolean showMoreButton() {
        return mModelListener.showMoreButton();
    }
}
