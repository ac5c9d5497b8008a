/*
 * Drives the mine tab's game-ad grid and promote-ad banner: it asks MineModel for data, filters
 * the response and tells the attached MineFragment to show or hide each section. Each rejected
 * case ends in the matching hide call: a network error, a null response, a code other than 10000,
 * an empty list or no matching entry. The view is read through viewRef each time and skipped when
 * absent, so a response that arrives after the fragment is gone does nothing. downloadPromote
 * hands a chosen promote ad to ApkToolkit.
 */
package com.fenrivio.zai.live.feature.main.tab.mine;

import android.app.Activity;

import com.rensatia.apklib.ApkInfo;
import com.rensatia.apklib.ApkToolkit;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PromoteAD;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

class MinePresenter extends BasePresenter {
    private static final String TAG = "c";

    public MinePresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // Replaces the loader with a new MineModel on each call; loadAds and loadPromoteAd cast
        // loader to MineModel, so they rely on this having run first.
        this.loader = new MineModel(lifecycle);
    }

    /**
     * 小游戏
     */
    public void loadAds() {
        ((MineModel)loader).loadAds(new EmptyObserver<DataInfo<List<AD>>>() {
            @Override
            public void onNext(DataInfo<List<AD>> dataInfo) {
                handleAds(dataInfo);
            }

            @Override
            public void onError(Throwable e) {
                hideAds();
            }

            public void handleAds(DataInfo<List<AD>> dataInfo) {
                // A null response counts as a failure just like a non-10000 code, and both hide
                // the grid.
                if(dataInfo == null || dataInfo.getCode() != 10000) {
                    //不成功
                    hideAds();
                } else {
                    List<AD> datas = dataInfo.getDatas();
                    if(datas == null || datas.size() <= 0) {
                        //没有数据也不显示
                        hideAds();
                    } else {
                        // 之显示３个
                        List<AD> showDatas = datas;
                        // Only the first three entries are shown: for example, five ads yield
                        // entries 0, 1 and 2, while a list of three or fewer is passed on
                        // unchanged.
                        if(datas.size() > 3) {
                            showDatas = new ArrayList<>();
                            for(int i = 0;i<3;i++) {
                                showDatas.add(datas.get(i));
                            }
                        }
                        if(viewRef != null) {
                            MvpView mvpView = viewRef.get();
                            if(mvpView != null) {
                                ((MineFragment)mvpView).showAdGames(showDatas);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared by onError and every rejecting branch of loadAds; it does nothing when the fragment
     * reference is empty or cleared.
     */
    private void hideAds() {
        if(viewRef != null) {
            MvpView mvpView = viewRef.get();
            if(mvpView != null) {
                ((MineFragment)mvpView).hideAdGames();
            }
        }
    }


    public void loadPromoteAd() {
        ((MineModel)loader).loadPromoteAd(new EmptyObserver<DataInfo<List<PromoteAD>>>() {
            @Override
            public void onNext(DataInfo<List<PromoteAD>> dataInfo) {
                handlePromote(dataInfo);
            }

            public void handlePromote(DataInfo<List<PromoteAD>> dataInfo) {
                if(dataInfo == null || dataInfo.getCode() != 10000) {
                    //不成功
                    hidePromote();
                } else {
                    List<PromoteAD> datas = dataInfo.getDatas();
                    if(datas == null || datas.size() <= 0) {
                        //没有数据也不显示
                        hidePromote();
                    } else {
                        // Scans the whole list, so if several entries have position "4" the last
                        // one is shown.
                        PromoteAD pos4AD = null;
                        for(PromoteAD ad : datas) {
                            String pos = ad.getPos();
                            if(pos.equals("4")) {
                                pos4AD = ad;
                            }
                        }
                        // A successful, non-empty list with no position-4 entry still hides the
                        // banner.
                        if(pos4AD != null) {
                            if(viewRef != null) {
                                MvpView mvpView = viewRef.get();
                                if(mvpView != null) {
                                    ((MineFragment)mvpView).showPromoteAd(pos4AD);
                                }
                            }
                        } else {
                            hidePromote();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hidePromote();
            }
        });
    }

    private void hidePromote() {
        if(viewRef != null) {
            MvpView mvpView = viewRef.get();
            if(mvpView != null) {
                ((MineFragment)mvpView).hidePromoteAd();
            }
        }
    }

    /**
     * Does nothing for a null ad. Each ApkInfo method reads its package, version, URL, title or
     * description from pos4AD at the moment it is called.
     */
    public void downloadPromote(Activity activity, final PromoteAD pos4AD) {
        if(pos4AD != null) {
            ApkToolkit.checkAndDownload(activity, new ApkInfo() {
                @Override
                public String pkgName() {
                    return pos4AD.getApkPkg();
                }

                @Override
                public String version() {
                    return pos4AD.getApkVersion();
                }

                @Override
                public String downloadUrl() {
                    return pos4AD.getUrl();
                }

                @Override
                public String name() {
                    return pos4AD.getTitle();
                }

                @Override
                public String desp() {
                    return pos4AD.getDescrption();
                }
            }, false);
        }
    }
}
