/*
 * Draws a square loading indicator: a plus-shaped shadow with four dots at the ends of its arms
 * (top, right, bottom, left), one of which may be drawn in a lighter highlight colour. onMeasure
 * stores the measured size in fields, and drawShadow and onDraw then use those fields for every
 * coordinate, so drawing depends on a measure pass having run first. All the drawing is derived
 * from measuredWidth alone, so the figure is a width-sized square anchored at the top-left. Each
 * switchColor call moves the highlight one step clockwise and calls invalidate. Until the first
 * call, no dot is highlighted.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.utils.ScreenUtils;

/**
 * 自定义loadingView，四个圆点
 * 调用switchColor()来切换高亮的圆点
 */
public class CustomLoadingView extends View {

    /**
     * 圆点向内缩进
     */
    private int dotInset = 6;
    /**
     * Read only by getColorFromRes to resolve colour resources.
     */
    private Context context;
    private Paint paint;
    private int measuredHeight;
    /**
     * Set by onMeasure. Only this width is read by the drawing code; the height goes only to
     * setMeasuredDimension.
     */
    private int measuredWidth;

    /**
     * COLOR_NULL means no dot is highlighted. Each other value names the dot that onDraw paints in
     * its _light colour.
     */
    public enum COLOR_TYPE {
        COLOR_BLUE, COLOR_PINK, COLOR_YELLOW, COLOR_GREEN, COLOR_NULL;
    }

    /**
     * Starts with no highlight, so the first onDraw paints all four dots in their normal colours.
     */
    private COLOR_TYPE colorType = COLOR_TYPE.COLOR_NULL;

    public CustomLoadingView(Context context) {
        super(context);
        init(context);
    }

    public CustomLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CustomLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * One fill Paint is shared by the shadow and all four dots. Its colour is reset before every
     * shape, so the order of the draw calls doesn't matter for colour.
     */
    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height and width are resolved separately with the same rule, then reported together.
        measuredHeight = measureHeight(heightMeasureSpec);
        measuredWidth = measureWidth(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * EXACTLY and AT_MOST both return the offered size unchanged, so a wrap_content view takes all
     * the room its parent allows. Only UNSPECIFIED falls back to 60dp.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int defaultHeight = ScreenUtils.dpToPx(60);
        if (mode != MeasureSpec.EXACTLY && mode != MeasureSpec.AT_MOST) {
            return defaultHeight;
        }
        return size;
    }

    /**
     * Same rule as measureHeight: the offered size unless the mode is UNSPECIFIED, in which case
     * 60dp.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int defaultWidth = ScreenUtils.dpToPx(60);
        if (mode != MeasureSpec.EXACTLY && mode != MeasureSpec.AT_MOST) {
            return defaultWidth;
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != GONE) {
            drawShadow(canvas, paint);
            switch (colorType) {
                // No highlight: all four dots use their normal colours.
                case COLOR_NULL:
                    paint.setColor(getColorFromRes(R.color.loading_blue));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_pink));
                    canvas.drawCircle(measuredWidth / 6 * 5, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_yellow));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6 * 5, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_green));
                    canvas.drawCircle(measuredWidth / 6, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    break;
                // Only the top dot uses its light shade; the other three stay normal.
                case COLOR_BLUE:
                    paint.setColor(getColorFromRes(R.color.loading_blue_light));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_pink));
                    canvas.drawCircle(measuredWidth / 6 * 5, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_yellow));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6 * 5, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_green));
                    canvas.drawCircle(measuredWidth / 6, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    break;
                // Only the right dot is lightened.
                case COLOR_PINK:
                    paint.setColor(getColorFromRes(R.color.loading_blue));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_pink_light));
                    canvas.drawCircle(measuredWidth / 6 * 5, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_yellow));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6 * 5, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_green));
                    canvas.drawCircle(measuredWidth / 6, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    break;
                // Only the bottom dot is lightened.
                case COLOR_YELLOW:
                    paint.setColor(getColorFromRes(R.color.loading_blue));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_pink));
                    canvas.drawCircle(measuredWidth / 6 * 5, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_yellow_light));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6 * 5, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_green));
                    canvas.drawCircle(measuredWidth / 6, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    break;
                // Only the left dot is lightened.
                case COLOR_GREEN:
                    paint.setColor(getColorFromRes(R.color.loading_blue));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_pink));
                    canvas.drawCircle(measuredWidth / 6 * 5, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_yellow));
                    canvas.drawCircle(measuredWidth / 2, measuredWidth / 6 * 5, measuredWidth / 6 - dotInset, paint);
                    paint.setColor(getColorFromRes(R.color.loading_green_light));
                    canvas.drawCircle(measuredWidth / 6, measuredWidth / 2, measuredWidth / 6 - dotInset, paint);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绘制圆点背后的阴影
     */
    private void drawShadow(Canvas canvas, Paint paint) {
        // Traces a plus sign clockwise, starting at the top arm. Each arm is a bar w/3 wide,
        // capped by a half circle of radius w/6 centred on a dot position. The straight segments
        // run along the w/3 and 2w/3 lines to join the arms. Each arcTo adds a line from the
        // current point to the arc's start. For w=90, the top cap's box spans x 30..60 and y
        // 0..30, and the arc sweeps from -180 to 0 degrees, over the top.
        paint.setColor(getColorFromRes(R.color.loading_shadow));
        Path path = new Path();
        path.moveTo(measuredWidth / 3, measuredWidth / 6);
        path.arcTo(new RectF(measuredWidth / 3, 0, measuredWidth / 3 * 2, measuredWidth / 3), -180, 180);
        path.lineTo(measuredWidth / 3 * 2, measuredWidth / 3);
        path.lineTo(measuredWidth / 6 * 5, measuredWidth / 3);
        path.arcTo(new RectF(measuredWidth / 3 * 2, measuredWidth / 3, measuredWidth, measuredWidth / 3 * 2), -90, 180);
        path.lineTo(measuredWidth / 3 * 2, measuredWidth / 3 * 2);
        path.lineTo(measuredWidth / 3 * 2, measuredWidth / 6 * 5);
        path.arcTo(new RectF(measuredWidth / 3, measuredWidth / 3 * 2, measuredWidth / 3 * 2, measuredWidth), 0, 180);
        path.lineTo(measuredWidth / 3, measuredWidth / 3 * 2);
        path.lineTo(measuredWidth / 6, measuredWidth / 3 * 2);
        path.arcTo(new RectF(0, measuredWidth / 3, measuredWidth / 3, measuredWidth / 3 * 2), 90, 180);
        path.lineTo(measuredWidth / 3, measuredWidth / 3);
        path.lineTo(measuredWidth / 3, measuredWidth / 6);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Returns Color.CYAN when context is null instead of resolving the resource.
     */
    private int getColorFromRes(int id) {
        if (context != null) {
            return context.getResources().getColor(id);
        }
        return Color.CYAN;
    }

    public void switchColor() {
        // From COLOR_NULL the first call lands on pink, not blue: this step turns NULL into BLUE,
        // and the switch below then advances BLUE to PINK. After that the cycle runs yellow,
        // green, blue, pink, with invalidate triggering the redraw.
        if (colorType == COLOR_TYPE.COLOR_NULL) {
            colorType = COLOR_TYPE.COLOR_BLUE;
        }
        switch (colorType) {
            case COLOR_BLUE:
                colorType = COLOR_TYPE.COLOR_PINK;
                break;
            case COLOR_PINK:
                colorType = COLOR_TYPE.COLOR_YELLOW;
                break;
            case COLOR_YELLOW:
                colorType = COLOR_TYPE.COLOR_GREEN;
                break;
            case COLOR_GREEN:
                colorType = COLOR_TYPE.COLOR_BLUE;
                break;
            default:
                break;
        }
        invalidate();
    }
}
