/*
 * Mutable holder for one playback or page event, filled by PingBack and read there by reflection
 * rather than through its getters. Every field is a String whose name is sent as the query
 * parameter name, so renaming a field changes the key sent, and a field that is not a String would
 * be skipped. Fields left null or empty are not sent. setGameInfo copies several fields at once
 * from a GameInfo.
 */
package com.fenrivio.zai.live.statistics;

import com.fenrivio.zai.live.pojo.GameInfo;

public class PingData {

	/**
	 * Field order does not matter because the values go into a HashMap keyed by field name.
	 */
	private String pagetype;
	
	private String duration;
	
	private String refertype;
	
	private String error;
	
	private String liveid;
	
	private String liveurl;
	
	private String jsid;
	
	private String videoid;
	private String videourl;
	
	private String game;
	
	private String query;
	
	private String title;

	private String errortype;

	private String showtype;

	private String uid;

	private String channel_enum;

	private String feature_enum;

	private String rid;

	private String ruid;

	private String playwindow;
	
	private String pageno;

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRefertype() {
		return refertype;
	}

	public void setRefertype(String refertype) {
		this.refertype = refertype;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getLiveid() {
		return liveid;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public String getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}

	public String getJsid() {
		return jsid;
	}

	public void setJsid(String jsid) {
		this.jsid = jsid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getErrortype() {
		return errortype;
	}

	public void setErrortype(String errortype) {
		this.errortype = errortype;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getChannel_enum() {
		return channel_enum;
	}

	public void setChannel_enum(String channel_enum) {
		this.channel_enum = channel_enum;
	}

	public String getFeature_enum() {
		return feature_enum;
	}

	public void setFeature_enum(String feature_enum) {
		this.feature_enum = feature_enum;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRuid() {
		return ruid;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public String getPlaywindow() {
		return playwindow;
	}

    public void setPlaywindow(String playwindow) {
        this.playwindow = playwindow;
    }

	public String getPageno() {
		return pageno;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	/**
	 * A null gameInfo leaves every field untouched, so values set before this call survive.
	 * Infotype "live" fills liveid and liveurl, and "video" fills jsid, videoid and videourl; any
	 * other infotype fills only the common fields below.
	 */
	public void setGameInfo(GameInfo gameInfo) {
		if(gameInfo != null){
			if("live".equals(gameInfo.getInfotype())){
				this.setLiveid(gameInfo.getId());
				this.setLiveurl(gameInfo.getUrl());
			}else if("video".equals(gameInfo.getInfotype())){
				this.setJsid(gameInfo.getJsid());
				this.setVideoid(gameInfo.getId());
				this.setVideourl(gameInfo.getUrl());
			}
			// These four are copied for every infotype and overwrite any game or title set
			// earlier; PingBack calls this last, after its other setters.
			this.setGame(gameInfo.getName());
			this.setTitle(gameInfo.getTitle());
			
			this.setChannel_enum(gameInfo.getChannel_enum());
			this.setFeature_enum(gameInfo.getFeature_enum());
		}
	}
	
}
