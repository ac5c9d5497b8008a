/*
 * Shows a title bar with a back button, right image, icon, title text and option text, set up from
 * XML attributes or the public setters. Clicks on the back button, right image and option text all
 * go through the single onClick, which forwards each to the matching TitleViewListener callback. A
 * touch listener on the double-click box keeps copies of the last down and up events in fields and
 * reports onTitleTextDoubleClicked when a second down follows closely in time and place. Those
 * stored events are recycled whenever they are replaced or after a double tap.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

/**
 * 标题栏控件
 */
public class TitleView extends FrameLayout implements View.OnClickListener {
    private ImageView backButton;
    private ImageView rightImage;
    private ImageView iconImage;
    public TextView titleName;
    public TextView optionText;

    /**
     * May be null: every callback is checked before it is called.
     */
    TitleViewListener listener;

    private LinearLayout doubleClickBox;

    /**
     * Read from ViewConfiguration once, when the class loads, and shared by all instances.
     */
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Copies made with MotionEvent.obtain belong to this view and are recycled before they are
     * replaced.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;

    public TitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this, true);
        // Setting this after super has handled the attributes replaces any background given in
        // XML.
        setBackgroundColor(getResources().getColor(R.color.select_commentator_bar_title_text));

        backButton = (ImageView) findViewById(R.id.title_back);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        titleName = (TextView) findViewById(R.id.title_name);
        optionText = (TextView) findViewById(R.id.title_option);

        doubleClickBox = (LinearLayout) findViewById(R.id.double_click_box);

        if (attrs != null) {
            // Read through the named R.styleable.TitleView_tv_* indexes, since aapt orders the
            // styleable by attribute id. By default back and option are shown, while the right
            // image and icon are hidden.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
            if (typedArray != null) {
                setBackVisible(typedArray.getBoolean(R.styleable.TitleView_tv_backVisible, true));
                setOptionVisible(typedArray.getBoolean(R.styleable.TitleView_tv_optionVisible, true));
                setRightVisible(typedArray.getBoolean(R.styleable.TitleView_tv_rightVisible, false));
                // A missing attribute gives -1, which setRightImage ignores, so the layout's own
                // image stays.
                setRightImage(typedArray.getResourceId(R.styleable.TitleView_tv_rightIcon, -1));
                setIconVisible(typedArray.getBoolean(R.styleable.TitleView_tv_titleIconVisible, false));
                // A missing text attribute gives null, which the setters ignore, so the layout's
                // own text stays.
                setTitleText(typedArray.getString(R.styleable.TitleView_tv_titleText));
                setOptionText(typedArray.getString(R.styleable.TitleView_tv_optionText));
                typedArray.recycle();
            }
        }

        // All three share this view's onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        optionText.setOnClickListener(this);

        //双击标题栏时通知监听器
        doubleClickBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for a first down is what makes the following ACTION_UP reach
                // this listener. The down of a double tap returns false, so the rest of that
                // gesture is not stored.
                boolean isEventConsumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example with a 300 ms timeout: down at 0 ms, up at 100 ms and a second
                        // down at 250 ms gives a 150 ms gap, so it counts as a double tap if the
                        // two downs lie within 40 px of each other.
                        if (isDoubleTap(lastDownEvent, lastUpEvent, event)) {
                            if (listener != null) {
                                listener.onTitleTextDoubleClicked(doubleClickBox);
                            }
                            // Both stored events are dropped so that a third tap starts a new pair
                            // instead of pairing with the second tap.
                            if (lastDownEvent != null) {
                                lastDownEvent.recycle();
                                lastDownEvent = null;
                            }

                            if (lastUpEvent != null) {
                                lastUpEvent.recycle();
                                lastUpEvent = null;
                            }
                        } else {
                            if (lastDownEvent != null) {
                                lastDownEvent.recycle();
                            }
                            // The event is copied because the framework may reuse the passed
                            // object after dispatch.
                            lastDownEvent = MotionEvent.obtain(event);
                            isEventConsumed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (lastUpEvent != null) lastUpEvent.recycle();
                        lastUpEvent = MotionEvent.obtain(event);
                        break;
                }
                return isEventConsumed;
            }
        });
    }

    public void setBackVisible(boolean isVisible) {
        if (isVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setOptionVisible(boolean isVisible) {
        if (isVisible) {
            optionText.setVisibility(View.VISIBLE);
        } else {
            optionText.setVisibility(View.GONE);
        }
    }

    public void setRightVisible(boolean isVisible) {
        if (isVisible) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    /**
     * -1 means no resource, and the current image is left unchanged.
     */
    public void setRightImage(int resId){
        if(resId!=-1){
            rightImage.setImageResource(resId);
        }
    }

    public void setIconVisible(boolean isVisible) {
        if (isVisible) {
            iconImage.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }


    /**
     * Null or empty text is ignored, so this method cannot clear the title.
     */
    public void setTitleText(String text) {
        if (titleName != null && !TextUtils.isEmpty(text)) {
            titleName.setText(text);
        }
    }

    public void setOptionText(String text) {
        if (optionText != null && !TextUtils.isEmpty(text)) {
            optionText.setText(text);
        }
    }

    /**
     * Enabling also sets the text to white; disabling only changes the enabled state and keeps the
     * current color.
     */
    public void setOptionTextEnable(boolean enable) {
        if (enable) {
            optionText.setTextColor(Color.WHITE);
            optionText.setEnabled(true);
        } else {
            optionText.setEnabled(false);
        }
    }

    /**
     * 设置标题栏按钮的事件分发监听器
     */
    public void setOnTitleViewClickListener(TitleViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (listener != null) {
                    listener.onBackClicked(v);
                }
                break;
            case R.id.iv_right:
                if (listener != null) {
                    listener.onImageRightClicked(v);
                }
                break;
            case R.id.title_option:
                if (listener != null) {
                    listener.onOptionClicked(v);
                }
                break;
        }
    }

    public interface TitleViewListener {
        void onBackClicked(View v);

        void onImageRightClicked(View v);

        void onOptionClicked(View v);

        void onTitleTextDoubleClicked(View v);
    }

    /**
     * Time is measured from the first up to the second down, and distance between the two downs in
     * whole pixels. Example: dx 30, dy 20 gives 1300 < 1600, a double tap; dx 30, dy 30 gives
     * 1800, not one.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                MotionEvent secondDown) {
        if (firstDown == null || secondDown == null || firstUp == null) {
            return false;
        }

        if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout) {
            return false;
        }

        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < 40 * 40);
    }
}
