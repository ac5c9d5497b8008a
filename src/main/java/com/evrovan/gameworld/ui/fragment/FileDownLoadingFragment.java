/*
 * Shows the download manager's task list in a RecyclerView and lets the hosting activity drive an
 * edit mode that selects and deletes tasks. The view is inflated once and kept in rootView.
 * initViews loads the list from DownloadManager into a DownloadAdapter, and refresh repeats that
 * load. Selection lives on each DownloadTask2 and in the adapter's all-checked flag, which
 * setEditMode, selectAll and resetEditMode set together. Deletion first removes the selected items
 * from the adapter on the calling thread, then pauses, clears and deletes the underlying
 * downloads, records and files on a background thread.
 */
package com.evrovan.gameworld.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.evrovan.gameworld.download_new.DownloadAdapter;
import com.evrovan.gameworld.download_new.DownloadManager;
import com.evrovan.gameworld.download_new.DownloadTask;
import com.evrovan.gameworld.download_new.DownloadTask2;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.ui.activity.DownloadActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownLoadingFragment extends Fragment {
    private static final String TAG = FileDownLoadingFragment.class.getSimpleName();
    private View rootView;
    RecyclerView recyclerView;
    List<DownloadTask2> downloadList;
    private DownloadAdapter adapter;
    private TextView emptyView;

    public FileDownLoadingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so inflation and initViews run only on the
        // first call, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_download, container, false);
            initViews();
        }
        return rootView;
    }

    protected void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.error_textView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadAdapter();
        recyclerView.setAdapter(adapter);
        // loadData comes last because it needs the adapter in place, and updateEmptyView returns
        // early unless both views have been found.
        loadData();
    }

    private void loadData() {
        downloadList = DownloadManager.getInstance().getAllTasks();
        if (adapter != null) {
            adapter.setData(downloadList);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (recyclerView == null || emptyView == null) return;
        // A null or empty list shows the error text in place of the list and asks the host
        // activity, which must be a DownloadActivity2, to leave edit mode.
        if (downloadList == null || downloadList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((DownloadActivity2) getActivity()).hideEditMode();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void refresh() {
        loadData();
    }

    public void selectAll() {
        updateAdapter(true);
    }

    public void deleteSelected() {
        deleteSelectedItems();
    }

    private void deleteSelectedItems() {
        // There is nothing to delete when the adapter is gone (it is nulled in onDestroy) or has
        // no items.
        if (adapter == null || adapter.items == null || adapter.items.size() == 0){
            return;
        }

        // Selected tasks are collected into a separate list first, because removing from
        // adapter.items while a for-each runs over it would throw ConcurrentModificationException
        // for standard lists.
        final List<DownloadTask2> deleteList = new ArrayList<>();
        for (DownloadTask2 task : adapter.items){
            if (task.isSelected()){
                deleteList.add(task);
            }
        }

        for (DownloadTask2 task : deleteList){
            adapter.items.remove(task);
        }
        // The list on screen updates before any disk work. Passing false clears the adapter's
        // all-checked flag, and updateEmptyView ends edit mode if every item was deleted.
        updateAdapter(false);

        // The cleanup runs off the main thread and sees only the tasks captured in deleteList.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadTask2 task : deleteList) {
                    // For each task, its active download is paused if one is found, and every
                    // FileDownloader entry for its id is cleared with its target file path. The
                    // task is then dropped from the manager's records, task list and database, and
                    // the file at task.getPath() is deleted if present.
                    DownloadTask downloadTask = DownloadManager.getInstance().findTask(task);
                    if (downloadTask != null) {
                        FileDownloader.getImpl().pause(downloadTask);
                    }
                    List<BaseDownloadTask> downloadTasks = DownloadManager.getInstance().getDownloadsFor(task.getId());
                    if (downloadTasks != null) {
                        for (BaseDownloadTask downloadTask1 : downloadTasks) {
                            FileDownloader.getImpl().clear(downloadTask1.getId(), downloadTask1.getTargetFilePath());
                        }
                    }
                    DownloadManager.getInstance().removeRecord(task.getId());
                    DownloadManager.getInstance().removeTask(task);
                    DownloadManager.getInstance().removeFromDb(task);
                    File file = new File(task.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * Unchecks every task and the adapter's all-checked flag, leaving the items in place.
     */
    public void resetEditMode(){
        setItemsChecked(false);
        updateAdapter(false);
    }

    private void updateAdapter(boolean isChecked) {
        if (adapter != null){
            adapter.setAllChecked(isChecked);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * Entering edit mode selects every item and leaving it deselects every item, in both the tasks
     * and the adapter flag.
     */
    public void setEditMode(boolean isEditMode) {
        setItemsChecked(isEditMode);
        updateAdapter(isEditMode);
    }

    private void setItemsChecked(boolean isChecked) {
        if (adapter == null || adapter.items == null){
            return;
        }
        for (DownloadTask2 task : adapter.items){
            task.setSelected(isChecked);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Once the adapter is null, loadData, updateAdapter, setItemsChecked and
        // deleteSelectedItems skip all adapter work if they are called after destruction.
        adapter = null;
        super.onDestroy();
    }
}
