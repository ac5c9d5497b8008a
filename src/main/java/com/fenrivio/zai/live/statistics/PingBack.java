/*
 * Builds and sends fire-and-forget analytics pings as HTTP GET requests. Each public event method
 * fills a fresh PingData or PingDataShortVideo with an event type and caller values, then hands it
 * to ping. buildParameter turns that object into a query map: it adds fixed common keys, copies
 * every non-empty String field by reflection, and adds extra keys based on the object's class.
 * ping sends the map through a Retrofit service that is created lazily once and then shared
 * through the singleton; the response and any error are discarded.
 */
package com.fenrivio.zai.live.statistics;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class PingBack {
	
	/**
	 * Values for the showtype parameter; callers pass them to showPage, and hpPage, searchClick
	 * and anchorRankingCateClick set them directly.
	 */
	public static final String SHOW_TPYE_HOME_PAGE = "hp";  //首页视频模块
	public static final String SHOW_TPYE_CATE_LIST = "catelist";  //分类页视频模块
	public static final String SHOW_TPYE_GAME_LIVE_LIST = "gamelivelist";
	public static final String SHOW_TPYE_SEARCHRESULT = "searchresult";//搜索结果页
	public static final String SHOW_TPYE_ANCHOR_RANKING = "anchorranking";
	public static final String SHOW_TPYE_QIANFANSDK = "qianfanSDK";//千帆SDK
	public static final String SHOW_TPYE_V6COOPSDK = "v6Coopsdk";
	public static final String SHOW_TPYE_H5PLAYER = "h5player";
	public static final String SHOW_TPYE_CATEDETAIL = "catedetail";//视频分类详情页
	public static final String SHOW_TPYE_LIVESEARCHRESULT = "livesearchresult";
	public static final String SHOW_TPYE_JSSEARCHRESULT = "jssearchresult";
	public static final String SHOW_TPYE_VIDEOSEARCHRESULT = "videosearchresult";
	public static final String SHOW_TPYE_JSDETAIL = "jsdetail";//视频详情页pv
	public static final String SHOW_TPYE_GAME_VIDEO_LIST = "gameVideoList";
	
	/**
	 * Values callers pass as referType, which ends up in the refertype query parameter.
	 */
	public static final String REFER_TYPE_HOME_PAGE = "hp";  //首页
	public static final String REFER_TYPE_CATELIST = "catelist"; //分类列表页
	public static final String REFER_TYPE_CATELIST_MAIN = "catelistmain";
	public static final String REFER_TYPE_GAME_LIVE_LIST = "gamelivelist";
	public static final String REFER_TYPE_ANCHOR_RANKING = "anchorranking"; //排行榜入口
	public static final String REFER_TYPE_HOME_HOT = "hphot";//首页热门主播
	public static final String REFER_TYPE_HOME_PAGE_REC = "hprec";
	public static final String REFER_TYPE_HOME_FOUR = "hpfour";
	public static final String REFER_TYPE_H5OVERLAY = "h5overlay";
	public static final String REFER_TYPE_MYFOLLOW = "myfollow";  //我的关注页
	public static final String REFER_TYPE_VIEW_HISTORY = "viewhistory"; //观看历史记录
	public static final String REFER_TYPE_LIVE_REMIND = "liveremind"; //直播提醒
	public static final String REFER_TYPE_GAME_PLATFORM_DETAIL = "gameplatformdetail";
	public static final String REFER_TYPE_SELECT_COMMENTATOR = "selectcommentator"; //选择解说员
	public static final String REFER_TYPE_LIVESEARCHRESULT = "livesearchresult";
	public static final String REFER_TYPE_JSSEARCHRESULT = "jssearchresult";
	public static final String REFER_TYPE_VIDEOSEARCHRESULT = "videosearchresult";
	public static final String REFER_TYPE_JSDETAIL = "jsdetail";

    public static final String REFER_TYPE_SERVER_PUSH_ONLINE_LIVES = "server_push_online_lives";
    public static final String REFER_TYPE_MANUAL_PUSH_ONLINE_LIVES = "manual_push_online_lives";
    public static final String REFER_TYPE_MANUAL_PERSON_CENTER = "manual_person_center";
    public static final String REFER_TYPE_MANUAL_PUSH_ANCHOR_HEADLINES = "manual_push_anchor_headlines";

    public static final String REFER_TYPE_PUSH_HOME_PAGE = "push_home_page";

    public static final String REFER_TYPE_SPLASH_AD = "splash_ad";

    public static final String REFER_TYPE_NO_COPY_RIGHT_PAGE = "no_copy_right_page";
	
	public static final String REFER_TYPE_DETECT_ERR = "detecterr";
	
	/**
	 * Sent as errortype to tell a probe failure from a player error in the fail events and the
	 * short-video fail events.
	 */
	public static final String ERROR_TYPE_DETECT = "probe";
	public static final String ERROR_TYPE_PLAYER = "player";
	
	/**
	 * Values for pagetype; the play group and the stream group describe the same start, fail,
	 * stop, buffer and close lifecycle.
	 */
	public static final String PAGE_TYPE_PLAYSTART = "playstart";
	public static final String PAGE_TYPE_PLAYFAIL = "playfail";
	public static final String PAGE_TYPE_PLAYSTOP = "playstop"; 
	public static final String PAGE_TYPE_PLAYBUFFER = "playbuffer";
	public static final String PAGE_TYPE_PLAYCLOSE = "playclose";
	
	public static final String PAGE_TYPE_STREAMSTART = "streamstart";
	public static final String PAGE_TYPE_STREAMFAIL = "streamfail";
	public static final String PAGE_TYPE_STREAMSTOP = "streamstop"; 
	public static final String PAGE_TYPE_LIVEBUFFER = "livebuffer";
	public static final String PAGE_TYPE_STREAMCLOSE = "streamclose";
	
	public static final String INTENT_KEY_GAME = "pingback_game_intent_key";
	
	public static final String INTENT_KEY_REFER_TYPE = "pingback_refer_type_intent_key";
	
	public static final String INTENT_DETAIL_TYPE = "intent_detail_type";
	
	/**
	 * Eagerly created, so getInstance needs no locking; the private constructor keeps this the
	 * only instance.
	 */
	private static PingBack instance = new PingBack();

	public static PingBack getInstance(){
		return instance;
	}
	
	/**
	 * Created on first use by getPingRetrofig; volatile so the double-checked lock there publishes
	 * a fully built service to other threads.
	 */
	volatile PingBackServices service;
	
	interface PingBackServices{  
        @GET("http://pingback.example/pv.gif")  
        Observable<Object> pingBack(@QueryMap Map<String, String> map);
    }  
	
	private PingBack(){
		
	}
	
	/**
	 * Seven-argument form for events without a play window, which leaves playwindow null and so
	 * keeps it out of the query.
	 */
	private void preparePingDataAndPing(String pageType, String referType, String duration, String error , String errorType, String query, GameInfo gameInfo){
		setPingDataAndPing(pageType, null, referType, duration, error, errorType, query,gameInfo , new PingData());
	}
	
	private void preparePingDataAndPing(String pageType, String playWindow, String referType, String duration, String error , String errorType, String query, GameInfo gameInfo){
		setPingDataAndPing(pageType, playWindow, referType, duration, error, errorType, query,gameInfo , new PingData());
	}
	
	/**
	 * A new PingData per event means no values carry over between pings; any null argument simply
	 * produces no query parameter, because buildParameter skips empty values.
	 */
	private void setPingDataAndPing(String pageType, String playWindow, String referType, String duration, String error , String errorType, String query, GameInfo gameInfo, PingData pData){
		pData.setPagetype(pageType);
		pData.setPlaywindow(playWindow);
		pData.setRefertype(referType);
		pData.setDuration(duration);
		pData.setError(error);
		pData.setErrortype(errorType);
		pData.setQuery(query);
		pData.setGameInfo(gameInfo);
		ping(pData);
	}

	//开始拉流
	public void streamstart(String referType, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_STREAMSTART, referType, null, null, null, query, gameInfo);
	}

	public void streamstartFromNonSogouPlayer(String referType, String query, GameInfo gameInfo){
		// Same as streamstart but tags playwindow with a fixed value, which the plain streamstart
		// leaves unset.
		preparePingDataAndPing(PAGE_TYPE_STREAMSTART, "not-examplecorp", referType, null, null, null, query, gameInfo);
	}

	//拉流失败 探测失败
	public void streamfail_detect(String referType, String error, String query, GameInfo gameInfo){
		// Probe and player failures share pagetype streamfail and differ only in errortype.
		preparePingDataAndPing(PAGE_TYPE_STREAMFAIL, referType, null, error, ERROR_TYPE_DETECT,query, gameInfo);
	}

	//拉流失败 播放器错误
	public void streamfail_player(String referType, String error, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_STREAMFAIL, referType, null, error, ERROR_TYPE_PLAYER, query, gameInfo);
	}
	
	//直播正常停止
	public void streamstop(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_STREAMSTOP, referType, duration, null, null, query, gameInfo);
	}

	public void streamstopFromNonSogouPlayer(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_STREAMSTOP, "not-examplecorp", referType, duration, null, null, query, gameInfo);
	}
	//直播异常停止
	public void streamclose(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_STREAMCLOSE, referType, duration, null, null, query, gameInfo);
	}
	
	//点播开始 
	public void playstart(String referType, String query, GameInfo gameInfo){
		// The play methods mirror the stream methods one for one, differing only in their
		// PAGE_TYPE value.
		preparePingDataAndPing(PAGE_TYPE_PLAYSTART, referType, null, null, null, query, gameInfo);
	}

	//点播播放失败 探测失败
	public void playfail_detect(String referType, String error, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_PLAYFAIL, referType, null, error, ERROR_TYPE_DETECT, query, gameInfo);
	}

	//点播播放失败 播放器错误
	public void playfail_player(String referType, String error, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_PLAYFAIL, referType, null, error, ERROR_TYPE_PLAYER, query, gameInfo);
	}
	
	//点播正常停止
	public void playstop(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_PLAYSTOP, referType, duration, null, null, query, gameInfo);
	}

	//点播异常停止
	public void playclose(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_PLAYCLOSE, referType, duration, null, null, query, gameInfo);
	}
	
	//直播缓冲打点
	public void livebuffer(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_LIVEBUFFER, referType, duration, null, null, query, gameInfo);
	}
	
	//点播缓冲打点
	public void playbuffer(String referType, String duration, String query, GameInfo gameInfo){
		preparePingDataAndPing(PAGE_TYPE_PLAYBUFFER, referType, duration, null, null, query, gameInfo);
	}
	
	/**
	 * Delegates with liveurl, channel_enum and feature_enum null, so those keys are left out of
	 * the request.
	 */
	public void showPage(String showType, String game, String referType, String jsid, String liveid){
		showPage(showType, game, referType, jsid, liveid, null, null, null);
	}

	/**
	 * Sends only showtype, pageno and the common keys, with no referType or game.
	 */
	public void hpPage(String pageNo) {
		PingData pingData = new PingData();
		pingData.setShowtype(SHOW_TPYE_HOME_PAGE);
		pingData.setPageno(pageNo);
		ping(pingData);
	}

	public void showPage(String showType, String game, String referType, 
			String jsid, String liveid, String liveurl, String channel_enum, String feature_enum){
		PingData pingData = new PingData();
		pingData.setShowtype(showType);
		pingData.setGame(game);
		pingData.setRefertype(referType);
		pingData.setJsid(jsid);
		pingData.setLiveid(liveid);
		pingData.setLiveurl(liveurl);
		pingData.setChannel_enum(channel_enum);
		pingData.setFeature_enum(feature_enum);
		ping(pingData);
	}
	
	public void searchClick(String query, String referType){
		PingData pingData = new PingData();
		pingData.setShowtype(SHOW_TPYE_SEARCHRESULT);
		pingData.setQuery(query);
		pingData.setRefertype(referType);
		ping(pingData);
	}
	
	public void anchorRankingCateClick(String game){
		PingData pingData = new PingData();
		pingData.setShowtype(SHOW_TPYE_ANCHOR_RANKING);
		pingData.setGame(game);
		ping(pingData);
	}
	
	public void anchorRankingAnchorClick(String game, String liveid){
		PingData pingData = new PingData();
		pingData.setRefertype(SHOW_TPYE_ANCHOR_RANKING);
		pingData.setGame(game);
		pingData.setLiveid(liveid);
		ping(pingData);
	}
	
	/**
	 * Concatenating with "" turns a null argument into the text "null", so these five keys are
	 * always sent; error is set as is and is dropped when null or empty.
	 */
	public void shortvideoplayfail(String id,String author,String sourcename,String title,String url,String error){
		PingDataShortVideo pingData = new PingDataShortVideo();
		pingData.setEventid("shortvideoplayfail");
		pingData.setId(id+"");
		pingData.setAuthor(author+"");
		pingData.setSourcename(sourcename+"");
		pingData.setTitle(title+"");
		pingData.setUrl(url+"");
		pingData.setError(error);
		pingData.setErrortype(ERROR_TYPE_PLAYER);
		ping(pingData);
	}
	
	public void shortvideodetectfail(String id,String author,String sourcename,String title,String url,String error){
		PingDataShortVideo pingData = new PingDataShortVideo();
		pingData.setEventid("shortvideodetectfail");
		pingData.setId(id+"");
		pingData.setAuthor(author+"");
		pingData.setSourcename(sourcename+"");
		pingData.setTitle(title+"");
		pingData.setUrl(url+"");
		pingData.setError(error);
		pingData.setErrortype(ERROR_TYPE_DETECT);
		ping(pingData);
	}
	
	/**
	 * Example: a PingData with only pagetype "streamstart" and refertype "hp" yields os, uigs_t,
	 * app_version, pagetype, refertype, uigs_productid and transactionid.
	 */
	public Map<String,String> buildParameter(Object object){
		
		Map<String,String> queryMap = new HashMap<>();
		
		queryMap.put("os", "android");
		// Millisecond timestamp of the moment the map is built, not of the event itself.
		queryMap.put("uigs_t", System.currentTimeMillis()+"");
		queryMap.put("app_version", "");
		
		// every non-empty String field of the data object becomes a query parameter
		Field[] fields=object.getClass().getDeclaredFields();
		
		for(int j=0 ; j<fields.length ; j++){  
			try {
	            boolean accessFlag = fields[j].isAccessible();
	            fields[j].setAccessible(true);
	            
	            String name = fields[j].getName();
	            // A field that is not a String throws ClassCastException here; the catch below
	            // logs it and that field is left out of the query.
	            String value = (String) fields[j].get(object);
	            
	            // Null and empty strings are both skipped, so unset fields never appear as empty
	            // parameters.
	            if(!TextUtils.isEmpty(value)){
	            	// Fields are copied after the fixed keys, so a field named os, uigs_t or
	            	// app_version would replace that key's value.
	            	queryMap.put(name, value);
	            }
	            fields[j].setAccessible(accessFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
        // The class decides which extra keys are added; any other type gets only the common keys
        // and its own field values.
        if(object instanceof PingData){
        	queryMap.put("uigs_productid", "galaxy_game_search");
    		// The device id is joined directly to the current time in milliseconds with no
    		// separator, for example "d1" and 1234 give "d11234".
    		queryMap.put("transactionid", DeviceIdUtil.getDeviceId()+System.currentTimeMillis());
        }else if(object instanceof PingDataShortVideo){
        	queryMap.put("sub_module", "shortvideo");
            queryMap.put("appid", "");
            queryMap.put("req_from", "app");
            queryMap.put("app_channel", "");
            queryMap.put("ip", NetworkUtils.getIPAddress(true));
            // Only short-video pings carry login details.
            addUserParams(queryMap);
        }
        
		return queryMap;
		
	}

    /**
     * Adds a loginType and either openid for types 1 to 3 or the access token for type 4; a null
     * user or any other type adds nothing.
     */
    private void addUserParams(Map<String, String> queryMap) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
        if (userInfo != null) {
            int loginType = userInfo.getLogin_type();
            if (loginType == 1) {// 微信
                queryMap.put("loginType", "WEIXIN");
                queryMap.put("openid", userInfo.getOpenid());
            } else if (loginType == 2) {// qq
                queryMap.put("loginType", "QQ");
                queryMap.put("openid", userInfo.getOpenid());
            } else if (loginType == 3) {// 微博
                queryMap.put("loginType", "WEIBO");
                queryMap.put("openid", userInfo.getOpenid());
            } else if (loginType == 4) {// 手机号登录
                queryMap.put("loginType", "TEL");
                queryMap.put("token", userInfo.getAccess_token());
            }
        }
    }

    /**
     * Each call builds its own map and request, and nothing is kept between pings.
     */
    @SuppressLint("CheckResult")
	private void ping(Object object){
        Map<String, String> queryMap = buildParameter(object);

        Observable<Object> observable = getPingRetrofig().pingBack(queryMap);
		// Both subscriber callbacks are empty, so a failed ping is neither retried nor reported,
		// and the Disposable is not kept.
		observable.compose(new SchedulersTransformer<>())
				.subscribe(o -> {
				}, throwable -> {
				});
	}
	
	/**
	 * Double-checked locking: the outer null check avoids taking the lock after the service
	 * exists, and the inner check stops two threads that both saw null from building it twice.
	 */
	private PingBackServices getPingRetrofig(){
		
		if(service == null){
			synchronized (PingBack.class) {
				if(service == null){

					// Connect, read and write each time out after 10000 ms, that is 10 seconds.
					OkHttpClient okHttpClient = new OkHttpClient.Builder()  
		                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
		                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
		                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
		                    .build();

					// A base URL is still required by Retrofit.Builder even though the endpoint's
					// absolute URL replaces it.
					Retrofit retrofit = new Retrofit.Builder()  
		                    .baseUrl("http://pingback.example")
		                    .client(okHttpClient)
		                    .addConverterFactory(GsonConverterFactory.create())  
		                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())  
		                    .build();  
		                    
		            service = retrofit.create(PingBackServices.class);
				}
			}
		}
		
		return service;
	}
	
}
