/*
 * Shows a banner built from custom_tip_layout inside a parent chosen by the caller. show() adds it
 * and slides it down from 180px above the top. It slides back up and removes itself after
 * durationSeconds, or sooner when its OK or cancel control is tapped. A tap sets okClicked or
 * cancelClicked and calls onOk or onCancel before dismissing. onClosed reports both flags once the
 * exit animation has finished. The dismissing flag keeps the timer and a tap from starting two
 * exit animations.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 从顶部滑入、自动消失的自定义气泡
 * 气泡样式在custom_tip_layout中
 */
public class CustomTip extends FrameLayout {

    private Context context;
    private TextView messageView;
    private Button okButton;
    private ImageView cancelButton;
    /**
     * Created in show() on the calling thread's looper. It holds the pending auto-dismiss runnable
     * that onDetachedFromWindow clears.
     */
    private Handler handler;
    /**
     * 气泡附着的容器
     */
    private ViewGroup parentContainer;

    /**
     * 自动消失时间，秒
     */
    private long durationSeconds = 5;
    private TipListener listener;

    private boolean okClicked = false;
    private boolean cancelClicked = false;
    /**
     * Set when an exit animation starts and cleared by show(). dismiss() returns at once while it
     * is true.
     */
    private boolean dismissing = false;

    /**
     * Private: callers go through create(), which takes the context from the parent and sets the
     * text.
     */
    private CustomTip(ViewGroup viewGroup, Context context, long durationSeconds, boolean showOk, boolean showCancel, TipListener listener) {
        super(context);
        setup(viewGroup, context, durationSeconds,showOk, showCancel, listener);
    }

    private void setup(ViewGroup viewGroup, Context context, long durationSeconds, boolean showOk, boolean showCancel, TipListener listener) {
        this.context = context;
        parentContainer = viewGroup;
        // Inflates the layout into this FrameLayout, so the lookups below find the views as its
        // children.
        View.inflate(this.context, R.layout.custom_tip_layout, this);
        this.messageView = (TextView) findViewById(R.id.tip_text);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        this.durationSeconds = durationSeconds;
        this.listener = listener;

        if (showOk) {
            this.okButton.setVisibility(VISIBLE);
            // onOk runs before dismiss, while the tip is still on screen. onClosed follows only
            // after the 500ms slide-out.
            this.okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    okClicked = true;
                    if (CustomTip.this.listener != null) {
                        CustomTip.this.listener.onOk();
                    }
                    if (CustomTip.this != null) {
                        dismiss();
                    }
                }
            });
        } else {
            okButton.setVisibility(GONE);
        }

        if (showCancel) {
            cancelButton.setVisibility(VISIBLE);
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelClicked = true;
                    if (CustomTip.this.listener != null) {
                        CustomTip.this.listener.onCancel();
                    }
                    if (CustomTip.this != null) {
                        dismiss();
                    }
                }
            });
        } else {
            cancelButton.setVisibility(GONE);
        }
    }


    /**
     * Takes a colour resource id, not a colour value, and resolves it through the stored context.
     */
    public void setTextColor(int colorRes) {
        if (messageView != null) {
            messageView.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    public void setText(CharSequence text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    /**
     * The returned tip isn't attached or timed until show() is called.
     */
    public static CustomTip create(ViewGroup parent, CharSequence text, long durationSeconds, boolean showOk, boolean showCancel, TipListener listener) {
        CustomTip customTip = new CustomTip(parent, parent.getContext(), durationSeconds, showOk, showCancel, listener);
        customTip.setText(text);
        return customTip;
    }

    public void show() {
        dismissing = false;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.topMargin = 0;
        params.leftMargin = 0;
        this.setLayoutParams(params);
        // A view can't be added to a second parent, so it is detached first. The cast assumes that
        // the current parent is a FrameLayout.
        if (getParent() != null) {
            ((FrameLayout) getParent()).removeView(this);
        }
        parentContainer.addView(this);
        // Starts 180px above its resting place and slides to 0 over 500ms, once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -180, 0);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.start();

        handler = new Handler();
        // The delay is in milliseconds: for example, the default 5 seconds gives 5000.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, durationSeconds * 1000);
    }

    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -180);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tip is removed only after the slide-out ends, so it stays visible during the
                // animation.
                if (parentContainer != null) {
                    parentContainer.removeView(CustomTip.this);
                }

                if(listener != null) {
                    listener.onClosed(okClicked, cancelClicked);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 移除尚未执行的自动消失任务
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(handler != null) {
            // Passing null removes every callback and message on this handler, including the
            // pending auto-dismiss.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface TipListener {
        /**
         * 点击Ok按钮时的回调
         */
        public void onOk();

        public void onCancel();

        /**
         * Both flags false means the timer closed the tip, since only the two taps set them.
         */
        public void onClosed(boolean okClicked, boolean cancelClicked);
    }
}
