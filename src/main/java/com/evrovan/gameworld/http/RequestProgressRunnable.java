/*
 * Delivers one progress update to the response listener when run. The current and total counts,
 * for example 40 of 100, and the message are passed unchanged. The owner is not passed.
 */
package com.evrovan.gameworld.http;

class RequestProgressRunnable implements Runnable {
    final int cur;
    final int all;
    final String msg;
    final Request owner;
    final Request request;
    final ResponseListener response;
    RequestProgressRunnable(Request mOwner,ResponseListener mResponse, Request mRequest,int cur, int all, String msg){
        this.owner=mOwner;
        this.response=mResponse;
        this.request= mRequest;
        this.cur=cur;
        this.all=all;
        this.msg=msg;
    }
    @Override
    public void run() {
        response.onProgress(request, cur, all, msg);
    }
}
