package com.evrovan.gameworld.pojo;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * 直播详情数据对象
 */
public class Video implements Serializable {
	Display commentators;// 主播列表
	Display videos;// 视频列表
	Display lives;// 推荐列表
	Display reminds;// 预约列表

	public Display getCommentators() {
		return commentators;
	}

	public void setCommentators(Display commentators) {
		this.commentators = commentators;
	}

	public Display getVideos() {
		return videos;
	}

	public void setVideos(Display videos) {
		this.videos = videos;
	}

	public Display getLives() {
		return lives;
	}

	public void setLives(Display lives) {
		this.lives = lives;
	}

	public Display getReminds() {
		return reminds;
	}

	public void setReminds(Display reminds) {
		this.reminds = reminds;
	}

	@Override
	public String toString() {
		return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
	}

}
