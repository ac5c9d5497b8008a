/*
 * Shows the locally stored watch history as a vertical list and lets the user clear it. Each time
 * the screen resumes, the presenter reads the history off the main thread. It then calls back
 * showHistory for a non-empty list or showEmpty otherwise. The title bar's right button opens a
 * confirmation dialog whose delete button asks the presenter to remove the stored history. Row
 * clicks arrive in onClick because the adapter registers this activity as each row's listener, and
 * they start playback of that row's GameInfo.
 */
package com.fenrivio.zai.live.feature.history;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class WatchHistoryActivity extends BaseActivityView implements View.OnClickListener {

    private static final String TAG = "WatchHistoryActivity";
    @BindView(R.id.history_title)
    TitleView historyTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    TextView noData;
    /**
     * Created in onCreate and filled only through showHistory.
     */
    WatchHistoryAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        // The presenter composes its Rx chains with this transformer, so a load or clear still
        // running when the activity is destroyed ends there instead of calling back into it.
        return new WatchHistoryPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_watch_history);
        // onCreate uses the bound views right after super.onCreate, so the binding done here must
        // already be in place by then.
        ButterKnife.bind(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);
        adapter = new WatchHistoryAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Back closes the screen; the right-hand title button asks for confirmation before
        // clearing.
        historyTitle.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                showClearDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        // The history is read again on every resume, not only once in onCreate, so the list
        // reflects the stored file each time the screen comes back.
        super.onResume();
        ((WatchHistoryPresenter)presenter).loadHistory();
    }

    /**
     * 显示历史记录
     */
    public void showHistory(List<GameInfo> datas) {
        recyclerView.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        // The clear button is shown only while there are entries to clear.
        historyTitle.setRightVisible(true);
        adapter.setData(datas);
    }

    /**
     * 展示空view
     */
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        historyTitle.setRightVisible(false);
    }

    /**
     * 清空历史记录弹窗
     */
    public void showClearDialog() {
        // The dialog reuses the dialog_logout layout and relabels its message and both buttons.
        final View v = View.inflate(this, R.layout.dialog_logout, null);
        ((TextView)v.findViewById(R.id.tv_msg)).setText(R.string.dialog_msg_delete_all_history);
        final Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        btnOk.setText("删除");
        final Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setText("保留");
        final Dialog dialog = new Dialog(this, R.style.NobackDialog);
        dialog.setContentView(v);
        dialog.show();
        // showEmpty runs at once, without waiting for the background delete; the presenter calls
        // showEmpty again once the delete has run.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WatchHistoryPresenter)presenter).clearHistory();
                dialog.dismiss();
                showEmpty();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reads the GameInfo stored as the clicked row's tag under R.id.tag_second and passes it
        // to JumpUtil.play along with the text 观看历史.
        JumpUtil.play(this, (GameInfo) v.getTag(R.id.tag_second), "观看历史");
    }
}
