/*
 * A single tab that inflates a button and a badge text, takes the button's label and top icon from
 * the nbi_text and nbi_icon attributes, and shows a count badge through setTipCount.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

public class NavigationBarItem extends LinearLayout {

    private static final String TAG = "NavigationBarItem";

    private Button button;
    private TextView tipText;

    public NavigationBarItem(Context context) {
        super(context);
        initView(null);
    }

    public NavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NavigationBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_bar_item, this, true);
        button = (Button) findViewById(R.id.btn_navigation_bar);

        tipText = (TextView) findViewById(R.id.tv_navigation_tip);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBarItem);
            if (array != null) {
                CharSequence text = array.getText(R.styleable.NavigationBarItem_nbi_text);
                button.setText(text);

                Drawable drawable = array.getDrawable(R.styleable.NavigationBarItem_nbi_icon);

                // setCompoundDrawables draws nothing unless bounds are set, so the bounds come
                // from the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(null, drawable, null, null);
                array.recycle();
            }
        }
    }

    /**
     * A positive count is shown as plain decimal text. Zero or a negative count hides the badge
     * with INVISIBLE, so it keeps its space in the layout.
     */
    public void setTipCount(int tipCount) {
        if (tipCount > 0) {
            tipText.setText(tipCount + "");
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.INVISIBLE);
        }
    }
}
