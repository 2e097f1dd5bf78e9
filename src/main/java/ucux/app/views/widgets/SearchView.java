/*
 * Lays out, in code, a single-line text field that takes the remaining width and a text button on
 * its right. Callers attach their handler with setOnSearchClickListener and can read the button's
 * id from getSearchBtnId. The field's text is not exposed here, so callers that need it must reach
 * the EditText another way.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索栏：输入框 + 搜索按钮
 */
public class SearchView extends LinearLayout {

    private final EditText mInput;
    private final TextView mSearchBtn;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        mInput.setSingleLine();
        mInput.setHint("搜索");
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSearchBtn = new TextView(context);
        // A generated id lets a click listener shared with other views recognise this button by
        // comparing against getSearchBtnId.
        mSearchBtn.setId(View.generateViewId());
        mSearchBtn.setText("搜索");
        // These padding values are raw pixels and are not scaled by screen density.
        mSearchBtn.setPadding(24, 12, 24, 12);
        addView(mSearchBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        mSearchBtn.setOnClickListener(listener);
    }

    public int getSearchBtnId() {
        return mSearchBtn.getId();
    }
}
