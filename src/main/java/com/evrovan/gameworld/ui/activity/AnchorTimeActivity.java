/*
 * Lists recorded clips read through AnchorTimeDao, plays them inline with a VideoPlayerController
 * attached to the list, and lets the user select clips for deletion. loadItems rereads the whole
 * list and resets the edit UI. Deleting and receiving result code 1001 both end in that reload.
 * The title's option button toggles edit mode on the SelectableListAdapter and shows a bottom bar
 * with select-all and delete buttons. Selection is held in each AnchorTime's isSelected flag, set
 * from checkboxes whose tag is the item. Lifecycle callbacks are passed on to the player
 * controller.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.db.AnchorTimeDao;
import com.evrovan.gameworld.player_new.VideoPlayerController;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.SelectableListAdapter;
import com.evrovan.gameworld.ui.view.TitleView;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The cover, play, title and share clicks expect the clicked view's tag to hold either the row
 * position or the AnchorTime itself.
 */
public class AnchorTimeActivity extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = AnchorTimeActivity.class.getSimpleName();

    private TitleView titleBar;
    private ListView listView;
    private SelectableListAdapter adapter;

    private LinearLayout emptyLayout;

    /**
     * Replaced on every loadItems. The adapter receives the same list, so isSelected flags set on
     * its items are seen here when deleting.
     */
    List<AnchorTime> anchorTimes;

    VideoPlayerController playerController;

    /** 底部删除 */
    private View bottomDeleteBar;
    private TextView deleteAllButton;
    private TextView deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_time);

        initViews();
        loadItems();

        Stat.getInstance().pageShow(TAG);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // playerController is created in initViews. Forwarding resume, restart, pause and destroy
        // keeps playback in step with the activity.
        if (playerController != null) {
            playerController.onActivityResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (playerController != null) {
            playerController.onActivityRestart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen playback, but only when the list's adapter has items;
        // otherwise the normal back closes the activity.
        if (playerController != null && playerController.isFullScreen() && listView != null && !listView.getAdapter().isEmpty()) {
            playerController.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            playerController.onActivityDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the list INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.GONE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setOnTitleViewClickListener(new TitleView.TitleViewListener() {

            @Override
            public void onOptionClicked(View v) {
                // Edit mode is offered only when there are clips. Toggling it first stops playback
                // and clears autoPlay.
                if (anchorTimes != null && anchorTimes.size() > 0) {
                    if (playerController != null) {
                        playerController.autoPlay = false;
                        playerController.stopPlayback();
                    }
                    // Bar visibility decides the direction: a hidden bar enters edit mode and
                    // relabels the option, and a visible one leaves it.
                    if (bottomDeleteBar.getVisibility() == View.GONE) {
                        bottomDeleteBar.setVisibility(View.VISIBLE);
                        adapter.setEditMode(true);
                        titleBar.optionText.setText("取消");
                    } else {
                        bottomDeleteBar.setVisibility(View.GONE);
                        adapter.setEditMode(false);
                        titleBar.optionText.setText("编辑");
                    }
                } else {
                    ToastUtils.show(AnchorTimeActivity.this, false, "你没有录制的视频！");
                }
            }

            @Override
            public void onTitleTextDoubleClicked(View v) {
            }

            @Override
            public void onImageRightClicked(View v) {
            }

            @Override
            public void onBackClicked(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list);
        View rootLayout = findViewById(R.id.rl_layout);
        // The controller receives the root layout and the list; the list's scroll events are also
        // routed to it below.
        playerController = new VideoPlayerController(this, rootLayout, listView);
        /**
         * 播放器滚动监听
         */
        listView.setOnScrollListener(playerController);

        // 底部删除
        bottomDeleteBar = findViewById(R.id.bottom_delete);
        // The bar starts hidden, so the list opens in normal mode.
        bottomDeleteBar.setVisibility(View.GONE);
        deleteAllButton = (TextView) findViewById(R.id.delete_all_btn);
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        deleteAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 1001 triggers a reload that keeps the scroll position; requestCode is
        // not checked.
        if (resultCode == 1001) {
            reloadPreservingScroll();
        }
    }

    /**
     * Records the first visible position and that child's top offset, reloads, then restores both.
     * Example: if row 5 is first and scrolled up 40 px, its top is -40 and setSelectionFromTop(5,
     * -40) puts it back. With no child the offset stays 0.
     */
    private void reloadPreservingScroll() {
        int beforeFirstVisiblePosition = listView.getFirstVisiblePosition();
        int beforeTop = 0;
        View listItemView = listView.getChildAt(0);
        if (listItemView != null) {
            beforeTop = listItemView.getTop();
        }

        loadItems();

        listView.setSelectionFromTop(beforeFirstVisiblePosition, beforeTop);
    }

    private void loadItems() {
        // Each load hides the delete bar and relabels the option, so edit mode always ends here.
        anchorTimes = new AnchorTimeDao().getAllItems();
        bottomDeleteBar.setVisibility(View.GONE);
        titleBar.optionText.setText("编辑");
        if (anchorTimes != null && anchorTimes.size() > 0) {
            // A new adapter is built on every load rather than refilling the old one.
            adapter = new SelectableListAdapter(this);
            adapter.setItems(anchorTimes);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_cover_image:
        case R.id.iv_play: {
            // In edit mode, a tap on a cover or play button only leaves edit mode and plays
            // nothing.
            if (bottomDeleteBar.getVisibility() == View.VISIBLE) {
                bottomDeleteBar.setVisibility(View.GONE);
                adapter.setEditMode(false);
                titleBar.optionText.setText("编辑");
                return;
            }
            // The plain tag holds the row position; the tag_video_cover tag holds the row view
            // handed to the player.
            int position = (Integer) v.getTag();
            View rootView = (View) v.getTag(R.id.tag_video_cover);
            // 判断是否存在
            if (adapter != null && adapter.getItems() != null) {
                AnchorTime item = (AnchorTime) adapter.getItems().get(position);
                if (item != null) {
                    File file = new File(item.getVideo_path());
                    // The file check catches clips whose video is gone; the record stays in the
                    // list.
                    if (file.exists()) {
                        playerController.setPlayingItem(position, rootView);
                        playerController.play(item.getVideo_path(), item.getGame_title(), false, "anchortime");
                    } else {
                        ToastUtils.show(this, false, "视频资源已被删除！");
                    }
                }
            }
            break;
        }
        case R.id.tv_game_title: {
            // For the title and share views the tag holds the AnchorTime itself, not a position.
            AnchorTime item = (AnchorTime) v.getTag();
            File file = new File(item.getVideo_path());
            if (file.exists()) {
                Intent intent = new Intent(this, EditAnchorTimeActivity.class);
                intent.putExtra("item", item);
                // Started with request 1000; playback stops after the editor is launched.
                startActivityForResult(intent, 1000);
                if (playerController != null) {
                    playerController.stopPlayback();
                }
            } else {
                ToastUtils.show(this, false, "视频资源已被删除！");
            }
            break;
        }
        case R.id.ll_share: {
            AnchorTime item = (AnchorTime) v.getTag();
            File file = new File(item.getVideo_path());
            if (file.exists()) {
                Intent intent = new Intent(this, ShareAnchorTimeActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            } else {
                ToastUtils.show(this, false, "视频资源已被删除！");
            }
            break;
        }
        case R.id.delete_all_btn:
            if (adapter != null) {
                // The button's own text holds the toggle state: "全选" selects everything, and any
                // other text clears the selection.
                if (deleteAllButton.getText().toString().equals("全选")) {
                    adapter.selectAll(true);
                    deleteAllButton.setText("取消");
                } else {
                    adapter.selectAll(false);
                    deleteAllButton.setText("全选");
                }
            }
            break;
        case R.id.delete_btn:
            deleteSelectedItems();
            break;
        default:
            break;
        }
    }

    /**
     * Collects the selected items, then removes each database row and deletes the video and cover
     * files when their paths are set and the files exist. With nothing selected, only the reload
     * runs.
     */
    private void deleteSelectedItems() {
        if (anchorTimes == null) {
            return;
        }
        List<AnchorTime> deleteItems = new ArrayList<AnchorTime>();
        for (int i = 0; i < anchorTimes.size(); i++) {
            if (anchorTimes.get(i).isSelected) {
                deleteItems.add(anchorTimes.get(i));
            }
        }
        AnchorTimeDao dao = new AnchorTimeDao();
        for(AnchorTime item:deleteItems) {
            dao.deleteItemById(item.get_id(), true);
            
            if (!TextUtils.isEmpty(item.getVideo_path())) {
                File file = new File(item.getVideo_path());
                if (file.exists()) {
                    file.delete();
                }
            }
            
            if (!TextUtils.isEmpty(item.getImage_cover())) {
                File file = new File(item.getImage_cover());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The reload rebuilds the adapter and hides the bottom bar, which ends edit mode.
        loadItems();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox tag holds its AnchorTime; the flag is set directly and the adapter is then
        // refreshed.
        AnchorTime item = (AnchorTime) buttonView.getTag();
        if (isChecked) {
            item.isSelected = true;
        } else {
            item.isSelected = false;
        }
        adapter.notifyDataSetChanged();
        // Counts the selected items; when all are selected the select-all button switches to its
        // clear label. Example: with 3 clips, checking the third makes the count 3, which equals
        // the size.
        int selCount = 0;
        for (AnchorTime reItem : anchorTimes) {
            if (reItem.isSelected) {
                selCount++;
            }
        }
        if (anchorTimes.size() == selCount) {
            deleteAllButton.setText("取消");
        }
    }
}
