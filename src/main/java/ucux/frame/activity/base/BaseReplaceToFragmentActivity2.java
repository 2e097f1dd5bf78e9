/*
 * Same as BaseReplaceToFragmentActivity, but the navigation bar also has a "more" view. Its text
 * comes from getNavigationMoreText, and its click calls onNavMoreClick. One shared listener
 * handles both back and more clicks and tells them apart by view id. If onNavMoreClick or
 * onNavBackClick throws, the listener shows the error through AppUtil.showExceptionMsg instead of
 * letting it propagate. Creation errors still go to AppUtil.onActivityLoadError.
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
 * 带导航栏（返回、标题、更多）的基础Activity，创建时将getContentFragment()返回的Fragment添加到内容容器。
 *
 * @see BaseActivity
 */
public abstract class BaseReplaceToFragmentActivity2 extends BaseActivity {

  /**
   * The default layout must also include nav_more; preInitViews looks it up and attaches the
   * shared listener to it.
   */
  protected int layoutId = R.layout.activity_replace_to_fragment2;
  protected int contentId = R.id.grp_content;

  protected TextView navTitle, navBack, navMore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);

      // Restores the ids that onSaveInstanceState stored, so recreation uses the same layout and
      // container.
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

  protected void setNavigationMoreText(String moreText) {
    navMore.setText(moreText);
  }

  protected void preInitViews() {
    this.navTitle = (TextView) findViewById(R.id.nav_title);
    this.navBack = (TextView) findViewById(R.id.nav_back);
    this.navMore = (TextView) findViewById(R.id.nav_more);
    // Both views share myClickListener, which chooses the action from v.getId(); a view with any
    // other id does nothing.
    navBack.setOnClickListener(myClickListener);
    navMore.setOnClickListener(myClickListener);
  }

  protected void initViews() {
    preInitViews();

    setNavigationTitle(getNavigationTitle());
    // The more text is set once, at creation; setNavigationMoreText can change it later because
    // navMore stays bound.
    setNavigationMoreText(getNavigationMoreText());

    Fragment fragment = getContentFragment();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Uses replace, as the first activity class does, so a fragment that the framework restored
    // into the container on recreation is not left under the new one.
    ft.replace(contentId, fragment);
    ft.commit();
  }

  protected void onNavBackClick() {
    finish();
  }

  /**
   * Built as a field initializer, so it exists before onCreate runs preInitViews.
   */
  private View.OnClickListener myClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      try {
        if (v.getId() == R.id.nav_back)
          onNavBackClick();
        else if (v.getId() == R.id.nav_more)
          onNavMoreClick();
      } catch (Exception e) {
        e.printStackTrace();
        // Uses the clicked view's context to show the message, so a failing click leaves the
        // activity running.
        AppUtil.showExceptionMsg(v.getContext(), e);
      }
    }
  };

  /**
   * May throw any Exception; the shared listener catches it and reports it to the user.
   */
  protected abstract void onNavMoreClick() throws Exception;

  protected abstract Fragment getContentFragment();

  protected abstract String getNavigationTitle();

  protected abstract String getNavigationMoreText();

}
