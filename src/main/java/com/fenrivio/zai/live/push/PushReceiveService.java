/*
 * A started service that handles push intents by action string. For the message action it parses
 * the JSON payload with Gson into a PushAction, fills in a default title and body, and routes by
 * type. Types 1 and 2 fetch anchor details for each live id and notify once each response arrives
 * (type 2 only for followed lives), type 3 opens WebActivity at the detail URL, and any other type
 * opens MainActivity. Every path returns START_STICKY, and a null intent is ignored.
 */
package com.fenrivio.zai.live.push;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.LiveRemindAnchorDetail;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.activity.MainActivity;
import com.evrovan.gameworld.ui.web.WebActivity;

public class PushReceiveService extends Service {

    /**
     * Seeded from the current time cast to int and incremented for each notification, so each
     * PendingIntent gets its own request code. Without that, FLAG_UPDATE_CURRENT would overwrite
     * the extras of an earlier notification with the same code.
     */
    private static int sNextRequestCode = (int) System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // An intent without an action is ignored but the service stays sticky.
            if (TextUtils.isEmpty(action)) return Service.START_STICKY;
            if (action.equals(
                    "com.evrovan.pushservice.action.message.RECEIVE")) {
                String payload = intent.getStringExtra("payload");
                // An empty payload is dropped before parsing.
                if (!TextUtils.isEmpty(payload)) {
                    dispatchPushMessage(payload, intent);
                }
            } else if (action.equals(
                    "com.evrovan.pushservice.action.bind.RECEIVE")) {
                String clientid = intent
                        .getStringExtra("clientid");
                if (!TextUtils.isEmpty(clientid)) {
                }
            } else if (action
                    .equals("com.evrovan.pushservice.action.notification.SHOW_ACK")) {
            } else if (action.equals(
                    "com.evrovan.pushservice.action.message.CLICK")) {
            } else if (action
                    .equals("com.evrovan.pushservice.action.pushstate.unconn")) {
            } else if (action
                    .equals("com.evrovan.pushservice.action.pushstate.conn")) {
            }
        }
        return Service.START_STICKY;
    }

    private void dispatchPushMessage(String messageString, Intent intent) {
        try {
            // Malformed JSON throws and is caught below. A payload that parses to null skips all
            // handling.
            PushAction action = new Gson().fromJson(messageString, PushAction.class);
            if (action != null) {
                // An empty name or content is replaced with fixed default text, so the
                // notification always has a title and body.
                if (TextUtils.isEmpty(action.getName())) {
                    action.setName("狗仔直播");
                }
                if (TextUtils.isEmpty(action.getContent())) {
                    action.setContent("快来看看精彩直播吧QWQ");
                }
                // Types 1 and 2 differ in refer type and in notifyLiveIds' follow filter. Type 0
                // and any unknown type fall to the home-page default.
                switch (action.getType()) {
                    case 1:
                        notifyLiveIds("manual_push_online_lives", intent, action);
                        break;
                    case 2:
                        notifyLiveIds("server_push_online_lives", intent, action);
                        break;
                    case 3:
                        Intent h5 = new Intent(this, WebActivity.class);
                        h5.putExtra("url",
                                action.getDetail_url());
                        // hideTitle is true only when the field is exactly "1"; empty or any other
                        // value gives false.
                        h5.putExtra(
                                "hideTitle",
                                !TextUtils.isEmpty(action.getHideTitle()) &&
                                        action.getHideTitle().equals("1"));
                        showPushNotification("manual_push_anchor_headlines", h5, intent, action);
                        break;
                    default:
                        showPushNotification("push_home_page", new Intent(this, MainActivity.class), intent, action);
                        break;
                }
            }

        } catch (Exception ex) {
            // Any failure while parsing or routing is printed and the message is dropped.
            ex.printStackTrace();
        }

    }


    /**
     * Does nothing when there are no live ids. Empty ids are skipped. For example, with type 1 and
     * ids ["a", "", "b"], two detail requests are sent and up to two notifications follow.
     */
    private void notifyLiveIds(String refer_type, Intent pushIntent, PushAction action) {
        if (action.getLiveids() != null && action.getLiveids().size() > 0) {
            if (action.getType() == 2) {
                // One FollowDao serves every id in the message. A probe GameInfo with id, liveid
                // and the "live" infotype is used only to ask whether that live is followed.
                FollowDao followDao = new FollowDao(this,
                        GameInfo.class);
                for (int i = 0; i < action.getLiveids().size(); i++) {
                    String id = action.getLiveids().get(i);
                    if (TextUtils.isEmpty(id))
                        continue;
                    GameInfo info = new GameInfo();
                    info.setId(id);
                    info.setInfotype("live");
                    info.setLiveid(id);
                    if (followDao != null) {
                        if (followDao.isFollowed(info)) {
                            fetchAndLaunchCommentator(id, refer_type, pushIntent, action);
                        }
                    }
                }
            } else if (action.getType() == 1) {
                for (int i = 0; i < action.getLiveids().size(); i++) {
                    String id = action.getLiveids().get(i);
                    if (TextUtils.isEmpty(id))
                        continue;
                    fetchAndLaunchCommentator(id, refer_type, pushIntent, action);
                }
            }
        }
    }

    /**
     * Queues the detail request under the tag "LiveRemindAnchorDetail". The raw listener casts the
     * response. A network error or a response without data produces no notification. On success
     * the GameInfo built from the data is passed to CommentatorActivity as a Serializable under
     * "intent_game_info".
     */
    private void fetchAndLaunchCommentator(String id, final String refer_type, final Intent pushIntent, final PushAction action) {
        ApiRequest<LiveRemindAnchorDetail> apiRequest = RequestFactory.createLiveRemindAnchorDetailRequest(
                id, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleAnchorDetail((LiveRemindAnchorDetail) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleAnchorDetail(LiveRemindAnchorDetail resp) {
                        if (resp != null && resp.getDatas() != null) {
                            GameInfo info = new GameInfo(resp.getDatas());
                            Intent h5 = new Intent(PushReceiveService.this, CommentatorActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "intent_game_info",
                                    info);
                            h5.putExtras(bundle);
                            showPushNotification(refer_type, h5, pushIntent, action);
                        }
                    }
                });
        RequestManager.getInstance().addRequest(apiRequest,
                "LiveRemindAnchorDetail");
    }


    private void showPushNotification(String refer_type, Intent intent, Intent pushIntent, PushAction action) {
        if (intent != null) {
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses an
            // existing instance of the target activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(
                    "pingback_refer_type_intent_key", refer_type);
        }
        if (pushIntent != null) {
            // app_id and message_id are copied from the original push intent, so the opened
            // activity sees which push it came from.
            intent.putExtra("app_id",
                    pushIntent.getStringExtra("app_id"));
            intent.putExtra("message_id",
                    pushIntent.getStringExtra("message_id"));
        }
        // The post-increment gives this notification the current code and moves the counter on for
        // the next one.
        PendingIntent contentIntent = PendingIntent.getActivity(
                getApplicationContext(),
                sNextRequestCode++,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Shows the title and body from the action, with a tap that fires contentIntent.
        new PushNotifier(this).showNotification(action.getName(),
                action.getContent(), contentIntent);

    }

}
