// Stand-in for the sogo stream-detection SDK (no registry serves it).
package com.sogo.detect;

import java.util.List;

/**
 * One detected stream: line, quality ("super", "high", "medium", "low"), ad time and urls.
 */
public class ResultData {

    private String line;
    private String quality;
    private String adtime;
    private List<String> videos;

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setAdtime(String adtime) {
        this.adtime = adtime;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }
}
