/*
 * Shows a single album in one PageView, loaded by the id in the "id" extra, with the same
 * presenter type as the playlist pager. The presenter calls back with the loaded album, a changed
 * collect state or a failure, and a failure shows a toast and closes the screen.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.nortebex.playerlib.player.PlayerManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SingleDetailActivity extends BaseActivityView {

    private static final String TAG = "SingleDetailActivity";
    public static final String EXTRA_ID = "id";

    /**
     * Bound in initView; used for the whole album display and playback.
     */
    @BindView(R.id.pageview)
    PageView pageview;
    private String from;
    private String itemId;

    @Override
    protected Presenter createPresenter() {
        // The presenter's Rx streams are tied to this activity's DESTROY event.
        return new PlayListDetailPresenter(this.bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_single_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_ID)) {
                itemId = intent.getStringExtra(EXTRA_ID);
                // With no id or an empty one, nothing is loaded and the page stays empty.
                if (!TextUtils.isEmpty(itemId)) {
                    pageview.setSingle(true);
                    pageview.setPresenter((PlayListDetailPresenter) presenter);

                    pageview.loadAlbumById(itemId, -1);
                }
            }

            if (intent.hasExtra("from")) {
                from = intent.getStringExtra("from");
            }
        }
    }

    public void onItemDetailLoaded(PageView pageView, PlayAlbum album) {
        if (pageview != null) {
            // Uses the bound pageview, not the pageView argument, and passes -1 as the index
            // because there is no list position.
            pageview.setAlbum("loadItemDetail", album, -1);
        }
    }
    public void setPageActive(boolean active) {
        if (pageview != null) {
            pageview.onCollectStateChanged(active);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After closing, a launch tagged with this "from" value opens the home screen.
        if ("umeng_push".equals(from)) {
            JumpUtil.openHome(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared player and clears the presenter cache, as the playlist screen does.
        PlayerManager.release();
        ((PlayListDetailPresenter) presenter).clearCache();
    }

    public void onDetailLoadFailed(PageView pageView, int err) {
        if (pageView != null) {
            // Shows the toast and closes the screen only when the failing page is non-null.
            Toast.makeText(App.getApp(), "详情加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
