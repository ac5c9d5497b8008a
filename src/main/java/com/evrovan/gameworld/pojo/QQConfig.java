package com.evrovan.gameworld.pojo;

/**
 * The official QQ group shown on the About page, under the older generation's name; the fields
 * are the current generation's.
 */
public class QQConfig extends com.fenrivio.zai.live.pojo.QQConfig {
}
