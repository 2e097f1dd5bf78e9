/*
 * Static helpers that build intents for the shared screens and system actions and start them.
 * Calls without a request code go through IntentUtil.start; calls with one use
 * startActivityForResult, which is why those overloads take an Activity instead of a Context.
 * Payloads travel as extras under fixed keys such as "extra_data" and "extra_integer", so the
 * receiving screens must read the same keys. No state is kept between calls, and sharing,
 * forwarding and album detail are handed straight to ShareDialog, UriHelper and AlbumUtil.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.ImageScanModel;
import ucux.app.activitys.album.AlbumAddPhotoActivity;
import ucux.app.activitys.album.AlbumUtil;
import ucux.app.activitys.pick.SelectContactActivity;
import ucux.app.activitys.pick.SelectImageActivity;
import ucux.app.browser.InnerBrowser;
import ucux.app.components.ChoiceRelationShipAcitivity;
import ucux.app.entity.ContactScene;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.managers.uri.UriHelper;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.pbcoms.QRCodeScannerActivity;
import ucux.app.views.share.ShareDialog;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.content.BaseContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.bean.ImageItem;
import ucux.frame.bean.ScanEntity;
import ucux.frame.bean.ScanItem;
import ucux.frame.delegate.ShareConfig;

/**
 * 公共组件的页面跳转：浏览器、看图、选图、拍照、扫码、分享、安装
 */
public class PBIntentUtl {

    //region 浏览器
    public static void runInnerBrowser(Context context, String url) {
        // Only the home URL is set and no web-page content is attached, unlike the WebPageContent
        // overload.
        InnerBrowserEntity entity = new InnerBrowserEntity();
        entity.setHomeUrl(url);
        IntentUtil.start(context, browserIntent(context, entity));
    }

    /** 打开网页内容，分享时带上该内容 */
    public static void runInnerBrowser(Context context, WebPageContent content) {
        InnerBrowserEntity entity = new InnerBrowserEntity();
        entity.setHomeUrl(content.getUrl());
        entity.setWebPageContent(content);
        IntentUtil.start(context, browserIntent(context, entity));
    }

    /**
     * Builds the same browser entity as the Context overload, but the result comes back to the
     * activity's onActivityResult with requestCode.
     */
    public static void runInnerBrowser(Activity activity, String url, int requestCode) {
        InnerBrowserEntity entity = new InnerBrowserEntity();
        entity.setHomeUrl(url);
        activity.startActivityForResult(browserIntent(activity, entity), requestCode);
    }

    /**
     * The one place that builds the browser intent, so all three overloads hand InnerBrowser its
     * entity under the same "extra_data" key.
     */
    private static Intent browserIntent(Context context, InnerBrowserEntity entity) {
        return new Intent(context, InnerBrowser.class).putExtra("extra_data", entity);
    }
    //endregion

    //region 图片
    /** 全屏看图，ScanItem的大图地址为显示地址 */
    public static void runImageScan(Context context, ScanEntity entity) {
        // Each ScanItem is wrapped in an IImageScanItem that reports item.getUrl(); a null item
        // list gives an empty list instead of failing.
        List<IImageScanItem> items = new ArrayList<>();
        if (entity.getItems() != null) {
            for (final ScanItem item : entity.getItems()) {
                items.add(new IImageScanItem() {
                    @Override
                    public String getImageScanUrl() {
                        return item.getUrl();
                    }
                });
            }
        }
        // Null actions pass null menus; otherwise the list becomes an array in the same order, so
        // two actions give a two-element menu array.
        String[] menus = entity.getActions() == null ? null : entity.getActions().toArray(new String[0]);
        PbComUtil.runAlbumPhotoScan(context, new ImageScanModel(entity.getFirstPosition(), menus, items, entity.isCanDel(), null));
    }

    /** 系统相册选一张，结果data.getData() */
    public static void runSelectAlbums(Activity activity, int requestCode) {
        // ACTION_PICK on external image content; the caller reads the chosen picture's URI from
        // data.getData().
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void runSelectMultImg(Activity activity, int requestCode, int maxCnt) {
        // Passes null so the picker starts with no preselected images.
        runSelectMultImg(activity, requestCode, maxCnt, null);
    }

    /** 多选本机图片，结果extra_data为全部图片(含传入的) */
    public static void runSelectMultImg(Activity activity, int requestCode, int maxCnt, ArrayList<ImageItem> items) {
        // maxCnt goes in "extra_integer" and the preselected items in "extra_data"; items may be
        // null.
        activity.startActivityForResult(new Intent(activity, SelectImageActivity.class)
                .putExtra("extra_integer", maxCnt).putParcelableArrayListExtra("extra_data", items), requestCode);
    }

    /** 拍照存到uri */
    public static void runTakePhoto(Activity activity, Uri uri, int requestCode) {
        // The camera writes the photo to uri, so after a successful result the caller reads the
        // image from that uri.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode);
    }

    public static void runAlbumAddPhotoActivity(Context context, AlbumDisplay album) {
        IntentUtil.start(context, new Intent(context, AlbumAddPhotoActivity.class).putExtra("extra_data", album));
    }

    public static void runAlbumDetailActivity(Context context, AlbumDisplay album) {
        AlbumUtil.runAlbumPhotoActivity(context, album);
    }
    //endregion

    //region 选择
    /** 结果：extra_string 关系 */
    public static void runChoiceRelationshipActy(Activity activity, int requestCode) {
        // Started for a result so the chosen relationship comes back to the activity with
        // requestCode.
        activity.startActivityForResult(new Intent(activity, ChoiceRelationShipAcitivity.class), requestCode);
    }

    public static void runSelectContact(Context context, ContactScene scene) {
        // With no request code, no result is delivered back to the caller.
        IntentUtil.start(context, new Intent(context, SelectContactActivity.class).putExtra("extra_data", scene));
    }

    /** 选中结果写入SelectManager */
    public static void runSelectContact(Activity activity, ContactScene scene, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectContactActivity.class).putExtra("extra_data", scene), requestCode);
    }

    public static void runQRCodeScanActy(Context context) {
        // Started with no extras.
        IntentUtil.runActivity(context, QRCodeScannerActivity.class);
    }
    //endregion

    //region 分享
    public static void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType) {
        // The share type and content are wrapped in a ShareConfig and shown at once in a
        // ShareDialog.
        new ShareDialog(context, new ShareConfig(shareType, content)).show();
    }

    public static void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType, String sharedURI) {
        shareContent(context, content, shareType);
    }

    public static void runForwordToPM(Context context, BaseContent content) {
        UriHelper.forwardToPm(context, content);
    }
    //endregion

    //region 安装
    public static void installApk(Context context, String path) {
        // The path becomes a file URI typed as an APK, so the system package installer handles it.
        IntentUtil.start(context, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
    }

    public static void installApkFromMarket(Context context, String packageName) {
        IntentUtil.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
    //endregion
}
