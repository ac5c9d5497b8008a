/*
 * Task that hands a model and a URL list to DownloadProcesser.startDownload without a listener.
 * The list is a raw type, so its element type is not checked here.
 */
package com.evrovan.gameworld.download_new;

import java.util.ArrayList;

final class DownloadProcesserUrlRunnable implements Runnable {
      final DownloadModel model;
      final ArrayList urls;

     DownloadProcesserUrlRunnable(DownloadModel mModle,ArrayList mUrls){
          this.model = mModle;
          this.urls =mUrls;
      }

    @Override
    public void run() {
        DownloadProcesser.startDownload(model, urls, (DownloadProcesser.Listener)null);
    }
}
