/*
 * Keeps an in-memory set of followed live entries in step with the server. init creates the set,
 * loads it through refreshFollowList, and registers for network and login broadcasts that reload
 * it. follow and unfollow change the set first and then send an add or del request whose result
 * only drives a toast. SchedulersTransformer delivers every response on the main thread, so the
 * set is always updated there.
 */
package com.fenrivio.zai.live.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.pojo.FollowInfo;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.MyConcernData;
import com.fenrivio.zai.live.pojo.MyConcernDataItem;
import com.fenrivio.zai.live.pojo.Ret;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowManager implements NetStatusReceiver.NetStatusListener {
    private static final String TAG = "a";

    private static final FollowManager INSTANCE = new FollowManager();

    /**
     * Null until init runs, so isFollowing, follow and unfollow must not be called before init.
     */
    private Set<FollowInfo> followedItems;

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    private FollowManager() {
    }

    /**
     * Calling init again replaces the set and registers another login receiver, so each later
     * login broadcast triggers an extra refresh.
     */
    public void init() {
        followedItems = new HashSet<>();
        refreshFollowList();
        App.getApp().mNetStatusReceiver.addListener(this);
        LoginStateReceiver mStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_login_weixin");
        intentFilter.addAction("action_login_qq");
        intentFilter.addAction("action_login_phone");
        intentFilter.addAction("action_login_weibo");
        intentFilter.addAction("action_logout");
        App.getApp().registerReceiver(mStateReceiver, intentFilter);
    }

    /**
     * Reloads the list on every login or logout broadcast, because ApiClient's login interceptor
     * attaches the current identity to each request.
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if (action.equals("action_login_weixin")
                        || action.equals("action_login_qq")
                        || action.equals("action_login_weibo")
                        || action.equals("action_login_phone")
                        || action.equals("action_logout")) {
                    FollowManager.getInstance().refreshFollowList();
                }
            }
        }
    }

    /**
     * Fetches both the live and the not-live followed lists and rebuilds the set from them; a
     * failed request leaves the current set unchanged because EmptyObserver's onError does
     * nothing.
     */
    public void refreshFollowList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "json");

        ApiClient.getApi().getMyConcernData(params)
                .compose(new SchedulersTransformer<>())
                .subscribe(new EmptyObserver<MyConcernData>() {
                    @Override
                    public void onNext(MyConcernData myConcernData) {
                        handleConcernData(myConcernData);
                    }

                    public void handleConcernData(MyConcernData myConcernData) {
                        if (myConcernData != null) {
                            // The set is cleared only once a non-null response arrives and is then
                            // replaced wholesale, so ids added by follow after the request went
                            // out are dropped unless the response contains them.
                            followedItems.clear();
                            MyConcernDataItem liveData = myConcernData.getLive();
                            if (liveData != null) {
                                List<GameInfo> lives = liveData.getData_list();
                                if (lives != null && lives.size() > 0) {
                                    for (GameInfo live : lives) {
                                        // Only the id is kept from each GameInfo, and every entry
                                        // gets the flag false whichever list it came from.
                                        FollowInfo followInfo = new FollowInfo(live.getId(), false);
                                        followedItems.add(followInfo);
                                    }
                                }
                            }
                            MyConcernDataItem noliveData = myConcernData.getNo_live();
                            if (noliveData != null) {
                                List<GameInfo> nolives = noliveData.getData_list();
                                if (nolives != null && nolives.size() > 0) {
                                    for (GameInfo live : nolives) {
                                        FollowInfo followInfo = new FollowInfo(live.getId(), false);
                                        followedItems.add(followInfo);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Linear scan comparing ids with equals, so the cost grows with the set size and the result
     * does not depend on how FollowInfo defines equality.
     */
    public boolean isFollowing(String id) {
        for (FollowInfo item : followedItems) {
            if (item.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early when the id is already present, so repeated taps send no duplicate add
     * request; otherwise the set changes before the server answers and stays changed whatever the
     * reply.
     */
    public void follow(String id) {
        if (isFollowing(id)) {
            return;
        }

        FollowInfo followInfo = new FollowInfo(id, false);
        followedItems.add(followInfo);

        syncFollowAdd(id);
    }

    /**
     * Sends the del request even when the id was not in the set; the local remove uses a fresh
     * instance, so whether it finds an entry depends on FollowInfo's equals and hashCode.
     */
    public void unfollow(String id) {
        FollowInfo followInfo = new FollowInfo(id, false);
        followedItems.remove(followInfo);

        syncFollowRemove(id);
    }

    /**
     * Sends operate=add, type=live and the id; ApiClient appends the app, login and sign
     * parameters on top.
     */
    private void syncFollowAdd(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("operate", "add");
        params.put("type", "live");
        params.put("id", id);

        ApiClient.getApi().operateLive(params)
                .compose(new SchedulersTransformer<>())
                .subscribe(new EmptyObserver<Ret>() {
                    @Override
                    public void onNext(Ret result) {
                        handleAddResult(result);
                    }

                    public void handleAddResult(Ret result) {
                        // The toast appears only when ret equals "ok"; any other reply, and any
                        // error, shows nothing.
                        if (result != null && "ok".equals(result.getRet())) {
                            // 成功
                            Toast.makeText(App.getApp(), R.string.add_follow_sucess, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    private void syncFollowRemove(String id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("operate", "del");
        params.put("type", "live");
        params.put("id", id);

        ApiClient.getApi().operateLive(params)
                .compose(new SchedulersTransformer<>())
                .subscribe(new EmptyObserver<Ret>() {
                    @Override
                    public void onNext(Ret result) {
                        handleDelResult(result);
                    }

                    public void handleDelResult(Ret result) {
                        if (result != null && "ok".equals(result.getRet())) {
                            // 成功
                            Toast.makeText(App.getApp(), R.string.del_follow_sucess, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Refreshes only when the network reports connected, so after a drop the list is reloaded once
     * the connection is back.
     */
    @Override
    public void onNetStatusChanged() {
        if (NetworkUtils.isConnected()) {
            refreshFollowList();
        }
    }
}
