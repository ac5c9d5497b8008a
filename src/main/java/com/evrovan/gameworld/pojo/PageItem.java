package com.evrovan.gameworld.pojo;

/**
 * One page of a paged section under the older generation's name; the fields are the current
 * generation's.
 */
public class PageItem<T> extends com.fenrivio.zai.live.pojo.PageItem<T> {
}
