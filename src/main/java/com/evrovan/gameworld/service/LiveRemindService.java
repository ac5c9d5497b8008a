/*
 * Polls the server for online live IDs and posts a notification when a followed anchor with push
 * turned on newly goes live. A Handler created with the service drives a five-minute poll loop;
 * each response is compared on BackgroundExecutor with the list cached from the previous poll, the
 * first new ID triggers a detail request, and the resulting GameInfo comes back to the handler as
 * message 256 to be shown. The cache under StorageUtils.getLiveRemindKey is the only state carried
 * between polls. onDestroy stops the loop and starts the service again.
 */
package com.evrovan.gameworld.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.LiveRemindAnchorDetail;
import com.evrovan.gameworld.pojo.LiveReminds;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRemindService  extends Service{

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The first poll runs 6 seconds after creation; from then on each poll queues the next
		// one.
		handler.sendEmptyMessageDelayed(4096, 6000L);
	}
	
	public LiveRemindService(){}
	
	// 4096: poll live reminds every 5 minutes; 256: show a notification for msg.obj
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg!=null){
				switch(msg.what){
				case 4096:
					requestLiveReminds();
					// 300000 ms is 5 minutes; the next poll is queued whether or not this request
					// succeeds, so the loop runs until onDestroy clears the queue.
					handler.sendEmptyMessageDelayed(4096, 300000L);
					break;
				case 256:
					if(msg.obj!=null&&msg.obj instanceof GameInfo){
						showNotification((GameInfo)msg.obj);
					}
					break;
				}
			}
		};
	};
	
	private void requestLiveReminds(){
		ApiRequest<LiveReminds> liverRemindRequest=RequestFactory.getLiveReminds(new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleReminds((LiveReminds)response);
			};

			@Override
			public void onErrorResponse(VolleyError error) {}

			public void handleReminds(final LiveReminds livereminds) {
				if(livereminds!=null){
					handleLiveReminds(livereminds);
				}
			};
		});
		RequestManager.getInstance().add(liverRemindRequest, "liveReminds");
	}
	
	private void handleLiveReminds(final LiveReminds livereminds){
		// A null or empty online list returns early and leaves the cache from the last poll in
		// place, so IDs seen then still count as known.
		if(livereminds!=null&&livereminds.getDatas()!=null&&livereminds.getDatas().getOnlineLiveids()!=null&&livereminds.getDatas().getOnlineLiveids().size()>0){
			
			final List<String> newLives=livereminds.getDatas().getOnlineLiveids();
			BackgroundExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					Object data=CacheUtils.getObject(StorageUtils.getLiveRemindKey());
					// With no cached list, as on the first poll, nothing is reported and this
					// response only becomes the baseline.
					if(data!=null&&data instanceof LiveReminds){
						LiveReminds reminds=(LiveReminds) data;
						if(reminds!=null&&reminds.getDatas()!=null&&reminds.getDatas().getOnlineLiveids()!=null&&reminds.getDatas().getOnlineLiveids().size()>0){
							List<String> liveids=reminds.getDatas().getOnlineLiveids();
							List<String> newadd=new ArrayList<String>();
							FollowDao followDao=new FollowDao(Application.getInstance(), GameInfo.class);
							if(followDao!=null){
								//find out newly added live items.
								for (String livId : newLives.subList(0, Math.min(newLives.size(), 20))) {
									if(liveids.indexOf(livId)<0){
										GameInfo liveItem=new GameInfo();
										liveItem.setId(livId);
										liveItem.setInfotype("live");
										liveItem.setLiveid(livId);
										// An ID counts as new only if it was absent from the
										// cached list and its follow record has push turned on;
										// the stub GameInfo carries just the ID and live type for
										// that lookup.
										if(followDao.isOpenPushSwitch(liveItem)){
											newadd.add(livId);
										}
									}
								}
							}
							if(newadd.size()>0){
								// Only the first new ID gets a notification per poll; the others
								// are saved with this list and so are not reported on later polls.
								// Example: three newly live anchors yield one notification.
								String liveId=newadd.get(0);
								if(!TextUtils.isEmpty(liveId)){
									//fetch newly live anchor detail information
									ApiRequest<LiveRemindAnchorDetail> liverRemindAnchorDetailRequest=RequestFactory.getLiveRemindAnchorDetail(liveId, new ResponseListener() {

										@Override
										public void onResponse(Object response) {
											handleDetail((LiveRemindAnchorDetail)response);
										};

										@Override
										public void onErrorResponse(VolleyError error) {}

										public void handleDetail(final LiveRemindAnchorDetail detail) {
											if(detail!=null&&detail.getDatas()!=null){
												GameInfo liveInfo=new GameInfo(detail.getDatas());
												// postRemind passes the GameInfo through the handler
												// so showNotification runs on the handler's thread
												// rather than in the request callback.
												postRemind(liveInfo);
											}
										};
									});
									RequestManager.getInstance().add(liverRemindAnchorDetailRequest, "LiveRemindAnchorDetail");
								}
							}
						}
					}
					//save live ids to cache
					if(newLives!=null){
						// Only the first 20 IDs are cached and compared on the next poll. With 25
						// online, the last 5 are dropped and are not counted as new.
						while(newLives.size()>20){
							newLives.remove(newLives.size()-1);
						}
						livereminds.getDatas().setOnlineLiveids(newLives);
					}
					// The cache is written on every non-empty poll, so the next poll compares
					// against this list.
					CacheUtils.putObject(livereminds,StorageUtils.getLiveRemindKey());
				}
			});
		}
	}

	private void postRemind(final GameInfo obj) {
		Message msg = Message.obtain();
		msg.obj = obj;
		msg.what = 256;
		handler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing messages stops the poll loop and drops pending notifications; the service then
		// asks to be started again, and the new instance's onCreate restarts polling.
		handler.removeCallbacksAndMessages(null);
		Intent service=new Intent(this,LiveRemindService.class);
		startService(service);
	}

	private void showNotification(GameInfo liveInfo) {
		if (liveInfo != null) {
			try {
				NotificationManager mNotification=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Android 8 and later post a notification only to a channel of the app.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mNotification.createNotificationChannel(new NotificationChannel("live_remind", "开播提醒", NotificationManager.IMPORTANCE_HIGH));
				}
				// The channel ID must match the one created above for the notification to appear
				// on Android 8 and later.
				NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this, "live_remind");
				mBuilder.setSmallIcon(R.drawable.icon);

				String ticker = liveInfo.getCommentator() + "已经开播喽!";
				mBuilder.setContentTitle(ticker);
				mBuilder.setContentText("您关注的主播已上线，快来看看吧");
				mBuilder.setAutoCancel(true);
				Notification mNotify = mBuilder.build();
				mNotify.when = System.currentTimeMillis();
				Intent intent = new Intent(getApplicationContext(), CommentatorActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putSerializable("intent_game_info", liveInfo);
				intent.putExtras(bundle);
				
				intent.putExtra("pingback_refer_type_intent_key", "liveremind");
				intent.putExtra("intent_key_is_from_push", true);
				// Request code and notification ID both come from ticker.hashCode, so a second
				// alert for the same commentator name replaces the first and FLAG_UPDATE_CURRENT
				// refreshes its extras.
				mNotify.contentIntent = PendingIntent.getActivity(getApplicationContext(),
						ticker.hashCode(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				if(android.os.Build.VERSION.SDK_INT >= 16) {
					mNotify.priority = Notification.PRIORITY_MAX;
				}
				mNotification.notify(ticker.hashCode(), mNotify);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
