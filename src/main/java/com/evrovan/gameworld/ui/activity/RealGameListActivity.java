/*
 * Lists games, delivered as ad data for key "2001", in a vertical RecyclerView, optionally led by
 * a promotional item. initViews attaches an empty adapter first, so the list exists before any
 * data arrives, and loadGameList later fills it with adapter.setItems. A failed fetch reveals a
 * tappable retry tip that calls loadGameList again; a response hides it. onResume asks the adapter
 * to refresh whenever the screen comes back.
 */
package com.evrovan.gameworld.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.ADdata;
import com.evrovan.gameworld.pojo.PromoteAD;
import com.evrovan.gameworld.ad.PromoteAdManager;
import com.evrovan.gameworld.ui.adapter.PromoteAdItem;
import com.evrovan.gameworld.ui.adapter.AdItem;
import com.evrovan.gameworld.ui.main.GameListAdapter;
import com.evrovan.gameworld.ui.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class RealGameListActivity extends BaseFragmentActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Built once in initViews and reused for every reload; setItems replaces its contents.
     */
    private GameListAdapter adapter;
    private TextView noDataView;
    private TextView noNetTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_game_list);

        initViews();
        initListeners();
        loadGameList();
    }

    private void initViews() {
        // The layout activity_real_game_list reuses the platform_title and platform_list ids.
        titleView = (TitleView) findViewById(R.id.platform_title);
        recyclerView = (RecyclerView) findViewById(R.id.platform_list);
        // Vertical layout with reverseLayout false, so item 0 is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new GameListAdapter<>(false);
        recyclerView.setAdapter(adapter);
        noDataView = (TextView) findViewById(R.id.no_data);
        noNetTipsView = (TextView) findViewById(R.id.no_net_tips);
    }

    private void initListeners() {
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onBackClicked(View v) {
                RealGameListActivity.this.finish();
            }

            @Override
            public void onTitleTextDoubleClicked(View v) {
            }

            @Override
            public void onImageRightClicked(View v) {
            }

            @Override
            public void onOptionClicked(View v) {
            }
        });
        noNetTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGameList();
            }
        });
    }

    public void loadGameList() {
        // Requests the ad data set for key "2001"; the response arrives as an untyped Object and
        // is cast to ADdata.
        ApiRequest<ADdata> request = RequestFactory.createAdDataRequest("2001", new ResponseListener() {
            @Override
            public void onResponse(Object obj) {
                // The retry tip is hidden on any response, before the data is even checked.
                noNetTipsView.setVisibility(View.GONE);
                showGameList((ADdata) obj);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                noNetTipsView.setVisibility(View.VISIBLE);
                noNetTipsView.setEnabled(true);
            }

            public void showGameList(ADdata adData) {
                if (null != adData && adData.hasAD()) {
                    // Raw cast from the ADdata payload to a list of AD entries.
                    List<AD> adList = (List) adData.getDatas();
                    if (null != adList && adList.size() > 0) {
                        // A raw list because it holds two item types, PromoteAdItem and AdItem.
                        List items = new ArrayList<>();
                        PromoteAD promoteAD = PromoteAdManager.getInstance().getPromoteAD("5");
                        // The promo item is added only when the ad stored under key "5" has switch
                        // value "1", and it goes first: 3 ads with the switch on give 4 items, the
                        // promo at index 0.
                        if (null != promoteAD && "1".equals(promoteAD.getSwitchX())) {
                            items.add(new PromoteAdItem(RealGameListActivity.this, promoteAD));
                        }
                        for (AD ad : adList) {
                            items.add(new AdItem(RealGameListActivity.this, ad));
                        }
                        // Replaces whatever the adapter showed before, so a retry does not append
                        // duplicates.
                        adapter.setItems(items);
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    // Reached when the payload is null or reports no ads.
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The tag groups this request inside RequestManager.
        RequestManager.getInstance().addRequest(request, "_game_list");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adapter) {
            // Guarded because the adapter is only set in initViews.
            adapter.refresh();
        }
    }
}
