/*
 * Fetches the ad list and caches the first usable ad on local storage. The ad's string form goes
 * to the config file, and its image is downloaded and copied into the picture folder. setLifecycle
 * stores an AdListPresenter in loader, and loadAd casts loader back to that type to send the
 * request. Any other outcome overwrites the config file with an empty JSON object.
 */
package com.fenrivio.zai.live.feature.main.activity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.utils.Md5Util;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AdCachePresenter extends BasePresenter {
    public AdCachePresenter(LifecycleTransformer transformer) {
        super(transformer);
    }

    @Override
    public void setLifecycle(LifecycleTransformer transformer) {
        // loadAd casts loader back to AdListPresenter, so loader has to hold this type when loadAd
        // runs.
        loader = new AdListPresenter(transformer);
    }

    public void loadAd() {

        ((AdListPresenter) loader).loadAds(new EmptyObserver<DataInfo<List<AD>>>() {
            @Override
            public void onNext(DataInfo<List<AD>> datas) {
                super.onNext(datas);
                // A response counts only with code 10000 and at least one item. A null response,
                // any other code or an empty list goes to the else branch that writes {}.
                if (datas != null && datas.getCode() == 10000 && datas.getDatas() != null && datas.getDatas().size() > 0) {
                    AD ad = datas.getDatas().get(0);
                    if (ad.isOK()) {
                        FileIOUtils.writeFileFromString(StoragePaths.getSpConfigPath(), ad.toString());

                        // The file name is the MD5 hex of the image URL, so the same URL always
                        // maps to the same cached file.
                        String picName = Md5Util.md5Hex(ad.getImageUrl());
                        final FutureTarget<File> target = Glide.with(App.getApp())
                                .asFile()
                                .load(ad.getImageUrl())
                                .submit();

                        try {
                            // get() blocks until Glide has the file. onNext runs on an io
                            // scheduler thread, because AdListPresenter observes on
                            // Schedulers.io(), so this wait does not hold the main thread.
                            File input = target.get();
                            File output = new File(StoragePaths.getPicPath(picName));
                            FileUtils.copy(input, output);
                        } catch (final InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                            if (e instanceof InterruptedException) {
                                // Catching InterruptedException clears the thread's interrupt
                                // flag, so it is set again here for code further up the thread to
                                // see.
                                Thread.currentThread().interrupt();
                            }
                        }

                    } else {
                        FileIOUtils.writeFileFromString(StoragePaths.getSpConfigPath(), "{}");
                    }
                } else {
                    FileIOUtils.writeFileFromString(StoragePaths.getSpConfigPath(), "{}");
                }
            }
        });
    }
}
