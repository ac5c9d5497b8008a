// Stand-in for the Weibo SDK's older share API (com.sina.weibo.sdk.api.share): result of a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** 0 when the share went through. */
    public int errCode;
}
