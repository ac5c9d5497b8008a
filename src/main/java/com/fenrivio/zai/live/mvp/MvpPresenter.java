/*
 * Marker interface that declares nothing of its own, so any MvpPresenter has exactly the contract
 * of Presenter.
 */
package com.fenrivio.zai.live.mvp;

public interface MvpPresenter extends Presenter {
}
