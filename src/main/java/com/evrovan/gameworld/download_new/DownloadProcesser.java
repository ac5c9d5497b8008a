/*
 * Decides how a new DownloadModel enters the engine. Without segment URLs, a model whose type is
 * empty or m3u8 goes to the parse runnable, and parse failures pass through FailListener.
 * Otherwise the call moves itself onto the engine thread if needed, saves the model's file records
 * and tells the handler that the model changed.
 */
package com.evrovan.gameworld.download_new;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Entry point for a new download. A model of type "m3u8" (or with no type yet) is first parsed
 * into its segment URLs on the download thread; an mp4 model, or one whose segment URLs are given,
 * has its files listed and joins the download queue.
 */
public class DownloadProcesser {

    /**
     * @param urls     the segment URLs, or null to download the model's URL itself (mp4) or to
     *                 parse it first (m3u8 or no type)
     * @param listener told on the download thread when the playlist cannot be parsed; may be null
     */
    public static void startDownload(DownloadModel model, ArrayList<String> urls, Listener listener) {
        DownLoadTaskManager manager = DownLoadTaskManager.getInstance();
        // An mp4 model with null urls skips parsing and goes on to saveTasks with urls still null.
        if (urls == null && (TextUtils.isEmpty(model.getType()) || "m3u8".equals(model.getType()))) {
            manager.post(new DownloadProcesserParseRunnable(model, new FailListener(model, listener)));
            return;
        }
        // saveTasks and the handler call run only on the engine thread; from any other thread the
        // same call is posted there.
        if (!manager.isEngineThread()) {
            manager.post(new DownloadProcesserUrlRunnable(model, urls));
            return;
        }
        manager.saveTasks(model, urls);
        manager.getHandler().onModelChanged(model);
    }

    public interface Listener {
        void onError(String message);
    }

    /** Marks the model failed before passing the error on. */
    private static class FailListener implements Listener {
        private final DownloadModel model;
        private final Listener listener;

        FailListener(DownloadModel model, Listener listener) {
            this.model = model;
            this.listener = listener;
        }

        @Override
        public void onError(String message) {
            // The run is ended with STATUS_ERROR before the caller's listener is told, so its
            // onError already sees the model as failed.
            DownLoadTaskManager.getInstance().onRunEnded(model, null, DownloadModel.STATUS_ERROR);
            if (listener != null) {
                listener.onError(message);
            }
        }
    }
}
