/*
 * Shows one recorded clip, passed in as a serializable "item" extra: cover, editable title, game
 * name, anchor, record date, file size and share controls. Playback runs in an overlay,
 * rootLayout, which is attached to videoLayout and moved by onScroll to follow it whenever the
 * page scrolls or lays out again. The title EditText switches between a sealed display state and
 * an editable state. Sealed, it shows the saved title plus a trailing icon span that unseals it on
 * tap. Editable, it becomes sealed again when the user touches outside it, at which point the
 * title is written to the database. The delete dialog removes the database row and both files. On
 * leaving, the result code is 1001 if the title was changed or the item deleted, and 1002
 * otherwise.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.db.AnchorTimeDao;
import com.evrovan.gameworld.player_new.VideoPlayerController;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.view.EditIconSpan;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.MyScrollView;
import com.evrovan.gameworld.ui.view.ShareView;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.LogFileUtils;
import com.evrovan.gameworld.utils.TimeUtils2;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.io.File;

public class EditAnchorTimeActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLayoutChangeListener,
        MyScrollView.ScrollListener, ShareView.ShareActionListener {


    private static final String TAG = EditAnchorTimeActivity.class.getSimpleName();
    private ImageView backButton;
    private ImageView deleteButton;


    private SimpleDraweeView coverImage;
    private EditText titleEdit;
    private TextView gameNameText;
    private ImageView playButton;
    private TextView anchorText;
    private TextView recordTimeText;
    private TextView sizeText;

    private ShareView shareView;

    private FrameLayout videoLayout;
    private FrameLayout contentLayout;

    private LoadingViewWithText loadingView;


    View rootLayout;

    VideoPlayerController playerController;

    FrameLayout.LayoutParams rootLayoutParams = null;

    int coverHeight;

    /**
     * Plain title without the icon suffix; the text that unsealTitle restores.
     */
    String savedTitle;
    /**
     * True while the title is in display mode; playback is only allowed in this state.
     */
    boolean titleSealed;

    /**
     * Text appended after the title and covered by an EditIconSpan, so the icon is drawn in its
     * place.
     */
    String emojiPlaceholder = "[smile]";

    /**
     * Set by a title save or a delete; onBackPressed turns it into result code 1001.
     */
    boolean titleChanged = false;

    /**
     * statusBarHeight is used in onScroll. It and the two screen heights are filled in by
     * initPlayer.
     */
    int statusBarHeight = 0;
    int screenHeight = 0;
    int oneThirdHeight = 0;


    AnchorTime anchorTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_anchor_time);

        com.evrovan.gameworld.statistics.Stat.getInstance().pageShow(TAG);

        Intent intent = getIntent();
        // With no intent or no item, onCreate returns before any view is looked up. The lifecycle
        // methods below survive this because each checks playerController for null.
        if (intent != null) {
            anchorTime = (AnchorTime) intent.getSerializableExtra("item");
        } else {
            return;
        }

        if (anchorTime == null) {
            return;
        }

        // The field is declared further down, next to onConfigurationChanged.
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(this);

        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        // Repositioning after every global layout keeps the overlay on videoLayout even when
        // layout changes without a scroll.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                          @Override
                                                                          public void onGlobalLayout() {
                                                                              onScroll(scrollView.getScrollY());
                                                                          }
                                                                      }
        );

        videoLayout = (FrameLayout) findViewById(R.id.fl_video);
        videoLayout.addOnLayoutChangeListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);

        coverImage = (SimpleDraweeView) findViewById(R.id.iv_cover_image);

        playButton = (ImageView) findViewById(R.id.iv_play);

        rootLayout = findViewById(R.id.rl_layout);

        titleEdit = (EditText) findViewById(R.id.et_game_title);
        titleEdit.setOnClickListener(this);
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) EditAnchorTimeActivity.this.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        gameNameText = (TextView) findViewById(R.id.tv_game_name);
        sizeText = (TextView) findViewById(R.id.tv_size);
        anchorText = (TextView) findViewById(R.id.tv_anchor);
        recordTimeText = (TextView) findViewById(R.id.tv_recode_time);

        shareView = (ShareView) findViewById(R.id.share_view);
        shareView.setAnchorTime(anchorTime, this);
        shareView.setShareListener(this);

        loadingView = (LoadingViewWithText) findViewById(R.id.loadingViewWithText);
        loadingView.setVisibility(View.GONE);

        File cover = new File(anchorTime.getImage_cover());

        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        // Makes the cover 16:9, dividing first. For example, a width of 1080 gives 1080/16 = 67
        // and a height of 603, not 607.5.
        coverHeight = 9 * (width / 16);

        videoLayout.getLayoutParams().height = coverHeight;

        // The overlay is sized to the cover. initPlayer must run after this because it captures
        // rootLayout's layout params.
        rootLayout.getLayoutParams().width = width;
        rootLayout.getLayoutParams().height = coverHeight;
        initPlayer();

        // A local cover file is preferred. If there is none, the raw cover string is parsed as a
        // URI, and if that is null the cover is left unset.
        Uri uri = null;
        if (cover.exists()) {
            uri = Uri.fromFile(cover);
        } else {
            if (anchorTime.getRawcoverimage() != null) {
                uri = Uri.parse(anchorTime.getRawcoverimage());
            }
        }

        if (uri != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, coverHeight))
                    .build();

            // Passing the old controller lets Fresco reuse it rather than build a fresh one.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(coverImage.getController())
                    .build();

            coverImage.setController(controller);
        }


        File videoFile = new File(anchorTime.getVideo_path());
        // The file size is shown only when the video file is still on disk.
        if (videoFile.exists()) {
            String size = LogFileUtils.formatSize(videoFile.length());
            sizeText.setText(size);
        } else {
            sizeText.setVisibility(View.GONE);
        }

        titleEdit.setText(anchorTime.getGame_title());
        recordTimeText.setText(TimeUtils2.formatDate(anchorTime.getRecode_time()) + "录制");
        gameNameText.setText(anchorTime.getGame_name());
        anchorText.setText(anchorTime.getAnchor());


        coverImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // Sealed only after the title text is set, so the icon suffix follows the loaded title.
        sealTitle();
    }

    @Override
    public void onScroll(int scrollY) {

        // While in full screen the overlay is not moved with the page.
        if (playerController == null || playerController.isFullScreen()) {
            return;
        }

        int[] location = new int[2];

        videoLayout.getLocationInWindow(location);

        // The window y is shifted up by the status bar height. For example, window y 400 with a 60
        // px bar lays the overlay out from 340 to 340 + height.
        int top = location[1] - statusBarHeight;

        // Calling layout() directly places the view without a layout request. The global layout
        // listener re-applies the position after each layout pass.
        rootLayout.layout(0, top, videoLayout.getWidth(), top + videoLayout.getHeight());
    }
    
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    private void initPlayer() {
        playerController = new VideoPlayerController(this, rootLayout, null);
        rootLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();

        statusBarHeight = CacheUtils.getStatusBarHeight(this);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        // For example, a 1920 px screen gives 640.
        oneThirdHeight = screenHeight / 3;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On return to portrait the page scrolls back to the top.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollView.fullScroll(View.FOCUS_UP);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }

    }

    private MyScrollView scrollView;

    /**
     * Saves the trimmed title, appends three spaces and the placeholder with the edit icon, and
     * makes the icon tappable. For titles of 73 or more characters a 93-character length filter is
     * set. For example, an 80-character title becomes 90 characters with the 10-character suffix.
     * The filter stays on the EditText after unsealing.
     */
    private void sealTitle() {
        savedTitle = titleEdit.getText().toString().trim();

        if (savedTitle.length() >= 73) {
            InputFilter[] filter = {new InputFilter.LengthFilter(93)};
            titleEdit.setFilters(filter);
        }

        titleEdit.getText().append("   ");
        SpannableString ss = new SpannableString(emojiPlaceholder);
        ss.setSpan(new EditIconSpan(this, R.drawable.icon_edit), 0, emojiPlaceholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleEdit.append(ss);

        applyClickableIcons();

        // With the cursor hidden the sealed title looks like plain text.
        titleEdit.setCursorVisible(false);

        titleSealed = true;
    }

    private void unsealTitle() {
        // Clearing the spans drops both the icon and its click span. setText then restores the
        // title without the suffix, and the cursor goes to the end.
        titleEdit.getText().clearSpans();
        titleEdit.setText(savedTitle);
        titleEdit.setSelection(titleEdit.getText().length());

        titleSealed = false;
    }

    /**
     * For each ImageSpan in the title, replaces any ClickableSpan over the same range with one
     * that unseals the title. LinkMovementMethod is required for a ClickableSpan to receive taps.
     */
    public void applyClickableIcons() {
        final Spanned sText = titleEdit.getText();
        titleEdit.setMovementMethod(LinkMovementMethod.getInstance());

        ImageSpan[] imageSpans = sText.getSpans(0, sText.length(), ImageSpan.class);
        for (ImageSpan imageSpan : imageSpans) {
            imageSpan.getSource();
            final int INT_start = sText.getSpanStart(imageSpan);
            final int INT_end = sText.getSpanEnd(imageSpan);
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    unsealTitle();
                }
            };
            // Removing the existing click spans first keeps them from piling up each time the
            // title is sealed again.
            ClickableSpan[] spanArr = sText.getSpans(INT_start, INT_end, ClickableSpan.class);
            if (spanArr.length != 0) {
                for (ClickableSpan c : spanArr) {
                    ((Spannable) sText).removeSpan(c);
                }
            }
            ((Spannable) sText).setSpan(click_span, INT_start, INT_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            case R.id.iv_cover_image:
            case R.id.iv_play:
                // Cover and play taps do nothing while the title is being edited.
                if (titleSealed) {
                    File file = new File(anchorTime.getVideo_path());
                    if (file.exists()) {

                        // The overlay is attached and given its screen position before play
                        // starts.
                        playerController.attachTo(0, videoLayout);

                        int[] location = new int[2];
                        videoLayout.getLocationOnScreen(location);
                        playerController.setScreenLocation(location);

                        playerController.play(anchorTime.getVideo_path(), anchorTime.getGame_title(), false, "anchortime");
                        com.evrovan.gameworld.statistics.Stat.getInstance().playRecodeVideo(anchorTime.getGame_name(), anchorTime.getId(), anchorTime.url,anchorTime.getGame_title(), anchorTime.getAnchor(), anchorTime.getSourceName());
                    } else {
                        ToastUtils.show(this, false, "视频资源已被删除！");
                    }
                }
                break;
            case R.id.et_game_title:
                // Editing stops playback and hides the overlay. The click listener is removed so
                // that taps inside the field move the cursor; dispatchTouchEvent puts it back
                // after sealing.
                if (playerController != null) {
                    playerController.onStop();
                    rootLayout.setVisibility(View.GONE);
                }
                unsealTitle();
                titleEdit.setCursorVisible(true);
                titleEdit.setOnClickListener(null);
                break;
        }
    }

    public void showDeleteDialog() {

        View dialogView = android.view.View.inflate(this, R.layout.logout_dialog, null);

        TextView msg = (TextView) dialogView.findViewById(R.id.tv_msg);

        msg.setText(R.string.dialog_msg);


        Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
        okButton.setText("删除");
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancelButton.setText("保留");

        final Dialog dialog = new Dialog(this, R.style.NobackDialog);

        dialog.setContentView(dialogView);
        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes the row, then the video and cover files. titleChanged is set so the
                // caller gets result 1001 for the removed item.
                new AnchorTimeDao().deleteItemById(anchorTime.get_id(), true);
                dialog.dismiss();

                File file = new File(anchorTime.getVideo_path());
                if (file.exists()) {
                    file.delete();
                }

                File coverFile = new File(anchorTime.getImage_cover());
                if (coverFile.exists()) {
                    coverFile.delete();
                }

                titleChanged = true;

                EditAnchorTimeActivity.this.onBackPressed();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press outside the focused EditText the keyboard is hidden. If the title was being
        // edited, it is saved and sealed, and the press is consumed without being dispatched.
        // Other events follow the normal activity path: the window first, then onTouchEvent.
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The save and seal only run when an input method manager is available.
                    if (!titleSealed) {
                        saveTitle();
                        sealTitle();
                        titleEdit.setOnClickListener(this);
                        return false;
                    }
                }
            }
            ret = super.dispatchTouchEvent(event);
        } else {
            ret = getWindow().superDispatchTouchEvent(event);
            ret = ret ? true : onTouchEvent(event);
        }
        return ret;
    }

    private void saveTitle() {
        // Stores the untrimmed editor text and clears the stored share url and share image along
        // with the new title.
        savedTitle = titleEdit.getText().toString();
        anchorTime.setGame_title(savedTitle);
        anchorTime.setShare_image_url(null);
        anchorTime.setShare_url(null);
        new AnchorTimeDao().updateItem(anchorTime);

        titleChanged = true;

        com.evrovan.gameworld.statistics.Stat.getInstance().recordVideoTitleUpdate(savedTitle);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen. Only outside full screen does it set the result and
        // finish.
        if (playerController != null && playerController.isFullScreen()) {
            playerController.exitFullScreen();
        } else {
            if (titleChanged) {
                setResult(1001);
            } else {
                setResult(1002);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is passed on to the player, guarded for the early return in
        // onCreate.
        if (playerController != null) {
            playerController.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (playerController != null) {
            playerController.onRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerController != null) {
            playerController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            playerController.onDestroy();
        }
    }

    /**
     * True only when v is an EditText and the touch lies outside its window rectangle. Because the
     * comparisons are strict, the edges count as outside. For example, a field at y 300 with
     * height 100 treats y 350 as inside and y 400 as outside.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null && v instanceof EditText) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * ShareView's upload callbacks show the loading overlay while an upload runs and hide it when
     * it finishes.
     */
    @Override
    public void onUploadStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadFinished() {
        loadingView.setVisibility(View.GONE);
    }
}
