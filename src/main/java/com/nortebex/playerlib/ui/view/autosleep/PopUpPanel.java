/*
 * Popup content with an on/off switch and an AutoSleepSeekBar for the auto sleep timer. At
 * construction it mirrors AutoSleepTimer: the switch shows whether the alarm is set, and the bar
 * starts at the remaining time and counts down once per second. Turning the switch or releasing
 * the bar sets or cancels the alarm, restarts or stops the countdown and updates the owning
 * AutoSleepView's background. After each of these the panel schedules its own hiding five seconds
 * later, and the countdown and pending hide stop once its window is no longer visible.
 */
package com.nortebex.playerlib.ui.view.autosleep;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nortebex.playerlib.R;

/**
 * Pop up control panel for auto sleep
 * 自动关闭开关
 */

public class PopUpPanel extends RelativeLayout implements CompoundButton.OnCheckedChangeListener,
    AutoSleepSeekBar.OnDragListener {

    private static final String TAG = "PopUpPanel";

    //handler延迟消息key，用于5秒后隐藏panel
    private static final int MSG_HIDE_SELF = 100;
    private static final int HIDE_DELAY_MS = 5000;
    private TextView       titleText;
    private ToggleButton   switchButton;
    private AutoSleepSeekBar seekBar;

    private AutoSleepView autoSleepButton;

    //"used to hide self 5s later,定时器handler",
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler has no Looper argument, so messages run on the thread that built the
            // panel, normally the UI thread, which lets this code touch views directly.
            if (msg.what == MSG_HIDE_SELF) {
                // Null once the popup has been dismissed and AutoSleepView has detached this
                // panel, so a late message only stops the countdown.
                if (autoSleepButton != null) {
                    autoSleepButton.hidePanel();
                }
                cancelCountDown();
            }
        }
    };

    private CountDownTimer countDownTimer;

    public PopUpPanel(Context context) {
        super(context);
        init3(context);
    }

    public PopUpPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init3(context);
    }

    public PopUpPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init3(context);
    }

    private void init3(Context context) {
        LayoutInflater.from(context).inflate(R.layout.auto_sleep_ctrl_panel, this, true);

        titleText = (TextView) findViewById(R.id.tv_title);//自动关闭

        switchButton = (ToggleButton) findViewById(R.id.tb_switch);//自动关闭开关
        switchButton.setOnCheckedChangeListener(this);

        seekBar = (AutoSleepSeekBar) findViewById(R.id.seek_bar);//进度条
        seekBar.setOnDragListener(this);

        boolean isSet = AutoSleepTimer.getInstance().isTimerSet();
        if (isSet) {//true,开启自动关闭
            // setChecked here is not a press, so onCheckedChanged returns early and no alarm is
            // set or cancelled.
            switchButton.setChecked(true);//则将按钮设为开启状态
        } else {//否则
            switchButton.setChecked(false);//按钮设为关闭状态
        }

        //remaining：剩余的定时时间
        int remaining = (int) AutoSleepTimer.getInstance().getRemainingTime();
        // A zero or negative remaining time leaves the bar at 0, which also hides its time label,
        // and starts no countdown.
        seekBar.setProgress(remaining > 0 ? remaining : 0);

        if (remaining > 0) {//剩余时长大于0时开始倒计时
            startCountDown(remaining);
        }

        Log.i(TAG, "hideSelfLater is called in init()");
        scheduleHide();
    }

    @Override
    public void onDragStopped(SeekBar seekBar) {
        Log.i(TAG, "onStopDrag: ");
        int progress = seekBar.getProgress();//获取当前进度
        // Dragging to 0 counts as switching auto sleep off: the alarm and countdown are cancelled
        // and the switch is unchecked.
        if (progress <= 0) {//当进度小于等于0时，关闭所有定时器，关闭自动关闭
            cancelCountDown();
            AutoSleepTimer.getInstance().cancelAlarm();
            switchButton.setChecked(false);//开关设为关闭
            setAutoSleepOff();
        } else {//否则进度大于0，时间开始倒计时，打开自动关闭开关,
            // The dragged value is used directly as milliseconds for both the visible countdown
            // and the alarm, so 900000 gives 15 minutes.
            startCountDown(progress);
            AutoSleepTimer.getInstance().setAlarm(progress);
            switchButton.setChecked(true);
            setAutoSleepOn();
        }
        Log.i(TAG, "hideSelfLater is called in onStopDrag()");
        scheduleHide();//内部执行两个操作，一个是移除稍后隐藏自身的消息提醒，第二个时发送了一个延迟消息
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e(TAG, "is view visible?: " + (visibility == View.VISIBLE));
        // Covers dismissal of the popup, so no hide message or countdown tick keeps running for a
        // panel that is no longer shown.
        if (visibility != View.VISIBLE) {//窗口不可见时，移除延迟消息，同时取消倒计时
            cancelHide();
            cancelCountDown();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(TAG, "onCheckedChanged: isChecked = " + isChecked + ",button pressed = " + buttonView.isPressed());
        // Only a real press acts; the setChecked calls in init3, onDragStopped and onFinish also
        // fire this listener and must not set or cancel alarms again.
        if (!buttonView.isPressed()) {//非用户点击时不处理
            return;
        }
        if (isChecked) {//若如当前为true，表示自动关闭已打开
            startCountDown(AutoSleepView.SLEEP_DURATION_MS);//那么设置倒计时为30分钟
            AutoSleepTimer.getInstance().setAlarm(AutoSleepView.SLEEP_DURATION_MS);//设置定时器为30分钟
            seekBar.setProgress(AutoSleepView.SLEEP_DURATION_MS);//seekbar的进度设置为30分钟
            setAutoSleepOn();//设置自动关闭这一栏的背景色
        } else {//若当前为false，表示自动关闭为关闭状态
            cancelCountDown();//消掉倒计时
            AutoSleepTimer.getInstance().cancelAlarm();//取消所有定时器
            seekBar.setProgress(0);//设置为0
            setAutoSleepOff();//设置自动关闭这一栏的背景色
        }
        Log.i(TAG, "hideSelfLater is called in onCheckedChanged()");
        scheduleHide();
    }

    /**
     * 设置自动关闭按钮的背景
     */
    private void setAutoSleepOff() {
        if (autoSleepButton != null) {
            autoSleepButton.setBackgroundBySwitch(false);
        }
    }

    private void setAutoSleepOn() {
        if (autoSleepButton != null) {
            autoSleepButton.setBackgroundBySwitch(true);
        }
    }

    private void startCountDown(long millisInFuture) {
        cancelCountDown();//首先取消之前的倒计时操作
        // Replacing any existing timer first means only one countdown updates the bar.
        countDownTimer = new SleepCountDownTimer(millisInFuture);//设置倒计时为给定的毫秒数，每秒回调一次
        countDownTimer.start();//开启倒计时，onTick、onFinish
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setAutoSleepBtn(AutoSleepView autoSleepBtn) {
        autoSleepButton = autoSleepBtn;
    }

    /**
     * 在初始化、seekbar停止拖动、自动关闭开关切换后调用，Panel5秒后隐藏。
     */
    private void scheduleHide() {
        // Clearing every pending message before posting restarts the five-second window, so each
        // interaction delays the hide instead of queuing a second one.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_SELF, HIDE_DELAY_MS);
    }

    private void cancelHide() {
        Log.d(TAG, "removeHideSelfMessage() called");
        hideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置倒计时的类，用于设置seekbar的进度
     */
    class SleepCountDownTimer extends CountDownTimer {
        public SleepCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public SleepCountDownTimer(long millisInFuture) {
            // Ticks every 1000 ms and only updates this panel's views; the alarm itself stays with
            // AutoSleepTimer, so cancelling this timer leaves the alarm untouched.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds become the bar's progress, so its label counts down in
            // roughly one-second steps.
            seekBar.setProgress((int) millisUntilFinished);
        }

        @Override
        public void onFinish() {
            seekBar.setProgress(0);
            seekBar.hideTime();
            switchButton.setChecked(false);
            setAutoSleepOff();
        }
    }
}
