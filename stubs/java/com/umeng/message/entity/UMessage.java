// Stand-in for the Umeng Push SDK (com.umeng.message): a received push message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
