/*
 * Shows recording progress as a gray bar whose colored middle band grows outward from the center.
 * startRecording sets the color and start time, builds two ProgressAnimation stages from the
 * current width and posts message 1. ProgressHandler then starts the first stage and, 4.9 s later,
 * recolors the band and starts the second. Each animation frame writes progressWidth and
 * invalidates, so onDraw repaints and reports elapsed milliseconds to the listener. stopRecording
 * sets stopped, drops pending messages, hides the view and returns the elapsed time.
 */
package com.evrovan.gameworld.player_new;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class RecordingProgressView extends ImageView {

    Context context;

    long startTime;//记录开始录制的时间

    /**
     * Holds the view only weakly, so a delayed message still in the queue does not keep a
     * discarded view alive.
     */
    ProgressHandler handler;

    Paint progressPaint;
    Paint backgroundPaint;

    float progressWidth;//进度条从中心向两侧延伸的宽度

    ProgressAnimation firstAnimation;
    ProgressAnimation secondAnimation;

    /**
     * Checked by the handler before it schedules or starts the second stage.
     */
    boolean stopped;

    ProgressListener progressListener;

    public void setRecordingProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public RecordingProgressView(Context context) {
        super(context);
        init(context);
    }

    public RecordingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        handler = new ProgressHandler(this);
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#9b9b9b"));
        progressWidth = 0;
    }

    public void startRecording() {
        bringToFront();
        setVisibility(View.VISIBLE);

        stopped = false;
        progressPaint.setColor(Color.parseColor("#fe7053"));//设置进度条的颜色

        startTime = System.currentTimeMillis();
        // Sizes are taken from getWidth() at this moment, so this must run after layout; at width
        // 0 both stages span 0 to 0. The value is the extent on each side of center: width 1000
        // gives 3000/20 = 150, a band of 300, which is 30%.
        firstAnimation = new ProgressAnimation(this,0, getWidth()*3/20);//0~5s控件长度0~30%
        firstAnimation.setDuration(5000);
        // Continues from 150 to 1000/2 = 500 per side, a band covering the full width.
        secondAnimation = new ProgressAnimation(this,getWidth()*3/20, getWidth()/2);//5~35s控件长度30%~100%
        secondAnimation.setDuration(30200);
        // The first stage starts when the handler processes message 1, not inside this call.
        handler.sendEmptyMessage(1);
    }

    //返回值为视频时长
    public int stopRecording() {
        stopped = true;
        clearAnimation();
        setVisibility(View.GONE);

        // Removes a still-pending message 2, so the second stage cannot start after stop.
        handler.removeCallbacksAndMessages(null);
        int duration = (int) (System.currentTimeMillis() - startTime);

        return duration;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);//背景
        // The band is centered: width 1000 and progressWidth 150 give left 350 and right 650.
        canvas.drawRect(getWidth() / 2 - progressWidth, 0, getWidth() / 2 + progressWidth, getHeight(), progressPaint);//设置进度
        int recordTime = (int)(System.currentTimeMillis() - startTime);
        if(progressListener != null) {
            // onDraw runs on every invalidate from the animations, so the listener gets elapsed
            // milliseconds about once per frame.
            progressListener.onProgress(recordTime);
        }
    }


    static class ProgressAnimation extends Animation{
        RecordingProgressView view;
        final int startWidth;
        final int endWidth;

        public ProgressAnimation(RecordingProgressView view, int startWidth, int endWidth) {
            this.view = view;
            this.startWidth = startWidth;
            this.endWidth = endWidth;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear step between the two extents: from 150 to 500 at interpolatedTime 0.5 gives
            // 150 + 350 × 0.5 = 325, truncated to an int.
            int progress = (int) (startWidth + (endWidth-startWidth)*interpolatedTime);
            view.progressWidth = progress;
            view.invalidate();
        }

    }

    static class ProgressHandler extends Handler{
        WeakReference<RecordingProgressView> viewRef;

        ProgressHandler(RecordingProgressView view){
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null || viewRef == null) return;
            RecordingProgressView view;
            switch (msg.what){
                case 1:
                    view = viewRef.get();
                    if (view == null || view.firstAnimation == null) return;
                    view.startAnimation(view.firstAnimation);
                    if(!view.stopped){
                        // Fires 100 ms before the 5000 ms first stage ends; starting the second
                        // animation replaces the first.
                        sendEmptyMessageDelayed(2, 4900);//延时4.9s显示第二部分的录像进度
                    }
                    break;
                case 2:
                    view = viewRef.get();
                    if (view == null || view.firstAnimation == null) return;
                    if(view.stopped){
                        return;
                    }
                    view.progressPaint.setColor(Color.parseColor("#02de08"));
                    view.startAnimation(view.secondAnimation);
                    break;
            }
        }
    }

    public interface ProgressListener{
        void onProgress(long recordTime);
    }
}
