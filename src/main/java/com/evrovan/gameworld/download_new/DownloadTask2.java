/*
 * A row that DownloadManager.row creates once per id and refreshes with update on each list load.
 * The adapter reads only these fields, so a row changes on screen only after a new list load
 * copies the model again. selected belongs to the row alone and is never written back to the
 * model.
 */
package com.evrovan.gameworld.download_new;

/**
 * A download as a list row shows it: a copy of its model's state at the last refresh, plus the
 * row's selection in edit mode.
 */
public class DownloadTask2 {

    /**
     * Final, because DownloadManager keys its rows by this id.
     */
    private final String id;
    private String title;
    private String commentator;
    private String coverImage;
    private String url;
    private String path;
    private String filePath;
    private long fileSize;
    private int status;
    private int progress;
    private boolean selected;

    DownloadTask2(DownloadModel model) {
        this.id = model.id;
        update(model);
    }

    /** Copies the model's current state; the selection stays. */
    void update(DownloadModel model) {
        title = model.title;
        commentator = model.commentator;
        coverImage = model.coverImage;
        url = model.url;
        path = model.path;
        filePath = model.filePath;
        // Adds the bytes of the file now downloading to the finished ones, so the size grows
        // during a file: 3,000,000 bytes on disk plus 500,000 in progress shows 3,500,000.
        fileSize = model.fileSize + model.currentBytes;
        status = model.status;
        progress = model.progress;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCommentator() {
        return commentator;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUrl() {
        return url;
    }

    /** Where the download is written: the segment folder of an m3u8 video, else the file. */
    public String getPath() {
        return path;
    }

    /** The playable file once the download is done. */
    public String getFilePath() {
        return filePath;
    }

    /** Bytes on disk so far, or the file's size once done. */
    public long getFileSize() {
        return fileSize;
    }

    /** One of the DownloadModel.STATUS_ values. */
    public int getStatus() {
        return status;
    }

    /** Percent, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
