/*
 * Shows the current game's logo as a floating overlay and fans out one child icon for each other
 * game in the application's game list. The intent extra "float_icon_type" picks the layout: 1 uses
 * the small icon with a diagonal line of children, and any other value uses the large icon with an
 * upward semicircle. onCreate expands the children straight away. Tapping the background or
 * pressing back then collapses them (large mode) or restores them (small mode), with per-icon
 * animator listeners handling the end of each animation. switchGame updates the application's
 * current game and sends the same broadcast action that GameChangeReceiver listens for.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrivio.zai.live.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.job.imagejob.decode.DecodeOptions;
import com.evrovan.gameworld.job.imagejob.ImageType;
import com.evrovan.gameworld.pojo.Game;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.view.AsyncImageBroderView;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.evrovan.gameworld.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏图标悬浮层，可展开子头像并切换游戏
 */
public class FloatIconActivity extends BaseFragmentActivity implements View.OnClickListener {

    FrameLayout iconBox;
    AsyncImageBroderView mainIcon;
    AsyncImageBroderView smallIcon;
    /**
     * Holds the child icons that have been built. It stays empty until the first expansion; after
     * that, a non-empty list is what makes a second expand request toggle the icons instead of
     * rebuilding them.
     */
    List<AsyncImageBroderView> childIcons = null;
    /**
     * Read from the intent and turned into smallMode in initState. Only the value 1 selects small
     * mode.
     */
    int iconType = 0;
    boolean smallMode = false;

    /**
     * Used both as the circle radius in expandInCircle and as the vertical step per icon in
     * expandInLine. It is converted from dp once, when the class is initialized.
     */
    private static final int radius = ScreenUtils.dpToPx(100);
    /**
     * Horizontal offset added per child in the line layout, so child i moves (i+1)*50dp to the
     * right.
     */
    private static final int stepX = ScreenUtils.dpToPx(50);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, which means large (circle) mode. initState must
        // run before initViews because initViews reads smallMode, and views must exist before
        // listeners are bound and icons expanded.
        iconType = getIntent().getIntExtra("float_icon_type", 0);
        //初始化数据/标志
        initState();
        //初始化界面
        initViews();
        //绑定点击事件
        bindClickListeners();
        //展开子头像
        onIconClicked();
    }

    private void bindClickListeners() {
        //弹框
        iconBox.setOnClickListener(this);
        //展开/切换
        smallIcon.setOnClickListener(this);
        mainIcon.setOnClickListener(this);
    }

    private void initViews() {
        setContentView(R.layout.float_icon_activity);
        iconBox = (FrameLayout) findViewById(R.id.game_icon_box);
        mainIcon = (AsyncImageBroderView) findViewById(R.id.game_main_icon);
        mainIcon.setBitmapVisible(false);
        smallIcon = (AsyncImageBroderView) findViewById(R.id.game_small_icon);
        smallIcon.setBitmapVisible(false);
        //设置图片
        mainIcon.setUrl(Application.getInstance().getCurrentGame().getLogoPicUrl(),
                ImageType.CIRCLE_IMAGE, R.drawable.icon_default);
        smallIcon.setUrl(Application.getInstance().getCurrentGame().getLogoPicUrl(),
                ImageType.CIRCLE_IMAGE, R.drawable.icon_default);
        if(smallMode) {
            smallIcon.setVisibility(View.VISIBLE);
            mainIcon.setVisibility(View.GONE);
        }
        else {
            mainIcon.setVisibility(View.VISIBLE);
            smallIcon.setVisibility(View.GONE);
        }
    }

    private void initState() {
        smallMode = (iconType == 1);
        List<Game> gameList = Application.getInstance().getGameList();
        // Only a capacity hint for the list. If the game list is null, 5 is used; the list itself
        // can still grow.
        int size = 5;
        if(gameList != null)
            size = gameList.size();
        childIcons = new ArrayList<AsyncImageBroderView>(size);
    }

    @Override
    public void onClick(View v) {
        // A background tap collapses or restores the children. A tap on either logo calls
        // onIconClicked, which toggles the children if they already exist.
        switch (v.getId()) {
            case R.id.game_icon_box:
                toggleIcons();
                break;
            case R.id.game_main_icon:
                onIconClicked();
                break;
            case R.id.game_small_icon:
                onIconClicked();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade pair replaces the default exit transition. The
        // children are then detached from iconBox and the list is emptied.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (childIcons != null) {
            int length = childIcons.size();
            for (int i = 0; i < length; i++)
                if (iconBox != null)
                    iconBox.removeView(childIcons.get(i));
            childIcons.clear();
        }
    }

    private void onIconClicked() {
        //开始展开动画
        if(!smallMode)
            // 展开比赛列表
            expandInCircle();
        else
            expandInLine();
    }

    private void toggleIcons() {
        if((smallMode)) {
            //还原大头像和子头像（已经生成过）
            restoreIcons();
        }
        else {
            //合并子头像，直至消失
            collapseIcons();
        }
    }

    /**
     * Builds one child for every game except the current one and animates the children outward
     * along a diagonal. If children already exist, it restores them instead, and an empty or null
     * game list closes the activity.
     */
    private void expandInLine() {
        if (childIcons == null) return;
        if (childIcons.size() > 0) {
            restoreIcons();
            return;
        }
        List<Game> gameList = Application.getInstance().getGameList();
        if((gameList == null) || (gameList.size() == 0)) {
            finish();
            return;
        }
        int length = gameList.size();
        // Every child is added with this same LayoutParams instance taken from smallIcon, so all
        // children start stacked where the small icon sits.
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) smallIcon.getLayoutParams();
        for (int i = 0; i < length; i++) {
            Game game = gameList.get(i);
            // The current game gets no child, so N games produce N-1 children. If the list holds
            // only the current game, nothing is added or animated.
            if(game.getId().equals(Application.getInstance().getCurrentGame().getId()))
                continue;
            AsyncImageBroderView icon = new AsyncImageBroderView(getBaseContext());
            icon.setDecodeOption(DecodeOptions.DEFAULT);
            icon.setUrl(game.getLogoPicUrl(), ImageType.CIRCLE_IMAGE, R.drawable.icon_default);
            // The game id is stored as the view tag, so each child carries the id of the game it
            // represents.
            icon.setTag(game.getId());

            icon.setBorderBg(R.drawable.border_bg);
            icon.setBorderType(1);
            icon.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setBorderWidth(ScreenUtils.dpToPx(7));//图片周围的粗线
            icon.setPadding(ScreenUtils.dpToPx(7), ScreenUtils.dpToPx(7), ScreenUtils.dpToPx(7), ScreenUtils.dpToPx(7));//图片周围的边距

            icon.setOnClickListener(new LineIconClickListener(this));
            iconBox.addView(icon, frame);//添加到iconBox中去
            childIcons.add(icon);
        }
        //开始展开子头像
        int size = childIcons.size();
        for (int i = 0; i < size; i++) {
            AsyncImageBroderView icon = childIcons.get(i);

            // Offsets grow with the index. For example, i=0 moves 50dp right and 100dp down, and
            // i=2 moves 150dp right and 300dp down; each child is also scaled to 2x, which
            // restoreIcons reverses.
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationX", stepX * (i + 1));//移动X方向
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY", radius * (i + 1));//移动Y方向
            PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleX", 2);
            PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleY", 2);

            ObjectAnimator translationAnim = ObjectAnimator.ofPropertyValuesHolder(icon, pvh1, pvh2, pvh3, pvh4);
            translationAnim.setDuration(400);
            translationAnim.start();
        }

    }

    /**
     * The circle-mode counterpart of expandInLine. It uses mainIcon's layout params, thicker 15dp
     * borders and no scaling, and it toggles rather than restores when children already exist.
     */
    private void expandInCircle() {
        if(childIcons==null)return;
        if(childIcons.size()>0) {
            toggleIcons();
            return;
        }
        List<Game> gameList = Application.getInstance().getGameList();
        if((gameList == null) || (gameList.size() == 0)) {
            finish();
            return;
        }
        int length = gameList.size();
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) mainIcon.getLayoutParams();
        for (int i = 0; i < length; i++) {
            // Reads the list from Application again on each pass instead of using the local
            // gameList.
            Game game = Application.getInstance().getGameList().get(i);
            if(game.getId().equals(Application.getInstance().getCurrentGame().getId()))
                continue;
            AsyncImageBroderView icon = new AsyncImageBroderView(getBaseContext());
            icon.setDecodeOption(DecodeOptions.DEFAULT);
            icon.setUrl(game.getLogoPicUrl(), ImageType.CIRCLE_IMAGE, R.drawable.icon_default);
            icon.setTag(game.getId());

            icon.setBorderBg(R.drawable.border_bg);
            icon.setBorderType(1);
            icon.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setBorderWidth(ScreenUtils.dpToPx(15));//图片周围的粗线
            icon.setPadding(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(15));//图片周围的边距

            icon.setOnClickListener(new CircleIconClickListener(this));
            iconBox.addView(icon, frame);//添加到iconBox中去
            childIcons.add(icon);
        }

        //开始展开子头像
        int size = childIcons.size();
        for(int i = 0; i < size; i++) {
            AsyncImageBroderView icon = childIcons.get(i);
            // The angle in radians is π + π(2i+1)/(2·size), which spreads the children evenly over
            // the half-turn from π to 2π with a half step at each end. Because sin is negative
            // there and screen y points down, the children fan out upward. With size=1 the angle
            // is 3π/2, so the single child moves straight up by radius. With size=4 the angles run
            // from 202.5° to 337.5°, left to right.
            float degree = (float)(Math.PI / 2 + Math.PI / 2 + Math.PI * (2 * i + 1) / (2 * size));

            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationX",  radius * (float)Math.cos(degree));//移动X方向
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY",  radius * (float)Math.sin(degree));//移动Y方向

            ObjectAnimator translationAnim = ObjectAnimator.ofPropertyValuesHolder(icon, pvh1, pvh2);
            translationAnim.setDuration(400);
            translationAnim.start();
        }
    }

    /**
     * 切换用户选择的game
     */
    void switchGame(String gameId) {
        // The old id is read before the current game is replaced. The local named oldGame actually
        // holds the game looked up by gameId, and that is the game set as current.
        String oldGameId = Application.getInstance().getCurrentGame().getId();
        Game oldGame = Application.getInstance().getGameById(gameId);
        Application.getInstance().setCurrentGame(oldGame);
        String newGameId = Application.getInstance().getCurrentGame().getId();
        // Records the switch as "oldId:newId", then sends the broadcast action that
        // GameChangeReceiver listens for.
        Stat.getInstance().changeGame(oldGameId + ":" + newGameId);
        Intent intent = new Intent();
        intent.setAction("game.change.gameid.action");
        BroadcastUtils.sendBroadcast(getBaseContext(), intent);
    }

    /**
     * 合并子头像
     */
    final void collapseIcons() {
        // Moves each child to an absolute position instead of a translation. x is (screenWidth −
        // 90dp)/2, which centres a 90dp-wide box; for example, if 90dp is 270px on a 1080px
        // screen, x = 405. y is 85dp. With no children it finishes at once.
        if ((childIcons != null) &&(childIcons.size() > 0)) {
            int size = childIcons.size();
            for (int i = 0; i < size; i++) {
                AsyncImageBroderView icon = childIcons.get(i);
                PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("x", (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(90))/ 2);
                PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("y", ScreenUtils.dpToPx(85));
                ObjectAnimator outAnim = ObjectAnimator.ofPropertyValuesHolder(icon, pvh1, pvh2);
                outAnim.setDuration(400);
                // Each animation gets its own listener bound to that one icon, so any
                // end-of-animation work runs separately for each child.
                outAnim.addListener(new CollapseAnimatorListener(this, icon));
                outAnim.start();
            }
        }
        else
            finish();
    }

    /**
     * 还原大头像和子头像
     */
    final void restoreIcons() {
        // Sends every child back to absolute position (5dp, 5dp) and scale 1, which undoes the 2x
        // scale applied by expandInLine. With no children it finishes at once.
        if ((childIcons != null) &&(childIcons.size() > 0)) {
            int leng = childIcons.size();
            for (int i = 0; i < leng; i++) {
                AsyncImageBroderView childIcon = childIcons.get(i);

                PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("x", ScreenUtils.dpToPx(5.0F));
                PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("y", ScreenUtils.dpToPx(5.0F));
                PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleX", 1);
                PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleY", 1);

                ObjectAnimator inAnim = ObjectAnimator.ofPropertyValuesHolder(childIcon, pvh1, pvh2, pvh3, pvh4);
                inAnim.setDuration(400);
                inAnim.addListener(new RestoreAnimatorListener(this, childIcon));
                inAnim.start();
            }
        }
        else
            finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up and consumed by returning true, so back collapses or
        // restores the children instead of using the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toggleIcons();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
