/*
 * Centers a loading layout made of a CustomLoadingView and a caption, configured from the lvt_text
 * and lvt_textAppearance attributes. The children exist only after onFinishInflate, so
 * setLoadingText and setmLoadTextColor expect the view to have been inflated from XML first. A
 * LoadingHandler then calls nextColor on the loading view every 150 ms, until stopTimer removes
 * its message or the loading view is collected.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

import java.lang.ref.WeakReference;

public class LoadingViewWithText extends FrameLayout {
    private CustomLoadingView loadingView;    // 自定义的Loading效果

    private TextView loadingText;    // 显示文本的TextView

    private String text;        // 提示信息

    /**
     * -1 when the XML attribute is absent, in which case the caption's default appearance is kept.
     */
    private int textAppearance;

    /**
     * Per view: each onFinishInflate creates the handler that animates this view's loading dots.
     */
    private LoadingHandler animHandler;
    /**
     * Static, so all instances share it, and the static LoadingHandler reads it.
     */
    private static long refreshDelay = 150;

    public LoadingViewWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public LoadingViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LoadingViewWithText(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Attributes are only stored here; they are applied in onFinishInflate, because the caption
     * view does not exist yet.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewWithText);
            text = a.getString(R.styleable.LoadingViewWithText_lvt_text);
            textAppearance = a.getResourceId(R.styleable.LoadingViewWithText_lvt_textAppearance, -1);
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent, so the WRAP_CONTENT and CENTER params built
        // here decide its placement when it is added.
        View view = inflater.inflate(R.layout.loading_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingView = (CustomLoadingView) view.findViewById(R.id.loadingView);
        loadingText = (TextView) view.findViewById(R.id.loadingText);
        if (textAppearance != -1) {
            loadingText.setTextAppearance(getContext(), textAppearance);
        }
        setLoadingText(text);
        addView(view, params);

        animHandler = new LoadingHandler(loadingView);
        // Starts a single message chain: each tick schedules the next one.
        animHandler.sendEmptyMessageDelayed(0, refreshDelay);
    }

    /**
     * Only handleMessage reschedules the tick, so removing the pending message ends the chain.
     */
    public void stopTimer() {
        animHandler.removeMessages(0);
    }

    /**
     * 设置loading的文本
     */
    public void setLoadingText(CharSequence text) {
        // Null or empty text hides the caption with GONE, so it takes no space.
        if (TextUtils.isEmpty(text)) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setVisibility(VISIBLE);
        }
        loadingText.setText(text);
    }

    public void setmLoadTextColor(int color) {
        loadingText.setTextColor(color);
    }

    /**
     * Holds only a weak reference to the loading view. After that view is collected no new message
     * is sent, and the chain stops.
     */
    private static class LoadingHandler extends Handler {
        private WeakReference<CustomLoadingView> loadingViewRef;

        public LoadingHandler(CustomLoadingView customLoadingView) {
            loadingViewRef = new WeakReference<>(customLoadingView);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomLoadingView view = loadingViewRef.get();
            if (view != null) {
                view.nextColor();
                sendEmptyMessageDelayed(0, refreshDelay);
            }
        }
    }
}
