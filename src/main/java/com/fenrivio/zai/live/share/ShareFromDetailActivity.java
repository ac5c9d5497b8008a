/*
 * Takes the GameInfo from the launching intent and gives it, together with this activity, to the
 * ShareView; results that come back from QQ sharing are passed to the Tencent SDK in
 * onActivityResult.
 */
package com.fenrivio.zai.live.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.tencent.tauth.Tencent;

/**
 * 详情页和播单页的分享面板，分享内容由extra "gameInfo"给出，点击背景或取消关闭
 */
public class ShareFromDetailActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private TextView cancelView;
    private ShareView shareView;
    private GameInfo gameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_from_detail);
        // getSerializableExtra returns null when the extra is missing, and that null is passed on
        // to ShareView unchanged; the cast needs the sender to have put a GameInfo under this key.
        gameInfo = (GameInfo) getIntent().getSerializableExtra("gameInfo");
        rootLayout = (RelativeLayout) findViewById(R.id.rl_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        shareView = (ShareView) findViewById(R.id.share_view);
        // Must run after the views are found so shareView is not null; the activity itself is
        // passed along with the game info.
        shareView.setGameInfo(gameInfo, this);
        // Both views use onClick, which finishes the activity for either id.
        rootLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_content:
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity pass the result to any fragment that started
        // the request before the Tencent SDK sees it.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ和QQ空间分享的结果回到这里，交给QQ SDK处理
        Tencent.onActivityResultData(requestCode, resultCode, data, EmptyShareListener.getInstance());
    }
}
