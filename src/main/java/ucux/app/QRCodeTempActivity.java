/*
 * Entry page for a scanned QR code that never stays open: it sends a logged-out user to login,
 * otherwise passes the intent's data URI to UriResolver, and calls finish in every branch.
 */
package ucux.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * 识别二维码时进入的临时页面：未登录时跳转登录页，已登录时解析二维码链接。
 */
public class QRCodeTempActivity extends ucux.frame.activity.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception, including one thrown by super.onCreate, is shown as a toast instead of
        // escaping onCreate, and the page closes.
        try {
            super.onCreate(savedInstanceState);

            // Login state is checked before the URI, so a logged-out user's link is dropped rather
            // than resolved after login.
            boolean isLogin = AppDataCache.instance().isLogin();
            if(!isLogin){
                IntentUtil.runLoginActy(this,Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
            }else{
                Uri mUri = getIntent().getData();
                if(mUri!=null){
                    UriResolver.resolver(this,mUri.toString());
                    finish();
                }else{
                    // With no data URI, a logged-in user is also sent to the login page.
                    IntentUtil.runLoginActy(this,Intent.FLAG_ACTIVITY_NEW_TASK);
                    finish();
                }
            }

        }catch (Exception e){
            AppUtil.showTostMsg(this,e);
            finish();
        }
    }
}
