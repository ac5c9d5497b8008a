/*
 * Lists the downloads that DownloadManager reports as completed, plays one from its local file,
 * and offers an edit mode for selecting and deleting entries. The task list is read again from
 * DownloadManager on each view creation and on refreshList. After each change, the adapter, the
 * empty state and the hosting DownloadActivity2's space info are brought up to date. Selection is
 * stored on the DownloadTask2 objects themselves.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.download_new.DownloadManager;
import com.evrovan.gameworld.download_new.DownloadTask2;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.DownloadActivity2;
import com.evrovan.gameworld.ui.adapter.DownloadAdapter;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCompleteFragment extends Fragment {


	DownloadAdapter adapter;

	private View rootView;

	private ListView listView;

	private TextView emptyView;

	public FileCompleteFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * The current completed tasks, handed to the adapter and changed in place by deleteSelected.
	 */
	public List<DownloadTask2> downloadTasks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are inflated once and kept, while the adapter and task list are rebuilt on
		// every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.download_list_layout, container, false);
			initViews();
		}
		setupAdapter();
		updateEmptyState();
		return rootView;
	}

	/**
	 * Does nothing until initViews has found the views; a null or empty task list shows the empty
	 * text in place of the list.
	 */
	public void updateEmptyState() {
		if (listView != null && emptyView != null) {
			if (downloadTasks != null && downloadTasks.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	private void setupAdapter() {
		adapter = new DownloadAdapter(this);
		downloadTasks = DownloadManager.getInstance().getCompletedTasks();
		adapter.setData(downloadTasks);
		listView.setAdapter(adapter);

		// The host has to be a DownloadActivity2, or this cast throws ClassCastException.
		DownloadActivity2 activity = (DownloadActivity2) getActivity();
		if (activity != null) {
			activity.updateSpaceInfo();
		}
	}

	protected void initViews() {
		listView = (ListView) rootView.findViewById(R.id.expandableListView);
		emptyView = (TextView) rootView.findViewById(R.id.error_textView);
	}

	/* 播放本地视频 */
	public void playLocalVideo2(DownloadTask2 task) {

		// When the file is missing, for example after storage was removed or the file was deleted,
		// only a toast is shown.
		File videoFile = new File(task.getFilePath());
		if (!videoFile.exists()) {
			ToastUtils.showToast(getActivity(), false, "视频文件不存在，请检查sdcard是否异常或者文件是否被删除");
		} else {
			Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
			// A GameInfo with infotype downloadvideo is built from the task, and the local and
			// path extras point the player at the file on disk.
			GameInfo info = new GameInfo();
			info.setCommentator(task.getCommentator());
			info.setTitle(task.getTitle());
			info.setInfotype("downloadvideo");
			info.setUrl(task.getUrl());
			info.setRawcoverimage(task.getCoverImage());
			Stat.getInstance().playLocalVideo(info.getName(), info.getId(), info.getUrl(), info.getTitle(), info.getCommentator(), info.getSourcename());
			intent.putExtra("local", true);
			intent.putExtra("path", task.getFilePath());

			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_game_info", info);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/*
	* 刷新视频列表
	* */
	public void refreshList() {
		if (adapter != null) {
			downloadTasks = DownloadManager.getInstance().getCompletedTasks();
			adapter.setData(downloadTasks);
			adapter.notifyDataSetChanged();

			DownloadActivity2 activity = (DownloadActivity2) getActivity();
			if (activity != null) {
				activity.updateSpaceInfo();
			}

			updateEmptyState();
		}
	}

	private void setAdapterEditMode(boolean isEditMode) {

		if (adapter != null) {
			adapter.setEditMode(isEditMode);
			adapter.notifyDataSetChanged();
		}

		DownloadActivity2 activity = (DownloadActivity2) getActivity();
		if (activity != null) {
			activity.updateSpaceInfo();
		}
		updateEmptyState();
	}

	private void deleteSelected() {
		// An empty or null list returns without doing any work.
		if (downloadTasks == null || downloadTasks.size() == 0) {
			return;
		}
		// 选中的任务先从列表移除，记录和文件在后台线程删除
		final List<DownloadTask2> deleteList = new ArrayList<>();
		// Selected tasks are collected first so that downloadTasks is not changed while it is
		// being iterated.
		for (DownloadTask2 downloadTask2 : downloadTasks) {
			if (downloadTask2.isSelected()) {
				deleteList.add(downloadTask2);
			}
		}
		for (DownloadTask2 downloadTask2 : deleteList) {
			downloadTasks.remove(downloadTask2);
		}

		// The in-memory list is already updated before this point, while the task records and
		// files are deleted off the calling thread.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (DownloadTask2 downloadTask2 : deleteList) {
					DownloadManager.getInstance().deleteTask(downloadTask2);
					File file = new File(downloadTask2.getFilePath());
					if (file.exists()) {
						file.delete();
					}
				}
			}
		});
	}

	private void setAllSelected(boolean isAllSelected) {
		if (downloadTasks == null) {
			return;
		}
		for (DownloadTask2 downloadTask2 : downloadTasks) {
			downloadTask2.setSelected(isAllSelected);
		}
	}

	/**
	 * Leaving edit mode after the deletion redraws the adapter and refreshes the space info and
	 * the empty state.
	 */
	public void deleteSelectedAndExit() {
		deleteSelected();
		setAdapterEditMode(false);
	}

	public void clearSelection() {
		setAllSelected(false);
		setAdapterEditMode(false);
	}

	/**
	 * Passing true selects every task and enters edit mode; passing false clears all selections
	 * and leaves edit mode.
	 */
	public void setEditModeAndSelect(boolean isEditModeAndSelect) {
		setAllSelected(isEditModeAndSelect);
		setAdapterEditMode(isEditModeAndSelect);
	}

	/* 点击编辑按钮：进入编辑模式 */
	public void enterEditMode() {
		setAdapterEditMode(true);
	}
}
