/*
 * Splash screen settings read from JSON as the startInfo of RemoteConfig; every value, including
 * duration and the start and end times, is held as a raw String with no parsing or checks here.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class Splash implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String				canSkip;				// 是否可以跳过
	private String				duration;				// 静态图时长
	private String				eventUrl;				// 点击封面触发的后动作
	private String				picUrl;					// 闪屏封面 图片地址
	private String				startTime;				// 开始时间
	private String				endTime;				// 结束时间
	private String				version;

	/**
	 * Explicit no-argument constructor, which Gson can call, leaving every field null until it is
	 * set.
	 */
	public Splash()
	{
	}

	public String getCanSkip()
	{
		return canSkip;
	}

	public String getDuration()
	{
		return duration;
	}

	public String getEventUrl()
	{
		return eventUrl;
	}

	public String getPicUrl()
	{
		return picUrl;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getVersion()
	{
		return version;
	}

	public void setCanSkip(String canSkip)
	{
		this.canSkip = canSkip;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public void setEventUrl(String eventUrl)
	{
		this.eventUrl = eventUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}
	
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getEndTime()
	{
		return endTime;
	}
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	/**
	 * Serializes with a new Gson on each call; null fields are omitted, and the static
	 * serialVersionUID is never written.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
