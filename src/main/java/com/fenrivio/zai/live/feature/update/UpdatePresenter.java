/*
 * Asks UpdateModel for the server's update config and compares its version code with 417. A newer
 * code makes the attached UpdateView show its dialog, while an equal or older one shows a toast
 * only when the check was forced. Request errors are swallowed with no feedback.
 */
package com.fenrivio.zai.live.feature.update;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.UpdateConfig;
import com.fenrivio.zai.live.pojo.UpgradeInfo;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

class UpdatePresenter extends BasePresenter {

    private static final String TAG = "c";

    public UpdatePresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new UpdateModel(lifecycle);
    }


    /**
     * forceUpdate only decides whether an up-to-date result is announced; it has no effect when a
     * newer version exists.
     */
    public void checkVersion(final boolean forceUpdate) {
        ((UpdateModel) loader).checkUpdate(App.channel, new EmptyObserver<UpdateConfig>() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(UpdateConfig updateConfig) {
                handleConfig(updateConfig, forceUpdate);
            }
        });
    }

    private void handleConfig(UpdateConfig updateConfig, boolean forceUpdate) {
        if (updateConfig != null) {
            UpgradeInfo info = updateConfig.getUpgradeInfo();
            int vc = 0;
            // A version code that is not a whole number falls back to 417, which counts as no
            // update. So 4.1.8 parses as nothing and gives 417 with no dialog, while 418 opens the
            // dialog.
            try {
                vc = Integer.parseInt(info.getVersionCode());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                vc = 417;
            }
            // 417 is the version code of the installed build
            if (vc > 417) {
                if (viewRef != null) {
                    MvpView mvpView = viewRef.get();
                    if (mvpView != null)
                        ((UpdateView) mvpView).showUpdateDialog(info);
                }
            } else {
                if(forceUpdate){
                    ToastUtils.show(App.getApp(),true,"您已经安装了最新版本哦");
                }
            }
        }
    }
}
