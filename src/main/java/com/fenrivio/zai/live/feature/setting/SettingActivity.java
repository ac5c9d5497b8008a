/*
 * Runs the settings screen and passes cache, config, feedback and logout work to the
 * SettingPresenter built in createPresenter. onCreate fills static text, shows the logout row only
 * for a logged-in user, restores two switches from SPUtils, and asks the presenter to load the
 * cache size and the QQConfig. Those values are displayed through showCacheSize and showQQConfig.
 * Feedback is collected by FeedBackActivity and comes back through onActivityResult before the
 * presenter submits it. onDestroy releases the UpdateView started from the update row, if there is
 * one.
 */
package com.fenrivio.zai.live.feature.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.AgreementActivity;
import com.fenrivio.zai.live.feature.update.UpdateView;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.QQConfig;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.SettingItemView;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SettingActivity extends BaseActivityView {

  private static final String TAG = SettingActivity.class.getSimpleName();
  /**
   * This identifies the feedback screen's result in onActivityResult.
   */
  private static final int REQUEST_CODE_FEEDBACK = 10086;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.chk_upd)
  SettingItemView chkUpd;
  @BindView(R.id.sugg)
  SettingItemView sugg;
  @BindView(R.id.clean_cache)
  SettingItemView cleanCache;
  @BindView(R.id.about_title)
  RelativeLayout aboutTitle;
  @BindView(R.id.about_name)
  TextView aboutName;
  @BindView(R.id.about_version)
  TextView aboutVersion;
  @BindView(R.id.qq_config)
  TextView qqConfig;
  @BindView(R.id.tv_logout)
  TextView tvLogout;
  @BindView(R.id.allow_2g_video)
  SettingItemView allow2gVideo;
  @BindView(R.id.tv_aggrement)
  TextView tvAggrement;
  @BindView(R.id.ll_agreement)
  LinearLayout llAgreement;
  @BindView(R.id.tv_privacy)
  TextView tvPrivacy;
  @BindView(R.id.v_divider)
  View vDivider;
  @BindView(R.id.enter_play_optimization)
  SettingItemView enterPlayOptimization;
  @BindView(R.id.about_icon)
  ImageView icon;
  @BindView(R.id.linearLayout)
  LinearLayout linearLayout;
  /**
   * This is replaced on each update-row click and released in onDestroy if one was created.
   */
  UpdateView updateChecker;


  @Override
  protected Presenter createPresenter() {
    // The presenter gets a lifecycle transformer that ends its streams when the activity reaches
    // DESTROY.
    return new SettingPresenter(bindUntilEvent(ActivityEvent.DESTROY));
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_setting);
    ButterKnife.bind(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Stat.getInstance().pageShow(TAG);
    aboutVersion.setText("V4.1.7");
    // This is a placeholder until showCacheSize supplies the real text.
    cleanCache.setInfoText("计算中");

    // The login state is read once here, and the logout dialog hides the row again after logging
    // out.
    if (LoginManager.getInstance().getUserInfo2() == null) {
      updateLogoutVisibility(false);
    } else {
      updateLogoutVisibility(true);
    }
    // This switch lives in the default SPUtils store, and a missing key reads as false. On change
    // it is written back and mirrored into App.enterPlayOptimization.
    enterPlayOptimization.setSwitchState(SPUtils.getInstance().getBoolean("enter_play_optimization"));
    enterPlayOptimization.setOnSwitchChange(new SettingItemView.OnSwitchChangeListener() {
      @Override
      public void onSwitchChanged(boolean newValue) {
        SPUtils.getInstance().put("enter_play_optimization", newValue);
        App.enterPlayOptimization = newValue;
      }
    });

    // This switch uses a separately named store, so its read and write must name the same file for
    // the setting to persist.
    allow2gVideo.setSwitchState(SPUtils.getInstance("sogou_game_world_config").getBoolean("allow_234g_video"));
    allow2gVideo.setOnSwitchChange(new SettingItemView.OnSwitchChangeListener() {
      @Override
      public void onSwitchChanged(boolean newValue) {
        SPUtils.getInstance("sogou_game_world_config").put("allow_234g_video", newValue);
      }
    });


    ((SettingPresenter) presenter).loadCacheSize();
    ((SettingPresenter) presenter).fetchQQConfig();
  }

  public void showQQConfig(QQConfig config) {
    // Does nothing when the view field is null.
    if (qqConfig != null) {
      qqConfig.setVisibility(View.VISIBLE);
      // The text is the desc followed directly by the qq value, with no separator.
      qqConfig.setText(config.getDesc() + config.getQq());
    }
  }

  public void showCacheSize(String info) {
    cleanCache.setInfoText(info);
  }

  public void openConfigInfo() {
    Intent intent = new Intent(this, ConfigInfoActivity.class);
    startActivity(intent);
  }

  /**
   * One handler serves all the listed views by switching on the view id, and an id without a case
   * does nothing.
   */
  @OnClick({2131230974, 2131230729, 2131230823, 2131230757, 2131231234, 2131230814, 2131231341, 2131231289,
          2131231354})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        this.finish();
        break;
      case R.id.chk_upd:
        updateChecker = new UpdateView();
        // Each click creates a new UpdateView in place of any earlier one, and the lifecycle
        // transformer ends its work at DESTROY.
        updateChecker.startUpdate(this, true, this.bindUntilEvent(ActivityEvent.DESTROY));
        break;
      case R.id.sugg:
        Intent intent = new Intent();
        intent.setClass(this, FeedBackActivity.class);
        // Started for a result so that the returned feedback can be submitted in onActivityResult.
        SettingActivity.this.startActivityForResult(intent, REQUEST_CODE_FEEDBACK);
        break;
      case R.id.clean_cache:

        ((SettingPresenter) presenter).clearCache();
        break;
      case R.id.about_icon:
        ((SettingPresenter) presenter).recordClick();
        break;
      case R.id.tv_aggrement:
        Intent i = new Intent(this, AgreementActivity.class);
        i.putExtra("title", "用户协议");
        i.putExtra("url", "http://terms.example/eula.html");
        startActivity(i);
        break;
      case R.id.tv_privacy:
        Intent intent2 = new Intent(this, AgreementActivity.class);
        intent2.putExtra("title", "隐私政策");
        intent2.putExtra("url", "http://policy.example/private.html");
        startActivity(intent2);
        break;
      case R.id.tv_logout:
        showLogoutDialog();
        break;
      case R.id.allow_2g_video:
        // Clicking anywhere on the row flips the switch state.
        allow2gVideo.setSwitchState(!allow2gVideo.isSwitchOn());
        break;
      case R.id.enter_play_optimization:
        enterPlayOptimization.setSwitchState(!enterPlayOptimization.isSwitchOn());
        break;

    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful result that carries data is handled, so leaving the feedback screen
    // through its back action is ignored.
    if (requestCode == REQUEST_CODE_FEEDBACK && resultCode == RESULT_OK && data != null) {
      String feedbackContent = data.getExtras().getString("feedback_content");
      String feedbackContact = data.getExtras().getString("feedback_contact");
      // Empty content is dropped, while an empty contact is still passed on.
      if (!TextUtils.isEmpty(feedbackContent)) {
        ((SettingPresenter) presenter).submitFeedback(feedbackContent, feedbackContact);
      }

    }
  }

  public void updateLogoutVisibility(boolean visible) {
    if (visible) {
      tvLogout.setVisibility(View.VISIBLE);
    } else {
      tvLogout.setVisibility(View.GONE);
    }
  }

  private void showLogoutDialog() {

    // The dialog uses a custom layout, so its buttons are looked up and wired by hand after show.
    View notifyView = View.inflate(this, R.layout.dialog_logout, null);
    Button btnOk = (Button) notifyView.findViewById(R.id.btn_ok);
    Button btnCancle = (Button) notifyView.findViewById(R.id.btn_cancel);

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setView(notifyView);

    final AlertDialog dialog = dialogBuilder.create();

    dialog.show();

    // On confirm the order is presenter call, logout, dismiss, then finish. Finish only schedules
    // the teardown, so the visibility update after it still runs.
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((SettingPresenter) presenter).fetchSwitchState();
        LoginManager.getInstance().logout();
        dialog.dismiss();
        SettingActivity.this.finish();
        updateLogoutVisibility(false);
      }
    });
    btnCancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This is null when the update row was never clicked.
    if (updateChecker != null) {
      updateChecker.release();
    }
  }
}
