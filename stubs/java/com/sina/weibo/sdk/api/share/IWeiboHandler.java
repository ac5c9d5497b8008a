// Stand-in for the Weibo SDK's older share API (com.sina.weibo.sdk.api.share): receivers of the Weibo client's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
