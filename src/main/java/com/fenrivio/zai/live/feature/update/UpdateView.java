/*
 * Runs an update check from any screen. startUpdate wires a fresh UpdatePresenter to this view and
 * starts the check, and the presenter calls back into showUpdateDialog when a newer build exists.
 * The dialog reuses the logout layout with its two buttons relabelled, and choosing to upgrade
 * builds an ApkInfo from the UpgradeInfo and hands it to ApkToolkit. release works only after
 * startUpdate, since presenter is set there.
 */
package com.fenrivio.zai.live.feature.update;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensatia.apklib.ApkInfo;
import com.rensatia.apklib.ApkToolkit;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.UpgradeInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class UpdateView implements MvpView {
    UpdatePresenter presenter;
    Context context;
    boolean forceUpdate = false;

    /**
     * context is stored because the dialog is built later, only after the server response arrives.
     */
    public void startUpdate(Context context, boolean forceUpdate, LifecycleTransformer lifecycle) {
        this.forceUpdate = forceUpdate;
        this.context = context;
        presenter = new UpdatePresenter(lifecycle);
        presenter.attachView(this);
        presenter.checkVersion(forceUpdate);
    }

    public void showUpdateDialog(final UpgradeInfo upgradeInfo) {
        View dialogView = View.inflate(context, R.layout.dialog_logout, null);
        // The view with id btn_ok becomes the decline button and btn_cancel the upgrade button;
        // the texts, colours and backgrounds set below give them those roles.
        Button cancel = (Button) dialogView.findViewById(R.id.btn_ok);
        Button ok = (Button) dialogView.findViewById(R.id.btn_cancel);
        TextView msg = (TextView) dialogView.findViewById(R.id.tv_msg);
        // Pairs a fixed current-version text with the server's code as rendered by formatVersion.
        msg.setText("您现在的版本4.1.7\n  最新版本为" + formatVersion(upgradeInfo.getVersionCode()));
        cancel.setText("暂不升级");
        cancel.setTextColor(Color.BLACK);
        cancel.setBackgroundResource(R.drawable.logout_cancel);

        ok.setText("立即升级");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundResource(R.drawable.logout_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no upgrade info, the upgrade button only closes the dialog.
                if (upgradeInfo != null) {

                    // version and desp read upgradeInfo each time they are called, while pkgName
                    // and name come from the running app.
                    ApkInfo apkInfo = new ApkInfo() {
                        @Override
                        public String pkgName() {
                            return App.getApp().getPackageName();
                        }

                        @Override
                        public String version() {
                            return upgradeInfo.getVersionCode() + "";
                        }

                        @Override
                        public String downloadUrl() {
                            return upgradeInfo.getUrl();
                        }

                        @Override
                        public String name() {
                            return App.getApp().getString(R.string.app_name);
                        }

                        @Override
                        public String desp() {
                            return upgradeInfo.getMessage();
                        }
                    };
                    ApkToolkit.checkAndRedownload(context, apkInfo, false);
                }
                // The dialog closes whether or not the download call was made.
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps only the digits of the version code and joins them with dots.
     */
    private String formatVersion(String verion) {
        // Each digit is appended and followed by a dot, then the final dot is removed: 418 gives
        // 4.1.8, and v4.18 also gives 4.1.8.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < verion.length(); i++) {
            Character tempChar = (Character) verion.charAt(i);
            if (tempChar.toString().matches("[0-9]")) {
                stringBuilder.append(tempChar);
                stringBuilder.append(".");
            }
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }


    /**
     * Detaches this view so that a late response finds no view to show a dialog on.
     */
    public void release() {
        presenter.detachView(this);
    }

}
