/*
 * Draws a loading mark sized from its measured width: a shadow shaped like a plus sign, with four
 * colored dots at the ends of its arms. colorType picks the one dot drawn in its light color, and
 * COLOR_NULL picks none. Each nextColor call advances colorType and invalidates, so repeated calls
 * move the highlight round the dots. Height is measured, but drawing depends only on the width.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.R;

/**
 * 自定义loading view
 */
public class CustomLoadingView extends View{
    private static final String TAG = "CustomLoadingView";

    private int measuredHeight;
    private Context mContext;
    /**
     * Pixels taken off each dot's radius, leaving a gap between each dot and the shadow outline.
     */
    private int circleInset = 6;
    private int diameter;
    private Paint paint;
    /**
     * COLOR_NULL draws all four dots in their normal colors; each other value lights the one dot
     * of its own color.
     */
    private COLOR_TYPE colorType = COLOR_TYPE.COLOR_NULL;

    public enum COLOR_TYPE{
        COLOR_BLUE,
        COLOR_PINK,
        COLOR_YELLOW,
        COLOR_GREEN,
        COLOR_NULL
    }

    public CustomLoadingView(Context context) {
        super(context);
        init(context);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // diameter is the measured width, and all drawing geometry uses it and ignores
        // measuredHeight, so the mark is always a width-by-width square anchored at the top-left.
        measuredHeight = measureHeight(heightMeasureSpec);
        diameter = measureWidth(widthMeasureSpec);
        setMeasuredDimension(diameter, measuredHeight);
    }

    // 60dp unless the parent gives an exact or maximum size
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int defaultHeight = SizeUtils.dp2px(60.0F);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                defaultHeight = specSize;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return defaultHeight;
    }

    /**
     * Same rule as measureHeight: EXACTLY and AT_MOST fall through to take the spec size, and
     * UNSPECIFIED keeps 60dp.
     */
    private int measureWidth(int measureSpec) {
        int defaultWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        defaultWidth = SizeUtils.dp2px(60.0F);
        switch (specMode) {

            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                defaultWidth = specSize;

            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return defaultWidth;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(getVisibility() == GONE){
            return;
        }

        // The shadow is drawn first so the dots paint over it; the shared paint's color is reset
        // before each shape.
        drawShadow(canvas,paint);

        // Dot centers sit at top (d/2, d/6), right (5d/6, d/2), bottom (d/2, 5d/6) and left (d/6,
        // d/2), each with radius d/6 - circleInset. With d = 180 that gives (90,30), (150,90),
        // (90,150), (30,90) and radius 24. In every case blue is top, pink right, yellow bottom
        // and green left.
        switch (colorType){
            case COLOR_NULL:
                paint.setColor(resolveColor(R.color.loading_blue));
                canvas.drawCircle(diameter / 2, diameter / 6, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_pink));
                canvas.drawCircle(diameter / 6 * 5, diameter / 2, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_yellow));
                canvas.drawCircle(diameter / 2, diameter / 6 * 5, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_green));
                canvas.drawCircle(diameter / 6, diameter / 2, diameter / 6 - circleInset, paint);
                break;
            case COLOR_BLUE:
                paint.setColor(resolveColor(R.color.loading_blue_light));
                canvas.drawCircle(diameter / 2, diameter / 6, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_pink));
                canvas.drawCircle(diameter / 6 * 5, diameter / 2, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_yellow));
                canvas.drawCircle(diameter / 2, diameter / 6 * 5, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_green));
                canvas.drawCircle(diameter / 6, diameter / 2, diameter / 6 - circleInset, paint);
                break;
            case COLOR_PINK:
                paint.setColor(resolveColor(R.color.loading_blue));
                canvas.drawCircle(diameter / 2, diameter / 6, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_pink_light));
                canvas.drawCircle(diameter / 6 * 5, diameter / 2, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_yellow));
                canvas.drawCircle(diameter / 2, diameter / 6 * 5, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_green));
                canvas.drawCircle(diameter / 6, diameter / 2, diameter / 6 - circleInset, paint);
                break;
            case COLOR_YELLOW:
                paint.setColor(resolveColor(R.color.loading_blue));
                canvas.drawCircle(diameter / 2, diameter / 6, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_pink));
                canvas.drawCircle(diameter / 6 * 5, diameter / 2, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_yellow_light));
                canvas.drawCircle(diameter / 2, diameter / 6 * 5, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_green));
                canvas.drawCircle(diameter / 6, diameter / 2, diameter / 6 - circleInset, paint);
                break;
            case COLOR_GREEN:
                paint.setColor(resolveColor(R.color.loading_blue));
                canvas.drawCircle(diameter / 2, diameter / 6, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_pink));
                canvas.drawCircle(diameter / 6 * 5, diameter / 2, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_yellow));
                canvas.drawCircle(diameter / 2, diameter / 6 * 5, diameter / 6 - circleInset, paint);

                paint.setColor(resolveColor(R.color.loading_green_light));
                canvas.drawCircle(diameter / 6, diameter / 2, diameter / 6 - circleInset, paint);
                break;
        }


    }

    /**
     * Traces a plus shape whose arms are d/3 wide and end in semicircles. It starts at a, on the
     * left edge of the top arm; each arcTo rounds one arm tip going clockwise (top, right, bottom,
     * left), and the lineTo calls run along the arm sides through the inner corners b, d, f and h.
     * With d = 180 the top arm spans x 60 to 120, and its arc is centered at (90,30), matching the
     * top dot.
     */
    private void drawShadow(Canvas canvas, Paint paint){
        paint.setColor(resolveColor(R.color.loading_shadow));
        Path path = new Path();
        path.moveTo(diameter/3, diameter/6);//a
        path.arcTo(new RectF(diameter/3, 0, diameter/3*2, diameter/3),-180,180);
        path.lineTo(diameter/3*2 , diameter/3);//b
        path.lineTo(diameter/6*5, diameter/3);//c
        path.arcTo(new RectF(diameter/3*2, diameter/3, diameter, diameter/3*2),-90,180);
        path.lineTo(diameter/3*2, diameter/3*2);//d
        path.lineTo(diameter/3*2, diameter/6*5);//e
        path.arcTo(new RectF(diameter/3, diameter/3*2, diameter/3*2, diameter),0,180.0f);
        path.lineTo(diameter/3, diameter/3*2);//f
        path.lineTo(diameter/6, diameter/3*2);//g
        path.arcTo(new RectF(0, diameter/3, diameter/3, diameter/3*2),90,180);
        path.lineTo(diameter/3, diameter/3);//h
        path.lineTo(diameter/3, diameter/6);//a
        path.close();

        canvas.drawPath(path, paint);

    }

    /**
     * Falls back to Color.CYAN when mContext is null.
     */
    private int resolveColor(int  color){
        if(mContext != null){
            return mContext.getResources().getColor(color);
        }
        return Color.CYAN;
    }

    /**
     * The first call from COLOR_NULL sets COLOR_BLUE, and the switch then advances it, so it lands
     * on COLOR_PINK. After that the cycle runs yellow, green, blue, pink; no call returns
     * colorType to COLOR_NULL.
     */
    public void nextColor(){
        if(colorType == COLOR_TYPE.COLOR_NULL){
            colorType = COLOR_TYPE.COLOR_BLUE;
        }
        switch (colorType){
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
        }

        // Redraws so the new highlight shows.
        invalidate();
    }
}
