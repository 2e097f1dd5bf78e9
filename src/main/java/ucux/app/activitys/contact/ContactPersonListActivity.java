/*
 * Hosts one ContactPersonFragment for the group passed in the "extra_data" parcelable extra and
 * closes itself when that fragment calls back. onCreate sets the layout before initViews puts the
 * fragment into R.id.guidContent, and any exception there goes to AppUtil.onActivityLoadError.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import easy.widget.StatusBarCompat;

import ms.frame.manager.MSLogger;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactPersonFragmentCallBack;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;

/**
 * @annotation 通讯录人员, 单独一个Activity
 */
public class ContactPersonListActivity
        extends BaseActivity
        implements IContactPersonFragmentCallBack {


    Groups mGroups;
    BaseContactListFragment personFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarCompat.setStatusBarColor(this);
            setContentView(R.layout.activity_base_only_group_item);
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    private void initViews() {
        mGroups = getIntent().getParcelableExtra("extra_data");
        // Built from the same extra, so the fragment shows the group this activity was started
        // with.
        personFragment = ContactPersonFragment.instance(mGroups);
        showFragment(personFragment, false);
    }

    private void showFragment(Fragment toFragment, boolean addToBack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Animations and the back stack apply only when addToBack is true. initViews passes false,
        // so the fragment is placed with a plain replace.
        if (addToBack)
            fragmentTransaction.setCustomAnimations(R.anim.start_activity_in
                    , R.anim.start_activity_out);

        fragmentTransaction.replace(R.id.guidContent, toFragment);
        if (addToBack)
            fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    /*
     * @annotation 子群组不存在时的回调
     */
    @Override
    public void onSubGroupNotExits(Groups parentGroup) {
        // Returns RESULT_OK with extra_data set to 2 before finishing.
        Intent intent = new Intent();
        intent.putExtra("extra_data", 2);
        setResult(RESULT_OK, intent);
        finish();
        MSLogger.e("通讯录联系人列表错误", "当前group数据不正确");
    }

    @Override
    public void onPersonFragmentNavBackClick() {
        // Nav back from the fragment closes the activity and logs under the same tag as
        // onSubGroupNotExits.
        finish();
        MSLogger.e("通讯录联系人列表错误", "当前group数据不正确");
    }
}
