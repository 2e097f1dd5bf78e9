/*
 * Hosts ContactFamilyFragment with the title "我的家属". It relies on BaseReplaceToFragmentActivity,
 * which takes the fragment and the title from the two hook methods below.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class ContactFamilyActivity extends BaseReplaceToFragmentActivity {
    /**
     * The intent carries no extras because the fragment needs none to start.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, ContactFamilyActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        return ContactFamilyFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的家属";
    }
}
