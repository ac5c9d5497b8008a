/*
 * Persisted state of one APK download. ApkToolkit.createRecord fills it, ApkDbManager stores it,
 * and ApkTask updates it when the download ends. ApkToolkit.downloadApk treats a record with a
 * null id as absent.
 */
package com.rensatia.apklib;

import java.io.Serializable;

public class DownloadApk implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 536871008L;
    /**
     * Status codes: createRecord writes DOWNLOADING, ApkTask.finish writes DOWNLOAD_COMPLETED, and
     * ApkTask.fail writes DOWNLOAD_ERR. downloadApk resumes any status other than
     * DOWNLOAD_COMPLETED.
     */
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_COMPLETED = 2;
    public static final int DOWNLOAD_ERR = 101;

    /**
     * id.
     */
    private Long id;

    /**
     * apkUrl.
     */
    private String apkUrl;

    /**
     * apkName.
     */
    private String apkName;

    /**
     * apkDescription.
     */
    private String apkDescription;

    /**
     * apkPackageName.
     */
    private String apkPackageName;

    /**
     * directoryPath.
     */
    private String directoryPath;

    /**
     * status.
     */
    private int status;

    /**
     * constructor.
     */
    public DownloadApk(Long id, String apkUrl, String apkName,
                       String apkDescription, String apkPackageName,
                       String directoryPath, int status) {
        // Full-field constructor. createRecord instead uses the no-argument one below, then fills
        // the fields through setters.
        this.id = id;
        this.apkUrl = apkUrl;
        this.apkName = apkName;
        this.apkDescription = apkDescription;
        this.apkPackageName = apkPackageName;
        this.directoryPath = directoryPath;
        this.status = status;
    }

    public DownloadApk() {}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkDescription() {
        return apkDescription;
    }

    public void setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    /**
     * Holds the full path of the saved file, directory plus file name, as built in
     * ApkToolkit.startDownload.
     */
    public String getDirectoryPath() {
        return directoryPath;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
