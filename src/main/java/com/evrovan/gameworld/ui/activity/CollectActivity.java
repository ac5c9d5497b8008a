/*
 * Shows the saved game list and lets the user select and delete entries. onCreate wires the views
 * and adapter listeners, then runs loadTask on BackgroundExecutor. loadTask reads every item
 * through CollectDao into the shared gameList field. A non-empty result messages refreshHandler to
 * fill the adapter; otherwise a posted runnable shows the error view. A broadcast receiver reruns
 * loadTask on each change action until onDestroy unregisters it, and item clicks index into
 * gameList, so that list must stay aligned with the adapter rows.
 */
package com.evrovan.gameworld.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.ui.adapter.CollectAdapter;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.utils.ADClickHandler;

import java.util.List;

/**
 * 收藏页面
 */
public class CollectActivity extends BaseFragmentActivity {

    private TitleView titleView;
    private ListView listView;
    private CollectAdapter adapter;

    private RelativeLayout bottomDeleteBar;
    private TextView selectAllButton;
    private TextView deleteButton;

    private LoadingViewWithText loadingView;
    private TextView errorView;
    /**
     * Holds the state before a toggle: toggleEditMode passes the negated value to the adapter and
     * flips this field only afterwards.
     */
    private boolean editMode = false;

    private BroadcastReceiver changeReceiver;
    private Handler refreshHandler;
    private Runnable loadTask;
    /**
     * Written on the background thread by loadTask and read on the main thread by refreshHandler
     * and the item click listener.
     */
    List<GameInfo> gameList;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_activity);

        // The receiver reads the loadTask field when a broadcast arrives, not now, so it can be
        // registered before loadTask is assigned below.
        registerChangeReceiver();
        initBottomBar();

        loadingView = (LoadingViewWithText) findViewById(R.id.loadingViewWithText);
        errorView = (TextView) findViewById(R.id.error_textView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        titleView = (TitleView) findViewById(R.id.collect_title);
        // The option stays hidden until refreshHandler shows it with the edit label once data has
        // loaded.
        titleView.setOptionVisible(false);
        titleView.setBackVisible(true);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onTitleTextDoubleClicked(View v) {
            }

            @Override
            public void onOptionClicked(View v) {
                toggleEditMode();
            }

            @Override
            public void onImageRightClicked(View v) {

            }

            @Override
            public void onBackClicked(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.collect_list);
        adapter = new CollectAdapter(this);
        // Keeps the delete label in step with the count; for example, 3 selected rows give a label
        // ending in "(3)". The select-all label switches only when the count equals the data size,
        // such as 5 of 5.
        adapter.setOnSelectionCountChangedListener(new CollectAdapter.OnSelectionCountChangedListener() {
            @Override
            public void onSelectionCountChanged(int count) {
                if (selectAllButton != null && adapter != null && adapter.getData() != null && count == adapter.getData().size()) {
                    selectAllButton.setText("取消");
                }
                if (deleteButton != null) {
                    if (count == 0) {
                        deleteButton.setText("删除");
                    } else {
                        deleteButton.setText("删除(" + count + ")");
                    }
                }
            }
        });
        adapter.setOnAdapterStateListener(new CollectAdapter.OnAdapterStateListener() {
            @Override
            public void onItemClicked(GameInfo item) {}
            @Override
            public void onDataEmpty() {
                // Only reacts when the adapter really has no rows, for example after deleting the
                // last item, and then hides the edit option because there is nothing left to edit.
                if (adapter.getData() == null || adapter.getCount() <= 0) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setEnabled(true);
                    titleView.setOptionVisible(false);
                }
            }

            @Override
            public void onDataCleared() {}

            @Override
            public void onTextChanged(String s) {}
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes gameList directly, which relies on gameList holding
                // the same rows in the same order as the adapter.
                ADClickHandler.handleClick(CollectActivity.this, gameList.get(position), null);
            }
        });
        // A no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here, so handleMessage can touch views.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                adapter.setData(gameList);
                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                titleView.setOptionVisible(true);
                titleView.setOptionText("编辑");
            }
        };
        loadTask = new Runnable() {
            @Override
            public void run() {
                gameList = loadCollects();
                // A null list and an empty list both take the else branch.
                if (gameList != null && gameList.size() > 0) {
                    Message msg = Message.obtain();
                    // Setting the target makes sendToTarget deliver this message to
                    // refreshHandler.handleMessage.
                    msg.setTarget(refreshHandler);
                    msg.sendToTarget();
                } else {
                    Application.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Clears stale rows left from an earlier load, such as when the last
                            // item was removed elsewhere and the change broadcast triggered a
                            // reload.
                            if (adapter != null && adapter.getCount() > 0) {
                                adapter.clearData();
                                adapter.notifyDataSetChanged();
                            }
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setEnabled(true);
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        BackgroundExecutor.execute(loadTask);
    }

    private void registerChangeReceiver() {
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every received broadcast re-reads the whole collection rather than applying a
                // single change.
                BackgroundExecutor.execute(loadTask);
            }
        };
        registerReceiver(changeReceiver, new IntentFilter("com.evrovan.gameworld.change.collect.video.action"));
    }

    private void unregisterChangeReceiver() {
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }
    }

    private void initBottomBar() {
        bottomDeleteBar = (RelativeLayout) findViewById(R.id.bottom_delete);
        selectAllButton = (TextView) bottomDeleteBar.findViewById(R.id.delete_all_btn);
        deleteButton = (TextView) bottomDeleteBar.findViewById(R.id.delete_btn);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list makes the button do nothing, so the label never flips with nothing
                // to select.
                if (adapter != null && adapter.getCount() > 0) {
                    adapter.toggleSelectAll();
                    if (adapter.isAllSelected()) {
                        selectAllButton.setText("取消");
                    } else {
                        selectAllButton.setText("全选");
                    }
                }

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After deleting, toggleEditMode hides the bottom bar and restores the edit label.
                if (adapter.hasSelection()) {
                    adapter.deleteSelected();
                    toggleEditMode();
                } else {
                    Toast.makeText(CollectActivity.this, "没有选择任何数据", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    private List<GameInfo> loadCollects() {
        // A new DAO is created on every load, on whichever background thread runs loadTask.
        CollectDao dao = new CollectDao(this, GameInfo.class);
        return dao.getAllItems();
    }

    private void toggleEditMode() {
        // Example: with editMode false and 4 rows, the adapter gets true, the bar shows, the
        // option label becomes cancel, and editMode ends as true.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.setEditMode(!editMode);
            if (editMode) {
                bottomDeleteBar.setVisibility(View.GONE);
                titleView.setOptionText(getString(R.string.edit));
            } else {
                bottomDeleteBar.setVisibility(View.VISIBLE);
                titleView.setOptionText(getString(R.string.btn_cancel));
            }
            editMode = !editMode;
        } else if (bottomDeleteBar.getVisibility() == View.VISIBLE) {
            bottomDeleteBar.setVisibility(View.GONE);
            titleView.setOptionText(getString(R.string.edit));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterChangeReceiver nulls the field after unregistering, so the call cannot
        // unregister the same receiver twice.
        unregisterChangeReceiver();
    }
}
