/*
 * Delivers a successful result to the response listener's onSuccess when run. The result travels
 * as an untyped Object, so the listener casts it.
 */
package com.evrovan.gameworld.http;

class RequestResultRunnable implements Runnable {
    final Object result;
    final Request owner;
    final Request request;
    final ResponseListener response;
    RequestResultRunnable(Request mOwner,ResponseListener mResponse,Request mRequest,Object mResult){
        this.owner=mOwner;
        this.response= mResponse;
        this.request= mRequest;
        this.result= mResult;
    }
    @Override
    public void run() {
        response.onSuccess(request, result);
    }
}
