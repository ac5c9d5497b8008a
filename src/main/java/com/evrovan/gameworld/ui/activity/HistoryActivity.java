/*
 * Shows the user's viewing history, read from a cache file on a background thread. Tapping an
 * entry opens it, and delete-all clears the file after confirmation. The history field is filled
 * by the background runnable and read on the main thread after a prepared Message reaches its
 * Handler. Deletion runs in the background and then posts the screen reset to the main thread.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.HistoryAdapter2;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {


    private TitleView titleView;
    TextView noDataView;
    private ListView listView;
    private HistoryAdapter2 adapter;
    /**
     * Null until the background load finishes, and stays null if the file holds no list. Item
     * clicks before then are ignored.
     */
    List<GameInfo> history;
    /**
     * Obtained once in onCreate and sent once when loading finishes.
     */
    Message refreshMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.history_activity);
        titleView = (TitleView) findViewById(R.id.history_title);
        noDataView = (TextView) findViewById(R.id.no_data);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {

            @Override
            public void onTitleTextDoubleClicked(View v) {

            }

            @Override
            public void onOptionClicked(View v) {

            }

            @Override
            public void onImageRightClicked(View v) {
                showDeleteAllDialog();
            }

            @Override
            public void onBackClicked(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.history_list);
        adapter = new HistoryAdapter2();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == history || history.size() <= 0) {
                    return;
                }
                // The position is used directly as a history index, matching the list handed to
                // the adapter.
                GameInfo data = history.get(position);
                if (data != null) {
                    // For live entries, a statistic is logged and the entry is offered to
                    // handleAdClick first. openGame runs only if handleAdClick returns false.
                    // Other entries open through the overload that takes a null source.
                    if ("live".equals(data.getInfotype())) {
                        Stat.getInstance().playOnlineLive(data.getName(), data.getId(), data.getUrl(), data.getTitle(), data.getCommentator(), data.getSourcename(),"viewhistory");
                        if ( !ADClickHandler.handleAdClick(HistoryActivity.this,data,"viewhistory",-1) ){
                            ADClickHandler.openGame(HistoryActivity.this, data,
                                    "viewhistory", -1);
                        }
                    } else {
                        ADClickHandler.openGame(HistoryActivity.this, data, null);
                    }
                }
            }
        });


        refreshMessage = Message.obtain();
        // A Handler made without a Looper binds to the creating thread's looper. Since this is
        // onCreate, handleMessage runs on the main thread.
        refreshMessage.setTarget(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // For missing or empty history, the no-data text is shown and the title's right
                // image is hidden, so delete-all cannot be opened.
                if (history != null && history.size() > 0) {
                    adapter.setData(history);
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    titleView.setRightVisible(false);
                }
            }
        });

        // Load the stored history off the main thread, then refresh the list
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any object that is not a List is ignored and history stays null. Element types
                // are not checked by the cast.
                Object o = CacheUtils.readObject(StorageUtils.getHistoryPath());
                if (o != null && o instanceof List) {
                    history = (ArrayList<GameInfo>) o;
                }
                // Sent even when the read yields nothing, so the empty state still appears.
                refreshMessage.sendToTarget();
            }
        });

    }


    /**
     * Asks the user to confirm deleting all history.
     */
    public void showDeleteAllDialog() {
        // Reuses the logout dialog layout, replacing its message and both button texts.
        View view = View.inflate(this, R.layout.logout_dialog, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(R.string.dialog_msg_delete_all_history);
        Button btnOK = (Button) view.findViewById(R.id.btn_ok);
        btnOK.setText("删除");
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setText("保留");
        final Dialog dialog = new Dialog(this, R.style.NobackDialog);
        dialog.setContentView(view);
        dialog.show();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The file is deleted off the main thread. The list and empty state are
                        // reset only after deletion, posted back to the main thread.
                        CacheUtils.delete(StorageUtils.getHistoryPath());
                        Application.getInstance().postToMain(new Runnable() {
                            @Override
                            public void run() {

                                if (adapter != null) {
                                    // Clears the adapter only. The history field keeps the list it
                                    // loaded.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                noDataView.setVisibility(View.VISIBLE);
                                titleView.setRightVisible(false);
                            }
                        });
                    }
                });

                // The dialog closes at once, before the background deletion has finished.
                dialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
