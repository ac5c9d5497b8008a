/*
 * Auto sleep button whose background shows whether the AutoSleepTimer alarm is set, and which
 * opens and closes a PopupWindow holding a PopUpPanel. A click toggles the popup, and when it
 * opens with no alarm set, a 30-minute alarm is started first so the panel built next reads a
 * running timer. The panel gets a reference back to this view so it can hide the popup and switch
 * the background, and that reference is cleared on dismiss.
 */
package com.nortebex.playerlib.ui.view.autosleep;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortebex.playerlib.R;
import com.nortebex.playerlib.util.DensityUtil;

/**
 * 自动关闭View
 */

public class AutoSleepView extends LinearLayout implements View.OnClickListener {

    /**
     * 30 × 60 × 1000 ms, also used by PopUpPanel when its switch is turned on.
     */
    public static final int SLEEP_DURATION_MS = 1800000;//半小时的毫秒数
    private PopupWindow popupWindow;
    PopUpPanel panel;

    public AutoSleepView(Context context) {
        super(context);
        init(context);
    }

    public AutoSleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化本view的一些样式和点击事件
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.auto_sleep_view, this, true);
        setBackgroundRealtime();//根据开关自动关闭是否打开，再改变对应的背景
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.i("AutoSleepTimer", "isShowingPanel: false,popupWindow = " + popupWindow);
        if (popupWindow == null) {
            createPanel();//首次点击时创建popupWindow
        }
        if (isPanelShowing()) {//如果当前已显示，则隐藏
            hidePanel();
        } else {
            // The alarm must be set before showPanel, because the new panel reads the timer state
            // and remaining time in its constructor.
            if (!AutoSleepTimer.getInstance().isTimerSet()) {
                // 默认30分钟，先设置闹钟，再打开shutdownview界面
                AutoSleepTimer.getInstance().setAlarm(SLEEP_DURATION_MS);//设置30分钟的定时器
                setBackgroundBySwitch(true);//设置自动关闭的背景
            }
            showPanel();//再显示PopUpPanel
        }
    }

    /**
     * isPanelShowing,用于判断设置自动关闭的界面是否显示
     * @return
     */
    private boolean isPanelShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * 用于创建PopUpPanel,设置popupwindow的几个属性
     */
    private void createPanel() {
        panel=new PopUpPanel(getContext());
        panel.setAutoSleepBtn(this);
        popupWindow = new PopupWindow(panel,
            getResources().getDimensionPixelSize(R.dimen.auto_sleep_ctrl_panel_width),
            getResources().getDimensionPixelSize(R.dimen.auto_sleep_ctrl_panel_height));
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.i("AutoSleepTimer", "onDismiss: ");
                // Reads the panel field at dismiss time, so it detaches whichever panel showPanel
                // installed last, and that panel's late hide messages no longer reach this view.
                if(panel!=null){
                    panel.setAutoSleepBtn(null);
                }
            }
        });
    }

    private void showPanel() {
        // A fresh panel on each show makes it re-read the timer state and restart its countdown
        // and five-second hide; this replaces the panel built in createPanel.
        panel=new PopUpPanel(getContext());
        panel.setAutoSleepBtn(this);
        popupWindow.setContentView(panel);
        // Anchored to the bottom-right of the window, offset 25dp from the right edge and 40dp
        // from the bottom.
        popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT,
            DensityUtil.dp2px(getContext(), 25), DensityUtil.dp2px(getContext(), 40));
        Log.i("AutoSleepTimer", "showPanel: ");
    }

    public void hidePanel() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        Log.i("AutoSleepTimer", "hidePanel: ");
    }

    /**
     * 根据定时器是否已设置，重新设置自动关闭部分的button背景
     */
    public void setBackgroundRealtime() {
        setBackgroundResource(AutoSleepTimer.getInstance().isTimerSet() ?
            R.drawable.auto_sleep_on : R.drawable.auto_sleep_off);
    }

    /**
     * 根据给定的开关状态设置背景
     * @param isOn
     */
    public void setBackgroundBySwitch(boolean isOn) {
        setBackgroundResource(isOn ? R.drawable.auto_sleep_on : R.drawable.auto_sleep_off);
    }

}
