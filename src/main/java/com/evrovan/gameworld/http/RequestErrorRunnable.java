/*
 * Delivers a request failure, with its link status and message, to the response listener when run.
 * The owner request is stored but not passed on.
 */
package com.evrovan.gameworld.http;

class RequestErrorRunnable implements Runnable {
    final LinkStatus ret;
    final String msg;
    final Request owner;
    final Request request;
    final ResponseListener response;
    RequestErrorRunnable(Request mOwner,ResponseListener mResponse,Request mRequest,LinkStatus ret,String msg){
        this.owner= mOwner;
        this.response=mResponse;
        this.request=mRequest;
        this.ret=ret;
        this.msg=msg;
    }
    @Override
    public void run() {
        response.onError(request, ret, msg);
    }
}
