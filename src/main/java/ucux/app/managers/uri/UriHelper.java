/*
 * Carries out the actions named by app-scheme URIs and web bridge calls. Each public static method
 * reads query parameters from a Uri and then does one of three things: opens a screen through
 * IntentUtil, PBIntentUtl or ContactDetailMgr, shows a toast or dialog, or starts an asynchronous
 * API call. The class keeps no state of its own. Each async method (system command, room lookup,
 * payment) subscribes an RxJava Subscriber that owns a SweetAlertDialog, opened in onStart and
 * then closed in onCompleted or turned into an error display in onError. Callers such as
 * UriResolver pick the method by URI host or path.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import easy.utils.ListUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import ms.frame.network.MSApi;
import ms.tool.StringUtil;

import rx.Observable;
import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.QRResultHandlerActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.biz.SDBiz;
import ucux.app.contact.addmanager.JoinMPActivity;
import ucux.app.contact.detail.ContactDetailMgr;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.entity.QRResult;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.pay.PayManager;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.base.PayOrderSign;
import ucux.entity.base.WebViewJsBridge;
import ucux.entity.content.BaseContent;
import ucux.entity.session.blog.Room;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.PublicApi;
import ucux.frame.delegate.WxPayCallbackListener;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.network.ApiResult;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.res.StringProvider;
import ucux.util.JsonUtil;

public class UriHelper {

    /**
     * Fallback for actions nobody recognises: shows a dialog whose confirm button starts the APK
     * download screen, while cancel or a touch outside just closes it. The uri argument is never
     * read.
     */
    public static void unrecognizedAction(final Context context, Uri uri) {
        final SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
        dialog.setTitleText("");
        dialog.setContentText("当前版本过低,请升级.");
        dialog.setConfirmText("立即更新").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                try {
                    // The dialog is dismissed only after the download screen has been started; if
                    // that call throws, the exception is printed and the dialog stays open.
                    IntentUtil.runDownloadApkActy(context, true);
                    sweetAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setCancelText("以后再说").setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showQrResultText(Context context, QRResult qrResult) {
        Intent it = QRResultHandlerActivity.newIntent(context, qrResult);
        context.startActivity(it);
        AppUtil.startActivityAnim(context);
    }

    /**
     * Picks the detail screen from the type parameter, and each type reads its own id parameter
     * (uid, gid, mpid, pmsid, roomid) as a long. An absent or unknown type does nothing, but a
     * missing or non-numeric id makes Long.parseLong throw out of this method.
     */
    public static void showVCard(Context context, Uri uri) {
        String type = uri.getQueryParameter("type");

        if ("contact".equals(type)) {
            long uid = Long.parseLong(uri.getQueryParameter("uid"));
            ContactDetailMgr.runUserDetailActy(context, uid);

        } else if ("group".equals(type)) {
            long gno = Long.parseLong(uri.getQueryParameter("gid"));
            ContactDetailMgr.runGroupCardDetailActy(context, gno);

        } else if ("mp".equals(type)) {
            long mpid = Long.parseLong(uri.getQueryParameter("mpid"));
            IntentUtil.runSubscriAttribute(context, mpid, null);
        } else if ("pmgroup".equals(type)) {
            long pmsid = Long.parseLong(uri.getQueryParameter("pmsid"));
            IntentUtil.runGroupAtributeActy(context, pmsid, 1);

        } else if ("fblog".equals(type)) {
            long roomId = Long.parseLong(uri.getQueryParameter("roomid"));
            IntentUtil.runRoomDetailActy(context, roomId);
        }
    }

    /**
     * Only action=gotoupdate, in any letter case, is handled, by posting through EventCenter. Any
     * other value gets a toast that includes it, so a missing action shows as "null".
     */
    public static void onEventHandle(Context context, Uri uri) {
        String type = uri.getQueryParameter("action");

        if ("gotoupdate".equalsIgnoreCase(type)) {
            EventCenter.OtherEvent.postGoUpdateActivity();
        } else {
            AppUtil.showToast(context, "未能识别事件操作:" + type);
        }
    }

    /**
     * An empty or absent href is ignored; any exception raised while opening the in-app browser is
     * turned into a toast instead of propagating.
     */
    public static void showBrowser(Context context, Uri uri) {
        try {
            String url = uri.getQueryParameter("href");
            if (!StringUtil.isNullOrEmpty(url)) {
                PBIntentUtl.runInnerBrowser(context, url);
            }
        } catch (Exception e) {
            ucux.app.utils.AppUtil.showTostMsg(context, "处理扫描到的信息错误");
        }
    }

    /**
     * Launches whatever app handles the URI carried, URL-encoded, in the scheme parameter. If that
     * fails for any reason, it falls back to opening the url parameter in the in-app browser.
     */
    public static void openApp(Context context, Uri uri) {
        try {
            String scheme = uri.getQueryParameter("scheme");
            if (StringUtil.isNullOrEmpty(scheme)) {
                AppUtil.showToast(context, "打开应用失败：" + uri.toString());
                return;
            } else {
                // The scheme value arrives percent-encoded inside the outer URI, so it must be
                // decoded before Uri.parse can read its own scheme and query.
                scheme = URLDecoder.decode(scheme, "utf-8");

                // For this one scheme prefix, the placeholders are filled in before launching:
                // {uid} becomes the current user id from AppDataCache, for example {uid} -> 1001.
                if (scheme.startsWith("goabcgo://")) {
                    if (scheme.contains("{token}")) {
                        scheme = scheme.replace("{token}", "token");
                    }

                    if (scheme.contains("{uid}")) {
                        scheme = scheme.replace("{uid}", AppDataCache.instance().getUID() + "");
                    }
                }


                Uri targetUri = Uri.parse(scheme);
                Intent it = new Intent(Intent.ACTION_VIEW, targetUri);
                // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
                // to start an activity from a non-Activity context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("UriHelper", "打开引用失败：" + uri.toString());
            String url = uri.getQueryParameter("url");
            if (StringUtil.isNullOrEmpty(url)) {
                AppUtil.showToast(context, "加载地址失败：地址不存在");
            } else {
                try {
                    // If decoding fails, the raw parameter value is still opened.
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                PBIntentUtl.runInnerBrowser(context, url);
            }
        }
    }

    /**
     * Opens the send-info screen only for a target the user may send to, taken from
     * SDBiz.getAppSdListCanSend for the given infotype. An absent infotype counts as 0.
     */
    public static void sendInfo(Context context, Uri uri) {
        String typeStr = uri.getQueryParameter("infotype");
        int type = StringUtil.isNullOrEmpty(typeStr) ? 0 : Integer.parseInt(typeStr);
        String gidStr = uri.getQueryParameter("gid");
        List<AppSD> appSDs = SDBiz.getAppSdListCanSend(type);
        // With an explicit gid, the gid must equal the BID of one of the sendable entries;
        // otherwise the user gets a no-permission toast.
        if (!StringUtil.isNullOrEmpty(gidStr)) {
            long gid = Long.parseLong(gidStr);
            for (AppSD appSD : appSDs) {
                if (appSD.getBID() == gid) {
                    IntentUtil.runSendInfoActy(context, gid, type);
                    return;
                }
            }
            // infotype 11 selects the NoAuthToSendHomeWork text rather than NoAuthToSendInfo; the
            // same rule repeats in the no-gid branch.
            if (type == 11) {
                AppUtil.showToast(context, StringProvider.NoAuthToSendHomeWork());
            } else {
                AppUtil.showToast(context, StringProvider.NoAuthToSendInfo());
            }
        } else {
            if (ListUtil.isNullOrEmpty(appSDs)) {
                if (type == 11) {
                    AppUtil.showToast(context, StringProvider.NoAuthToSendHomeWork());
                } else {
                    AppUtil.showToast(context, StringProvider.NoAuthToSendInfo());
                }
            } else {
                // With exactly one sendable entry, its BID is used directly; with several, a
                // screen without a preset gid lets the user choose.
                if (appSDs.size() == 1) {
                    IntentUtil.runSendInfoActy(context, appSDs.get(0).getBID(), type);
                } else {
                    IntentUtil.runSendInfoNoGidActy(context, type);
                }
            }
        }
    }

    /**
     * A roomid that is missing or not a number falls back to the room chooser instead of failing.
     */
    public static void sendBlog(Context context, Uri uri) {
        String roomIdStr = uri.getQueryParameter("roomid");
        if (!StringUtil.isNullOrEmpty(roomIdStr)) {
            long roomID;
            try {
                roomID = Long.parseLong(roomIdStr);
                IntentUtil.runSendCircleActy(context, roomID);
            } catch (Exception e) {
                e.printStackTrace();
                IntentUtil.runSelectToSendCircleActivity(context);
            }
        } else {
            IntentUtil.runSelectToSendCircleActivity(context);
        }
    }

    /**
     * Opens a one-to-one chat with dstuid, passing along the optional frmsid, dstsid and msg
     * parameters. A missing, negative or unparseable dstuid falls back to the contact picker via
     * raiseChat.
     */
    public static void sendPm(Context context, Uri uri) {
        try {
            ChatScene scene;
            String dstuid = uri.getQueryParameter("dstuid");
            if (!StringUtil.isNullOrEmpty(dstuid)) {
                long uid = Long.parseLong(dstuid);
                if (uid < 0) {
                    raiseChat(context);
                    return;
                }

                String frmsid = uri.getQueryParameter("frmsid");
                String dstsid = uri.getQueryParameter("dstsid");
                String msg = uri.getQueryParameter("msg");
                scene = ChatScene.createChatScene(uid, 1, msg, false, frmsid, dstsid);
                IntentUtil.startChat(context, scene, false);
            } else {
                raiseChat(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            raiseChat(context);
        }
    }

    /**
     * Opens the contact picker in single-selection mode with groups excluded. The content to
     * forward travels as JSON in the scene's extra object, so BaseContent must be
     * JSON-serialisable.
     */
    public static void forwardToPm(Context context, BaseContent baseContent) {
        ContactScene scene = new ContactScene();
        scene.setClearSelected(true);
        scene.setCloneSelected(false);
        scene.setSceneType(ContactSceneDataType.AllButGroup);
        scene.setMultiSelection(false);
        scene.setActionType(ContactSceneActionType.ForwordToPM);
        scene.setExtraObject(JsonUtil.toJson(baseContent));
        PBIntentUtl.runSelectContact(context, scene);
    }

    /**
     * Sends the action and params parameters (empty strings when absent) to the server through
     * OtherApi.doSystemCommandAsync, and optionally shows progress and the result.
     */
    public static void doSystemCmd(Context context, Uri uri) {
        String action = uri.getQueryParameter("action");
        if (action == null) {
            action = "";
        }
        String param = uri.getQueryParameter("params");
        if (param == null) {
            param = "";
        }

        // A missing or non-numeric bkgrd makes parseInt throw; the exception is caught and type
        // stays 0, so progress UI is shown by default.
        int type = 0;
        try {
            String typeStr = uri.getQueryParameter("bkgrd");
            type = Integer.parseInt(typeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Feedback appears only when bkgrd is 0 and the context is an Activity. Every callback
        // checks the same two flags, so the dialog is never touched when it was not created.
        final boolean showDialog = type == 0;
        final boolean isActivity = context instanceof Activity;
        OtherApi.doSystemCommandAsync(action, param).compose(new MSApi.ApiSchedulers<ApiResult>()).subscribe(
                new Subscriber<ApiResult>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();

                        if (showDialog) {
                            if (isActivity) {
                                dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showDialog) {
                            if (isActivity) {
                                AppUtil.toError(dialog, e);
                            }
                        }
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        String msg = apiResult.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "";
                        }
                        if (showDialog) {
                            if (isActivity) {
                                // Ret 0 turns the loading dialog into a success state with the
                                // server message; any other value shows that message as an error.
                                if (apiResult.getRet() == 0) {
                                    AppUtil.toSuccess(dialog, msg);
                                } else {
                                    AppUtil.toError(dialog, msg);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Same picker setup as forwardToPm, except that multi-selection is enabled and the action is
     * RaiseChat.
     */
    public static void raiseChat(Context context) {
        ContactScene scene = new ContactScene();
        scene.setClearSelected(true);
        scene.setCloneSelected(false);
        scene.setSceneType(ContactSceneDataType.AllButGroup);
        scene.setMultiSelection(true);
        scene.setActionType(ContactSceneActionType.RaiseChat);
        PBIntentUtl.runSelectContact(context, scene);
    }

    /**
     * Opens a group chat: a positive gid takes priority; otherwise a positive pmsid is used; with
     * neither, the user gets a toast. gExtType, when present, is parsed as an int onto the scene.
     */
    public static void sendGroupChat(Context context, Uri uri) {
        String gidStr = uri.getQueryParameter("gid");
        String frmsid = uri.getQueryParameter("frmsid");
        String dstsid = uri.getQueryParameter("dstsid");
        String msg = uri.getQueryParameter("msg");
        String gExtTypeStr = uri.getQueryParameter("gExtType");
        long gid = 0;
        if (!StringUtil.isNullOrEmpty(gidStr)) {
            gid = Long.parseLong(gidStr);
        }
        if (gid <= 0) {
            String pmsidStr = uri.getQueryParameter("pmsid");
            long pmsid = 0;
            if (!StringUtil.isNullOrEmpty(pmsidStr)) {
                pmsid = Long.parseLong(pmsidStr);
            }
            if (pmsid <= 0) {
                AppUtil.showToast(context, "未查找到该群聊信息。");
            } else {
                ChatScene scene = ChatScene.createChatScene(pmsid, 2, msg, false, frmsid, dstsid);
                if (!StringUtil.isNullOrEmpty(gExtTypeStr)) scene.GExtType = Integer.parseInt(gExtTypeStr);
                IntentUtil.startChat(context, scene, false);
            }
        } else {
            // The gid branch sets FrMsid and DstSid again after createChatScene, so these two
            // fields hold the URI values whatever the factory did with them.
            ChatScene scene = ChatScene.createChatScene(gid, 3, msg, false, frmsid, dstsid);
            scene.FrMsid = frmsid;
            scene.DstSid = dstsid;
            if (!StringUtil.isNullOrEmpty(gExtTypeStr)) scene.GExtType = Integer.parseInt(gExtTypeStr);
            IntentUtil.startChat(context, scene, false);
        }
    }

    /**
     * Opens a room's circle list, looking the room up first in local storage and then from the
     * server. Without roomid and gid it shows the room chooser.
     */
    public static void viewFBlog(Context context, Uri uri) {
        String roomIdStr = uri.getQueryParameter("roomid");
        String gidStr = uri.getQueryParameter("gid");
        long roomId = 0;
        long gid = 0;
        Room room;
        // A bad roomid is tolerated and leaves roomId at 0; a bad gid is not caught and throws out
        // of this method.
        try {
            if (!StringUtil.isNullOrEmpty(roomIdStr)) {
                roomId = Long.parseLong(roomIdStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtil.isNullOrEmpty(gidStr)) {
            gid = Long.parseLong(gidStr);
        }

        if (gid == 0 && roomId == 0) {
            IntentUtil.runSelectToSendCircleActivity(context);
        } else {
            // When roomid is given, the lookup order is local by room id, then local by gid when
            // gid is non-zero, then the server by room id alone.
            if (roomId != 0) {
                room = FBlogBiz.getRoom(roomId);
                if (room == null && gid != 0) {
                    room = FBlogBiz.getRoomByGid(gid);
                }

                if (room == null) {
                    getRoomAsyncToSend(context, FBlogApi.getRoomAsync(roomId));
                } else {
                    IntentUtil.runCircleListActy(context, room);
                }
            } else {
                room = FBlogBiz.getRoomByGid(gid);
                if (room == null) {
                    getRoomAsyncToSend(context, FBlogApi.getRoomByGrpAsync(gid));
                } else {
                    IntentUtil.runCircleListActy(context, room);
                }
            }
        }
    }

    /**
     * Shows a loading dialog while the given room request runs, then opens the circle list for the
     * room it returns. The dialog is created in onStart, before any result, so onCompleted and
     * onError can rely on it.
     */
    private static void getRoomAsyncToSend(final Context context, Observable<Room> observable) {
        observable.compose(new MSApi.ApiSchedulers<Room>()).subscribe(new Subscriber<Room>() {
            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(context, "正在获取圈子信息，请稍后...");
            }

            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(Room room) {
                if (room != null) {
                    // The fetched room is saved locally, so the next visit to the same room is
                    // served by the local lookup in viewFBlog.
                    FBlogBiz.saveRoom(room);
                    IntentUtil.runCircleListActy(context, room);
                } else {
                    AppUtil.showToast(context, "圈子信息获取失败。");
                }
            }
        });
    }

    public static void addUserFriend(Context context, Uri uri) {
        IntentUtil.runAddFriendActy(context);
    }

    public static void openDraftBox(Context context, Uri uri) {
        IntentUtil.runDraftBoxActivity(context, 1);
    }

    public static void openAddMpAccount(Context context, Uri uri) {
        IntentUtil.runActivity(context, JoinMPActivity.class);
        AppUtil.startActivityAnim(context);
    }

    /**
     * Starts the intent UriBiz builds for this URI, with no check that any activity can handle it.
     */
    public static void openUriIntent(Context context, Uri uri) {
        Intent it = UriBiz.genUxIntent(uri);
        context.startActivity(it);
        AppUtil.startActivityAnim(context);
    }

    public static void showQrCodeScan(Context context, Uri uri) {
        PBIntentUtl.runQRCodeScanActy(context);
    }

    /**
     * Only the bridge method "pay" (any case) is acted on, with the uxpayid parameter passed on as
     * the pay id; other methods are ignored.
     */
    public static void wxPay(Context context, WebViewJsBridge bridge, WxPayCallbackListener callbackListener) {
        if ("pay".equalsIgnoreCase(bridge.getMethod())) {
            long payId = bridge.getParamsLong("uxpayid");
            UriHelper.wxPay(context, payId, callbackListener);
        }
    }

    /**
     * A missing uxpayid stays 0 and, like any negative id, only produces a toast. A non-numeric
     * value makes parseLong throw.
     */
    public static void wxPay(Context context, Uri uri, WxPayCallbackListener callbackListener) {
        long uxPayId = 0;
        String uxPayIdStr = uri.getQueryParameter("uxpayid");
        if (!StringUtil.isNullOrEmpty(uxPayIdStr)) uxPayId = Long.parseLong(uxPayIdStr);// 支付ID

        if (uxPayId <= 0) {
            AppUtil.showToast(context, "支付参数错误：" + uxPayId);
        } else {
            wxPay(context, uxPayId, callbackListener);
        }
    }

    /**
     * 设置成同步处理
     */
    public static synchronized void wxPay(Context context, long payId, WxPayCallbackListener callbackListener) {
        // The class lock covers only building and subscribing the request; the callbacks run
        // later, after the lock is released. The server's PayOrderSign picks the payment path.
        PublicApi.getPayOrderSignAsync(payId).compose(new MSApi.ApiSchedulers<PayOrderSign>()).subscribe(new Subscriber<PayOrderSign>() {
            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(context, "准备支付中,请稍后...");
            }

            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(PayOrderSign payOrderSignModel) {
                // Only PayType 1 is handed to PayManager.wxPay together with the caller's
                // listener, which may be null; any other type shows a toast naming it.
                if (payOrderSignModel.PayType == 1) {
                    PayManager.wxPay(context, payOrderSignModel, callbackListener);
                } else {
                    AppUtil.showToast(context, "暂不支持此种支付方式:" + payOrderSignModel.PayType);
                }
            }
        });
    }

}
