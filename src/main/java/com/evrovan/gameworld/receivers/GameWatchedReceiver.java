package com.evrovan.gameworld.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameWatchedReceiver extends BroadcastReceiver {
	private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

	@Override
	public void onReceive(Context context, Intent intent) {
		saveWatchedGame(intent.getStringExtra("intent_watched_game"));
	}
	
	private void saveWatchedGame(final String jso){
		// Gson parsing and cache reads and writes run off the main thread, where onReceive is
		// called, one at a time in the order received, so no watched game is lost or misplaced.
		WRITER.execute(new Runnable() {
			@Override
			public void run() {
				GameInfo game=new Gson().fromJson(jso, GameInfo.class);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期时间格式化  
				Date date=new Date();
				game.setUpdatetime(dateFormat.format(date));
				Object data= CacheUtils.getObject(StorageUtils.getWatchedKey());
				List<GameInfo> watched=null;
				if(data!=null&&data instanceof List){
					watched=(List<GameInfo>) data;
				}
				if(watched==null){
					watched=new ArrayList<GameInfo>();
				}
				// move the game to the front, keeping at most 20 entries
				int index=watched.indexOf(game);
				// indexOf relies on GameInfo.equals, so a game watched again replaces its older
				// entry instead of appearing twice.
				if(index>-1){
					watched.remove(index);
				}
				watched.add(0,game);
				// Only one entry is added per call, so dropping a single tail entry restores the
				// cap: 21 becomes 20, and the oldest watched game goes.
				if(watched.size()>20){
					watched.remove(watched.size()-1);
				}
				CacheUtils.putObject(watched, StorageUtils.getWatchedKey());
			}
		});
	}
}
