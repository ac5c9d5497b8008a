/*
 * Lays out a horizontal row of toggle buttons, one per content view, and shows the checked
 * button's content in one shared PopupWindow placed above the row. setValue builds the buttons,
 * the dividers between them and a wrapper layout for each tab. A button click goes through
 * togglePopup, which creates the popup on first use and then either shows it through showPopupAt
 * or dismisses it. The dismissal paths in this class each end in onPopupDismissed, where the
 * popupHideNotified flag limits the content's onHide and the PopupDismissListener to one call per
 * show. While the popup is up, the tapped button is made unclickable, and DismissHandler makes it
 * clickable again 150 ms after the popup's onDismiss callback.
 */
package com.evrovan.gameworld.ui.view.expandview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private ArrayList<String> titles = new ArrayList<String>();//控件标题
	// 弹窗相关
	private PopupWindow popupWindow;//控件内容弹窗
	/**
	 * Set only once, when togglePopup first creates the popup; a later setValue call with a
	 * different maxVisibleItem does not resize an existing popup.
	 */
	private int popupWidth;//弹窗宽
	private int popupHeight;//弹窗高
	private Context context;//上下文
	private ArrayList<RelativeLayout> contentLayouts = new ArrayList<RelativeLayout>();//控件内容布局
	private OnButtonClickListener buttonClickListener;//点击事件监听器
	private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();//控件
	private ToggleButton selectedButton;//当前选中的view
	/**
	 * Comes from the clicked button's tag, which is its loop position i in setValue, so it indexes
	 * contentLayouts directly.
	 */
	private int selectedIndex;//选中的索引值
	private final int baseValue = 0;//基础值
	/**
	 * Number of item rows the popup height is sized for; setValue replaces it with maxVisibleItem,
	 * and the default is 2.
	 */
	int visibleItemCount = 2;
	private PopupDismissListener dismissListener;
	/**
	 * Reset to false before each show and set by the first onPopupDismissed call, so togglePopup,
	 * dismissPopup and onDismiss can each call it for the same dismissal without repeating the
	 * notifications.
	 */
	private boolean popupHideNotified;
	/**
	 * Each instance has its own handler, so the delayed re-enable message reaches the view that
	 * posted it.
	 */
	private DismissHandler messageHandler;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 判断弹出是否显示
	 *
	 * @return
	 */
	public boolean isPopupShowing() {
		return (popupWindow != null && popupWindow.isShowing());
	}

	/**
	 * 设置按钮的标题
	 *
	 * @param title
	 * @param index
	 */
	public void setTitle(String title, int index) {
		if (index < toggleButtons.size()) {
			toggleButtons.get(index).setText(title);
		}

	}

	public void setTitle(String selectedView) {

	}

	/**
	 * 设置控件值
	 *
	 * @param title 控件标题
	 * @param content 控件内容
	 */
	public void setValue(ArrayList<String> title, ArrayList<View> content, int maxVisibleItem) {
		// Rebuilds everything: old buttons, dividers and wrappers are dropped first. titles needs
		// at least content.size() entries because titles.get(i) is read for every content view.
		removeAllViews();
		if (contentLayouts != null) {
			contentLayouts.clear();
		}
		if (toggleButtons != null) {
			toggleButtons.clear();
		}
		if (context != null) {
			visibleItemCount = maxVisibleItem;

			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			this.titles = title;
			for (int i = 0; i < content.size(); i++) {
				// initValue
				final RelativeLayout layout = new RelativeLayout(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.addView(content.get(i), lp);
				contentLayouts.add(layout);

				layout.setTag(baseValue);

				final ToggleButton view = (ToggleButton) inflater.inflate(
						R.layout.toggle_button, this, false);

				// -1, -1 are MATCH_PARENT for width and height; each button is appended after the
				// previous divider.
				addView(view,  -1, -1);

				final TextView tv = new TextView(context);
				tv.setBackgroundResource(R.drawable.choosebar_line);
				// A 2px divider follows every button except the last, so three tabs give the
				// children button, line, button, line, button.
				if(i < content.size() - 1){
					LayoutParams lineLp = new LayoutParams(2, LayoutParams.MATCH_PARENT);
					addView(tv, lineLp);
				}

				toggleButtons.add(view);

				// add callback
				view.setTag(i);
				view.setText(titles.get(i));
				// A tap on the wrapper around the content closes the popup and unchecks all
				// buttons.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopup();
					}
				});
				layout.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));

				//点击后更新选中的view
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks are ignored once the hosting player activity is finishing.
						if(context instanceof NewPlayerActivity) {
							if(((NewPlayerActivity) context).isFinishing()) return;
						}
						ToggleButton tButton = (ToggleButton) v;

						// Keeps one button checked at a time by unchecking the previous one before
						// the popup is toggled.
						if (selectedButton != null && selectedButton != tButton) {
							selectedButton.setChecked(false);
						}

						selectedButton = (ToggleButton) v;
						selectedIndex = (Integer) selectedButton.getTag();
						final boolean wasShowing = isPopupShowing();
						togglePopup();
						// The listener hears only about clicks that leave the button checked,
						// meaning a tab was opened rather than closed.
						if (buttonClickListener != null && tButton.isChecked()) {
							buttonClickListener.onButtonClick(selectedIndex);
						}
						// The button stays unclickable while the popup is open or has just closed;
						// DismissHandler restores clickability after onDismiss.
						if (wasShowing || isPopupShowing()) {
							tButton.setClickable(false);
						}
					}
				});

			}
		}
	}

	/**
	 * 打开/关闭弹窗
	 */
	private void togglePopup() {
		if (popupWindow == null) {
			// Sized for visibleItemCount rows and two item widths. For example, 2 rows of 48px and
			// an item width of 80px give a 160x96 popup. It is not focusable but closes on outside
			// touches.
			popupHeight = visibleItemCount*(int)context.getResources().getDimension(R.dimen.expand_tab_item_height);
			popupWidth = (int)context.getResources().getDimension(R.dimen.expand_tab_item_width) * 2;
			popupWindow = new PopupWindow(contentLayouts.get(selectedIndex), popupWidth, popupHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		// Checked and hidden: show it. Checked while already showing, which happens when another
		// tab is tapped with the popup open: close it. Unchecked: close it if open. The dismiss
		// listener is set again here because onDismiss clears it.
		if (selectedButton.isChecked()) {
			//弹窗显示的时候的所要做的事情
			if (!popupWindow.isShowing()) {

				popupWindow.setOnDismissListener(this);
				showPopupAt(selectedIndex);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();

				onPopupDismissed();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				onPopupDismissed();
			}
		}
	}

	private void showPopupAt(int index){
		// Does nothing while this view is disabled, so the popup stays hidden even though the
		// button is checked.
		if(!isEnabled()){
			return;
		}
		//在显示popup之前需要对页面进行调整
		View view = contentLayouts.get(selectedIndex).getChildAt(0);
		if(view instanceof TabContentView){
			((TabContentView)view).onShow();
		}

		// One popup serves every tab; only its content is swapped to the tapped tab's wrapper.
		if (popupWindow.getContentView() != contentLayouts.get(index)) {
			popupWindow.setContentView(contentLayouts.get(index));
		}
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		// Half the gap between item width and quality button width. For example, 100 and 60 give a
		// margin of 20, so the popup starts 20px left of this view.
		int margin = (int)((context.getResources().getDimension(R.dimen.expand_tab_item_width) - context.getResources().getDimension(R.dimen.quality_btn_width))/2);
		int xPos = location[0] - margin;
		// Moves the popup up by its own height plus the top-margin dimension, so it sits above
		// this view.
		int yPos = location[1] - ScreenUtils.dpToPx(context.getResources().getDimension(R.dimen.quality_btn_topMargin)) - popupHeight;
		popupHideNotified = false;
		popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, xPos, yPos);
	}

	/**
	 * 关闭弹窗
	 *
	 * @return false:弹窗未显示 true:弹窗显示
	 */
	public boolean dismissPopup() {
		// Unchecks every button whether or not the popup was open; it returns true only when a
		// showing popup was actually closed.
		if(toggleButtons != null && toggleButtons.size() > 0){
			for(int i = 0; i < toggleButtons.size(); i++){
				toggleButtons.get(i).setChecked(false);
			}
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			onPopupDismissed();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * popup dimiss后的回调
	 */
	private void onPopupDismissed(){
		if (popupHideNotified) {
			return;
		}
		popupHideNotified = true;
		View view = contentLayouts.get(selectedIndex).getChildAt(0);
		if(view instanceof TabContentView){
			((TabContentView)view).onHide();
		}
		if(dismissListener != null){
			dismissListener.onDismissed();
		}
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The handler is created on the thread that runs init, so the delayed message is handled
		// on that thread.
		messageHandler = new DismissHandler(this);
	}

	@Override
	public void onDismiss() {
		// The listener is cleared here, and togglePopup sets it again before each show;
		// dismissPopup then unchecks all buttons.
		popupWindow.setOnDismissListener(null);
		dismissPopup();
		onPopupDismissed();
		if(messageHandler != null){
			// After 150 ms the handler makes selectedButton clickable again; the message code 1 is
			// not inspected.
			messageHandler.sendEmptyMessageDelayed(1, 150);
		}

	}

	/**
	 * 设置tabitem的点击监听器
	 *
	 * @param listener
	 */
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		buttonClickListener = listener;
	}

	/**
	 * 监听item被点击
	 */
	public interface OnButtonClickListener {
		public void onButtonClick(int position);
	}

	/**
	 * 监听Popup关闭
	 */
	public interface PopupDismissListener{
		public void onDismissed();
	}

	public void setOnPopWinDismissListener(PopupDismissListener listner){
		dismissListener = listner;
	}

	private static class DismissHandler extends Handler{
		/**
		 * A weak reference keeps a pending delayed message from holding the view; if the view has
		 * already been collected, the message is skipped.
		 */
		private final WeakReference<ExpandTabView> viewRef;
		public DismissHandler(ExpandTabView view){
			viewRef = new WeakReference<ExpandTabView>(view);
		}
		@Override
		public void handleMessage(Message msg) {
			ExpandTabView view = viewRef.get();
			if(view != null && view.selectedButton != null){
				view.selectedButton.setClickable(true);
			}
		}
	}

}
