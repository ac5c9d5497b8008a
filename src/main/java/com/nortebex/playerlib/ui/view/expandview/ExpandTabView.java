/*
 * Builds a horizontal bar of toggle buttons, each paired with a RelativeLayout container, and
 * shows the container of the tapped button in a single PopupWindow placed above the bar. Callers
 * supply sources, qualities and a current position, then call refresh. refresh creates a
 * ViewMiddle panel, and setValue turns it into one button plus container. A pick in the panel
 * closes the popup, retitles the button and passes the (quality, line) pair to
 * SourceSelectedListener. mSelectedButton and mSelectedIndex link button clicks to the popup.
 * mPopupShown makes hide cleanup run once per show. A delayed handler message re-enables the
 * button after the popup closes.
 */
package com.nortebex.playerlib.ui.view.expandview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nortebex.playerlib.R;
import com.nortebex.playerlib.util.PlayerLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向菜单栏
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    private static final String TAG = "ExpandTabView";

    /**
     * Created in initView for each ExpandTabView, so each view re-enables its own button.
     */
    private ClickableHandler mHandler;

    /**
     * first indexes mQualities and the main column of ViewMiddle; second is the line within that
     * entry.
     */
    private Pair<Integer, Integer> mCurrentPos; //当前播放源的xy
    private List<String> mQualities;           //码率列表
    private SourceSelectedListener mSourceListener;//选择源listener
    /**
     * Keyed by source key; the size of each list is the number of lines offered for that source.
     */
    private SparseArray<LinkedList<String>> mSources;//全部源
    private final int mInitialState = 0;    //初始化状态
    /**
     * Index into both mContainers and mToggleButtons, recovered from the clicked button's tag.
     */
    private int mSelectedIndex;    //选中位置
    private Context mContext;
    private ToggleButton mSelectedButton;
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<RelativeLayout> mContainers = new ArrayList<>();
    private ArrayList<ToggleButton> mToggleButtons = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ButtonClickListener mButtonClickListener;
    private PopupDismissListener mDismissListener;
    private int mPopupHeight;
    private int mPopupWidth;
    /**
     * Set in showPopup and cleared in onPopupHidden. onPopupHidden is reached from togglePopup,
     * dismissPopup and onDismiss, so this flag keeps panel onHide and the dismiss listener to one
     * call per show.
     */
    private boolean mPopupShown;
    /**
     * Only replaced by setValue; togglePopup uses it to size the popup.
     */
    int mRowCount = 2;

    private static final int MSG_ENABLE_CLICK = 0x01;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PlayerLog.log(TAG, " constructor ExpandTabView(Context context, AttributeSet attrs)" + " is called");

        initView(context);
    }

    public ExpandTabView(Context context) {
        super(context);
        PlayerLog.log(TAG, " constructor ExpandTabView(Context context)" + " is called");
        initView(context);
    }

    public boolean isPopupShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Does nothing until setCurrentPos has been called. mQualities is dereferenced here and
     * mSources in ViewMiddle.setData, so both must be non-null, which setSourcesAndQualities
     * provides.
     */
    private void buildContent() {
        if (mCurrentPos != null) {
            ViewMiddle viewMiddle = new ViewMiddle(mContext);
            viewMiddle.setPositions(mCurrentPos.first, mCurrentPos.second);
            viewMiddle.setData(mSources, mQualities);
            ArrayList<View> mViewArray = new ArrayList<>();
            mViewArray.add(viewMiddle);
            ArrayList<String> mTextArray = new ArrayList<>();
            // The button label is the quality at the current index, with a fixed fallback label
            // when that index is past the end of the list.
            if (mCurrentPos.first < mQualities.size()) {
                mTextArray.add(mQualities.get(mCurrentPos.first));
            } else {
                mTextArray.add("高清");
            }
            // One text and one view produce exactly one button and one container, so the button at
            // position 0 is the one retitled below.
            setValue(mTextArray, mViewArray, computeRowCount());
            setOnButtonClickListener(new ButtonClickListener() {
                @Override
                public void onButtonClick(int selectPosition) {
                    dismissPopup();
                }
            });

            viewMiddle.setOnSelectListener(new ViewMiddle.SelectListener() {
                @Override
                public void onItemSelected(int xPosition, int yPosition, String title) {
                    // The popup closes before the title update and the validity check, so a pick
                    // always closes the panel, even when it is not reported.
                    dismissPopup();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title, 0);
                    }

                    if (mSources != null) {
                        // The listener is notified only when xPosition and yPosition lead to a
                        // non-empty source string. x is used as a key of mSources, and y as an
                        // index into that key's list.
                        if (xPosition < mSources.size() && mSources.get(xPosition) != null
                                && yPosition < mSources.get(xPosition).size()
                                && !TextUtils.isEmpty(mSources.get(xPosition).get(yPosition))) {
                            if (mSourceListener != null) {
                                mSourceListener.onNewSourceSelected2(new Pair<>(xPosition, yPosition));
                            }
                        }
                    }
                }
            });
        }

    }

    public void setOnNewSourceSelectedListener(
            SourceSelectedListener listener) {
        this.mSourceListener = listener;
    }

    public void setSourcesAndQualities(SparseArray<LinkedList<String>> sources, List<String> qualities) {
        this.mSources = sources;
        this.mQualities = qualities;
    }

    /**
     * Returns the larger of the number of sources and the longest line list, or 2 when there are
     * no sources. Example: three sources with lists of sizes 1, 4 and 2 give 4; five sources of
     * size 1 each give 5.
     */
    private int computeRowCount() {
        int rowCount = 2;
        if (mSources != null && mSources.size() > 0) {
            rowCount = mSources.size();
            for (int i = 0; i < mSources.size(); i++) {
                int sourceIndex = mSources.keyAt(i);
                LinkedList<String> rates = mSources.get(sourceIndex);
                if (rates.size() > rowCount) {
                    rowCount = rates.size();
                }
            }
        }
        return rowCount;
    }

    /**
     * Each call rebuilds the button and panel from the current fields. The PopupWindow itself is
     * kept.
     */
    public void refresh() {
        PlayerLog.log(TAG, " refresh current pos = " + mCurrentPos + ","
                + "sources = " + mSources + ", qualities = " + mQualities);
        this.setVisibility(VISIBLE);
        buildContent();
    }

    /**
     * True only when v is non-null, shown, and its global visible rectangle overlaps the full
     * display rectangle.
     */
    public boolean isViewVisible(View v) {

        if (v == null) {
            return false;
        }

        if (!v.isShown()) {
            return false;
        }

        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.intersect(new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));

    }

    /**
     * Positions outside the button list are ignored.
     */
    public void setTitle(String str, int posi) {
        Log.e("tab", "setTitle= " + str + ",po=" + posi);
        Log.e("tab", "mToggleButton=" + mToggleButtons);
        if (posi < mToggleButtons.size()) {
            mToggleButtons.get(posi).setText(str);
        }
    }

    /**
     * Returns an empty string for an out-of-range position or a button with no text.
     */
    public String getTitle(int position) {
        if (position < mToggleButtons.size() && mToggleButtons.get(position).getText() != null)
            return mToggleButtons.get(position).getText().toString();
        return "";
    }

    /**
     * Clears the old buttons, containers and titles before rebuilding. texts is kept by reference
     * as mTitles and needs at least views.size() entries. Index i ties together the button's tag,
     * its container and its title.
     */
    public void setValue(ArrayList<String> texts, ArrayList<View> views, int rowCount) {
        removeAllViews();
        if (mContainers != null) {
            mContainers.clear();
        }

        if (mTitles != null) {
            mTitles.clear();
        }
        if (mToggleButtons != null) {
            mToggleButtons.clear();
        }

        Log.e("refresh", "setValue");
        // Without a context the bar is left empty; the cleared lists stay empty.
        if (mContext == null) {
            return;
        }
        mRowCount = rowCount;
        //管理播放源选择项窗口\码率选择窗口
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitles = texts;
        for (int i = 0; i < views.size(); i++) {
            final RelativeLayout r = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            r.addView(views.get(i), params);

            mContainers.add(r);
            r.setTag(mInitialState);

            //码率按钮
            final ToggleButton tButton = (ToggleButton) mInflater.inflate(R.layout.expandview_toggle_btn, this, false);
            Log.e("refresh", "add toglebtun");
            // Buttons get fixed pixel sizes from dimension resources instead of the inflated
            // layout's own size.
            addView(tButton, getResources().getDimensionPixelSize(R.dimen.expand_quality_btn_width),
                    getResources().getDimensionPixelSize(R.dimen.expand_quality_btn_height));

            TextView divide = new TextView(mContext);
            divide.setBackgroundResource(R.drawable.expand_choosebar_line);
            // Dividers go only between buttons, so n views produce n-1 dividers, each 2 px wide.
            if (i < views.size() - 1) {
                addView(divide, new LayoutParams(2, LayoutParams.MATCH_PARENT));
            }

            mToggleButtons.add(tButton);
            // The click handler below reads this tag back to set mSelectedIndex.
            tButton.setTag(i);
            tButton.setText(mTitles.get(i));

            // A tap on the container outside its panel closes the popup.
            r.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });

            r.setBackgroundColor(mContext.getResources().getColor(
                    R.color.popup_main_background));

            //码率按钮点击
            tButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Clicks are ignored while the hosting Activity is finishing, which prevents
                    // showing a window for a closing screen.
                    if (mContext != null && mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if (activity.isFinishing()) {
                            return;
                        }
                    }

                    ToggleButton tButton = (ToggleButton) v;

                    // The previously selected button is unchecked, so at most one button stays
                    // checked.
                    if (mSelectedButton != null && mSelectedButton != tButton) {
                        mSelectedButton.setChecked(false);
                    }
                    mSelectedButton = tButton;
                    mSelectedIndex = (Integer) mSelectedButton.getTag();
                    // togglePopup reads mSelectedButton and mSelectedIndex, so both must be
                    // assigned before this call.
                    togglePopup();
                    // The callback fires only when the button ended checked, that is, when the tap
                    // was meant to open the popup.
                    if (mButtonClickListener != null && tButton.isChecked()) {
                        mButtonClickListener.onButtonClick(mSelectedIndex);
                    }

                    // The button stays unclickable until onDismiss posts MSG_ENABLE_CLICK, 150 ms
                    // after the popup closes. If no popup is left showing, it is unchecked and
                    // re-enabled after 150 ms.
                    tButton.setClickable(false);
                    if (!isPopupShowing() && mHandler != null) {
                        tButton.setChecked(false);
                        mHandler.sendEmptyMessageDelayed(MSG_ENABLE_CLICK, 150);
                    }
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        PlayerLog.log(TAG, " onVisibilityChanged visibility = " + visibility);
    }

    /**
     * The checked state of the selected button decides the action. If the button is checked and
     * the window is not showing, it opens. If the button is checked and the window is already
     * showing, it closes. If the button is unchecked, a showing window closes.
     */
    private void togglePopup() {
        //第一次显示弹出窗口
        if (mPopupWindow == null) {
            // The size is fixed when the window is first created: height is item height ×
            // mRowCount, width is twice the item width. Example: 3 rows of 40 px give 120 px. A
            // later change in row count does not resize the window.
            mPopupHeight = ((int) mContext.getResources().getDimension(
                    R.dimen.expand_tab_item_height)) * mRowCount;
            mPopupWidth = ((int) mContext.getResources().getDimension(
                    R.dimen.expand_tab_item_width)) * 2;
            mPopupWindow = new PopupWindow(mContainers.get(mSelectedIndex), mPopupWidth,
                    mPopupHeight);
            mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
        }

        if (mSelectedButton.isChecked()) {
            if (!mPopupWindow.isShowing()) {
                // The listener is set again before each open because onDismiss removes it.
                mPopupWindow.setOnDismissListener(this);
                showPopup(mSelectedIndex);
            } else {
                mPopupWindow.setOnDismissListener(this);
                // onPopupHidden is called directly as well as from onDismiss; the mPopupShown flag
                // stops the second call from repeating the cleanup.
                mPopupWindow.dismiss();
                onPopupHidden();
            }
        } else {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                onPopupHidden();
            }
        }
    }

    /**
     * 显示码率选择菜单
     */
    private void showPopup(int index) {
        // The view's context is cast to Activity, so this view must be hosted in an Activity.
        if (((Activity) getContext()).isFinishing()) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        // The panel is taken from the container at mSelectedIndex, which the click handler set
        // before calling togglePopup.
        View currentContentView = mContainers.get(mSelectedIndex).getChildAt(0);
        mPopupShown = true;
        if (currentContentView instanceof ExpandPanel) {
            ExpandPanel panel = (ExpandPanel) currentContentView;
            panel.onShow();
        }

        // One window serves every button, so its content is swapped to the container for the
        // requested index.
        if (mPopupWindow.getContentView() != mContainers.get(index)) {
            mPopupWindow.setContentView(mContainers.get(index));
        }
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        int[] location = new int[2];

        this.getLocationOnScreen(location);
        Log.i("pop", "location[0]=" + location[0] + ", location[1]=" + location[1]);
        // Shifts the popup left by half the difference between item width and button width.
        // Example: item 200 px and button 120 px give 40 px.
        int left = (int) ((mContext.getResources().getDimension(R.dimen.expand_tab_item_width) - mContext.getResources()
                .getDimension(R.dimen.expand_quality_btn_width)) / 2);
        Log.i("pop", "left=" + left);
        Log.i("pop", "left1=" + mContext.getResources().getDimension(R.dimen.expand_tab_item_width));
        Log.i("pop", "left2=" + mContext.getResources().getDimension(R.dimen.expand_quality_btn_width));
        // The popup's bottom edge sits 30 px above the bar's top. Example: bar top at y = 900 with
        // a 120 px popup puts the popup top at 750.
        mPopupWindow.showAtLocation(this, Gravity.TOP | Gravity.LEFT, location[0] - left, location[1] - 30 - mPopupHeight);
    }

    /**
     * 隐藏码率选择菜单
     */
    public boolean dismissPopup() {
        // Every button is unchecked even when no window is showing, so the bar returns to its idle
        // state.
        if (mToggleButtons != null && mToggleButtons.size() > 0) {
            for (int i = 0; i < mToggleButtons.size(); i++) {
                mToggleButtons.get(i).setChecked(false);
            }
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            onPopupHidden();
            Log.e("tab", "收回菜单");
            // true only when this call actually closed a showing window.
            return true;
        }
        return false;
    }

    /**
     * 为popup隐藏事件作善后工作
     */
    private void onPopupHidden() {
        if (!mPopupShown) {
            return;
        }
        mPopupShown = false;
        // The panel notified is the one at the current mSelectedIndex.
        View currentContentView = mContainers.get(mSelectedIndex).getChildAt(0);
        if (currentContentView instanceof ExpandPanel) {
            ExpandPanel panel = (ExpandPanel) currentContentView;
            panel.onHide();
        }
        if (mDismissListener != null) {
            mDismissListener.onPopupDismissed();
        }
    }

    private void initView(Context context) {
        mContext = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The Handler binds to the looper of the thread building the view, so the delayed
        // re-enable runs on that thread.
        mHandler = new ClickableHandler(this);
    }

    @Override
    public void onDismiss() {
        // The listener is removed first, so closing the window again within this callback does not
        // call onDismiss again.
        mPopupWindow.setOnDismissListener(null);
        dismissPopup();
        onPopupHidden();

        if (mHandler != null) {
            // Matches the 150 ms re-enable in the click handler; until the message arrives, the
            // tapped button ignores clicks.
            mHandler.sendEmptyMessageDelayed(MSG_ENABLE_CLICK, 150);
        }
    }

    /**
     * Only closes the window. Button unchecking and cleanup come from onDismiss, while the
     * listener is set.
     */
    public void hidePopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setOnPopWinDismissListener(PopupDismissListener listener) {
        mDismissListener = listener;
    }

    public Pair<Integer, Integer> getCurrentPos() {
        return mCurrentPos;
    }

    public void setCurrentPos(Pair<Integer, Integer> currentPos) {
        this.mCurrentPos = currentPos;
    }

    public List<String> getQualities() {
        return mQualities;
    }

    public SparseArray<LinkedList<String>> getSources() {
        return mSources;
    }

    public interface PopupDismissListener {
        void onPopupDismissed();
    }

    public interface ButtonClickListener {
        void onButtonClick(int selectPosition);
    }

    public interface SourceSelectedListener {
        void onNewSourceSelected2(Pair<Integer, Integer> position);
    }

    /**
     * The weak reference lets a pending delayed message run without keeping a detached view alive.
     * The message re-enables whichever button is selected when it arrives.
     */
    private static class ClickableHandler extends Handler {

        private final WeakReference<ExpandTabView> mViewRef;

        public ClickableHandler(ExpandTabView view) {
            mViewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ExpandTabView view = mViewRef.get();
            if (view != null && view.mSelectedButton != null) {
                view.mSelectedButton.setClickable(true);
            }
        }
    }
}
