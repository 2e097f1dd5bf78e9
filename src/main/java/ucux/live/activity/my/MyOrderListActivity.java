/*
 * Screen titled "我的订单" (my orders) whose body is a MyOrderListFragment supplied to the
 * BaseReplaceToFragmentActivity base; newIntent builds the explicit intent that opens it.
 */
package ucux.live.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MyOrderListActivity extends BaseReplaceToFragmentActivity {

    public static Intent newIntent(Context context) {
        // The intent carries no extras, so the list needs no input.
        return new Intent(context, MyOrderListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        return new MyOrderListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的订单";
    }

}
