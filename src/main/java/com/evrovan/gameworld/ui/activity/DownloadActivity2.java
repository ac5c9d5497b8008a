/*
 * Shows downloaded videos on pager page 0 and downloading tasks on page 1, with the two tab radio
 * buttons kept in step with the pager. The title bar's option button toggles an edit mode. The
 * visibility of the bottom delete bar is the edit-mode flag, and allSelected sets the label of the
 * select-all button. Deletes, select-all and edit toggles are sent to whichever fragment matches
 * viewPager.getCurrentItem(). A broadcast receiver refreshes the lists, syncs the select-all label
 * and recomputes the storage-space text. On destroy the receiver is unregistered and the
 * DownloadManager singleton is released.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.download_new.DownloadManager;
import com.evrovan.gameworld.download_new.DownloadTask2;
import com.evrovan.gameworld.ui.adapter.ViewPagerAdapter;
import com.evrovan.gameworld.ui.fragment.FileCompleteFragment;
import com.evrovan.gameworld.ui.fragment.FileDownLoadingFragment;
import com.evrovan.gameworld.ui.view.GameWorldViewPager;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.utils.PathUtils;
import com.evrovan.gameworld.utils.PreferenceUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity2 extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = DownloadActivity2.class.getSimpleName();

    private GameWorldViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private TitleView titleBar;
    private RadioButton leftTab;
    private RadioButton rightTab;

    private TextView changeStorageText;
    private TextView spaceText;

    private FileCompleteFragment completeFragment;
    private FileDownLoadingFragment downloadingFragment;

    private LoadingViewWithText loadingView;

    private DownloadReceiver downloadReceiver;

    private View bottomDeleteLayout;
    private TextView deleteAllButton;
    private TextView deleteButton;

    /**
     * True while the select-all button reads as cancel. It is set by that button and by the
     * select_all/cancel_all broadcasts, and cleared after a delete.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_layout2);
        initViews();
    }


    private void initViews() {

        loadingView = (LoadingViewWithText) findViewById(R.id.loadingViewWithText);
        loadingView.setVisibility(View.GONE);
        spaceText = (TextView) findViewById(R.id.tv_space);
        changeStorageText = (TextView) findViewById(R.id.tv_change_storage);
        changeStorageText.setOnClickListener(this);

        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onTitleTextDoubleClicked(View view) {

            }

            @Override
            public void onOptionClicked(View view) {
                // Editing an empty page only shows a toast and leaves the edit state as it was.
                // For example, no completed tasks while on page 0 returns here.
                if (DownloadManager.getInstance().getCompletedTasks().size() <= 0 && viewPager.getCurrentItem() == 0) {
                    ToastUtils.show(getApplication(), true, "您还没有下载过视频");
                    return;
                } else if (DownloadManager.getInstance().getDownloadingTasks().size() <= 0 && viewPager.getCurrentItem() == 1) {
                    ToastUtils.show(getApplication(), true, "您没有正在下载的视频");
                    return;
                }
                // Toggles edit mode only for the fragment matching viewPager.getCurrentItem(). The other page's
                // fragment is left as it is.
                if (bottomDeleteLayout.getVisibility() == View.VISIBLE) {
                    hideEditMode();
                    if (viewPager.getCurrentItem() == 0) {
                        completeFragment.clearSelection();
                    } else if (viewPager.getCurrentItem() == 1) {
                        downloadingFragment.resetEditMode();
                    }
                } else {
                    showEditMode();
                    if (viewPager.getCurrentItem() == 0) {
                        completeFragment.enterEditMode();
                    } else if (viewPager.getCurrentItem() == 1) {
                        downloadingFragment.selectAll();
                    }
                }
            }

            @Override
            public void onImageRightClicked(View view) {

            }

            @Override
            public void onBackClicked(View view) {
                // Clears the selection on both pages and hides the bar before closing.
                resetEditMode();
                finish();
            }
        });

        viewPager = (GameWorldViewPager) findViewById(R.id.viewpager);
        leftTab = (RadioButton) findViewById(R.id.tab_left);
        rightTab = (RadioButton) findViewById(R.id.tab_right);
        leftTab.setOnClickListener(new TabClickListener());
        rightTab.setOnClickListener(new TabClickListener());

        initPager();

        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only update, select_all, cancel_all and netstatus_change have their own branch in
        // DownloadReceiver; space_count, path_change and any other action fall through to
        // updateSpaceInfo.
        intentFilter.addAction("action_download_update");
        intentFilter.addAction("action_download_space_count");
        intentFilter.addAction("action_download_select_all");
        intentFilter.addAction("action_download_cancel_all");
        intentFilter.addAction("action_download_netstatus_change");
        intentFilter.addAction("action_download_path_change");
        // Registered here in onCreate and unregistered in onDestroy, so the receiver lives as long
        // as the activity.
        this.registerReceiver(downloadReceiver, intentFilter);

        initBottomBar();

        // With more than one storage path the chooser link is shown and the space text is
        // left-aligned to make room for it.
        if (StorageUtils.getStoragePaths().size() > 1) {
            changeStorageText.setVisibility(View.VISIBLE);
            spaceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            changeStorageText.setVisibility(View.GONE);
        }
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        completeFragment = new FileCompleteFragment();
        downloadingFragment = new FileDownLoadingFragment();
        fragments.add(completeFragment);
        fragments.add(downloadingFragment);
        // The order added above fixes the page indices, 0 completed and 1 downloading, which every
        // getCurrentItem() check in this class relies on.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        List<DownloadTask2> downlaodedTasks = DownloadManager.getInstance().getCompletedTasks();
        List<DownloadTask2> downloadingTasks = DownloadManager.getInstance().getDownloadingTasks();

        // Picks the start page. If either list is null the pager stays on its default item. Only
        // when there are no completed tasks and at least one downloading task does it open page 1.
        // For example, 0 completed and 2 downloading opens page 1, while 3 and 2 opens page 0.
        if (downlaodedTasks == null || downloadingTasks == null) {
            // do nothing
        } else if (downlaodedTasks.size() > 0 && downloadingTasks.size() == 0) {
            viewPager.setCurrentItem(0);
            leftTab.setChecked(true);
        } else if (downlaodedTasks.size() == 0 && downloadingTasks.size() > 0) {
            viewPager.setCurrentItem(1);
            rightTab.setChecked(true);
        } else {
            viewPager.setCurrentItem(0);
            leftTab.setChecked(true);
        }

        // The listener is attached after the initial setCurrentItem, so the start page does not
        // trigger onPageSelected's resetEditMode.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void initBottomBar() {
        bottomDeleteLayout = findViewById(R.id.bottom_delete);
        deleteAllButton = (TextView) findViewById(R.id.delete_all_btn);
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        deleteAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Edit mode shows the delete bar and relabels the title option as cancel; hideEditMode below
     * restores the edit label.
     */
    private void showEditMode() {
        bottomDeleteLayout.setVisibility(View.VISIBLE);
        titleBar.setOptionText(getString(R.string.btn_cancel));
    }

    public void hideEditMode() {
        bottomDeleteLayout.setVisibility(View.GONE);
        titleBar.setOptionText(getString(R.string.edit));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        // The receiver is unregistered before the manager is released, so no broadcast reaches the
        // fragments after the release.
        DownloadManager.getInstance().release();
        super.onDestroy();
    }

    private void resetEditMode() {
        completeFragment.clearSelection();
        downloadingFragment.resetEditMode();
        hideEditMode();
    }

    /**
     * Routes the delete to the current page's fragment, then resets the select-all state and its
     * label.
     */
    private void deleteSelected() {
        if (viewPager.getCurrentItem() == 0) {
            completeFragment.deleteSelectedAndExit();
        } else if (viewPager.getCurrentItem() == 1) {
            downloadingFragment.deleteSelected();
        }
        allSelected = false;
        deleteAllButton.setText("全选");
    }

    /**
     * Passes the select flag to the current page's fragment only.
     */
    private void selectAll(boolean select) {
        if (viewPager.getCurrentItem() == 0) {
            completeFragment.setEditModeAndSelect(select);
        } else if (viewPager.getCurrentItem() == 1) {
            downloadingFragment.setEditMode(select);
        }
    }

    /**
     * Reads the chosen download path, or falls back to the default path and saves it. It then
     * totals the sizes of completed tasks stored under that path. For example, with path
     * /sdcard/dl and tasks /sdcard/dl/a.mp4 at 100 MB and /ext/b.mp4 at 50 MB, only 100 MB counts
     * as used.
     */
    public void updateSpaceInfo() {
        List<DownloadTask2> tasks = completeFragment.downloadTasks;
        String path = PreferenceUtils.getString("sp_user_download_path", "");
        if (TextUtils.isEmpty(path)) {
            path = PathUtils.getDefaultDownloadPath();
            PreferenceUtils.putString("sp_user_download_path", path);
        }
        File f = new File(path);
        // The directory is created first because File.getUsableSpace returns 0 for a path that
        // does not exist.
        if (!f.exists()) {
            f.mkdirs();
        }
        String available = Formatter.formatFileSize(this, f.getUsableSpace());
        long count = 0;
        if (tasks != null && tasks.size() > 0) {
            for (DownloadTask2 task : tasks) {
                if (task.getFilePath().startsWith(path)) {
                    count += task.getFileSize();
                }
            }
        }
        String info = "";
        // With nothing stored under the path, only the free space is shown.
        if (count == 0) {
            info = String.format("可用空间%s", available);
        } else {
            info = String.format("占用空间%s , 可用空间%s", Formatter.formatFileSize(this, count), available);
        }
        spaceText.setText(info);
    }

    @Override
    public void onBackPressed() {
        // Back while editing leaves edit mode instead of closing the screen.
        if (bottomDeleteLayout.getVisibility() == View.VISIBLE) {
            resetEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_all_btn:
                // The first press selects all and relabels the button cancel. The second clears
                // the selection, leaves edit mode and restores the select-all label.
                if (!allSelected) {
                    selectAll(true);
                    allSelected = true;
                    deleteAllButton.setText("取消");
                } else {
                    selectAll(false);
                    allSelected = false;
                    hideEditMode();
                    deleteAllButton.setText("全选");
                }
                break;
            case R.id.delete_btn:
                // Hides the bar before deleting; deleteSelected itself resets allSelected and the
                // label.
                hideEditMode();
                deleteSelected();
                break;
            case R.id.tv_change_storage:
                openStorageChooser();
                break;
            default:
                break;
        }
    }

    private void openStorageChooser() {
        Intent intent = new Intent(this, ChooseStorageActivity.class);
        startActivity(intent);
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tabs only move the pager. Checking the tab and resetting edit mode happen in
            // PageChangeListener.onPageSelected.
            if (v.getId() == R.id.tab_left) {
                viewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.tab_right) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    leftTab.setChecked(true);
                    // Resets the edit state on both pages so a selection made on one page is not
                    // carried to the other.
                    resetEditMode();
                    break;
                case 1:
                    rightTab.setChecked(true);
                    resetEditMode();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateSelectAllText() {
        if (allSelected) {
            deleteAllButton.setText("取消");
        } else {
            deleteAllButton.setText("全选");
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An update refreshes both lists, while a network status change refreshes only the
            // downloading page.
            if ("action_download_update".equals(action)) {
                completeFragment.refreshList();
                downloadingFragment.refresh();
            } else if ("action_download_select_all".equals(action)) {
                // These two actions let the fragments sync the select-all label when the user
                // selects or clears items themselves.
                allSelected = true;
                updateSelectAllText();
            } else if ("action_download_cancel_all".equals(action)) {
                allSelected = false;
                updateSelectAllText();
            } else if ("action_download_netstatus_change".equals(action)) {
                downloadingFragment.refresh();
            } else {
                updateSpaceInfo();
            }
        }
    }
}
