/*
 * Settings and about screen. On creation it binds each setting row to its stored preference in
 * ActionReporter, measures the cache folder off the UI thread, and requests a config whose reply
 * may reveal a contact line. A single onClick switch on view ids routes clicks to cache cleaning,
 * switch toggles, the update check, logout and the agreement pages. Feedback is collected by
 * FeedbackActivity under request code 10086, returned through onActivityResult and submitted with
 * this activity as the listener. The class-level onResponse and onErrorResponse therefore serve
 * only the feedback request; every other request has its own anonymous listener.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rensatia.apklib.ApkInfo;
import com.rensatia.apklib.ApkToolkit;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.FeedbackRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.QQConfig;
import com.evrovan.gameworld.pojo.UpdateConfig;
import com.evrovan.gameworld.pojo.UpgradeInfo;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.fenrivio.zai.live.view.SettingItemView;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.LogFileUtils;
import com.evrovan.gameworld.utils.NetworkUtils;
import com.evrovan.gameworld.utils.PathUtils;
import com.evrovan.gameworld.utils.PreferenceUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.io.File;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener,
		ResponseListener<Object> {
	private static final String TAG = AboutActivity.class.getSimpleName();
	/**
	 * Read from ActionReporter once in onCreate and not refreshed afterwards; the switch listener
	 * writes changes straight to ActionReporter instead.
	 */
	boolean allow2gVideo = false;
	private SettingItemView allow2gVideoItem;// 使用流量播放
	private SettingItemView suggItem;// 意见反馈
	private SettingItemView checkUpdateItem;// 检查更新
	private SettingItemView cleanCacheItem;// 清理缓存
	private SettingItemView autoFullscreenItem; // 切换视频自动横屏播放
	private ImageView iconView;
	private TextView versionView;
	private TextView logoutView;
	private TextView qqConfigView;
	private TextView agreementView;
	private TextView privacyView;
	private LinearLayout agreementLayout;
	private View dividerView;
	/**
	 * Together with clickCount, this holds the click-burst state used only by checkEasterEgg; zero
	 * means no burst has started yet.
	 */
	long lastClickTime;
	int clickCount = 0;
	/**
	 * Set by the background size task and by a successful clean, and read by the clean-cache
	 * click; it stays false until the size task has finished.
	 */
	boolean hasCache = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		RelativeLayout titleRl = (RelativeLayout) findViewById(R.id.about_title);
		titleRl.setBackgroundColor(getResources().getColor(R.color.about_activity_background));
		View backView = titleRl.findViewById(R.id.iv_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		logoutView = (TextView) findViewById(R.id.tv_logout);
		logoutView.setOnClickListener(this);
		iconView = (ImageView) findViewById(R.id.about_icon);
		versionView = (TextView) findViewById(R.id.about_version);
		// The same version also appears as the literal 381 in checkUpdate and as text in
		// showUpdateDialog, so all three have to change together.
		versionView.setText("V3.8.1");

		cleanCacheItem = (SettingItemView) findViewById(R.id.clean_cache);
		cleanCacheItem.setInfoText("计算中");

		// size is written in doInBackground and read in onPostExecute on the UI thread; the row
		// shows the placeholder text until the task completes.
		new AsyncTask<Void, Void, Void>() {
			long size = 0;

			@Override
			protected Void doInBackground(Void... params) {
				// 缓存文件夹
				File cacheDir = new File(StorageUtils.getRootPath() + PathUtils.CACHE_DIR);
				size = CacheUtils.getFolderSize(cacheDir);
				// An empty or missing folder gives 0, so hasCache stays false and a later clean
				// click only reports that there is nothing to clean.
				if (size > 0) {
					hasCache = true;
				} else {
					hasCache = false;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (cleanCacheItem != null) {
					String cacheSize = Formatter.formatFileSize(AboutActivity.this, size);
					cleanCacheItem.setInfoText(cacheSize);
				}
			}
		}.execute();

		allow2gVideoItem = (SettingItemView) findViewById(R.id.allow_2g_video);
		allow2gVideo = ActionReporter.isAllow2gVideo();
		allow2gVideoItem.setSwitchState(allow2gVideo);

		suggItem = (SettingItemView) findViewById(R.id.sugg);
		iconView.setOnClickListener(this);

		cleanCacheItem.setOnClickListener(this);
		allow2gVideoItem.setOnClickListener(this);
		allow2gVideoItem.setOnSwitchChange(new SettingItemView.OnSwitchChangeListener() {

			@Override
			public void onSwitchChanged(boolean is2G) {
				ActionReporter.setAllow2gVideo(is2G);
			}
		});
		suggItem.setOnClickListener(this);

		// The logout entry is shown only when LoginManager holds user info at creation time.
		if (LoginManager.getInstance().getUserInfo() == null) {
			setLogoutVisible(false);
		} else
			setLogoutVisible(true);

		checkUpdateItem = (SettingItemView) findViewById(R.id.chk_upd);
		checkUpdateItem.setOnClickListener(this);

		autoFullscreenItem = (SettingItemView) findViewById(R.id.allow_auto_fullscreen_play);
		autoFullscreenItem.setSwitchState(ActionReporter.isAutoFullScreenEnabled());
		autoFullscreenItem.setOnClickListener(this);
		autoFullscreenItem.setOnSwitchChange(new SettingItemView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean isSmallScreen) {
				ActionReporter.setAutoFullScreenEnabled(isSmallScreen);
				// Turning auto-fullscreen off also resets the stored level to 100, so re-enabling
				// it later starts from that level.
				if (!isSmallScreen) {
					ActionReporter.setAutoFullScreenLevel(100);
				}
				Stat.getInstance().h5autoFullScreenPlaySettingOpenClose(isSmallScreen);
			}
		});

		// 加载qq配置信息
		qqConfigView = (TextView) findViewById(R.id.qq_config);
		loadQqConfig();

		// 用户协议与隐私政策
		agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
		agreementView = (TextView) findViewById(R.id.tv_aggrement);
		dividerView = findViewById(R.id.v_divider);
		privacyView = (TextView) findViewById(R.id.tv_privacy);
		agreementView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
	}

	/**
	 * Request and callbacks are tagged with TAG. Errors are ignored, so the contact line keeps its
	 * layout visibility when the request fails.
	 */
	private void loadQqConfig() {
		ApiRequest<QQConfig> userRequest = RequestFactory.createQqConfigRequest(new ResponseListener<QQConfig>() {
			@Override
			public void onResponse(QQConfig qqConfig) {
				showQqConfig(qqConfig);
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}

			public void showQqConfig(QQConfig qqConfig) {
				// This only ever makes the view visible; a reply with isShow false leaves it as
				// the layout set it.
				if (qqConfig != null && qqConfig.isShow() && qqConfigView != null) { // 仅当可显示时显示
					qqConfigView.setVisibility(View.VISIBLE);
					qqConfigView.setText(qqConfig.getDesc() + qqConfig.getQq());
				}
			}
		});

		RequestManager.getInstance().addRequest(userRequest, TAG);
	}

	// 1.5 秒内连续点击达到 7 次时返回 true
	private boolean checkEasterEgg() {

		if (lastClickTime == 0) {
			lastClickTime = System.currentTimeMillis();
			clickCount = 1;
			return false;
		} else {
			if (System.currentTimeMillis() - lastClickTime < 1500) {
				clickCount++;
				if (clickCount == 7) {
					lastClickTime = System.currentTimeMillis();
					return true;
				}
			} else {
				lastClickTime = System.currentTimeMillis();
				clickCount = 1;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_icon:
				if (checkEasterEgg()) {
					Intent intent = new Intent(this, BuildInfoActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.clean_cache:
				// A click that arrives before the size task finishes sees hasCache false and
				// reports nothing to clean, even if cache files exist.
				if (hasCache) {
					// Deletion runs on BackgroundExecutor and any exception is only printed. The
					// row, the flag and the toast update immediately without waiting for the
					// delete to finish.
					BackgroundExecutor.execute(new Runnable() {
						public void run() {
							// 缓存文件夹
							File cacheDir = new File(StorageUtils.getRootPath() + PathUtils.CACHE_DIR);
							try {
								LogFileUtils.deleteDir(cacheDir);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					cleanCacheItem.setInfoText("0.00 B");
					hasCache = false;
					Toast.makeText(getBaseContext(), "清理完成", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(getBaseContext(), "不用清理", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.allow_2g_video:
				// Clicking anywhere on the row flips the switch; persisting the new value is left
				// to the switch-change listener set in onCreate.
				allow2gVideoItem.setSwitchState(allow2gVideoItem.isSwitchOn() ? false : true);
				break;
			case R.id.allow_auto_fullscreen_play:
				autoFullscreenItem.setSwitchState(autoFullscreenItem.isSwitchOn() ? false : true);
				break;
			case R.id.sugg:
				// 意见反馈
				Intent intent = new Intent();
				intent.setClass(this, FeedbackActivity.class);
				// 10086 must match the request code checked in onActivityResult, or the feedback
				// is never submitted.
				startActivityForResult(intent, 10086);
				break;
			case R.id.chk_upd:
				checkUpdate();
				break;
			case R.id.tv_logout:
				showLogoutDialog();
				break;
			case R.id.tv_aggrement:
				Intent intent1 = new Intent(this, AgreementActivity.class);
				intent1.putExtra("title", "用户协议");
				intent1.putExtra("url", "http://data.example/static/eula.html");
				startActivity(intent1);
				break;
			case R.id.tv_privacy:
				Intent intent2 = new Intent(this, AgreementActivity.class);
				intent2.putExtra("title", "隐私政策");
				intent2.putExtra("url", "http://corp.example/private.html");
				startActivity(intent2);
				break;
			default:
				break;
		}
	}

	/**
	 * Offline, this only shows a toast. Online, request errors are ignored and a null config does
	 * nothing. The request is tagged "UpdateConfig" rather than TAG.
	 */
	private void checkUpdate() {
		if (NetStatusReceiver.isNetworkAvailable()) {
			ApiRequest<UpdateConfig> request = RequestFactory.createUpdateConfigRequest(Application.channelName,
					new ResponseListener<UpdateConfig>() {
						@Override
						public void onResponse(UpdateConfig response) {
							handleUpdateConfig(response);
						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}

						public void handleUpdateConfig(UpdateConfig updateConfig) {
							if (updateConfig != null) {
								UpgradeInfo info = updateConfig.getUpgradeInfo();
								int versionNum = 0;
								try {
									// The server version code is compared as an integer against
									// the current 381. For example, "390" parses to 390, which is
									// greater than 381, so the dialog opens, while "381" leads to
									// the up-to-date toast.
									versionNum = Integer.parseInt(info.getVersionCode());
								} catch (NumberFormatException e) {
									e.printStackTrace();
									versionNum = 381;// 如果出错，设置到当前版本号
								}
								if (versionNum > Integer.valueOf(381)) {
									showUpdateDialog(info);
								} else {
									ToastUtils.show(AboutActivity.this, true, "您已经安装了最新版本哦");
								}
							}
						}
					});
			RequestManager.getInstance().addRequest(request, "UpdateConfig");
		} else {
			Toast toast = ToastUtils.makeText(this, false, getString(R.string.string_http_no_net),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Reuses the logout dialog layout with the button roles swapped: btn_ok is relabelled to
	 * postpone and just dismisses, while btn_cancel is restyled as the upgrade button and starts
	 * the download.
	 */
	private void showUpdateDialog(final UpgradeInfo info) {
		View view = View.inflate(this, R.layout.logout_dialog, null);
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
		String content = "您现在的版本3.8.1\n"
				+ "  最新版本为" + formatVersion(info.getVersionCode());
		tvMsg.setText(content);
		okBtn.setText("暂不升级");
		okBtn.setTextColor(Color.BLACK);
		okBtn.setBackgroundResource(R.drawable.logout_cancel);
		cancelBtn.setText("立即升级");
		cancelBtn.setTextColor(Color.WHITE);
		cancelBtn.setBackgroundResource(R.drawable.logout_ok);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null) {
					// Adapts UpgradeInfo to the ApkInfo interface, taking the package name and app
					// name from the running Application, and hands it to
					// ApkToolkit.checkAndRedownload with false.
					ApkInfo apkInfo = new ApkInfo() {

						@Override
						public String pkgName() {
							return com.evrovan.gameworld.Application.getInstance().getPackageName();
						}

						@Override
						public String version() {
							return "" + info.getVersionCode();
						}

						@Override
						public String downloadUrl() {
							return info.getUrl();
						}

						@Override
						public String name() {
							return com.evrovan.gameworld.Application.getInstance().getString(
									com.rensatia.apklib.R.string.app_name);
						}

						@Override
						public String desp() {
							return info.getMessage();
						}
					};
					ApkToolkit.checkAndRedownload(AboutActivity.this, apkInfo, false);
				}
				dialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Keeps only digit characters, appending a dot after each, then drops the last dot. For
	 * example, "381" becomes "3.8.1" and "v3.9.0" becomes "3.9.0".
	 */
	private String formatVersion(String s) {
		StringBuilder versionStr = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			Character c = s.charAt(i);
			String str = c.toString();
			if (str.matches("[0-9]")) {
				versionStr.append(c);
				versionStr.append(".");
			}
		}
		versionStr.deleteCharAt(versionStr.length() - 1);
		return versionStr.toString();
	}

	/**
	 * On confirm, the server logout request is queued before the local login state is cleared; the
	 * dialog is then dismissed and the activity finished.
	 */
	public void showLogoutDialog() {
		View view = View.inflate(this, R.layout.logout_dialog, null);
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestLogout();
				LoginManager.getInstance().logout();
				dialog.dismiss();
				finish(); // 关闭此页面
				AboutActivity.this.setLogoutVisible(false);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Both callbacks are empty, so whether the server logout succeeded is never reported or acted
	 * on.
	 */
	public void requestLogout() {
		ApiRequest<Boolean> logoutRequest = RequestFactory.createLogoutRequest(new ResponseListener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				handleLogoutResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}

			public void handleLogoutResponse(Boolean response) {

			}
		});

		RequestManager.getInstance().addRequest(logoutRequest, TAG);
	}

	public void setLogoutVisible(boolean visible) {
		if (visible)
			logoutView.setVisibility(View.VISIBLE);
		else
			logoutView.setVisibility(View.GONE);
	}

	// 获取意见反馈内容
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Submission happens only for this request code, RESULT_OK, non-null data and non-empty
		// content; the contact may be null or empty.
		if (requestCode == 10086) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();

					String content = bundle.getString("feedback_content");
					if (!TextUtils.isEmpty(content)) {
						String contact = data.getExtras().getString("feedback_contact");
						submitFeedback(content, contact);
					}
				}
			}
		}
	}

	// 提交意见反馈
	public void submitFeedback(String content, String contact) {
		// Passing this makes the activity's own onResponse and onErrorResponse the result handlers
		// for this request.
		FeedbackRequest<Object> request = RequestFactory.createFeedbackRequest(content, contact, this);
		RequestManager.getInstance().addRequest(request, TAG);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onFeedbackFailed();
	}

	@Override
	public void onResponse(Object response) {
		Toast.makeText(this, "意见反馈成功", Toast.LENGTH_SHORT).show();
		clearFeedbackCache();
	}

	/**
	 * While disconnected, the stored feedback draft is kept. Otherwise the error path clears the
	 * draft just as onResponse does.
	 */
	public void onFeedbackFailed() {
		if (!NetworkUtils.isConnected()) {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "反馈成功", Toast.LENGTH_LONG).show();
			clearFeedbackCache();
		}
	}

	/**
	 * The keys are overwritten with empty strings rather than removed.
	 */
	public void clearFeedbackCache() {
		PreferenceUtils.putString("feedback_content", "");
		PreferenceUtils.putString("feedback_contact", "");
	}

}
