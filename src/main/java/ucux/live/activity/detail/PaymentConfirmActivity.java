/*
 * Shows a course to buy (title, author, cover and price) from a CoursePayConfirmInfo passed in the
 * intent, and runs a purchase that supports only WeChat payment. Buy opens an action sheet;
 * choosing the WeChat entry creates an order, fetches a signed payment order for the returned id,
 * then hands it to the pay delegate. The delegate's callback decides the end state. On success the
 * order status is queried, a course-changed event is posted and the user is sent to the order
 * list; cancel or failure shows a toast or an error. One loading dialog is created when the
 * request starts, passed along, and closed or reused for the result at every end state.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ms.frame.network.MSApi;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.entity.base.PayOrderSign;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.PublicApi;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.WxPayCallbackListener;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.activity.my.MyOrderListActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CoursePayConfirmInfo;
import ucux.live.manager.LiveEvent;

/**
 * 购买课程确认
 */
public class PaymentConfirmActivity extends BaseActivity {
    /**
     * Action sheet label; as the only other-button title it sits at index 0, which
     * onOtherButtonClick checks.
     */
    private final static String WX_PAY_MENU = "微信支付";
    /**
     * Kept so anonymous callbacks can reach the activity.
     */
    Activity mActivity = this;
    /**
     * Read from the intent in onCreate; if "extra_data" is absent it stays null, initViews then
     * throws, and onCreate catches it.
     */
    CoursePayConfirmInfo mData;

    /**
     * 获取启动Activity的intent
     *
     * @param context
     * @param data
     * @return
     */
    public static Intent newIntent(Context context,
                                   CoursePayConfirmInfo data) {
        Intent it = new Intent(context, PaymentConfirmActivity.class);
        // This key must match the one onCreate reads back.
        it.putExtra("extra_data", data);
        return it;
    }

    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.iv_cover)
    public ImageView ivCover;
    @BindView(R.id.tv_name)
    public TextView tvTitle;
    @BindView(R.id.tv_autor)
    public TextView tvDesc;
    @BindView(R.id.tv_price_bottom)
    public TextView tvPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here, including missing data, is printed and swallowed, so the screen can
        // open partly filled.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment_confirm);
            mData = (CoursePayConfirmInfo) getIntent().getSerializableExtra("extra_data");
            // Binding must follow setContentView so the ids resolve, and precede initViews, which
            // uses the bound fields.
            ButterKnife.bind(this);

            initViews();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews(){
        tvTitle.setText(mData.Title);
        tvDesc.setText(String.format("主讲:%s", mData.Author));
        ImageLoader.load(mData.Pic, ivCover, R.drawable.ph_square_img);

        // Two decimal places, so a price of 9.5 shows as 9.50.
        tvPrice.setText(String.format("%.2f", mData.Price));
    }

    @OnClick(R.id.btn_buy)
    void onBuyClick(View v){
        try{
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setOtherButtonTitles(WX_PAY_MENU)
                    .setCancelButtonTitle("取消")
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Only index 0, the WeChat entry, starts payment, with pay type 1; the
                            // sheet is dismissed either way.
                            if (index == 0) {
                                payAsync(1);
                            }
                            actionSheet.dismiss();
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    }).show();
        } catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        try {
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * 支付
     *
     * @param payType
     */
    private void payAsync(final int payType) {
        // flatMap chains the calls: the order id from addOrderAsync feeds getPayOrderSignAsync, so
        // the sign request runs only after the order exists, and a failure in either goes to
        // onError.
        LiveApi.addOrderAsync(mData.CourseId, payType)
                .flatMap(new Func1<Long, Observable<PayOrderSign>>() {
                    @Override
                    public Observable<PayOrderSign> call(Long payId) {
                        return PublicApi.getPayOrderSignAsync(payId);
                    }
                })
                .compose(new MSApi.ApiSchedulers<PayOrderSign>())
                .subscribe(new Subscriber<PayOrderSign>() {
                    // Set in onStart, before either request runs, and shared with onError, onNext
                    // and wxPay, which close it or reuse it for the result.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "准备支付中,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(PayOrderSign payOrderSignModel) {
                        // Only pay type 1 goes on to WeChat; any other type closes the dialog and
                        // toasts the type number, e.g. ending in ":2".
                        if (payOrderSignModel.PayType == 1) {
                            wxPay(payOrderSignModel, dialog);
                        } else {
                            dialog.dismiss();
                            AppUtil.showToast(mActivity, "暂不支持此种支付方式:" + payOrderSignModel.PayType);
                        }
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param payOrderSignModel
     * @param dialog
     */
    private void wxPay(PayOrderSign payOrderSignModel, final SweetAlertDialog dialog) {

        // uxPay returns whether payment was launched; the result code arrives later through this
        // callback.
        boolean result = DelegateManager.instance().uxPay(mActivity, payOrderSignModel, new WxPayCallbackListener() {
            @Override
            public void onWxPayCallBack(int code, PayOrderSign payOrderSign) {
                // 0: 支付成功, -2: 用户取消
                if (code == 0) {
                    // A success reported by the pay client is checked with the server by querying
                    // the order status with UxPayID.
                    LiveApi.getOrderStatusAsync(payOrderSign.UxPayID)
                            .compose(new MSApi.ApiSchedulers<Object>())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    //发送课程刷新通知
                                    LiveEvent.postCourseDetailChanged();

                                    AppUtil.toSuccess(dialog, "支付成功",
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    mActivity.startActivity(MyOrderListActivity.newIntent(mActivity));
                                                }
                                            });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    //发送课程刷新通知
                                    LiveEvent.postCourseDetailChanged();

                                    AppUtil.toError(dialog, "状态同步失败:" + ExceptionUtil.getMessage(throwable),
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    mActivity.startActivity(MyOrderListActivity.newIntent(mActivity));
                                                }
                                            }, "确定", true);
                                }
                            });
                } else if (code == -2) {
                    dialog.dismiss();
                    AppUtil.showToast(mActivity, "取消支付.");
                } else {
                    // Any other code is shown in the error, e.g. -1 gives "支付失败:-1".
                    AppUtil.toError(dialog, "支付失败:" + code);
                }
            }
        });

        // When uxPay returns false the loading dialog is closed here, so it does not stay on
        // screen.
        if (!result) {
            dialog.dismiss();
        }

    }
}
