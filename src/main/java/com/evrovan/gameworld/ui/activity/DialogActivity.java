/*
 * Upgrade prompt that reads an UpgradeInfo from the JSON in the "upgrade_info" extra and shows
 * cancel and confirm buttons. Cancel stores the current time under "check_upgrade_time" and
 * closes. Confirm stores -1 and hands ApkToolkit.checkAndRedownload an ApkInfo built from the
 * upgrade data, then closes.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensatia.apklib.ApkInfo;
import com.rensatia.apklib.ApkToolkit;
import com.google.gson.Gson;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.pojo.UpgradeInfo;

public class DialogActivity extends BaseFragmentActivity {
    protected TextView cancelButton;
    protected TextView sureButton;
    protected Context context;
    /**
     * Stays null when the intent has no "upgrade_info" extra; confirm then saves -1 but does not
     * download or close.
     */
    UpgradeInfo upgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the fade animations when the dialog opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_dialog_upgrade);
        context = this;
        cancelButton = (TextView) findViewById(R.id.cancel_upgrade);
        sureButton = (TextView) findViewById(R.id.sure_upgrade);
        Intent intent = getIntent();
        if (intent.hasExtra("upgrade_info")) {
            String upgradeInfoStr = intent.getStringExtra("upgrade_info");
            upgradeInfo = new Gson().fromJson(upgradeInfoStr, UpgradeInfo.class);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records when the prompt was dismissed.
                ActionReporter.saveLong("check_upgrade_time", System.currentTimeMillis());
                DialogActivity.this.finish();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the null check, so the key is reset to -1 even when no upgrade info
                // was received.
                ActionReporter.saveLong("check_upgrade_time", -1L);
                if (upgradeInfo != null) {
                    // Each getter reads upgradeInfo when ApkToolkit calls it. The version is the
                    // version code as a string, and the name comes from the apk library's app_name
                    // resource.
                    ApkInfo apk = new ApkInfo() {
                        @Override
                        public String pkgName() {
                            return DialogActivity.this.getPackageName();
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
                            return DialogActivity.this.getString(com.rensatia.apklib.R.string.app_name);
                        }

                        @Override
                        public String desp() {
                            return upgradeInfo.getMessage();
                        }
                    };
                    ApkToolkit.checkAndRedownload(DialogActivity.this, apk, false);
                    DialogActivity.this.finish();
                }
            }
        });
    }
}
