/*
 * Routes a scanned or clicked string to the right handler. resolver is the entry point: strings
 * that UriBiz recognises as app-scheme URLs go to resolverSchema, which starts the matching app
 * intent if one exists and otherwise falls back to resolverAction, a host-based dispatch into
 * UriHelper. Anything else goes to resolverNormal, which opens web links in the in-app browser or
 * wraps other text in a QRResult for display. getUriUrlValue is a separate helper that pulls out
 * an embedded http(s) URL.
 */
package ucux.app.managers.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ms.frame.manager.MSLogger;

import ucux.app.entity.QRResult;
import ucux.app.utils.PBIntentUtl;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;

public class UriResolver {
    public static final String TAG = "UriResolver";

    public static String getUriUrlValue(Uri uri) {
        String content = uri.toString();
        String lower = content.toLowerCase();

        int httpPos = lower.indexOf("=http://");
        if (httpPos < 0) {
            httpPos = lower.indexOf("=https://");
        }

        if (httpPos >= 0) {
            content = content.substring(httpPos + 1);
        } else {
            content = "";
        }

        return content;
    }

    public static void resolver(Context context, String url) {
        MSLogger.d(TAG, "URL:  " + url);

        boolean isSchema = UriBiz.isSchemaUrl(url);
        if (isSchema) {
            int pos = url.toLowerCase().indexOf("ucux://");
            if (pos > 0) {
                String schema = url.substring(pos);
                resolverSchema(context, schema);
            } else {
                resolverSchema(context, url);
            }
        } else {
            resolverNormal(context, url);
        }
    }

    public static void resolverSchema(Context context, String source) {
        MSLogger.d(TAG, "resolverSchema:  " + source);
        Uri uri = Uri.parse(source);
        Intent it = UriBiz.genUxIntent(uri);
        // Prefers an app screen registered for the URI; only when none exists does the host-based
        // dispatch below take over.
        boolean isExits = UriBiz.isUxIntentExisting(context, it);
        if (isExits) {
            context.startActivity(it);
            AppUtil.startActivityAnim(context);
        } else {
            resolverAction(context, uri);
        }
    }

    public static void resolverAction(Context context, Uri uri) {
        MSLogger.d(TAG, "resolverAction:  " + uri.toString());

        // Hosts are compared ignoring case. Several hosts go straight to openUriIntent, and an
        // unknown host opens the upgrade prompt.
        String host = uri.getHost();
        if ("vcard".equalsIgnoreCase(host)) {
            UriHelper.showVCard(context, uri);
        } else if ("event".equalsIgnoreCase(host)) {
            UriHelper.onEventHandle(context, uri);
        } else if ("weburl".equalsIgnoreCase(host)) {
            UriHelper.showBrowser(context, uri);
        } else if ("sendinfo".equalsIgnoreCase(host)) {
            UriHelper.sendInfo(context, uri);
        } else if ("getqrcode".equalsIgnoreCase(host)) {
            UriHelper.showQrCodeScan(context, uri);
        } else if ("sendfblog".equalsIgnoreCase(host)) {
            UriHelper.sendBlog(context, uri);
        } else if ("viewfblog".equalsIgnoreCase(host)) {
            UriHelper.viewFBlog(context, uri);
        } else if ("addfriend".equalsIgnoreCase(host)) {
            UriHelper.openUriIntent(context, uri);
        } else if ("sendpm".equalsIgnoreCase(host)) {
            UriHelper.sendPm(context, uri);
        } else if ("groupchat".equalsIgnoreCase(host)) {
            UriHelper.sendGroupChat(context, uri);
        } else if ("draftbox".equalsIgnoreCase(host)) {
            UriHelper.openUriIntent(context, uri);
        } else if ("addmpaccount".equalsIgnoreCase(host)) {
            UriHelper.openUriIntent(context, uri);
        } else if ("pay".equalsIgnoreCase(host)) {
            // URI-triggered payments pass no callback listener.
            UriHelper.wxPay(context, uri, null);
        } else if ("album".equalsIgnoreCase(host)) {
            UriHelper.openUriIntent(context, uri);
        } else if ("gfile".equalsIgnoreCase(host)) {
            UriHelper.openUriIntent(context, uri);
        } else if ("course".equalsIgnoreCase(host)) {
            UriHelper.openUriIntent(context, uri);
        } else if ("system".equalsIgnoreCase(host)) {
            resolverSystemAction(context, uri);
        } else {
            UriHelper.unrecognizedAction(context, uri);
        }
    }

    /**
     * Dispatch for the system host is by path; an unknown path is silently ignored.
     */
    private static void resolverSystemAction(Context context, Uri uri) {
        String path = uri.getPath();
        if ("/syncfunc".equalsIgnoreCase(path)) {
            UriBsHelper.syncFuncControl(context, uri);
        } else if ("/openapp".equalsIgnoreCase(path)) {
            UriHelper.openApp(context, uri);
        } else if ("/cmd".equalsIgnoreCase(path)) {
            UriHelper.doSystemCmd(context, uri);
        }
    }

    private static void resolverNormal(Context context, String source) {
        MSLogger.d(TAG, "resolverNormal:  " + source);

        String lowerCase = source.toLowerCase();
        if (lowerCase.startsWith("urlto:")
                || lowerCase.startsWith("http://")
                || lowerCase.startsWith("https://")
                || lowerCase.startsWith("www.")) {
            String url;
            if (lowerCase.startsWith("urlto:")) {
                url = source.substring("urlto:".length());
            } else if (lowerCase.startsWith("www")) {
                url = "http://" + source;
            } else {
                url = source;
            }

            PBIntentUtl.runInnerBrowser(context, url);
        } else {
            // Prefixes are matched on the lower-cased copy, but content is cut from the original,
            // so "TEL:123" is typed as TEL with content "123". Unmatched text is kept whole as
            // Other.
            QRResult qrResult = new QRResult();
            if (lowerCase.startsWith("smsto:")) {
                qrResult.content = source.substring("smsto:".length());
                qrResult.qrType = QRResult.QRType.SMS;
            } else if (lowerCase.startsWith("mailto:")) {
                qrResult.qrType = QRResult.QRType.MAIL;
                qrResult.content = source.substring("mailto:".length());
            } else if (lowerCase.startsWith("tel:")) {
                qrResult.qrType = QRResult.QRType.TEL;
                qrResult.content = source.substring("tel:".length());
            } else if (lowerCase.startsWith("geo:")) {
                qrResult.qrType = QRResult.QRType.GEO;
                qrResult.content = source.substring("geo:".length());
            } else if (lowerCase.startsWith("wifi:")) {
                qrResult.qrType = QRResult.QRType.WIFI;
                qrResult.content = source.substring("wifi:".length());
            } else {
                qrResult.qrType = QRResult.QRType.Other;
                qrResult.content = source;
            }

            UriHelper.showQrResultText(context, qrResult);
        }
    }
}
