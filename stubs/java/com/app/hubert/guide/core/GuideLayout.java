// Stand-in for NewbieGuide (com.app.hubert.guide): the overlay of one page, with holes over the highlights.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        // The holes are cleared out of this view's own bitmap.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        if (page.layoutResId != 0) {
            LayoutInflater.from(context).inflate(page.layoutResId, this, true);
        }
        for (HighLight highLight : page.highLights) {
            if (highLight.relativeGuide != null) {
                View guideView = LayoutInflater.from(context).inflate(highLight.relativeGuide.layout, this, false);
                addView(guideView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                guideView.setTag(highLight);
            }
        }
        if (page.everywhereCancelable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.onPageDismissed();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof HighLight)) {
                continue;
            }
            HighLight highLight = (HighLight) child.getTag();
            RelativeGuide guide = highLight.relativeGuide;
            RectF rect = highLight.getRectF(this);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int x;
            int y;
            switch (guide.gravity) {
                case Gravity.TOP:
                    x = (int) rect.left;
                    y = (int) rect.top - guide.padding - childHeight;
                    break;
                case Gravity.BOTTOM:
                    x = (int) rect.left;
                    y = (int) rect.bottom + guide.padding;
                    break;
                case Gravity.LEFT:
                    x = (int) rect.left - guide.padding - childWidth;
                    y = (int) rect.top;
                    break;
                default:
                    x = (int) rect.right + guide.padding;
                    y = (int) rect.top;
                    break;
            }
            // Kept on screen.
            x = Math.max(0, Math.min(x, width - childWidth));
            y = Math.max(0, Math.min(y, height - childHeight));
            child.layout(x, y, x + childWidth, y + childHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A page left at colour 0 draws no dimming here, unlike NewbieGuide, whose overlay falls
        // back to a translucent dark default when no background colour was set.
        canvas.drawColor(page.backgroundColor);
        for (HighLight highLight : page.highLights) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.shape) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(),
                            Math.max(rect.width(), rect.height()) / 2, holePaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, holePaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.round, highLight.round, holePaint);
                    break;
                default:
                    canvas.drawRect(rect, holePaint);
                    break;
            }
        }
    }
}
