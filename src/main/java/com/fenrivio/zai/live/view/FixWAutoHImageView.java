/*
 * Sizes an image view to the width it is given and a height that keeps the drawable's aspect
 * ratio, made taller still on tall screens. Only the constructors that take attributes set the
 * scale type to FIT_XY.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ScreenUtils;

public class FixWAutoHImageView extends AppCompatImageView {

    public FixWAutoHImageView(Context context) {
        super(context);
    }

    public FixWAutoHImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public FixWAutoHImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Drawable drawable = getDrawable();
        int height ;
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Example: a width of 1080 with a 540x300 drawable gives a height of 600. On a
            // 1080x2340 screen the ratio is about 2.17, so the height becomes 720.
            float heightRatio = (float) width * intrinsicHeight / intrinsicWidth;
            height = (int) Math.ceil(heightRatio);
            // taller images on screens with an aspect ratio above 2
            double screenRatio = ScreenUtils.getScreenHeight() * 1.0 / ScreenUtils.getScreenWidth();
            if (screenRatio > 2.0) {
                height = (int) (height * 1.2F);
            }
        } else {
            // Without a drawable, the standard ImageView measuring is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(width, height);
    }
}
