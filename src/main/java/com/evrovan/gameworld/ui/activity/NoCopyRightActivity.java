/*
 * Shows a tip naming the commentator of the game passed in the "gameinfo" extra, then fetches and
 * lists up to three related games for that game's id. A no-network view replaces the content when
 * offline or when the request fails, and tapping it retries. Tapping a listed game broadcasts it
 * as watched and hands it to ADClickHandler. A new intent repeats the whole load.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.ui.adapter.GameInfoAdapter2;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoCopyRightActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = NoCopyRightActivity.class.getSimpleName();
    private TextView tipView;
    private ImageView backButton;
    private ListView listView;
    private GameInfo gameInfo;
    private View headerView;
    private TextView noNetView;
    private LinearLayout contentLayout;
    private GameInfoAdapter2 adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_copy_right);
        // Shown in place of the list when the server returns a null list.
        emptyView = findViewById(R.id.in_header);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        noNetView = (TextView) findViewById(R.id.no_net_tips);
        noNetView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        initHeader();
        Intent intent = getIntent();
        if(intent!=null){
            loadGameInfo(intent);
        }
    }

    private void initHeader(){
        headerView = View.inflate(this,R.layout.header_copy_right_activity,null);
        tipView = (TextView) headerView.findViewById(R.id.tv_tip);
        // The header takes list position 0, so each list position is one ahead of its adapter
        // item; see onItemClick.
        listView.addHeaderView(headerView);
    }

    /**
     * Every "?" in the tip string is replaced by the trimmed commentator. A missing or empty
     * commentator leaves the tip text as it was, which after a new intent means the earlier game's
     * tip. loadCopyRightGames runs even without the extra and needs gameInfo already set.
     */
    private void loadGameInfo(Intent intent){
        Serializable serializableExtra = intent.getSerializableExtra("gameinfo");
        if(serializableExtra!=null){
            gameInfo = (GameInfo) serializableExtra;
            String commentator = gameInfo.getCommentator();
            if(!TextUtils.isEmpty(commentator)){
                String tip = getResources().getString(R.string.no_copy_back_tip).replace("?",commentator.trim());
                tipView.setText(tip);
            }
        }
        loadCopyRightGames();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            loadGameInfo(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.no_net_tips:
                loadCopyRightGames();
                break;
        }
    }

    private void loadCopyRightGames(){
        // Offline at call time shows the no-network view without sending; a failed request shows
        // it too, and any reply hides it.
        if(NetStatusReceiver.isNetworkAvailable()){
            ApiRequest<List<GameInfo>> request = RequestFactory.createCopyRightGamesRequest(gameInfo.getId(), new ResponseListener<List<GameInfo>>() {
                @Override
                public void onResponse(List<GameInfo> response) {
                    handleCopyRightGames(response);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    setNoNetVisible(true);
                }

                public void handleCopyRightGames(List<GameInfo> response) {
                    setNoNetVisible(false);
                    // A null list shows the empty view; an empty list still shows the list,
                    // holding only its header.
                    if(response!=null){
                        showGames(response);
                        setListVisible(true);
                    }else {
                        setListVisible(false);
                    }
                }
            });
            RequestManager.getInstance().add(request, TAG);
        }else {
            setNoNetVisible(true);
        }
    }

    public void setListVisible(boolean flag){
        if(flag) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setNoNetVisible(boolean flag){
        if(flag) {
            contentLayout.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }else {
            contentLayout.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first three non-null games in order; for example [A, null, B, C, D] gives A, B, C.
     * Each call builds a fresh adapter.
     */
    private void showGames(List<GameInfo> games){
        List<GameInfo> tempList = new ArrayList<>();
        int count=0;
        for(GameInfo temp : games){
            if(temp==null){
                continue;
            }
            count++;
            tempList.add(temp);
            if(count>=3){
                break;
            }
        }
        adapter = new GameInfoAdapter2();
        adapter.setItems(tempList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter==null){
            return;
        }
        // Position 0 is the header and is ignored, and position 2 maps to adapter item 1. Any
        // exception, such as an item that is not a GameInfo, is printed and the click is dropped.
        if(position>=1){
            try {
                GameInfo temp = (GameInfo) (adapter.getItem(position-1));
                Intent intent = new Intent("com.evrovan.gameworld.game.watched.action");
                intent.putExtra("intent_watched_game", temp.toString());
                BroadcastUtils.sendBroadcast(this, intent);
                ADClickHandler.handleClick(this, temp, position, "no_copy_right_page");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
