/*
 * Shows a list of game platforms fetched from the server and opens a detail screen for the one the
 * user taps. onCreate binds the views, wires the listeners, then calls setupList, which creates
 * the adapter and starts the first fetch through loadPlatforms. The adapter is attached to the
 * ListView only once a non-empty result arrives. A failed fetch shows a tip that re-runs
 * loadPlatforms when tapped, and any successful response hides and disables it again.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GamePlatform;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.PlatformListAdapter;
import com.evrovan.gameworld.ui.view.TitleView;

import java.util.List;

public class PlatformListActivity extends BaseActivity {

    private TitleView titleView;
    private ListView platformListView;
    /**
     * Created in setupList and shared by the item-click handler, the response callback and
     * onResume; it stays null until setupList runs.
     */
    private PlatformListAdapter adapter;
    /**
     * Made visible when the server answers with a null or empty list.
     */
    private TextView noDataView;
    /**
     * Doubles as a retry button: enabled and shown on a request error, hidden and disabled after
     * any response.
     */
    private TextView noNetTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform);
        // initViews must run before initListeners because the listeners are set on the views it
        // looks up; setupList comes last so the adapter exists before data can arrive.
        initViews();
        initListeners();
        setupList();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.platform_title);
        platformListView = (ListView) findViewById(R.id.platform_list);
        noDataView = (TextView) findViewById(R.id.no_data);
        noNetTipsView = (TextView) findViewById(R.id.no_net_tips);
    }

    private void initListeners() {
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onBackClicked(View v) {
                PlatformListActivity.this.finish();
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
        platformListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener is wired before setupList creates the adapter, and the data stays
                // null until the first response, so all three guards are needed before
                // get(position) can be called.
                if (null != adapter && null != adapter.getData() && position < adapter.getData().size()) {
                    GamePlatform platform = (GamePlatform) adapter.getData().get(position);
                    if (null != platform) {
                        // Records a click statistic keyed by the platform name before navigating.
                        Stat.getInstance().platformListItemClick(platform.getName());
                        Intent intent = new Intent(PlatformListActivity.this, PlatformDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // putSerializable only accepts a Serializable, so GamePlatform has to
                        // implement it for the platform to travel in the bundle.
                        bundle.putSerializable("intent_game_platform", platform);
                        intent.putExtras(bundle);
                        PlatformListActivity.this.startActivity(intent);
                    }
                }
            }
        });
        noNetTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same request; the callbacks below reset this view's state on the
                // outcome.
                loadPlatforms();
            }
        });
    }

    private void setupList() {
        adapter = new PlatformListAdapter(this);
        loadPlatforms();
    }

    public void loadPlatforms() {
        ApiRequest<List<GamePlatform>> request = RequestFactory.createGamePlatformRequest(new ResponseListener() {
            @Override
            public void onResponse(Object obj) {
                // The listener receives an untyped Object, so the list is cast here before
                // display.
                showPlatforms((List<GamePlatform>) obj);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                noNetTipsView.setVisibility(View.VISIBLE);
                noNetTipsView.setEnabled(true);
            }

            public void showPlatforms(List<GamePlatform> platformList) {
                // A null list and an empty list are both treated as "no data", and the adapter is
                // left unattached in that case.
                if (platformList != null && platformList.size() > 0) {
                    adapter.setData(platformList);
                    platformListView.setAdapter(adapter);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
                // Any response, even an empty one, proves the server was reached, so the retry tip
                // is hidden and disabled on both branches.
                noNetTipsView.setVisibility(View.INVISIBLE);
                noNetTipsView.setEnabled(false);
            }
        });
        // The tag groups this request inside RequestManager.
        RequestManager.getInstance().addRequest(request, "GamePlatformAll");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a resume before setupList; redraws the rows when returning from the
        // detail screen.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
