/*
 * Marks a model as parsing, then chooses how DownloadProcesser downloads it from the model's type
 * and the URLs parsed from its address.
 */
package com.evrovan.gameworld.download_new;

import android.text.TextUtils;

import com.evrovan.gameworld.utils.UrlUtils;

import java.util.ArrayList;

final class DownloadProcesserParseRunnable implements Runnable {
    final DownloadProcesser.Listener listener;
    final DownloadModel model;

    DownloadProcesserParseRunnable(DownloadModel mModel,DownloadProcesser.Listener mListener){
        this.model = mModel;
        this.listener =mListener;
    }

    @Override
    public void run() {
        DownLoadTaskManager.getInstance().markParsing(model);
        String fileName;
        // A non-empty type other than m3u8 downloads directly with no URL list. An empty type or
        // m3u8 goes through URL parsing.
        if (!"m3u8".equals(this.model.getType()) && !TextUtils.isEmpty(this.model.getType())) {
            DownloadProcesser.startDownload(this.model, (ArrayList)null, this.listener);
        } else {
            fileName = UrlUtils.getFileName(this.model.getUrl());
            ArrayList<String> urls = UrlUtils.parseUrls(this.model.getUrl(), fileName);
            if (urls != null && urls.size() != 0) {
                // Several parsed URLs are passed on as a list. A single URL makes the model a
                // plain mp4 download. No URLs reports a parse failure to the listener.
                if (urls.size() > 1) {
                    DownloadProcesser.startDownload(this.model, urls, this.listener);
                } else {
                    this.model.setType("mp4");
                    DownloadProcesser.startDownload(this.model, (ArrayList)null, this.listener);
                }
            } else {
                this.listener.onError("资源解析失败");
            }
        }
    }
}
