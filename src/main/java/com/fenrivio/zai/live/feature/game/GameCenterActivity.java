/*
 * Shows a list of game entries as AD records fetched by GameCenterPresenter and opens the one that
 * is tapped. onCreate sets up the title bar and the list, then starts loadGameList. The presenter
 * calls back into showGames, showNoData or showNoNet. Tapping the no-network tip retries the same
 * load, and this activity is the click listener for each row's open/download button.
 */
package com.fenrivio.zai.live.feature.game;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.MvpPresenter;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class GameCenterActivity extends BaseActivityView implements View.OnClickListener {

    @BindView(R.id.platform_list)
    RecyclerView recyclerView;
    @BindView(R.id.platform_title)
    TitleView platformTitle;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.no_net_tips)
    TextView noNetTips;

    GameCenterAdapter adapter;
    private static final String TAG = GameCenterActivity.class.getSimpleName();

    @Override
    protected MvpPresenter createPresenter() {
        // The transformer is bound to ActivityEvent.DESTROY, so requests composed with it end when
        // this activity is destroyed.
        return new GameCenterPresenter(this.bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_game_center);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);
        platformTitle.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View v) {
               finish();
            }
        });
        // A tap on the no-network tip runs the same load again, which works because showNoNet
        // enables the view.
        noNetTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GameCenterPresenter)presenter).loadGameList();
            }
        });
        // The adapter is created before the load starts because showGames writes into it.
        adapter = new GameCenterAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((GameCenterPresenter)presenter).loadGameList();
    }

    public void showNoNet() {
        // Enabling the tip makes it respond to the retry listener set in onCreate.
        noNetTips.setVisibility(View.VISIBLE);
        noNetTips.setEnabled(true);
    }

    public void showNoData() {
        noData.setVisibility(View.VISIBLE);
    }

    public void showGames(List<AD> result) {
        adapter.setData(result);
    }

    @Override
    public void onClick(View view) {
        // The button carries its AD under tag_second; the click is handled with mode 1 and then
        // recorded as a game click.
        AD ad = (AD) view.getTag(R.id.tag_second);
        JumpUtil.handleAdClick(ad, this,  1);
        Stat.getInstance().gameClick(ad);
    }

}
