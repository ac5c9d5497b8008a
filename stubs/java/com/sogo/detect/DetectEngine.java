// Stand-in for the sogo stream-detection SDK (no registry serves it): finds the <video> streams on a page.
package com.sogo.detect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Resolves a page into stream urls: loads the page off the main thread and takes the src of each
 * <video> on it as one line in high quality; results arrive on the main thread. A page without a
 * video fails the observable.
 */
public class DetectEngine {

    private static final Pattern VIDEO = Pattern.compile("<video[^>]*\\ssrc=\"([^\"]+)\"");

    private Resource resource;

    public DetectEngine(Resource resource) {
        this.resource = resource;
    }

    public Observable<List<ResultData>> toObservable() {
        return Observable.fromCallable(new Callable<List<ResultData>>() {
            @Override
            public List<ResultData> call() throws Exception {
                return detect();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The same detection on the calling thread (a background thread). */
    public List<ResultData> detect() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(resource.getUrl()).openConnection();
        if (resource.getReferer() != null) {
            connection.setRequestProperty("Referer", resource.getReferer());
        }
        if (resource.getHeaders() != null) {
            for (Map.Entry<String, String> header : resource.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int r; (r = in.read(buf)) > 0; ) {
                page.write(buf, 0, r);
            }
        } finally {
            connection.disconnect();
        }
        List<ResultData> results = new ArrayList<>();
        Matcher video = VIDEO.matcher(page.toString("UTF-8"));
        while (video.find()) {
            ResultData result = new ResultData();
            result.setLine(String.valueOf(results.size() + 1));
            result.setQuality("high");
            result.setAdtime("0");
            result.setVideos(Collections.singletonList(video.group(1)));
            results.add(result);
        }
        if (results.isEmpty()) {
            throw new Exception("no stream found on " + resource.getUrl());
        }
        return results;
    }
}
