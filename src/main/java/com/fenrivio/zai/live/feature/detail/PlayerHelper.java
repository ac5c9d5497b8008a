/*
 * Converts player data into player library types: detection results become a MultiQualitySource
 * whose labels and url lists share integer keys, and a GameInfo becomes a GSYVideoControlModel for
 * the player controls. DetailPresenter passes detection results and its one-url short video list
 * to the first.
 */
package com.fenrivio.zai.live.feature.detail;

import android.util.SparseArray;

import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.nortebex.playerlib.model.GSYVideoControlModel;
import com.sogo.detect.ResultData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlayerHelper {
    /**
     * Groups the detected urls by quality (at most three per quality, unknown qualities count as high)
     * and indexes each non-empty group by its position in the quality label list.
     */
    public static MultiQualitySource buildMultiQualitySource(List<ResultData> results) {
        // Null or empty input gives null; DetailPresenter only calls this with non-empty lists.
        if(results != null && results.size() > 0) {
            SparseArray<LinkedList<String>> sources = new SparseArray();
            LinkedList<String> superDef = new LinkedList<>();
            LinkedList<String> highDef = new LinkedList<>();
            LinkedList<String> mediumDef = new LinkedList<>();
            LinkedList<String> lowDef = new LinkedList<>();

            ArrayList<String> qualities = new ArrayList<>();

            for (int i = 0; i < results.size(); i++) {
                // Switching on a null quality throws NullPointerException, so every result needs a
                // quality and at least one video; only its first url is used.
                switch (results.get(i).getQuality()) {
                    // The default label falls through into high, so any unknown label joins the
                    // high list; each list keeps its first three urls in input order and drops the
                    // rest.
                    default:
                    case "high":
                        if(highDef.size() < 3) {
                            highDef.add(results.get(i).getVideos().get(0));
                        }
                        break;

                    case "medium":
                        if(mediumDef.size() < 3) {
                            mediumDef.add(results.get(i).getVideos().get(0));
                        }
                        break;

                    case "low":
                        if(lowDef.size() < 3) {
                            lowDef.add(results.get(i).getVideos().get(0));
                        }
                        break;

                    case "super":
                        if(superDef.size() < 3) {
                            superDef.add(results.get(i).getVideos().get(0));
                        }
                        break;
                }
            }

            // Labels are added in the fixed order super, high, medium, low, skipping empty lists,
            // so the best quality present always sits at index 0.
            if(superDef.size() > 0) {
                qualities.add("超清");
            }

            if(highDef.size() > 0) {
                qualities.add("高清");
            }

            if(mediumDef.size() > 0) {
                qualities.add("普清");
            }

            if(lowDef.size() > 0) {
                qualities.add("流畅");
            }

            // Keys equal label positions, so they are dense from 0. Example: only medium and low
            // results give two labels, medium at key 0 and low at key 1, and no entry for super or
            // high.
            for (int i = 0; i < qualities.size(); i++) {
                String quality = qualities.get(i);
                switch (quality) {
                    case "超清":
                        sources.put(i, superDef);
                        break;

                    case "高清":
                        sources.put(i, highDef);
                        break;

                    case "普清":
                        sources.put(i, mediumDef);
                        break;

                    case "流畅":
                        sources.put(i, lowDef);
                        break;
                }
            }

            MultiQualitySource source = new MultiQualitySource();
            source.setSources(sources);
            source.setQualities(qualities);
            return source;
        }

        return null;
    }

    /**
     * Null info gives null. The viewer count goes through CountFormatter: "12345" is 1.2345
     * ten-thousands, rounded half up to one place, so "1.2W". Without a config entry for the
     * source, the danmaku switch stays at the model's default.
     */
    public static GSYVideoControlModel buildVideoControlModel(GameInfo info) {
        if(info != null) {
            GSYVideoControlModel model = new GSYVideoControlModel(info.getInfotype());
            model.setTitle(info.getTitle());
            model.setOnlineViewers(CountFormatter.formatCount(info.getViewers()));
            model.setAnchor(info.getCommentator());
            model.setFollowed(info.isFollowed());
            model.setCollected(info.getIsCollected());
            SourceConfigItem item = SourceConfigManager.getInstance().getSourceConfig(info.getSourcename_enum());
            if(item != null) {
                model.setDanmakuSwitch(item.getDanmuSwitch());
            }
            return model;
        }

        return null;
    }
}
