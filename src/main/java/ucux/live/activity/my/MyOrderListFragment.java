/*
 * Lists the user's course orders page by page and lets each unpaid order be paid or deleted.
 * Paging, pull handling and adapter filling come from BasePageViewModelFragment, through the
 * refresh view, adapter and request factories given here. Each row's CourseBuyedViewHolder shows
 * the order and sends pay and delete taps back to the fragment. Delete asks for confirmation in a
 * dialog, cancels the order by its number and removes the row. Pay offers WeChat Pay in an action
 * sheet, creates a payment, fetches its signature, runs the payment and then checks the order
 * status. It marks the row paid (ST 11) on success or reloads the list when the check fails.
 */
package ucux.live.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ms.frame.network.MSApi;
import ms.view.QuickAdapter;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.entity.base.PayOrderSign;
import ucux.frame.api.PublicApi;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.WxPayCallbackListener;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.activity.base.BasePageViewModelFragment;
import ucux.live.adapter.holder.BaseViewHolder;
import ucux.live.api.LiveApi;
import ucux.live.bean.UserOrder;
import ucux.live.manager.LiveEvent;
import ucux.live.util.IntentUtl;
import ucux.pb.PageViewModel;

/**
 * 我的订单列表
 */
public class MyOrderListFragment extends BasePageViewModelFragment<UserOrder> implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_refresh)
    PullToRefreshListView lvRefresh;
    /**
     * Created in createContentView; the base class reads it through getRefreshViewAdapter, and the
     * delete and pay flows update it directly.
     */
    OrderListAdapter mAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh_listview, null);
        ButterKnife.bind(this, view);
        mAdapter = new OrderListAdapter(getActivity());
        lvRefresh.setAdapter(mAdapter);
        lvRefresh.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return lvRefresh;
    }

    @Override
    protected QuickAdapter<UserOrder> getRefreshViewAdapter() {
        return mAdapter;
    }

    @Override
    protected Observable<PageViewModel<UserOrder>> createDownFreshRequest(int pageNext) {
        // Both pull directions issue the same request; only the page number chosen by the base
        // class differs.
        return LiveApi.getUserOrdersListAsync(pageNext);
    }

    @Override
    protected Observable<PageViewModel<UserOrder>> createUpFreshRequest(int pageNext) {
        return LiveApi.getUserOrdersListAsync(pageNext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position counts the list's header views, so they are subtracted: with one header,
            // position 1 maps to row 0 and a tap on the header gives -1.
            int index = position - lvRefresh.getRefreshableView().getHeaderViewsCount();
            // Indexes past the last row, such as a footer, are ignored too.
            if (index < 0 || index > mAdapter.getCount() - 1) return;
            UserOrder uOrder = (UserOrder) mAdapter.getItem(index);
            // Opens the course detail with the order's course id and DefaultSctID; exceptions from
            // the lookup or the launch are shown as a message, not thrown.
            IntentUtl.startCourseDetailActivity(this.getActivity(), uOrder.Course.CourseID, uOrder.Course.DefaultSctID);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this.getActivity(), ex);
        }
    }

    class OrderListAdapter extends QuickAdapter<UserOrder> {
        public OrderListAdapter(Context context) {
            super(context);
        }

        public OrderListAdapter(Context context, List<UserOrder> datas) {
            super(context, datas);
        }

        /**
         * Replaces the row equal to data, or appends it if none matches, then redraws; after a
         * payment the same UserOrder object is found and swapped in place.
         */
        public void changeItem(UserOrder data) {
            int index = mDatas.indexOf(data);
            if (index < 0)
                mDatas.add(data);
            else
                mDatas.set(index, data);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row's holder comes back from the tag that the holder constructor set, so
            // views are inflated only for new rows.
            CourseBuyedViewHolder holder = null;
            if (convertView == null) {
                holder = new CourseBuyedViewHolder(mContext);
                convertView = holder.mView;
            } else {
                holder = (CourseBuyedViewHolder) convertView.getTag();
            }
            holder.bindValue((UserOrder) getItem(position));
            return convertView;
        }
    }

    class CourseBuyedViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_cover)
        public ImageView ivCover;
        @BindView(R.id.tv_name)
        public TextView tvTitle;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.btn_pay)
        public Button btnPay;
        @BindView(R.id.btn_del)
        public Button btnDel;

        public View mView;
        UserOrder mData;

        public CourseBuyedViewHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.holder_course_buyed_list, null);
            ButterKnife.bind(this, mView);
            mView.setTag(this);
            //根据屏幕寬度调整图片大小
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int imgW = screenWidth / 5 * 2;
            int imgH = imgW / 3 * 2;
            lp.width = imgW;
            lp.height = imgH;
            ivCover.setLayoutParams(lp);
        }

        public void bindValue(UserOrder data) {
            mData = data;
            loadImage(ivCover, data.getHolderCoverUrl(), data.getHolderDefaultCover());
            tvTitle.setText(data.getHolderTitle());
            tvDate.setText(data.getHolderCreateDate());
            tvPrice.setText(data.getHolderPrice());
            // ST 11 is the value this class writes after a confirmed payment; here it shows the
            // row as paid, with pay disabled and delete hidden.
            if (data.Order.ST == 11) {
                btnPay.setEnabled(false);
                btnPay.setText("已支付");
                btnDel.setVisibility(View.GONE);
            } else {
                btnDel.setVisibility(View.VISIBLE);
                btnPay.setEnabled(true);
                btnPay.setText("支付");
            }
        }

        @OnClick(R.id.btn_del)
        public void onDelClick(View v) {
            try {
                // mData is null until bindValue has run for this holder.
                if (mData == null) {
                    AppUtil.showToast(v.getContext(), "数据错误:订单数据为空");
                    return;
                }
                // The holder only validates; the fragment owns the dialog and the request.
                onDelUserOrderClick(mData);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }

        @OnClick(R.id.btn_pay)
        public void onPayClick(View v) {
            try {
                if (mData == null) {
                    AppUtil.showToast(v.getContext(), "数据错误:订单数据为空");
                    return;
                }
                onPayUserOrderClick(mData);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }


    }

    void onDelUserOrderClick(final UserOrder data) {
        try {
            // The confirm button passes this same dialog on, so the request's progress and result
            // appear in it.
            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 3);
            dialog.setContentText("确定删除此订单?");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setConfirmText("确定");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    delUserOrderAsync(sweetAlertDialog, data);
                }
            });
            dialog.setCancelText("取消");
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this.getActivity(), ex);
        }
    }

    void delUserOrderAsync(final SweetAlertDialog dialog, final UserOrder data) {
        try {
            // The dialog is switched in place to a processing message and cannot be dismissed
            // while the cancel request runs.
            dialog.changeAlertType(5);
            dialog.setContentText("正在处理,请稍后...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showCancelButton(false);
            // The order is cancelled by its No. On success the row is removed locally without a
            // reload; on failure the dialog turns into an error showing the reason.
            LiveApi.cancelOrderAsync(data.Order.No)
                    .compose(new MSApi.ApiSchedulers<Object>())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            mAdapter.remove(data);
                            dialog.dismiss();
                            AppUtil.showToast(getActivity(), "已删除");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AppUtil.toError(dialog, "删除订单失败:" + ExceptionUtil.getMessage(throwable));
                        }
                    });
        } catch (Exception ex) {
            // A failure while starting the request closes the dialog here, since the request
            // callbacks will not run.
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this.getActivity(), ex);
            dialog.dismiss();
        }
    }

    void onPayUserOrderClick(final UserOrder data) {
        try {
            ActionSheet.createBuilder(this.getActivity(), this.getActivity().getSupportFragmentManager())
                    .setOtherButtonTitles("微信支付")
                    .setCancelButtonTitle("取消")
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // The sheet has one other button, WeChat Pay, at index 0, which maps
                            // to pay type 1; the sheet is dismissed on any other-button tap.
                            if (index == 0)
                                payAsync(data, 1);
                            actionSheet.dismiss();
                        }
                    }).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this.getActivity(), ex);
        }
    }

    /**
     * Creates the payment for the order number, then uses the returned id to fetch the signature
     * needed to pay; a failure at either step reaches onError.
     */
    private void payAsync(final UserOrder data, int payType) {
        LiveApi.payOrderAsync(data.Order.No, payType)
                .flatMap(new Func1<Long, Observable<PayOrderSign>>() {
                    @Override
                    public Observable<PayOrderSign> call(Long payId) {
                        return PublicApi.getPayOrderSignAsync(payId);
                    }
                })
                .compose(new MSApi.ApiSchedulers<PayOrderSign>())
                .subscribe(new Subscriber<PayOrderSign>() {
                    // Set in onStart, which runs when subscribe is called and before any result,
                    // and handed to wxPay for the status check.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(getActivity(), "准备支付中,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the loading dialog closes after wxPay has
                        // started; wxPay shows it again if the payment succeeds.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(PayOrderSign payOrderSignModel) {
                        // Only pay type 1 is handled, matching the single choice that
                        // onPayUserOrderClick offers.
                        if (payOrderSignModel.PayType == 1) {
                            wxPay(data, payOrderSignModel, dialog);
                        } else {
                            AppUtil.showToast(getActivity(), "暂不支持此种支付方式:" + payOrderSignModel.PayType);
                        }
                    }
                });
    }

    private void wxPay(final UserOrder data, PayOrderSign payOrderSignModel, final SweetAlertDialog dialog) {
        DelegateManager.instance().uxPay(getActivity(), payOrderSignModel, new WxPayCallbackListener() {
            @Override
            public void onWxPayCallBack(int errCode, PayOrderSign payOrderSignModel) {
                // Error code 0 counts as a finished payment; -2 is treated as a user cancel, and
                // any other code as a failure with the code shown.
                if (errCode == 0) {
                    dialog.show();
                    // The server's order status for UxPayID is checked before success is shown.
                    LiveApi.getOrderStatusAsync(payOrderSignModel.UxPayID)
                            .compose(new MSApi.ApiSchedulers<Object>())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    // The course-detail event is posted whether or not the status
                                    // check succeeds.
                                    LiveEvent.postCourseDetailChanged();
                                    AppUtil.toSuccess(dialog, "支付成功", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // The row is marked paid locally with the same ST
                                            // value that bindValue tests, so no reload is needed.
                                            data.Order.ST = 11;
                                            mAdapter.changeItem(data);
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LiveEvent.postCourseDetailChanged();
                                    AppUtil.toError(dialog, "状态同步失败:" + ExceptionUtil.getMessage(throwable), new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }, "确定", true);
                                    // setRefreshing only shows the refresh state, so the reload is started here.
                                    lvRefresh.setRefreshing(true);
                                    // The list is reloaded from the server because the local row
                                    // state could not be confirmed.
                                    onPullDownToRefresh(lvRefresh);
                                }
                            });
                } else if (errCode == -2) {
                    AppUtil.showToast(getActivity(), "取消支付.");
                } else {
                    AppUtil.showToast(getActivity(), "支付失败:" + errCode);
                }
            }
        });
    }
}
