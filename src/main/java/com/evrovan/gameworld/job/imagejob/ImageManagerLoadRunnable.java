/*
 * Runs one image load request at lowered thread priority. It records the container's cache file
 * path. It then either attaches the container to an in-flight request with the same key or starts
 * a new loader chosen by the URI scheme. A new loader is registered in the manager's request map.
 * It goes onto the load queue when its data is local or already cached, and onto the download
 * queue otherwise.
 */
package com.evrovan.gameworld.job.imagejob;

import com.evrovan.gameworld.job.imagejob.decode.DecodeOptions;
import com.evrovan.gameworld.job.imagejob.utils.Scheme;
import com.evrovan.gameworld.job.jobqueue.JobManager;

import java.io.File;

class ImageManagerLoadRunnable implements Runnable {
    final ImageManager.ImageContainer container;
    final int priority;
    final boolean showProcess;
    final boolean contiuneLast;
    final boolean immediateFilePath;
    final DecodeOptions decodeOption;
    final boolean batchResponse;
    final int delayTime;
    final ImageManager manager;
   ImageManagerLoadRunnable(ImageManager mManager,ImageManager.ImageContainer mContainer, int mPriority, boolean mShowProcess, boolean mContiuneLast, boolean mImmediateFilePath,DecodeOptions mDecodeOption,boolean BatchResponse,int mDelayTime){
       this.manager=mManager;
       this.container= mContainer;
       this.priority =mPriority;
       this.showProcess=mShowProcess;
       this.contiuneLast=mContiuneLast;
       this.immediateFilePath=mImmediateFilePath;
       this.decodeOption= mDecodeOption;
       this.batchResponse=BatchResponse;
       this.delayTime= mDelayTime;
   }
    @Override
    public void run() {
        // Priority 10 is Android's background thread priority, so this work yields to the UI
        // thread.
        android.os.Process.setThreadPriority(10);
        String cache = ImageManager.computeFilePath(container.getCacheKey(), container.getUri());
        container.setFilePath(cache);
        ImageManager.RequestHolder holder = manager.requestMap.get(container.getKey());
        // A request with the same key is already running, so the container joins it and its loader
        // is enqueued again at this priority instead of loading twice.
        if (holder != null) {
            holder.bind(container);
            manager.enqueue(holder.getLoader(), priority, true);
        } else {
            ImageLoader loader = new NetworkImageLoader();
            Scheme scheme = Scheme.ofUri(container.getUri());
            switch (scheme) {
                case HTTP:
                case HTTPS:
                case FILE:
                    loader = new NetworkImageLoader();
                    break;
                case DRAWABLE:
                    loader = new DrawableImageLoader();
                    break;
                case ASSETS:
                    loader = new AssetImageLoader();
                    break;
                // Any other scheme ends the request here, before a loader is started or
                // registered.
                default:
                    return;
            }
            loader.load(JobManager.getInstance().getJobQueue(), container.getUri(), container.getTarget(),
                    container.getKey(), container.getGroupTag(), container.getCacheKey(), priority, showProcess, contiuneLast,
                    immediateFilePath, decodeOption, manager.loaderConfig, manager.callback);
            ImageManager.RequestHolder request = manager.new RequestHolder(loader, batchResponse, delayTime);
            request.bind(container);
            manager.requestMap.put(container.getKey(), request);
            if (scheme == Scheme.HTTP || scheme == Scheme.HTTPS) {
                // An HTTP or HTTPS image whose cache file exists loads from disk with source 0;
                // otherwise it is downloaded with source 1.
                if (new File(loader.getFilePath()).exists()) {
                    loader.setSource(0);
                    manager.loadQueue.push(loader);
                } else {
                    loader.setSource(1);
                    manager.downloadQueue.push(loader);
                }
            } else {
                // File, drawable and asset URIs are local, so they always go to the load queue.
                loader.setSource(0);
                manager.loadQueue.push(loader);
            }
        }
    }
}
