/*
 * Sets the shared search layout, binds the back, input and search views with ButterKnife, and
 * finishes on back; contentId names the container for subclass results.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivity;
import ucux.live.R;

/**
 * 搜索页基类:导航栏为返回、输入框、搜索按钮,下方容器contentId放结果Fragment
 */
public class BaseSearchActivity extends BaseActivity {

    @BindView(R.id.nav_back)
    protected TextView navBack;
    @BindView(R.id.nav_input)
    protected EditText navInput;
    @BindView(R.id.nav_search)
    protected View navSearch;

    protected int contentId = R.id.grp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        finish();
    }
}
