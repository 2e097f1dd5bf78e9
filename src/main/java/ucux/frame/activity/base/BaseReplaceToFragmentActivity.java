/*
 * Base activity that shows a layout with a navigation bar and puts a subclass-supplied fragment
 * into its content container. onCreate restores the layout and container ids from saved state,
 * then onCreateActivity sets the layout and runs initViews. initViews binds the title and back
 * views, sets the title and swaps the fragment in. Any exception during creation is printed and
 * passed to AppUtil.onActivityLoadError instead of crashing the activity.
 */
package ucux.frame.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import ucux.frame.R;
import ucux.frame.util.AppUtil;

/**
 * 带导航栏的基础Activity，创建时用getContentFragment()返回的Fragment替换内容容器。
 *
 * @see BaseActivity
 */
public abstract class BaseReplaceToFragmentActivity extends BaseActivity {

  /**
   * onSaveInstanceState saves both ids, so a recreated activity keeps the same layout and
   * container even if a subclass changed them.
   */
  protected int layoutId = R.layout.activity_replace_to_fragment;
  protected int contentId = R.id.grp_content;

  protected TextView navTitle, navBack;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);

      // A saved Bundle always carries both keys from onSaveInstanceState, so the restored values
      // replace the defaults.
      if (savedInstanceState != null) {
        layoutId = savedInstanceState.getInt("extra_data1");
        contentId = savedInstanceState.getInt("extra_data2");
      }
      onCreateActivity(savedInstanceState, layoutId, contentId);
    } catch (Exception e) {
      e.printStackTrace();
      AppUtil.onActivityLoadError(this, e);
    }
  }

  protected void onCreateActivity(Bundle savedInstanceState, int layoutId, int contentId) {
    // The layout must contain nav_title, nav_back and the contentId view; if one is missing, the
    // lookups below fail and the exception goes to onCreate's catch.
    setContentView(layoutId);
    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt("extra_data1", layoutId);
    outState.putInt("extra_data2", contentId);
  }

  protected void setNavigationTitle(String title) {
    navTitle.setText(title);
  }

  protected void preInitViews() {
    this.navTitle = (TextView) findViewById(R.id.nav_title);
    this.navBack = (TextView) findViewById(R.id.nav_back);

    // Routed through onNavBackClick so subclasses can override the back action without rebinding
    // the view.
    navBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNavBackClick();
      }
    });
  }

  protected void initViews() {
    preInitViews();

    setNavigationTitle(getNavigationTitle());

    Fragment fragment = getContentFragment();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(contentId, fragment);
    // commit schedules the transaction, so the fragment is attached after initViews returns, not
    // during it.
    ft.commit();
  }

  /**
   * 导航返回被点击时的操作，默认finish
   */
  protected void onNavBackClick() {
    finish();
  }

  protected abstract Fragment getContentFragment();

  protected abstract String getNavigationTitle();
}
