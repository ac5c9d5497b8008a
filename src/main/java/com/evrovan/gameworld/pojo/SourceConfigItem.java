/*
 * Describes the settings of one content source, with every flag stored as a String. Three flags,
 * useSDK, useHtml5 and redirectTag, are read through boolean methods that return true only for the
 * exact text "1". The other flags are returned raw for callers to interpret.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

public class SourceConfigItem implements Serializable{
	private String sourceName;//来源名字
	private String sourceEnum;//来源ID
	/**
	 * Stored and returned as given; nothing in this class picks between offEnum and sourceEnum
	 * based on redirectTag.
	 */
	private String offEnum;//redirect_tag为0取的ID
	private String useSDK;// 1使用sdk 0不使用
	private String useHtml5;// 使用客户端html5,1使用,0不使用
	/**
	 * This flag and the two after it have no boolean reader, so callers compare the text against
	 * "1" or "0" themselves.
	 */
	private String html5AllowPopup;// html5页面允许弹出层,1允许,0不允许
	private String html5AutoPlay;// html5页面自动播放,1自动播放,0不自动播放
	private String noCopyRight;// 1无版权,0有版权
	private String redirectTag;// 1需要跳转
	private String itemType;

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceEnum() {
		return sourceEnum;
	}

	public void setSourceEnum(String sourceEnum) {
		this.sourceEnum = sourceEnum;
	}

	public String getOffEnum() {
		return offEnum;
	}

	public void setOffEnum(String offEnum) {
		this.offEnum = offEnum;
	}

	/**
	 * Uses "1".equals rather than useSDK.equals, so a null field gives false instead of throwing.
	 * Values such as "0", " 1" or "true" also give false.
	 */
	public boolean isUseSDK() {
		return "1".equals(useSDK);
	}

	public void setUseSDK(String useSDK) {
		this.useSDK = useSDK;
	}

	/**
	 * Follows the same exact "1" rule as isUseSDK: for example "1" gives true and "01" gives
	 * false.
	 */
	public boolean isUseHtml5() {
		return "1".equals(useHtml5);
	}

	public void setUseHtml5(String useHtml5) {
		this.useHtml5 = useHtml5;
	}

	public String getHtml5AllowPopup() {
		return html5AllowPopup;
	}

	public void setHtml5AllowPopup(String html5AllowPopup) {
		this.html5AllowPopup = html5AllowPopup;
	}

	public String getHtml5AutoPlay() {
		return html5AutoPlay;
	}

	public void setHtml5AutoPlay(String html5AutoPlay) {
		this.html5AutoPlay = html5AutoPlay;
	}

	public String getNoCopyRight() {
		return noCopyRight;
	}

	public void setNoCopyRight(String noCopyRight) {
		this.noCopyRight = noCopyRight;
	}

	public String getRedirectTag() {
		return redirectTag;
	}

	public void setRedirectTag(String redirectTag) {
		this.redirectTag = redirectTag;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	/**
	 * Reads the same redirectTag field that getRedirectTag returns raw, so both views change
	 * together when setRedirectTag is called.
	 */
	public boolean isNeedRedirect(){
		return "1".equals(redirectTag);
	}
}
