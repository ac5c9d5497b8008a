// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
