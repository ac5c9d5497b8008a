/*
 * Serializable page of game results: total and cache counts, page size and returned count kept as
 * strings, plus the GameInfo list and segInfo text, all behind plain accessors. toString builds
 * its text by hand rather than through Gson.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.List;

public class Display implements Serializable {

    /**
     * The counts are strings, so callers must parse them before arithmetic; nothing here checks
     * that they hold numbers.
     */
    private String allnum;

    private String brand_allnum;

    private String cache2_allnum;

    private String cache_allnum;

    /**
     * 基础数据
     */
    private List<GameInfo> gameinfo;

    private String pagesize;

    /**
     * 当前页的返回数据条数
     */
    private String returnnum;

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public String getBrand_allnum() {
        return brand_allnum;
    }

    public void setBrand_allnum(String brand_allnum) {
        this.brand_allnum = brand_allnum;
    }

    public String getCache2_allnum() {
        return cache2_allnum;
    }

    public void setCache2_allnum(String cache2_allnum) {
        this.cache2_allnum = cache2_allnum;
    }

    public String getCache_allnum() {
        return cache_allnum;
    }

    public void setCache_allnum(String cache_allnum) {
        this.cache_allnum = cache_allnum;
    }

    public List<GameInfo> getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(List<GameInfo> gameinfo) {
        this.gameinfo = gameinfo;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getReturnnum() {
        return returnnum;
    }

    public void setReturnnum(String returnnum) {
        this.returnnum = returnnum;
    }

    /**
     * Declared after the other accessors but still part of the object and of toString.
     */
    private String segInfo;

    public String getSegInfo() {
        return segInfo;
    }

    public void setSegInfo(String segInfo) {
        this.segInfo = segInfo;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as "null" and formats gameinfo with the list's own
        // toString, so each entry appears through GameInfo.toString.
        return "Display [allnum=" + allnum + ", brand_allnum=" + brand_allnum + ", cache2_allnum=" + cache2_allnum +
                ", cache_allnum=" + cache_allnum + ", gameinfo=" + gameinfo + ", pagesize=" + pagesize + ", returnnum=" + returnnum +
                ", segInfo=" + segInfo + "]";
    }
}
