/*
 * Contact search screen that places a ContactSearchFragment in the base class content area and
 * forwards the typed keyword to it when the search button is pressed. initViews creates the
 * fragment before setting the click listener, so mFragment exists whenever onClick runs.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import easy.widget.StatusBarCompat;

import ms.tool.DeviceUtil;

import ucux.frame.util.AppUtil;
import ucux.live.activity.base.BaseSearchActivity;

/**
 * @annotation 联系人搜索界面
 */
public class ContactSearchActivity extends BaseSearchActivity implements View.OnClickListener {


    ContactSearchFragment mFragment;
    /**
     * Last keyword sent to the fragment; null until the first search.
     */
    String lastKeyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarCompat.setStatusBarColor(this);
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    private void initViews() {
        mFragment = new ContactSearchFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentId, mFragment);
        ft.commit();

        navInput.setHint("请输入名称或电话号码");
        navBack.setText("返回");

        navSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String keyword = navInput.getText().toString();
        // Empty input and a keyword equal to the last one are ignored, so pressing search twice on
        // the same text does not rerun it. The keyboard is hidden only when a search is actually
        // sent.
        if(TextUtils.isEmpty(keyword)) return;
        if(keyword.equals(lastKeyword)) return;

        lastKeyword = keyword;
        DeviceUtil.hideSoftInput(this);
        mFragment.doSearch(keyword);
    }
}
