/*
 * Hosts a draggable floating icon and a menu panel, rl_dialog, which tapping the icon shows or
 * hides. It also holds an optional promotion block, filled from PromoteAdManager when
 * AdUtils.canShow allows it. Close, refresh and play taps go to a ButtonClickListener; refresh and
 * play also hide the menu. ImageHandler swaps the icon image on messages: 112 shows the solid drag
 * icon when a drag starts, and 111, sent 3 seconds after a layout, release or cancel, switches to
 * the transparent icon. The drag listener clamps the icon to this view's size, as recorded by
 * setScreenSize, and snaps it to an edge on release.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.ad.PromoteAdManager;
import com.evrovan.gameworld.pojo.PromoteAD;
import com.evrovan.gameworld.utils.AdUtils;

import java.lang.ref.WeakReference;

/**
 * @category 浮动按钮"游戏"
 */
public class GameButton extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = GameButton.class.getSimpleName();
    /**
     * 图标按钮
     */
    private ImageView iconView;
    /**
     * 菜单区
     */
    private LinearLayout dialogLayout;
    /**
     * 详情区
     */
    private RelativeLayout adLayout;
    private LinearLayout upLayout;
    /**
     * 关闭按钮
     */
    private Button closeButton;

    /**
     * 刷新按钮
     */
    private Button refreshButton;
    /**
     * 图标
     */
    private ImageView gameBoxImage;

    /**
     * 游戏入口按钮
     */
    private ImageButton playButton;

    private TextView descText;
    /**
     * 是否移动标志位
     */
    boolean moved;
    int buttonWidth;
    /**
     * Icon size captured in setScreenSize, used when snapping to the top or bottom edge.
     */
    int buttonHeight;
    /**
     * Despite the name, this holds this view's own width from setScreenSize, and is used as the
     * right-hand drag limit.
     */
    int screenWidth;
    /**
     * Raw coordinates of the previous event, so each MOVE adds only the delta since the last one.
     */
    int lastX, lastY;
    int screenHeight;
    ImageHandler imageHandler;//延迟切换图标
    ButtonClickListener clickListener;

    public void setButtonClickListener(ButtonClickListener listener) {
        clickListener = listener;
    }

    public GameButton(Context context) {
        super(context);
        init(context, null);
    }

    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with attachToRoot true, so the child views below are found under this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.game_button_layout_temp, this,true);
        iconView = (ImageView) findViewById(R.id.imageview);
        dialogLayout = (LinearLayout) findViewById(R.id.rl_dialog);
        upLayout = (LinearLayout) findViewById(R.id.ll_up);
        closeButton = (Button) findViewById(R.id.btn_close);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        gameBoxImage = (ImageView) findViewById(R.id.iv_gamebox);
        playButton = (ImageButton) findViewById(R.id.iv_btn);
        descText = (TextView) findViewById(R.id.tv_desc);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        // The icon has both a click listener and dragListener. dragListener returns false on DOWN
        // and MOVE, so the normal press tracking still sees the gesture.
        playButton.setOnClickListener(this);
        dialogLayout.setVisibility(INVISIBLE);
        dialogLayout.setOnClickListener(this);
        this.setOnTouchListener(this);
        iconView.setOnClickListener(this);
        iconView.setOnTouchListener(dragListener);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        PromoteAD keyBoardAd = PromoteAdManager.getInstance().getPromoteAD("3");
        // When canShow is false the block is hidden, and neither the image nor the description is
        // loaded.
        boolean showAd = AdUtils.canShow(getContext(), keyBoardAd);
        if(showAd){
            adLayout.setVisibility(VISIBLE);
            String imgUrl = keyBoardAd.getImgUrl();
            Glide.with(getContext()).load(imgUrl).into(gameBoxImage);
            descText.setText(keyBoardAd.getDescrption());
        }else{
            adLayout.setVisibility(GONE);
        }

        dialogLayout.setVisibility(INVISIBLE);
        imageHandler = new ImageHandler(this);
        // The listener is never removed, so every layout pass calls setScreenSize again, which
        // re-reads the sizes and sends another delayed 111.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setScreenSize(getWidth(), getHeight());
            }
        });
    }

    /**
     * 取得窗口限制位置，并自动隐藏图标
     *
     * @param w “游戏”按钮根容器的宽
     * @param h “游戏”按钮根容器的高
     */
    public void setScreenSize(int w, int h) {
        // Must run after layout: before that, iconView.getWidth() and getHeight() are 0.
        screenWidth = w;
        screenHeight = h;
        buttonWidth = iconView.getWidth();
        buttonHeight = iconView.getHeight();
        // 延迟隐藏图标
        imageHandler.sendEmptyMessageDelayed(111, 3000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview: // 触发修改VISIBILITY
                if (dialogLayout.getVisibility() == View.INVISIBLE) {
                    dialogLayout.setVisibility(View.VISIBLE);
                } else {
                    dialogLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_close:
                if (clickListener != null) {
                    clickListener.onCloseClick(view);
                }
                break;
            case R.id.btn_refresh:
                if (clickListener != null) {
                    clickListener.onRefreshClick(view);
                    // The menu is hidden only when a listener is set; without one, the tap does
                    // nothing.
                    dialogLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_btn:
                if (clickListener != null){
                    clickListener.onPlayClick(view);
                    dialogLayout.setVisibility(View.INVISIBLE);
                }
                break;
            default:

                break;
        }
    }

    /**
     * 切换浮窗的显示与隐藏
     */
    public void toggleMenu() {
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            dialogLayout.setVisibility(View.INVISIBLE);
        } else {
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @category touch监听
     */
    private OnTouchListener dragListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // 描点时,图标显现可拖拽
                    imageHandler.sendEmptyMessage(112);
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the delta and clamps to [0, screenWidth] and [0, screenHeight]
                    // while keeping the icon's size. For example, with width 720 and a 100-wide
                    // icon at left 650, dx=+40 gives right 790, clamped to 720 with left 620.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    // The icon is positioned through layout() directly; its LayoutParams are not
                    // changed.
                    v.layout(left, top, right, bottom);
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                    }
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 三秒后图标半隐藏
                    imageHandler.sendEmptyMessageDelayed(111, 3000);
                    break;
                // The snap is chosen from the proposed position. Top < 100 pins the icon to the
                // top edge. Otherwise, bottom > screenHeight - 200 pins it to the bottom edge.
                // Otherwise it pins to the left side when left < screenWidth / 2, and to the right
                // side if not. For example, with screenHeight 1280, bottom 1100 pins to 1280 -
                // buttonHeight.
                case MotionEvent.ACTION_UP:
                    dx = (int) event.getRawX() - lastX;
                    dy = (int) event.getRawY() - lastY;
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    right = v.getRight() + dx;
                    bottom = v.getBottom() + dy;
                    if (left < screenWidth / 2) {//如果在左侧
                        if (top < 100) {// 上端隐藏区
                            v.layout(left, 0, right, buttonHeight);
                        } else if (bottom > screenHeight - 200) {// 下端隐藏区
                            v.layout(left, screenHeight - buttonHeight, right, screenHeight);
                        } else {
                            // 左贴边
                            v.layout(0, top, buttonHeight, bottom);
                        }
                    } else {
                        if (top < 100) {
                            // 上端隐藏区
                            v.layout(left, 0, right, buttonHeight);
                        } else if (bottom > screenHeight - 200) {
                            // 下端隐藏区
                            v.layout(left, screenHeight - buttonHeight, right, screenHeight);
                        } else {
                            // 右贴边
                            v.layout(screenWidth - buttonHeight, top, screenWidth, bottom);
                        }
                    }
                    // 三秒后图标半隐藏
                    imageHandler.sendEmptyMessageDelayed(111, 3000);
                    return moved;
            }
            // DOWN, MOVE and CANCEL return false, leaving the event to the icon's own handling.
            return false;
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (dialogLayout.getVisibility() == VISIBLE) {
            dialogLayout.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * @category 图标隐藏handler
     */
    private static class ImageHandler extends Handler {

        /**
         * The weak reference means a queued delayed message doesn't keep the button alive.
         * Messages that arrive after it is collected are ignored.
         */
        private final WeakReference<GameButton> buttonRef;

        public ImageHandler(GameButton _button) {
            buttonRef = new WeakReference<>(_button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameButton button = buttonRef.get();
            if (button != null) {
                // 112 and 111 are the only codes handled; any other is ignored.
                switch (msg.what) {
                    case 112:
                        //拖动时图标为显型按钮
                        button.iconView.setImageResource(R.drawable.icon_drag);
                        break;
                    case 111:
                        //半隐藏图标
                        button.iconView.setImageResource(R.drawable.icon_drag_transparent);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 取消所有待执行的图标切换
     */
    public void removeDelayedHide() {
        // Passing null drops every queued message, so both pending 111 and 112 swaps are
        // cancelled.
        imageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 按钮点击事件回调
     */
    public interface ButtonClickListener {
        void onCloseClick(View v);

        void onRefreshClick(View v);

        void onPlayClick(View view);
    }
}
