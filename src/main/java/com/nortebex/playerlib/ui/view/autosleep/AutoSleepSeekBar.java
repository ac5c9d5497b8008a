/*
 * Compound control for picking an auto sleep duration in milliseconds: a SeekBar with labels for
 * zero, half and full minutes under it, and a mm:ss label that slides above the thumb. Every
 * progress change, whether from a drag or from setProgress, updates the time label's text,
 * position and visibility and the middle marker's color. Releasing the thumb is reported through
 * OnDragListener, and the bar's maximum comes from the maxProgress attribute.
 */
package com.nortebex.playerlib.ui.view.autosleep;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortebex.playerlib.R;
import com.nortebex.playerlib.util.DensityUtil;

/**
 * 自定义seekbar，在进度为0时，隐藏显示当前时间的view
 */

public class AutoSleepSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "CustomSeekBar";

    private TextView timeText;

    private TextView leftText;
    private TextView middleText;
    private TextView rightText;

    private View leftPoint;
    private View middlePoint;
    private View rightPoint;

    //"设置中间点，使用的醒目点颜色",false:为白色，true代表橙色
    private boolean middleHighlighted = false;

    private SeekBar       seekBar;
    private OnDragListener dragListener;

    public interface OnDragListener {
        void onDragStopped(SeekBar seekBar);
    }

    public AutoSleepSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public AutoSleepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoSleepSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Stays -1 when inflated without attributes, so the layout's own max and labels are kept;
        // with attributes but no maxProgress value the default is 100.
        int maxProgress = -1;//设置的最大值
        if (attrs != null) {
            TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AutoSleepSeekBar);
            maxProgress = typedArray.getInt(R.styleable.AutoSleepSeekBar_maxProgress, 100);
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.auto_sleep_seek_bar, this, true);
        timeText = (TextView) findViewById(R.id.tv_time);

        leftPoint = findViewById(R.id.point_left);
        leftText = (TextView) findViewById(R.id.tv_left);

        middlePoint = findViewById(R.id.point_middle);
        middleText = (TextView) findViewById(R.id.tv_middle);

        rightPoint = findViewById(R.id.point_right);
        rightText = (TextView) findViewById(R.id.tv_right);

        seekBar = (SeekBar) findViewById(R.id.bar_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        // Only a positive max is applied, and the minute labels are derived from it in the same
        // step.
        if(maxProgress>0){
            seekBar.setMax(maxProgress);
            updateLabels(maxProgress);
        }

    }

    private void updateLabels(int max) {
        // Progress is treated as milliseconds and integer division drops any remainder: a max of
        // 3600000 gives 30 and 60 minutes, while the default 100 gives 0 for both.
        int middle=max/2/60/1000;//总毫秒数的一半换算成分钟
        int right=max/60/1000;
        leftText.setText("0分钟");
        middleText.setText(middle+"分钟");
        rightText.setText(right+"分钟");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateTimeText(progress);//显示时间文本
        updateTimePosition(seekBar, progress);//设置时间文本位置（因为与滑动进度有关）
        updateMiddlePoint(seekBar,progress);//设置中间点，使用的醒目点颜色
    }

    private void updateMiddlePoint(SeekBar seekBar, int progress) {
        // The flag makes the drawable change only when progress crosses half the max, not on every
        // tick; with max 3600000 the marker is orange from 1800000 on.
        if(progress>=seekBar.getMax()/2&&!middleHighlighted){
            middlePoint.setBackground(getResources().getDrawable(R.drawable.point_orange));
            middleHighlighted=true;
        }else if(progress<seekBar.getMax()/2&&middleHighlighted){
            middlePoint.setBackground(getResources().getDrawable(R.drawable.point_white));
            middleHighlighted=false;
        }
    }

    /**
     * 设置时间文本显示的位置
     * @param seekBar
     * @param progress
     */
    private void updateTimePosition(SeekBar seekBar, int progress) {
        int timeWidth = DensityUtil.dp2px(getContext(), 20);//时间文本的宽度
        int seekBarWidth = DensityUtil.dp2px(getContext(), 243);//总长度
        LayoutParams params = (LayoutParams) timeText.getLayoutParams();
        // Equals progress/max × (243dp − 20dp) plus an 11dp offset, so the label moves from 11dp
        // at 0 to 234dp at max, where its 20dp width ends level with 243dp + 11dp; at half of max
        // it sits at about 122.5dp, truncated to whole pixels.
        params.leftMargin =
            (int) (progress / (double) seekBar.getMax() * seekBarWidth - timeWidth * (double) progress
                / seekBar.getMax()) + DensityUtil.dp2px(getContext(), 11);
        timeText.setLayoutParams(params);
        Log.i(TAG, "setTimePos: progress = " + progress + ",timeWidth = " + timeWidth + ",seekBarWidth = " + seekBarWidth);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fired once when the thumb is released, unlike onProgressChanged, so the listener acts
        // only on the final value.
        if (dragListener != null) {
            dragListener.onDragStopped(seekBar);
        }
    }

    /**
     * 根据给定的时间进度，设置进度条的位置
     * @param progress
     */
    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * 隐藏时间view
     */
    public void hideTime() {
        if (timeText != null) {
            timeText.setVisibility(GONE);
        }
    }

    /**
     * 设置进度条的最大值
     * @param max
     */
    public void setMax(int max) {
        if (seekBar != null) {
            // Only the bar's max changes; the minute labels keep the values set from the
            // attribute.
            seekBar.setMax(max);
        }
    }

    /**
     * 设置最顶上的显示当前时间的View的内容,60000毫秒=1分钟=60秒=60*1000毫秒，可得到分钟和秒钟
     * @param progress
     */
    private void updateTimeText(int progress) {
        // Progress 125000 gives 125 s, which is 2 min 5 s and the text "02:05"; values of 100
        // minutes or more print three minute digits.
        final int seconds = progress / 1000;
        int minute = seconds / 60;
        int second = seconds % 60;
        String mText = (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        timeText.setText(mText);
        // Checking the current visibility avoids redundant calls; the label is hidden at zero and
        // comes back on the next positive progress, which also undoes hideTime.
        if (progress <= 0 && timeText.getVisibility() == VISIBLE) {
            timeText.setVisibility(GONE);
        } else if (progress > 0 && timeText.getVisibility() == GONE) {
            timeText.setVisibility(VISIBLE);
        }
    }


}
