/*
 * Inflates a title bar and sets it up from XML attributes: which of the back icon, option text,
 * right icon and title icon show, the right icon image, and the title and option texts. Clicks on
 * the back icon, right icon and option text are routed by view id to one TitleViewClickListener. A
 * touch listener on the double-click box detects double taps by keeping copies of the last down
 * and up events and comparing each new down against them. TitleViewClickAdapter supplies empty
 * callbacks to override selectively.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.content.res.TypedArray;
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

public class TitleView extends FrameLayout implements View.OnClickListener {

    private ImageView backIcon;
    private ImageView rightIcon;
    public TextView titleText;
    public TextView optionText;
    TitleViewClickListener listener;
    private ImageView titleIcon;
    private LinearLayout doubleClickBox;
    /**
     * Copy of the last down that did not complete a double tap; owned here and recycled when
     * replaced or cleared.
     */
    private MotionEvent firstTap;
    /**
     * Copy of the last up event; the timeout is measured from it to the next down.
     */
    private MotionEvent secondTap;
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Squared distance limit, 40 px, compared with a squared distance so no square root is needed.
     */
    private static final int DOUBLE_TAP_SLOP_SQUARED = 1600;

    public TitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this, true);
        setBackgroundColor(getResources().getColor(R.color.select_commentator_bar_title_text));
        backIcon = (ImageView) findViewById(R.id.title_back);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleIcon = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.title_name);
        optionText = (TextView) findViewById(R.id.title_option);
        doubleClickBox = (LinearLayout) findViewById(R.id.double_click_box);
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
            if (null != typedArray) {
                // By default the back icon and option are shown, and the right icon and title icon
                // are hidden.
                boolean backIconVisible = typedArray.getBoolean(R.styleable.TitleView_tv_backVisible, true);
                setBackVisible(backIconVisible);
                boolean optionVisible = typedArray.getBoolean(R.styleable.TitleView_tv_optionVisible, true);
                setOptionVisible(optionVisible);
                boolean rightIconVisibile = typedArray.getBoolean(R.styleable.TitleView_tv_rightVisible, false);
                setRightVisible(rightIconVisibile);
                // -1 stands for no attribute; setRightIcon ignores -1 as well.
                int rightIconRes = typedArray.getResourceId(R.styleable.TitleView_tv_rightIcon, -1);
                if (rightIconRes != -1) {
                    setRightIcon(rightIconRes);
                }
                boolean titleIconVisible = typedArray.getBoolean(R.styleable.TitleView_tv_titleIconVisible, false);
                setTitleIconVisible(titleIconVisible);
                // getString gives null when the attribute is absent; setTitleText ignores that and
                // keeps the layout's text.
                String title = typedArray.getString(R.styleable.TitleView_tv_titleText);
                setTitleText(title);
                String option = typedArray.getString(R.styleable.TitleView_tv_optionText);
                setOptionText(option);
                typedArray.recycle();
            }
        }
        backIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        optionText.setOnClickListener(this);
        doubleClickBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down counts as the second tap when it comes within the double-tap
                        // timeout of the last up and within 40 px of the first down.
                        if (isDoubleTap(firstTap, secondTap, ev)) {
                            if (listener != null) {
                                listener.onDoubleClick(doubleClickBox);
                            }
                            // Both stored taps are cleared so a third tap starts a new pair
                            // instead of pairing with this one.
                            if (firstTap != null) {
                                firstTap.recycle();
                                firstTap = null;
                            }
                            if (secondTap != null) {
                                secondTap.recycle();
                                secondTap = null;
                            }
                            // False here means this listener does not claim the second gesture.
                            return false;
                        } else {
                            if (firstTap != null) {
                                firstTap.recycle();
                            }
                            // The first down of a possible pair is kept; returning true claims the
                            // gesture so its ACTION_UP reaches this listener and is recorded.
                            // obtain copies the event because the framework may reuse the original
                            // after dispatch.
                            firstTap = MotionEvent.obtain(ev);
                            return true;
                        }

                    // Each up replaces the stored one; other actions fall through to return false.
                    case MotionEvent.ACTION_UP:
                        if (secondTap != null) {
                            secondTap.recycle();
                        }
                        secondTap = MotionEvent.obtain(ev);
                        break;
                }
                return false;
            }
        });
    }

    public void setBackVisible(boolean visible) {
        if (visible)
            backIcon.setVisibility(View.VISIBLE);
        else
            backIcon.setVisibility(View.GONE);
    }

    public void setOptionVisible(boolean visible) {
        if (visible)
            optionText.setVisibility(View.VISIBLE);
        else
            optionText.setVisibility(View.GONE);
    }

    public void setRightVisible(boolean visible) {
        if (visible)
            rightIcon.setVisibility(View.VISIBLE);
        else
            rightIcon.setVisibility(View.GONE);
    }

    public void setRightIcon(int resourceId) {
        if (resourceId != -1)
            rightIcon.setImageResource(resourceId);
    }

    public void setTitleIconVisible(boolean visible) {
        if (visible)
            titleIcon.setVisibility(View.VISIBLE);
        else
            titleIcon.setVisibility(View.GONE);
    }

    public void setTitleText(String text) {
        if (titleText != null && !TextUtils.isEmpty(text))
            this.titleText.setText(text);
    }

    public void setOptionText(String text) {
        if (optionText != null && !TextUtils.isEmpty(text))
            optionText.setText(text);
    }

    /**
     * Enabling also forces white text; disabling keeps whatever colour is set.
     */
    public void setOptionTextEnable(boolean enable) {
        if (enable) {
            optionText.setTextColor(0xffffffff);
            optionText.setEnabled(true);
        } else {
            optionText.setEnabled(false);
        }
    }

    public void setOnTitleViewClickListener(TitleViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Routes by view id; the double tap is reported from the touch listener, not here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                if (listener != null) {
                    listener.onRightClick(v);
                }
                break;
            case R.id.title_option:
                if (listener != null) {
                    listener.onOptionClick(v);
                }
                break;
            case R.id.title_back:
                if (listener != null) {
                    listener.onBackClick(v);
                }
                break;
        }
    }


    public interface TitleViewClickListener {
        void onBackClick(View view);

        void onDoubleClick(View box);

        void onRightClick(View view);

        void onOptionClick(View view);
    }

    /**
     * Empty implementations so callers override only the callbacks they need.
     */
    public static class TitleViewClickAdapter implements TitleViewClickListener {

        @Override
        public void onBackClick(View view) {
        }

        @Override
        public void onDoubleClick(View box) {
        }

        @Override
        public void onRightClick(View view) {
        }

        @Override
        public void onOptionClick(View view) {
        }

    }


    /**
     * Check if there was a double tap.
     *
     * @param firstDown          The first down motion event of the potential double tap.
     * @param secondDown         The up motion event that followed the first down.
     * @param currentMotionEvent The current motion event that is the potential second down.
     * @return true if the event is a double tap.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent secondDown, MotionEvent currentMotionEvent) {

        // False until both a down and an up have been recorded, e.g. on the very first tap. Time
        // runs from the recorded up to the new down; distance from the recorded first down to the
        // new down.
        if (firstDown != null && currentMotionEvent != null && secondDown != null) {
            long timeMaxInterval = DOUBLE_TAP_TIMEOUT;
            if (currentMotionEvent.getEventTime() - secondDown.getEventTime() > timeMaxInterval) {
                // too much time since the first tap was released.
                return false;
            }

            // Calculate the distance between the two points
            int deltaX = (int) firstDown.getX() - (int) currentMotionEvent.getX();
            // Example: first down at (100, 50), new down at (130, 70): 900 + 400 = 1300 < 1600, a
            // double tap if inside the timeout. Coordinates are truncated to int before
            // subtracting.
            int deltaY = (int) firstDown.getY() - (int) currentMotionEvent.getY();

            return (deltaX * deltaX + deltaY * deltaY < DOUBLE_TAP_SLOP_SQUARED);
        }
        return false;
    }
}
