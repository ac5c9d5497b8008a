/*
 * Two constants, LIVE and VIDEO, distinguishing the kinds of video content.
 */
package com.evrovan.gameworld.pojo;

/**
 * 视频类型
 */
public enum VideoType {
	LIVE, VIDEO;
}
