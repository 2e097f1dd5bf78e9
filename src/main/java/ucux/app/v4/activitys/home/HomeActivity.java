package ucux.app.v4.activitys.home;

import android.os.Bundle;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.fragments.UXFragment2;

/**
 * 登录后的首页：消息首页
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_content, new UXFragment2())
                    .commit();
        }
    }
}
