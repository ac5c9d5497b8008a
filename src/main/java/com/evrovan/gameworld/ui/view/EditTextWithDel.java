/*
 * An EditText whose right compound drawable shows an enter icon while empty and a clear icon
 * otherwise. A TextWatcher and each ACTION_DOWN refresh the icon through updateIcon. On ACTION_UP,
 * a touch inside the rightmost 50 pixels of the view's global visible rect empties the text, which
 * fires the watcher and brings back the enter icon. updateIcon isn't run at construction.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenrivio.zai.live.R;

/**
 * @ClassName: EditTextWithDel
 * @Description: 带清除按钮的输入框
 */
public class EditTextWithDel extends EditText {
    private Drawable clearDrawable;

    private Drawable enterDrawable;

    private Context context;

    public EditTextWithDel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Both drawables are loaded once here and reused on every switch.
     */
    private void init() {
        enterDrawable = this.context.getResources().getDrawable(R.drawable.enter_more);
        clearDrawable = this.context.getResources().getDrawable(R.drawable.ic_delete);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });

    }

    // 根据输入框内容切换右侧图标：空时显示进入图标，否则显示清除图标
    private void updateIcon() {
        if (length() < 1) {
            // setCompoundDrawables draws with the drawable's current bounds, so bounds must be set
            // to the intrinsic size first or the icon would have zero size.
            enterDrawable.setBounds(0, 0, enterDrawable.getIntrinsicWidth(), enterDrawable.getIntrinsicHeight());
            this.setCompoundDrawables(null, null, enterDrawable, null);
        } else {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            this.setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    /**
     * Shows the enter icon whatever the current text is. The next text change or touch replaces it
     * again.
     */
    public void setImgInable() {
        enterDrawable.setBounds(0, 0, enterDrawable.getIntrinsicWidth(), enterDrawable.getIntrinsicHeight());
        this.setCompoundDrawables(null, null, enterDrawable, null);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateIcon();
        }
        // The hit zone is a fixed 50 pixels, not the drawable's width. It clears the text
        // whichever icon is showing.
        if (clearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 抬起时在屏幕上的坐标
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                Rect rect = new Rect();
                // 获取当前控件在屏幕上的可见区域
                getGlobalVisibleRect(rect);
                // 只保留右侧50像素宽的区域，作为清除图标的点击区
                rect.left = rect.right - 50;
                if (rect.contains(x, y)) {
                    // 执行点击后的操作
                    this.setText("");
                }
            }
        }
        // The event still goes to EditText, so focus, cursor placement and the keyboard behave as
        // usual.
        return super.onTouchEvent(event);
    }
}
