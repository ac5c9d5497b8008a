/*
 * Holds one download's state, shared by reference between the queue, the listeners and the DAOs,
 * which read and write its package-private fields directly. status holds one of the STATUS_
 * constants. The persisted fields match DownloadDao's columns one for one, while currentBytes,
 * fileCount and doneCount live only in memory.
 */
package com.evrovan.gameworld.download_new;

/**
 * One video to download, as the engine keeps it in memory and in DownloadDao. An m3u8 video is
 * downloaded as numbered ts segments into the folder {@code path} and joined into
 * {@code filePath} at the end; an mp4 video is one file at {@code filePath}.
 */
public class DownloadModel {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_PARSING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_ERROR = 5;

    String id;
    String url;
    String title;
    String commentator;
    String coverImage;
    /** "m3u8", "mp4", or empty until the playlist has been looked at. */
    String type;
    /**
     * Starts as WAITING, so a new model shows among the unfinished downloads in every list until
     * its status changes.
     */
    Integer status = STATUS_WAITING;
    /** Segment folder (m3u8) or the file itself (mp4). */
    String path;
    String filePath;
    /** Bytes on disk: finished segments, or the whole file once done. */
    long fileSize;
    /** Percent, 0 to 100. */
    int progress;
    long createTime;
    /** Bytes of the segment or file being downloaded right now; not stored. */
    long currentBytes;
    /** Files the model is downloaded as, and how many are on disk; counted at each pass. */
    int fileCount;
    int doneCount;

    public DownloadModel(String id, String url, String title, String commentator, String coverImage) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.commentator = commentator;
        this.coverImage = coverImage;
        // DownloadDao sorts by this time, newest first, and replaces it with the stored value when
        // loading.
        this.createTime = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    boolean isM3u8() {
        // Null-safe: a model with no type is not treated as m3u8.
        return "m3u8".equals(type);
    }
}
