/*
 * Holds version update settings: a version string, a force-update flag, a polling interval and an
 * UpgradeInfo. The three scalar values are Strings returned unparsed, so callers must compare or
 * convert them. toString builds a default Gson and renders the object as JSON.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * 版本更新配置
 */
public class UpdateConfig implements Serializable {
	private String version;// 当前版本
	/**
	 * No boolean getter exists here, so callers compare the text against "1" themselves.
	 */
	private String needForceUpdate;// 是否强制更新 1.强制更新 0非强制更新
	/**
	 * Held as text, so a caller needing a number must parse it and handle non-numeric or null
	 * input.
	 */
	private String pollingInterval;// 轮询间隔
	private UpgradeInfo upgradeInfo;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNeedForceUpdate() {
		return needForceUpdate;
	}

	public void setNeedForceUpdate(String needForceUpdate) {
		this.needForceUpdate = needForceUpdate;
	}

	public String getPollingInterval() {
		return pollingInterval;
	}

	public void setPollingInterval(String pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	@Override
	public String toString() {
		return new GsonBuilder().create().toJson(this);
	}

}
