/*
 * Overlay screen that hands the AnchorTime from the intent's item extra to a ShareView and closes
 * itself when sharing ends or when the user taps outside. ShareView reports progress through
 * ShareActionListener: an upload start shows the loading view, and an upload finish or
 * setLoading(false) closes the screen.
 */
package com.evrovan.gameworld.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.AnchorTime;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.ShareView;

public class ShareAnchorTimeActivity extends BaseFragmentActivity implements View.OnClickListener ,ShareView.ShareActionListener{
    private static final String TAG = ShareAnchorTimeActivity.class.getSimpleName();
    private TextView cancelView;
    private RelativeLayout rootLayout;
    AnchorTime anchorTime;
    private ShareView shareView;
    private LoadingViewWithText loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_anchor_time);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        anchorTime = (AnchorTime) getIntent().getSerializableExtra("item");
        loadingView = (LoadingViewWithText) findViewById(R.id.loadingViewWithText);
        // Hidden until ShareView reports an upload start.
        loadingView.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        shareView = (ShareView) findViewById(R.id.share_view);
        shareView.setAnchorTime(anchorTime,this);
        // Giving the share view a click listener makes it consume its own taps, so they do not
        // reach rootLayout and close the screen; onClick has no case for it.
        shareView.setOnClickListener(this);
        shareView.setShareListener(this);
        rootLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.rl_content:
          case R.id.tv_cancel:
              finish();
              break;
      }
    }



    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    public void setLoading(boolean loading) {
        // Only the end of loading closes the screen; true is ignored.
        if(!loading) finish();
    }

    @Override
    public void onUploadStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadFinished() {
        loadingView.setVisibility(View.GONE);
        finish();
    }
}
