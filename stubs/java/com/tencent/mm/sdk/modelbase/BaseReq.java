// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
