/*
 * Network request outcomes, each pairing an integer code with a Chinese description; toString
 * returns that description, not the constant name.
 */
package com.evrovan.gameworld.http;

/**
 * 网络状态码
 * 
 */
public enum LinkStatus {

    STATUS_OK(1, "链路有效"), ERROR_NO_CONNECT(2, "当前无网络"),
    ERROR_NET_ACCESS(3, "网络连接失败"), ERROR_NET_TIMEOUT(4, "网络连接网络超时"),
    USER_CANCELLED(5, "请求被取消"), SYSTEM_CANCELLED(6, "请求被队列取消"),
     ERROR_SERVICE_ACCESS(7, "服务器异常"),ERROR_UNKNOWN_HOST(8, "DNS解析错误"),
    ERROR_OOM(9, "内存溢出"), ERROR_DOWNLOAD(10, "下载文件异常"),
    ERROR_SDCARD_NOT_ENOUGH_SPACE(11, "sdcard 空间不足"),ERROR_CHECK_SDCARD(12, "检查sdcard空间"),
    /**
     * Up to here nativeInt equals ordinal()+1; ERROR_PASER_JSON has ordinal 12 but code 14, so the
     * two differ.
     */
    ERROR_PASER_JSON(14, "数据解析出错"),ERROR_504(13, "服务器异常504");
    final int nativeInt;
    String message;

    LinkStatus(int nativeInt, String message) {
        this.nativeInt = nativeInt;
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
