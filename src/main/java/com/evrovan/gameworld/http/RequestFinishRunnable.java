/*
 * Delivers the finish callback for a request to its response listener when run. The owner is kept
 * but not passed on.
 */
package com.evrovan.gameworld.http;

class RequestFinishRunnable implements Runnable {
    final Request owner;
    final Request request;
    final ResponseListener response;

    RequestFinishRunnable(Request mOwner,ResponseListener mResponse, Request mRequest){
        this.owner=mOwner;
        this.response=mResponse;
        this.request= mRequest;
    }
    @Override
    public void run() {
        response.onFinish(request);
    }
}
