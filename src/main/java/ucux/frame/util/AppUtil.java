/*
 * Static helpers for permission checks, dialogs, toasts, input-length tips and file creation. The
 * permission checks open a page in the inner browser and then throw NoAlertException to stop the
 * caller. onActivityLoadError, showToast and showExceptionMsg recognise that exception and show
 * nothing for it. A loading dialog from showLoading is meant to be turned in place into a success
 * or error state by toSuccess, toSuccessAndFinish or toError.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import ms.tool.StringUtil;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.entity.common.FuncControl;
import ucux.frame.R;
import ucux.frame.biz.SnsBiz;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.LibApp;
import ucux.lib.NoAlertException;
import ucux.mgr.cache.PBCache;

/**
 * Desc: App常用工具类
 */
public class AppUtil {

    //region 检查功能控制

    /**
     * 检查功能控制
     *
     * @param context             上下文
     * @param gid                 班级ID
     * @param functionType        功能权限
     * @param isFinishCurrentPage 是否关闭当前页面
     * @throws NoAlertException
     */
    public static final void checkFuncControl(Context context, long gid, long functionType, boolean isFinishCurrentPage)
            throws NoAlertException {
        // A null record means no restriction, and the method returns normally so the caller
        // proceeds.
        FuncControl control = SnsBiz.getFuncControlDb(gid, functionType);
        if (control != null)
            doFuncControl(context, control, isFinishCurrentPage);
    }

    /**
     * 检查班级日志功能是否被禁用
     *
     * @param context
     * @param gid
     * @param isFinishCurrentPage
     * @throws NoAlertException
     */
    public static final void checkFblogFuncControl(Context context, long gid, boolean isFinishCurrentPage)
            throws NoAlertException {
        // A gid of zero or less skips the lookup, so no restriction applies.
        if (gid > 0) {
            FuncControl control = SnsBiz.getFblogFuncControlDb(gid);
            if (control != null)
                doFuncControl(context, control, isFinishCurrentPage);
        }

    }

    /**
     * Never returns normally: every call ends by throwing NoAlertException, so callers reach it
     * only when they must stop.
     */
    public static final void doFuncControl(Context context, FuncControl control, boolean isFinishCurrentPage)
            throws NoAlertException {
        String url = control.getSysUrl();
        // A non-empty custom URL takes precedence over the system URL.
        if (!StringUtil.isNullOrEmpty(control.getCustomUrl()))
            url = control.getCustomUrl();
        DelegateManager.instance().runInnerBrowser(context, url);
        // A non-Activity context leaves the current page open; only the exception stops the
        // caller.
        if (isFinishCurrentPage && (context instanceof Activity))
            ((Activity) context).finish();
        // The message is carried, but the display helpers here skip NoAlertException, so they show
        // nothing for it.
        throw new NoAlertException("您暂时没有权限使用此功能。");
    }
    //endregion

    /**
     * 检查手机app白名单
     */
    public static void checkWhiteListAlert(Activity context) {
        try {
            // A stored value of 0 means no previous run was recorded, so the first check never
            // alerts.
            final long lastTime = PBCache.getLastNormalRunTime();
            final long nowTime = System.currentTimeMillis();
            //36小时
            final long intervalTime = 1000L * 60 * 60 * 36;
            // Example: a last run 40 hours ago gives 144,000,000 ms, which is at least
            // 129,600,000, so the alert is shown.
            if (lastTime != 0 && nowTime - lastTime >= intervalTime) {
                showAlertMsg(context,
                        String.format(
                                "检测到您已长时间未使用%s，为保证消息的及时到达，可以通过手机设置将程序加入白名单（部分手机支持）。",
                                "优课优信"),
                        "确定");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when the alert throws, so the next check always measures from this call.
            PBCache.setLastNormalRunTime();
        }
    }

    public static void startActivityAnim(Context context) {
        // Contexts that are not an Activity get no transition.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.start_activity_in, R.anim.start_activity_out);
    }

    public static void finishActivityAnim(Activity context) {
        context.overridePendingTransition(R.anim.finish_activity_in, R.anim.finish_activity_out);
    }

    /**
     * 页面加载失败处理
     *
     * @param exception
     */
    public static void onActivityLoadError(Activity context, Throwable exception) {
        // NoAlertException has already been handled by whoever threw it, so only other errors show
        // a dialog.
        if (exception instanceof NoAlertException) {
            //no alert
        } else
            AppUtil.showExceptionMsg(context, exception);
    }

    /**
     * Toast提示
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast提示
     *
     * @param context
     * @param exception
     */
    public static void showToast(Context context, Throwable exception) {
        try {
            if (exception instanceof NoAlertException) {
                //no alert
            } else
                Toast.makeText(context, ExceptionUtil.getMessage(exception), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Prints the original exception, not the one thrown while showing the toast.
            exception.printStackTrace();
        }
    }

    /**
     * 异常提示
     */
    public static void showExceptionMsg(final Context context, Throwable exception) {
        // Routes to the private dialog with an empty title.
        if (exception instanceof NoAlertException) {
            //no alert
        } else
            showExceptionMsg(context, ExceptionUtil.getMessage(exception), "");
    }

    /**
     * 异常提示
     */
    public static void showExceptionMsg(final Context context, Throwable exception, String msgTitle) {
        if (exception instanceof NoAlertException) {
            //no alert
        } else
            showExceptionMsg(context, ExceptionUtil.getMessage(exception), msgTitle);
    }

    /**
     * 提示异常信息
     */
    public static void showExceptionMsg(final Context context, String content) {
        // Shows the text as is, with an empty title.
        showExceptionMsg(context, content, "");
    }

    /**
     * 提示异常信息
     */
    private static void showExceptionMsg(final Context activity, String content, String title) {
        // A warning dialog that the back key or a touch outside can close, with one confirm
        // button.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title)
                .setContentText(content)
                .setConfirmText("确定")
                .show();
    }

    /**
     * 显示错误
     */
    public static void showErrorTip(TextView txt, String estring) {
        // The black span covers the whole string, so the error text is drawn black instead of in
        // the default error style.
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
        ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
        // Focus first, because the error popup is shown only while the view has focus.
        txt.requestFocus();
        txt.setError(ssbuilder, txt.getContext().getResources().getDrawable(R.drawable.sweet_warning_sigh));
    }

    /**
     * 显示字数限制
     */
    public static void showInputLimit(EditText editText, TextView editTip, int maxCnt, String content,
                                      TextWatcher textWatcher, ForegroundColorSpan remForegroundColorSpan, boolean isHideWhenEmpty) {
        // A negative remainder means the content is longer than maxCnt.
        int remainder = maxCnt - content.length();
        String tip;
        if (remainder < 0) {
            // The watcher is removed before setText so the truncation does not call it again and
            // re-enter this method; it is added back afterwards.
            editText.removeTextChangedListener(textWatcher);
            editText.setText(content.substring(0, maxCnt));
            // Places the cursor at the end of the truncated text.
            editText.setSelection(maxCnt);
            editText.addTextChangedListener(textWatcher);
            //超出限制时截断内容,并提示字数超出
            tip = String.format("不能超过%d个字", maxCnt);
            int flaenth = String.valueOf(maxCnt).length();
            int fstart = tip.indexOf(String.valueOf(maxCnt));
            int fend = fstart + flaenth;
            SpannableStringBuilder style = new SpannableStringBuilder(tip);
            style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(style);
            editTip.setVisibility(View.VISIBLE);
        } else {
            //剩余字数提示
            tip = String.format("您还可以输入%d个字！", remainder);
            // The count is the only digit run in the tip, so indexOf finds it. Example: remainder
            // 25 in "您还可以输入25个字！" spans 6 to 8.
            int fstart = tip.indexOf(String.valueOf(remainder));
            int fend = fstart + String.valueOf(remainder).length();
            SpannableStringBuilder style = new SpannableStringBuilder(tip);
            style.setSpan(remForegroundColorSpan, fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(style);
            // remainder equals maxCnt only for empty content, so the tip is hidden only when the
            // field is empty and hiding was requested.
            if (isHideWhenEmpty && remainder == maxCnt)
                editTip.setVisibility(View.GONE);
            else
                editTip.setVisibility(View.VISIBLE);
        }
    }

    public static void showInputLimit(EditText editText, TextView editTip, int maxCnt, String content,
                                      TextWatcher textWatcher, ForegroundColorSpan remForegroundColorSpan) {
        // This overload keeps the tip visible even for empty content.
        showInputLimit(editText, editTip, maxCnt, content, textWatcher, remForegroundColorSpan, false);
    }

    /**
     * 延迟执行
     *
     * @param runnable 执行体
     * @param mils     时长
     */
    public static void postDelay(Runnable runnable, long mils) {
        // The runnable runs on LibApp's handler, so its thread is that handler's thread.
        LibApp.instance().getHandler().postDelayed(runnable, mils);
    }

    /**
     * 加载对话
     */
    public static SweetAlertDialog showLoading(Context context, String tips) {
        // A non-cancellable spinner; the caller must dismiss it or turn it into a result with
        // toSuccess or toError.
        final SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sad.setContentText(tips);
        sad.setCancelable(false);
        sad.setCanceledOnTouchOutside(false);
        sad.show();
        return sad;
    }

    public static SweetAlertDialog showAlertMsg(Context context, String content) {
        return showAlertMsg(context, content, "确定");
    }

    public static SweetAlertDialog showAlertMsg(Context context, String content, String okStr) {
        // Closable by back or by a touch outside; the confirm button has no listener set here.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText(content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmText(okStr);
        dialog.show();
        return dialog;
    }

    public static SweetAlertDialog showAlertMsg(Context context, String content, String okStr,
                                                SweetAlertDialog.OnSweetClickListener okClickListener) {
        // Same as the two-argument form, plus a confirm listener.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText(content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmText(okStr);
        dialog.setConfirmClickListener(okClickListener);
        dialog.show();
        return dialog;
    }

    // region 成功回调

    /**
     * Loading对话成功回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     */
    public static void toSuccess(
            final SweetAlertDialog loadingDailog, String content) {
        // The default confirm action just dismisses the dialog.
        toSuccess(loadingDailog, content, "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                loadingDailog.dismiss();
            }
        });
    }

    /**
     * Loading对话成功回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param listener      确定回调事件
     */
    public static void toSuccess(
            final SweetAlertDialog loadingDailog, String content,
            boolean cancelable, SweetAlertDialog.OnSweetClickListener listener) {
        // Uses "确定" as the button text.
        toSuccess(loadingDailog, content, "确定", cancelable, listener);
    }

    /**
     * Loading对话成功回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param listener      确定回调事件
     */
    public static void toSuccess(
            final SweetAlertDialog loadingDailog, String content,
            SweetAlertDialog.OnSweetClickListener listener) {
        toSuccess(loadingDailog, content, "确定", listener);
    }

    /**
     * Loading对话成功回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param okStr         确认按钮名
     * @param listener      确定回调事件
     */
    public static void toSuccess(
            final SweetAlertDialog loadingDailog, String content, String okStr,
            SweetAlertDialog.OnSweetClickListener listener) {
        // The three-argument forms leave the dialog cancellable.
        toSuccess(loadingDailog, content, okStr, true, listener);
    }

    /**
     * Loading对话成功回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param okStr         确认按钮名
     * @param listener      确定回调事件
     */
    public static void toSuccess(
            final SweetAlertDialog loadingDailog, String content, String okStr, boolean cancelable,
            SweetAlertDialog.OnSweetClickListener listener) {
        // Changes the same dialog in place from loading to success, so no second window opens; the
        // cancel button is hidden.
        loadingDailog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        loadingDailog.setContentText(content);
        loadingDailog.setCancelable(cancelable);
        loadingDailog.setCanceledOnTouchOutside(cancelable);
        loadingDailog.setConfirmText(okStr);
        loadingDailog.setConfirmClickListener(listener);
        loadingDailog.showCancelButton(false);
    }

    /**
     * 提示信息后关闭当前页面
     *
     * @param activity      页面
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param delay         延迟时长
     */
    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog loadingDailog, String content, long delay) {
        // No confirm button and not cancellable, so the dialog stays until the delayed task closes
        // it.
        loadingDailog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        loadingDailog.setContentText(content);
        loadingDailog.setCancelable(false);
        loadingDailog.setCanceledOnTouchOutside(false);
        loadingDailog.showConfirmButton(false);
        postDelay(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before finish so it does not outlive its activity's
                // window.
                loadingDailog.dismiss();
                activity.finish();
            }
        }, delay);
    }

    /**
     * 提示信息后关闭当前页面
     *
     * @param activity      页面
     * @param loadingDailog Loading对话
     * @param content       消息内容
     */
    public static void toSuccessAndFinish(final Activity activity, SweetAlertDialog loadingDailog, String content) {
        // Default delay of 1600 ms.
        toSuccessAndFinish(activity, loadingDailog, content, 1600);
    }
    // endregion

    // region 错误回调

    /**
     * 错误回调
     *
     * @param loadingDailog Loading对话
     * @param excption      异常
     */
    public static void toError(final SweetAlertDialog loadingDailog, Throwable excption) {
        // Unlike showToast and showExceptionMsg, this does not skip NoAlertException; the message
        // comes from ExceptionUtil.
        toError(loadingDailog, ExceptionUtil.getMessage(excption), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                loadingDailog.dismiss();
            }
        }, "确定", true);
    }

    /**
     * 错误回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     */
    public static void toError(final SweetAlertDialog loadingDailog, String content) {
        toError(loadingDailog, content, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                loadingDailog.dismiss();
            }
        }, "确定", true);
    }

    /**
     * 错误回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param cancelable    是否可以返回与点击背景关闭
     */
    public static void toError(final SweetAlertDialog loadingDailog, String content, boolean cancelable) {
        toError(loadingDailog, content, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                loadingDailog.dismiss();
            }
        }, "确定", cancelable);
    }

    /**
     * 错误回调
     *
     * @param loadingDailog Loading对话
     * @param content       消息内容
     * @param listener      确定回调事件
     * @param okStr         确认按钮名
     * @param cancelable    是否可以返回与点击背景关闭
     */
    public static void toError(final SweetAlertDialog loadingDailog, String content,
                               SweetAlertDialog.OnSweetClickListener listener, String okStr, boolean cancelable) {
        // A null dialog throws at the first call and is caught, so the method does nothing.
        try {
            loadingDailog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            loadingDailog.setContentText(content);
            loadingDailog.setCancelable(cancelable);
            loadingDailog.setCanceledOnTouchOutside(cancelable);
            loadingDailog.setConfirmClickListener(listener);
            loadingDailog.setConfirmText(okStr);
            loadingDailog.showCancelButton(false);
        } catch (Exception e) {
            // If changing the dialog fails partway, a dialog still showing is dismissed so the
            // spinner is not left up.
            if (loadingDailog != null && !loadingDailog.isDissmissed())
                loadingDailog.dismiss();
        }
    }
    // endregion

    // region File

    public static File createFile(String dirPath, String fileName) throws IOException {
        // mkdirs creates any missing parents; mkdir is a single-level second attempt. Neither
        // result is checked.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) dir.mkdir();
        }
        // The file name is joined with the platform separator. An existing file is returned
        // without being changed.
        String path = dirPath + File.separator + fileName;
        File mFile = new File(path);
        if (!mFile.exists()) {
            // Its result is ignored, so the returned File may not exist on disk; IOException still
            // reaches the caller.
            mFile.createNewFile();
        }
        return mFile;
    }
    // endregion


    public static void showWifiAlert(final Context context) {
        // A warning dialog whose confirm button opens the system settings and whose cancel button
        // is labelled "取消".
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("当前无网络连接,请检查你的网络.")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Dismissed first, so the dialog is gone when the user returns from
                        // settings.
                        sweetAlertDialog.dismiss();
                        // On SDK levels above 10 this opens the general settings screen, and on
                        // older ones the wireless settings screen.
                        if (Build.VERSION.SDK_INT > 10)
                            context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        else
                            context.startActivity(new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }).setConfirmText("设置").setCancelText("取消");
        dialog.show();
    }
}
