/*
 * Interface for anything that reports a layout resource id to inflate.
 */
package com.fenrivio.zai.live.base.adapter;

public interface LayoutProvider {
    int getLayoutId();
}
