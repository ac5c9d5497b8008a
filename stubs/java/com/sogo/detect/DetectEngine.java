// Stand-in for the sogo stream-detection SDK (no registry serves it); it detects nothing.
package com.sogo.detect;

import java.util.List;

import io.reactivex.Observable;

/**
 * Resolves a page into stream urls. The stand-in has no detector, so its observable fails.
 */
public class DetectEngine {

    private Resource resource;

    public DetectEngine(Resource resource) {
        this.resource = resource;
    }

    public Observable<List<ResultData>> toObservable() {
        return Observable.error(new Exception("no stream detector for " + resource.getUrl()));
    }
}
