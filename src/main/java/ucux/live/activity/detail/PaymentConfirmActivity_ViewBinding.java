/*
 * Connects the payment confirmation screen's title, cover, name, author and price views to the
 * activity's fields, and sends buy and back button clicks to onBuyClick and onNavBackClick through
 * debounced listeners. A missing view makes the constructor's lookup fail. unbind nulls the fields
 * and detaches both listeners, and throws if it is called a second time.
 */
package ucux.live.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class PaymentConfirmActivity_ViewBinding<T extends PaymentConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * The buy and back views are kept so unbind can remove their listeners.
   */
  private View buyClick;

  private View navBackClick;

  public PaymentConfirmActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.navTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_autor, "field 'tvDesc'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price_bottom, "field 'tvPrice'", TextView.class);
    // The buy button has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'onBuyClick'");
    buyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
    navBackClick = view;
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
    // target is null after a first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navTitle = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPrice = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // click handlers.
    buyClick.setOnClickListener(null);
    buyClick = null;
    navBackClick.setOnClickListener(null);
    navBackClick = null;

    this.target = null;
  }
}
