/*
 * Describes one video source's playback settings, stored as string flags and read as booleans.
 * Each isX accessor compares its flag with a fixed value, so null, "0" or anything unexpected
 * counts as off, while the setters take the raw string. noCopyRight, itemType and redirectTag are
 * exposed as raw strings, and redirectTag can also be read as a boolean through isNeedRedirect.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class SourceConfigItem  implements Serializable {
    private String sourceName;
    /**
     * 视频源
     */
    private String sourceEnum;

    private String offEnum;

    // 是否支持sdk，1为可用，0为不可用
    private String useSDK;

    // 是否支持h5播放，1为可用，0为不可用
    private String useHtml5;

    // 是否支持h5弹窗播放，1为可用，0为不可用
    private String html5AllowPopup;

    // 是否支持自动播放，1为可用，0为不可用
    private String html5AutoPlay;

    // 是否需要支持跳转
    private String redirectTag;

    // 没有版权开关
    private String noCopyRight;

    private String itemType;

    // 弹幕开关
    private String danmuSwitch;

    private String danmuJs;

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
     * Example: useSDK "1" gives true, while "0", "true" or null give false.
     */
    public boolean isUseSDK() {
        return "1".equals(useSDK);
    }

    public void setUseSDK(String useSDK) {
        this.useSDK = useSDK;
    }

    public boolean isUseHtml5() {
        return "1".equals(useHtml5);
    }

    public void setUseHtml5(String useHtml5) {
        this.useHtml5 = useHtml5;
    }

    public boolean isHtml5AllowPopup() {
        return "1".equals(html5AllowPopup);
    }

    public void setHtml5AllowPopup(String html5AllowPopup) {
        this.html5AllowPopup = html5AllowPopup;
    }

    public boolean isHtml5AutoPlay() {
        return "1".equals(html5AutoPlay);
    }

    public void setHtml5AutoPlay(String html5AutoPlay) {
        this.html5AutoPlay = html5AutoPlay;
    }

    /**
     * Returned unconverted; no boolean reading is defined for this switch.
     */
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
     * Reads the same redirectTag that getRedirectTag returns raw, and is true only for "1".
     */
    public boolean isNeedRedirect() {
        return "1".equals(redirectTag);
    }

    /**
     * Unlike the other flags, danmuSwitch counts as on for two values: "1" and "2" both give true,
     * while "0", null or anything else give false.
     */
    public boolean isDanmakuEnable() {
        return "1".equals(danmuSwitch) || "2".equals(danmuSwitch);
    }

    public String getDanmuSwitch() {
        return danmuSwitch;
    }

    public void setDanmuSwitch(String danmuSwitch) {
        this.danmuSwitch = danmuSwitch;
    }

    public String getDanmuJs() {
        return danmuJs;
    }

    public void setDanmuJs(String danmuJs) {
        this.danmuJs = danmuJs;
    }
}
