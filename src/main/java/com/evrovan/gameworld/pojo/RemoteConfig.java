/*
 * Remote configuration that ConfigParser reads from JSON via Gson (update flags, polling interval,
 * splash info, supported games, upgrade data), with toString writing it back as JSON.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class RemoteConfig implements Serializable {

	/**
	 * Fixes the Java serialization version; because it is static, Gson also skips it.
	 */
	private static final long	serialVersionUID	= 1L;
	/**
	 * Held as String, so callers must parse it; Gson also stores a JSON boolean or number here as
	 * text, so true becomes "true" and 30 becomes "30".
	 */
	private String				needForceUpdate;														// 是否强制更新
	private String				pollingInterval;														// 轮询间隔
	private Splash startInfo;        // 启动动画信息
	private Game[]				supportGames;															// 游戏列表数据
	private UpgradeInfo			upgradeInfo;															// 升级信息
	private String				version;

	public String getNeedForceUpdate()
	{
		return needForceUpdate;
	}

	public String getPollingInterval()
	{
		return pollingInterval;
	}

	public Splash getStartInfo() {
        return startInfo;
    }

	/**
	 * Returns the array held here, not a copy; null when the JSON had no supportGames.
	 */
	public Game[] getSupportGames()
	{
		return supportGames;
	}

	public UpgradeInfo getUpgradeInfo()
	{
		return upgradeInfo;
	}

	public String getVersion()
	{
		return version;
	}

	public void setNeedForceUpdate(String needForceUpdate)
	{
		this.needForceUpdate = needForceUpdate;
	}

	public void setPollingInterval(String pollingInterval)
	{
		this.pollingInterval = pollingInterval;
	}

	public void setStartInfo(Splash startInfo) {
        this.startInfo = startInfo;
    }

	public void setSupportGames(Game[] supportGames)
	{
		this.supportGames = supportGames;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo)
	{
		this.upgradeInfo = upgradeInfo;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
}
