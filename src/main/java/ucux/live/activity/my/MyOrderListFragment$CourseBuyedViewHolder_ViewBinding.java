/*
 * Wires one order-row holder to its views. The constructor finds each required view in the source,
 * assigns it to the holder's field and attaches click listeners that call the holder's onPayClick
 * and onDelClick. unbind reverses this by clearing the fields and the listeners. It may run only
 * once, because a second call throws.
 */
package ucux.live.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class MyOrderListFragment$CourseBuyedViewHolder_ViewBinding<T extends MyOrderListFragment.CourseBuyedViewHolder> implements Unbinder {
    protected T target;

    /**
     * Holds the pay button so unbind can remove its listener.
     */
    private View view2131493233;

    /**
     * Holds the delete button for the same reason.
     */
    private View view2131493234;

    public MyOrderListFragment$CourseBuyedViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
        target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // The pay view is looked up untyped first, because the same view serves both the field and
        // the click method, and is then cast for the field.
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onPayClick'");
        target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
        view2131493233 = view;
        // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap starts the
        // pay flow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onDelClick'");
        target.btnDel = finder.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
        view2131493234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivCover = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvDate = null;
        target.btnPay = null;
        target.btnDel = null;

        view2131493233.setOnClickListener(null);
        view2131493233 = null;
        view2131493234.setOnClickListener(null);
        view2131493234 = null;

        // Clearing target last makes a repeated unbind fail the check above.
        this.target = null;
    }
}
