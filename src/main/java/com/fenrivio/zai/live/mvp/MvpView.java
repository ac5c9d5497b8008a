package com.fenrivio.zai.live.mvp;

/**
 * MVP base view
 * <p>
 * This interface decide logic data to View. view implement for method and display
 */

public interface MvpView {
}
