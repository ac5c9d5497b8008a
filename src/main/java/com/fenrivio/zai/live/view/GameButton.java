/*
 * Shows a draggable icon plus a pop-up panel with play, close and refresh controls, and reports
 * presses on those controls to a ButtonClickListener. Dragging the icon moves it inside the bounds
 * that setScreenSize records and snaps it toward an edge on release. A drag past a small threshold
 * stops the release from counting as a tap. A DragHandler swaps the icon between an opaque and a
 * transparent drawable: a touch makes it opaque at once, and it turns transparent three seconds
 * after a layout pass, a release or a cancel. Tapping the icon toggles the panel, and touches that
 * reach the frame itself hide it.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.fenrivio.zai.live.R;

import java.lang.ref.WeakReference;

public class GameButton extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "GameButton";
    private ImageView imageView;
    private LinearLayout dialogLayout;
    private LinearLayout upLayout;
    private Button closeButton;
    private Button refreshButton;
    private ImageView gameBoxImage;
    private ImageButton playButton;
    private TextView descText;
    private RelativeLayout adLayout;

    /**
     * Drag bounds in this frame's coordinates, copied from the frame's own size on each global
     * layout pass; both stay 0 until the first pass.
     */
    int screenWidth, screenHeight;
    /**
     * Raw screen coordinates of the last touch point, re-based after every move step so each step
     * applies only its own delta.
     */
    int DOWN_X, DOWN_Y;
    /**
     * Icon size, captured each time the bounds are recorded; the edge snapping in ACTION_UP uses
     * it.
     */
    int LAYOUT_WIDTH, LAYOUT_HEIGHT;

    /**
     * Becomes true once a single move step goes beyond 10 px on either axis; ACTION_UP then
     * returns true, so the icon's click listener does not fire for that gesture.
     */
    boolean IS_MOVED = false;

    private static final int MSG_HIDE_ICON = 111;
    private static final int MSG_SHOW_ICON = 112;
    /**
     * Queues the show and hide icon messages; clearMessages drops everything it has pending.
     */
    DragHandler handler;

    ButtonClickListener clickListener;

    public static interface ButtonClickListener {
        public void onCloseClick(View view);

        public void onRefreshClick(View view);

        public void onPlayClick(View view);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

    public GameButton(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public GameButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GameButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.game_button_layout_temp, this, true);
        imageView = (ImageView) findViewById(R.id.imageview);
        dialogLayout = (LinearLayout) findViewById(R.id.rl_dialog);
        upLayout = (LinearLayout) findViewById(R.id.ll_up);
        closeButton = (Button) findViewById(R.id.btn_close);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        gameBoxImage = (ImageView) findViewById(R.id.iv_gamebox);
        playButton = (ImageButton) findViewById(R.id.iv_btn);
        descText = (TextView) findViewById(R.id.tv_desc);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);

        // Listeners can only be attached here, after the views are looked up from the inflated
        // layout, because findViewById returns nothing until the inflate call above has run.
        playButton.setOnClickListener(this);
        dialogLayout.setVisibility(INVISIBLE);
        dialogLayout.setOnClickListener(this);
        this.setOnTouchListener(this);
        imageView.setOnClickListener(this);
        // The icon has both a click listener and this touch listener. The touch listener returns
        // false for a plain tap, so onClick still toggles the panel.
        imageView.setOnTouchListener(dragListener);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        adLayout.setVisibility(GONE);
        dialogLayout.setVisibility(INVISIBLE);

        handler = new DragHandler(this);

        // The size is read in a layout callback because getWidth and getHeight are 0 before
        // layout. The listener is never removed, so every layout pass records the bounds again and
        // queues another delayed hide.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setScreenSize(getWidth(), getHeight());
            }
        });
    }


    /**
     * Public, but the next layout pass overwrites these values with the frame's own size. Each
     * call also schedules the icon to turn transparent after 3000 ms.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;

        LAYOUT_WIDTH = imageView.getWidth();
        LAYOUT_HEIGHT = imageView.getHeight();

        handler.sendEmptyMessageDelayed(MSG_HIDE_ICON, 3000);
    }

    /**
     * Play and refresh hide the panel only when a listener is set; close never changes the panel's
     * visibility.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn:
                if (clickListener != null) {
                    clickListener.onPlayClick(v);
                    dialogLayout.setVisibility(INVISIBLE);
                }
                break;
            case R.id.imageview:
                if (dialogLayout.getVisibility() == INVISIBLE) {
                    dialogLayout.setVisibility(VISIBLE);
                } else {
                    dialogLayout.setVisibility(INVISIBLE);
                }
                break;
            case R.id.btn_close:
                if (clickListener != null) {
                    clickListener.onCloseClick(v);
                }
                break;
            case R.id.btn_refresh:
                if (clickListener != null) {
                    clickListener.onRefreshClick(v);
                    dialogLayout.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles touches that reach the frame itself: an open panel is hidden, and returning false
     * leaves normal event handling unchanged.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialogLayout.getVisibility() == VISIBLE) {
            dialogLayout.setVisibility(INVISIBLE);
        }
        return false;
    }

    /**
     * Removes every pending show and hide message. A later touch or layout pass queues new ones.
     */
    public void clearMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Moves the icon by the finger's raw-coordinate deltas and clamps it to the recorded bounds.
     * On release it snaps the icon and decides whether the gesture was a drag or a tap.
     */
    private OnTouchListener dragListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    DOWN_X = (int) event.getRawX();
                    DOWN_Y = (int) event.getRawY();
                    // The icon becomes opaque at once when a touch starts, whatever it looked like
                    // before.
                    handler.sendEmptyMessage(MSG_SHOW_ICON);
                    IS_MOVED = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // 获取手指移动的距离
                    int dx = (int) event.getRawX() - DOWN_X;
                    int dy = (int) event.getRawY() - DOWN_Y;
                    // 得到imageView最开始的各顶点的坐标
                    int left = v.getLeft();
                    int right = v.getRight();
                    int top = v.getTop();
                    int bottom = v.getBottom();
                    // 更改imageView在窗体的位置
                    left = left + dx;
                    right = right + dx;
                    top = top + dy;
                    bottom = bottom + dy;

                    // 判断是否超出屏幕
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

                    // 绘制新位置
                    v.layout(left, top, right, bottom);

                    // 当移动时，不触发单击事件
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        IS_MOVED = true;
                    }

                    // 更新手指按下的坐标
                    DOWN_X = (int) event.getRawX();
                    DOWN_Y = (int) event.getRawY();

                    break;

                case MotionEvent.ACTION_CANCEL:

                    // A cancel only schedules the fade; the icon is neither snapped nor treated as
                    // a tap.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_ICON, 3000);

                    break;

                case MotionEvent.ACTION_UP:

                    // 获取手指移动的距离
                    int xc = (int) event.getRawX() - DOWN_X;
                    int yc = (int) event.getRawY() - DOWN_Y;

                    // 得到imageView最开始的各顶点的坐标
                    int ll = v.getLeft();
                    int rr = v.getRight();
                    int tt = v.getTop();
                    int bb = v.getBottom();

                    // 更改imageView在窗体的位置
                    ll = ll + xc;
                    rr = rr + xc;
                    tt = tt + yc;
                    bb = bb + yc;

                    // 吸附到最近的屏幕边缘
                    if (ll < (screenWidth / 2)) {

                        if (tt < 100) {
                            v.layout(ll, 0, rr, LAYOUT_HEIGHT);
                        } else if (bb > (screenHeight - 200)) {
                            v.layout(ll, screenHeight - LAYOUT_HEIGHT, rr, screenHeight);
                        } else {
                            v.layout(0, tt, LAYOUT_HEIGHT, bb);
                        }

                    } else if (tt < 100) {
                        v.layout(ll, 0, rr, LAYOUT_HEIGHT);
                    } else if (bb > (screenHeight - 200)) {
                        v.layout(ll, screenHeight - LAYOUT_HEIGHT, rr, screenHeight);
                    } else {
                        v.layout(screenWidth - LAYOUT_HEIGHT, tt, screenWidth, bb);
                    }

                    // 判断是移动还是点击
                    handler.sendEmptyMessageDelayed(MSG_HIDE_ICON, 3000);
                    if (IS_MOVED) {
                        return true;
                    }
                    break;

                default:
                    break;
            }
            return false;
        }

    };

    /**
     * Static and holding only a weak reference, so queued messages do not keep the GameButton
     * strongly reachable. Messages that arrive after it is collected are ignored.
     */
    private static class DragHandler extends Handler {
        private final WeakReference<GameButton> ownerRef;

        public DragHandler(GameButton button) {
            ownerRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameButton button = ownerRef.get();
            if (button != null) {
                switch (msg.what) {
                    case MSG_HIDE_ICON:
                        button.imageView.setImageResource(R.drawable.icon_drag_transparent);
                        break;
                    case MSG_SHOW_ICON:
                        button.imageView.setImageResource(R.drawable.icon_drag);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Toggles the panel the same way a tap on the icon does, without going through onClick.
     */
    public void toggleDialog() {
        if (dialogLayout.getVisibility() == VISIBLE) {
            dialogLayout.setVisibility(INVISIBLE);
        } else {
            dialogLayout.setVisibility(VISIBLE);
        }

    }

}
