/*
 * Shows a text block that toggles between two states: clamped to at most maxLines, with the
 * moreText label shown when the text overflows, or full, with no line limit. A tap anywhere on the
 * view flips expanded, reapplies the state and reports it to the listener. The state also resizes
 * an outer contentView passed in through setParam, and nothing is applied before that call. The
 * clamped state makes that view fill its parent, with the screen height as its minimum; the full
 * state lets it wrap its content.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.fenrivio.zai.live.R;

public class ExpandableView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ExpandableView";

    TextView contentText;
    TextView moreText;
    View contentView;

    /**
     * true means clamped to maxLines, not fully shown; init starts it at true.
     */
    private boolean expanded;
    private int maxLines = 5;

    OnExpandChangeListener listener;

    public ExpandableView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // Only when ScreenUtils.getScreenHeight() is at most 1920 is the cap lowered: to 2 lines with a navigation bar, 3
        // without. Otherwise it stays at 5, and the one-argument constructor always keeps 5.
        int screenSize = ScreenUtils.getScreenHeight();
        if(screenSize <= 1920){
            if(hasNavigationBar()){
                maxLines = 2;
            }else {
                maxLines = 3;
            }
        }
    }

    /**
     * On API 17 and up, a bar is assumed when the real display height differs from the usable
     * height. Below 17, a bar is assumed only when the device has neither a permanent menu key nor
     * a back key.
     */
    public boolean hasNavigationBar() {
        boolean hasNavigationBar = false;

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 17) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = (realSize.y != size.y);
        }else{
            boolean menu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if(menu || back) {
                hasNavigationBar = false;
            } else {
                hasNavigationBar = true;
            }
        }

        return hasNavigationBar;
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_expandable, this, true);

        contentText = findViewById(R.id.expandable_text);
        moreText = findViewById(R.id.tv_con_more);

        expanded = true;
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the first child, then passes its height on with the parent's original mode, so
        // this view takes the child's height.
        final View child = getChildAt(0);
        if(child != null){
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.getMode(heightMeasureSpec)));
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setText(String text){
        contentText.setText(text);

        // Posted so the update runs after the new text is laid out; before the first layout,
        // getLineCount returns 0.
        post(new Runnable() {
            @Override
            public void run() {
                updateExpandState();
            }
        });
    }

    private void updateExpandState(){
        // Does nothing until setParam has supplied contentView.
        if(contentView != null){
            if(expanded){
                if(contentText.getLineCount() <= maxLines){
                    moreText.setVisibility(GONE);
                }else {
                    moreText.setVisibility(VISIBLE);
                }
                contentText.setMaxLines(maxLines);
                contentView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                contentView.setMinimumHeight(ScreenUtils.getScreenHeight());
            }else {
                contentText.setMaxLines(Integer.MAX_VALUE);
                moreText.setVisibility(GONE);
                contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public void setParam(int color, View contentView){
        // Clearing the alpha byte gives the same RGB fully transparent, so the label background
        // fades from clear at its left edge to the opaque color over its first third. For example,
        // 0xFF3366CC gives 0x003366CC.
        int min_color = (0xFFFFFF) & color;
        int[] colors = {min_color, color, color, color};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        moreText.setBackground(drawable);

        this.contentView = contentView;
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flag flips before the update, so the listener receives the new state.
        expanded = !expanded;
        updateExpandState();

        if(listener != null){
            listener.onExpandChanged(expanded);
        }
    }

    public interface OnExpandChangeListener{
        void onExpandChanged(boolean expanded);
    }
}
