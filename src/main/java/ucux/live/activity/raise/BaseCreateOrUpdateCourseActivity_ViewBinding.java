/*
 * Wires BaseCreateOrUpdateCourseActivity to its layout for ButterKnife. The constructor finds each
 * required view by id in source and assigns it to the target's field. For clickable views it also
 * attaches a debouncing listener that calls the target's handler, and it keeps those views in its
 * own fields. unbind reverses this: it nulls the target's fields, removes every listener it
 * attached and drops the target, so it can succeed only once.
 */
package ucux.live.activity.raise;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class BaseCreateOrUpdateCourseActivity_ViewBinding<T extends BaseCreateOrUpdateCourseActivity> implements Unbinder {
  /**
   * The bound activity; set to null at the end of unbind, which is how a second call is detected.
   */
  protected T target;

  /**
   * Views that received click listeners, kept so unbind can detach them; four of them have no
   * matching field on the target.
   */
  private View navMoreView;
  private View ivCoverView;
  private View grpAddCoverView;
  private View grpSectionView;
  private View btnNextView;
  private View courseLabelView;
  private View categoryView;
  private View infoView;
  private View navBackView;

  public BaseCreateOrUpdateCourseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each description names the field or method being bound and is used in the error ButterKnife
    // raises when the id is missing or has the wrong type.
    target.navTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    // For a view that is both a field and a click target, the view is found once, cast to the
    // field type, and then given the listener.
    view = finder.findRequiredView(source, R.id.nav_more, "field 'navMore' and method 'onNavMoreClick'");
    target.navMore = finder.castView(view, R.id.nav_more, "field 'navMore'", ImageView.class);
    navMoreView = view;
    // DebouncingOnClickListener is ButterKnife's listener that suppresses rapid repeat clicks
    // before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    // Both the cover image here and the add-cover group below forward to onImageCoverClick, so
    // either one opens the same picker.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onImageCoverClick'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClick(p0);
      }
    });
    target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCategory = finder.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.etPrice = finder.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTag = finder.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = finder.findRequiredView(source, R.id.grp_cover, "field 'grpAddCover' and method 'onImageCoverClick'");
    target.grpAddCover = finder.castView(view, R.id.grp_cover, "field 'grpAddCover'", LinearLayout.class);
    grpAddCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grp_section, "field 'grpSection' and method 'onSectionClick'");
    target.grpSection = finder.castView(view, R.id.grp_section, "field 'grpSection'", RelativeLayout.class);
    grpSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionClick(p0);
      }
    });
    target.tvSection = finder.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    // The next button forwards to onNextButtonClick, where the form validation runs.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextButtonClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    target.tvState = finder.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.grpState = finder.findRequiredViewAsType(source, R.id.grp_course_heart_tip, "field 'grpState'", RelativeLayout.class);
    // The label, category, info and back views only trigger handlers and are never stored on the
    // target, so they are held only in this binding's fields.
    view = finder.findRequiredView(source, R.id.grp_course_label, "method 'onCourseLabelClick'");
    courseLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseLabelClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grp_course_category, "method 'onCategoryClick'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grp_course_info, "method 'onInfoClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity release its views after unbinding.
    target.navTitle = null;
    target.navMore = null;
    target.mScrollView = null;
    target.ivCover = null;
    target.etName = null;
    target.tvCategory = null;
    target.etPrice = null;
    target.tvInfo = null;
    target.tvTag = null;
    target.grpAddCover = null;
    target.grpSection = null;
    target.tvSection = null;
    target.btnNext = null;
    target.tvState = null;
    target.grpState = null;

    // Each listener is removed before its view reference is dropped, so clicks after unbind no
    // longer reach the activity.
    navMoreView.setOnClickListener(null);
    navMoreView = null;
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    grpAddCoverView.setOnClickListener(null);
    grpAddCoverView = null;
    grpSectionView.setOnClickListener(null);
    grpSectionView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    courseLabelView.setOnClickListener(null);
    courseLabelView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;

    this.target = null;
  }
}
