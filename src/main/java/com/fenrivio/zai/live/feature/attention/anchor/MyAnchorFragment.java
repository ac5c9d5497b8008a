/*
 * Hosts the "my follows" list, a RecyclerView with MyAnchorAdapter inside a SwipeRefreshLayout. It
 * asks AttentionPresenter to loadConcern on every resume, on pull-to-refresh, and whenever the
 * network receiver reports a change while connected. The presenter sends results back through
 * showData, showNoNetTips and refreshAdapter. Both the ButterKnife bindings and the network
 * listener are set up in onCreateView and released in onDestroyView.
 */
package com.fenrivio.zai.live.feature.attention.anchor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.attention.AttentionPresenter;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * 我的主播
 */
public class MyAnchorFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, NetStatusReceiver.NetStatusListener {
    public static final String TAG= "MyAnchorFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.shelf_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.no_net_tips)
    TextView noNetTips;

    @BindView(R.id.loadingViewWithText)
    LoadingViewWithText loadingViewWithText;

    MyAnchorAdapter adapter;
    Unbinder unbinder;

    /**
     * The lifecycle transformer ends the presenter's streams when the fragment reaches DESTROY.
     */
    @Override
    protected Presenter createPresenter() {
        return new AttentionPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor,container,false);
        // Binding must come before initViews, because initViews uses the bound fields.
        unbinder = ButterKnife.bind(this,view);
        initViews();
        App.getApp().mNetStatusReceiver.addListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Reloading here fetches the list each time the fragment returns to the foreground, not
        // only when it is created.
        super.onResume();
        ((AttentionPresenter)presenter).loadConcern();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment itself is the row click listener, so recommendation taps arrive in onClick.
        adapter = new MyAnchorAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * New data also hides the no-network tip.
     */
    public void showData(List<AnchorItem<Object>> data) {
        adapter.setData(data);
        noNetTips.setVisibility(View.GONE);
    }

    public void showNoNetTips(){
        noNetTips.setVisibility(View.VISIBLE);
    }

    public void refreshAdapter(){
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        App.getApp().mNetStatusReceiver.removeListener(this);
        // After unbind the bound view fields are null, so no view calls may run past this point.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only recommendation rows are handled here, because followed rows have their own handlers
        // in the adapter.
        if (v.getId() == R.id.rl_item) {
            GameInfo info = (GameInfo) v.getTag(R.id.tag_second);
            JumpUtil.play(getActivity(), info,"我的关注-推荐");
        }
    }

    @Override
    public void onRefresh() {
        ((AttentionPresenter)presenter).loadConcern();
        // The spinner stops right away rather than when loading finishes.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reloads only when NetworkUtils.isConnected() returns true.
     */
    @Override
    public void onNetStatusChanged() {
        if(NetworkUtils.isConnected()){
            ((AttentionPresenter)presenter).loadConcern();
        }
    }
}
