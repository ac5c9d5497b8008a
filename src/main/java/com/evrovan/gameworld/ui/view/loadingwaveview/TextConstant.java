/*
 * Holds the loading status texts as a lazily created singleton that Gson parses from the cached
 * loadingtext.json. On first use it picks one entry at random and keeps it for the life of the
 * instance. The loading view reads each stage's text through getInstance, getTextListEntity and
 * the entry's getters. Gson fills textList and each entry's fields by JSON key.
 */
package com.evrovan.gameworld.ui.view.loadingwaveview;

import com.google.gson.Gson;
import com.evrovan.gameworld.utils.CacheUtils;

import java.util.List;

public class TextConstant {
    private static TextConstant instance = null;
    private int selectTextIndex = -1;
    private List<TextListEntity> textList;

    private TextConstant() {
    }

    /**
     * Synchronized so that concurrent first calls parse only once. When parsing yields null, a
     * fresh empty instance is returned without being stored, so the next call reads and parses
     * again, and that empty instance's getTextListEntity returns null.
     */
    public static synchronized TextConstant getInstance() {
        if (instance == null) {
            String jsondata = CacheUtils.readString("loadingtext.json");
            Gson gson = new Gson();
            instance = gson.fromJson(jsondata, TextConstant.class);
            if (instance == null) {
                return new TextConstant();
            }
        }
        return instance;
    }

    /**
     * random text, picked once and then kept
     */
    private int getTextIndex() {
        // Picks once: Math.random() * 100 gives 0 to 99, reduced modulo the entry count. For
        // example, 0.58 with 3 entries gives 58 % 3 = 1; with no entries the index stays 0.
        if (selectTextIndex == -1) {
            selectTextIndex = 0;
            if (getTextCount() != 0) {
                selectTextIndex = (int) (Math.random() * 100) % getTextCount();
            }
        }
        return selectTextIndex;
    }

    public TextListEntity getTextListEntity() {

        if (textList != null && textList.size() > 0) {
            // The index is kept once picked, so if setTextList later supplies a shorter list, the
            // index can fall outside it and null is returned.
            if (getTextIndex() < textList.size()) {
                return textList.get(getTextIndex());
            }

        }
        return null;
    }

    private int getTextCount() {
        if (textList != null && textList.size() > 0) {
            return textList.size();
        }
        return 0;
    }

    public void setTextList(List<TextListEntity> textList) {
        this.textList = textList;
    }

    public List<TextListEntity> getTextList() {
        return textList;
    }

    /**
     * One set of texts, one string per loading stage, named to match the JSON keys.
     */
    public static class TextListEntity {
        /**
         * status_0: pv开始加载
         * status_1: 开始检测 [loading]
         * status_2: 检测结束 [loaded]
         * status_3: 播放器探针阶段 [loading]
         * status_4: 播放器缓冲阶段 [loading]
         * status_5: 播放器最后阶段 [loading]
         * status_6: 播放器开始播放阶段 [loading]
         */

        private String status_0;
        private String status_1;
        private String status_2;
        private String status_3;
        private String status_4;
        private String status_5;
        private String status_6;

        public void setStatus_0(String status_0) {
            this.status_0 = status_0;
        }

        public void setStatus_1(String status_1) {
            this.status_1 = status_1;
        }

        public void setStatus_2(String status_2) {
            this.status_2 = status_2;
        }

        public void setStatus_3(String status_3) {
            this.status_3 = status_3;
        }

        public void setStatus_4(String status_4) {
            this.status_4 = status_4;
        }

        public void setStatus_5(String status_5) {
            this.status_5 = status_5;
        }

        public void setStatus_6(String status_6) {
            this.status_6 = status_6;
        }

        public String getStatus_0() {
            return status_0;
        }

        public String getStatus_1() {
            return status_1;
        }

        public String getStatus_2() {
            return status_2;
        }

        public String getStatus_3() {
            return status_3;
        }

        public String getStatus_4() {
            return status_4;
        }

        public String getStatus_5() {
            return status_5;
        }

        public String getStatus_6() {
            return status_6;
        }
    }
}
