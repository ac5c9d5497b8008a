package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that acts as its own click listener; the three constructors only forward their
 * arguments to LinearLayout.
 */
public class AnchorLayout extends LinearLayout implements View.OnClickListener{
    private static final String TAG = AnchorLayout.class.getSimpleName();

    public AnchorLayout(Context context) {
        super(context);
    }

    public AnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
       if (v.getTag()==null){ }
    }
}
