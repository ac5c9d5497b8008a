package com.evrovan.gameworld.pojo;

/**
 * One ad slot entry (splash 1001, game centre 2001) under the older generation's name; the
 * fields, AD.ExtraFieldsBean and the JSON toString the splash caches are the current
 * generation's.
 */
public class AD extends com.fenrivio.zai.live.pojo.AD {
}
