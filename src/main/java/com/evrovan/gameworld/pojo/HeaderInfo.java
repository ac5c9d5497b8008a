package com.evrovan.gameworld.pojo;

/**
 * The signed-in user's nick name and avatar under the older generation's name; the fields are
 * the current generation's.
 */
public class HeaderInfo extends com.fenrivio.zai.live.pojo.HeaderInfo {
}
