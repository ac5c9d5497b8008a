/*
 * Presenter for the settings screen: it measures and clears the cache folder on an IO thread,
 * loads the QQ config and switch state through SettingModel, submits feedback, and counts bursts
 * of taps. Results come back on the main thread and reach the view through viewRef only while the
 * view is still alive, cast to SettingActivity. Every stream is composed with the lifecycle
 * transformer, so it stops with the screen. setLifecycle must have installed a SettingModel before
 * the fetch and submit methods run, since they cast loader to it.
 */
package com.fenrivio.zai.live.feature.setting;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.FileUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.QQConfig;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;

class SettingPresenter extends BasePresenter {

	private static final String TAG = "b";
	/**
	 * Receives one empty string per recordClick call and feeds the burst counter built in the
	 * constructor.
	 */
	Subject<String> clickSubject;
	LifecycleTransformer lifecycleProvider;


	@SuppressLint ("CheckResult")
	public SettingPresenter(LifecycleTransformer lifecycleProvider) {
		super(lifecycleProvider);
		this.lifecycleProvider = lifecycleProvider;
		// The buffer is closed each time the debounced copy of the same subject emits, which means
		// 2 seconds after the last tap; the list size is the tap count. Example: 8 taps each less
		// than 2 s apart give a size of 8, which is above 7 and opens the config info; 7 taps do
		// nothing.
		clickSubject = PublishSubject.create();
		// counts clicks per burst; a burst ends after 2 seconds without a click
		clickSubject.buffer(clickSubject.doOnNext(s -> {
		}).debounce(2L, TimeUnit.SECONDS))
			.map(List::size)
			.compose(lifecycleProvider)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(integer -> {
				// The view may already be gone when the burst ends, so both the reference and its
				// referent are checked.
				if (viewRef != null) {
					MvpView view = viewRef.get();
					if (view != null) {
						if ((Integer) integer > 7) {
							((SettingActivity) view).openConfigInfo();
						}
					}
				}
			});
	}

	@Override
	public void setLifecycle(LifecycleTransformer lifecycle) {
		// Replaces the loader with a SettingModel that uses the given lifecycle; the fetch and
		// submit methods depend on this type.
		this.loader = new SettingModel(lifecycle);
	}

	/**
	 * Reads the cache folder size on an IO thread and shows it on the main thread.
	 */
	public void loadCacheSize() {
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				String rootpath = StoragePaths.getCacheRoot();
				// With an empty cache root nothing is emitted, and the view keeps its current
				// text.
				if (!TextUtils.isEmpty(rootpath)) {
					String s = FileUtils.getSize(rootpath);
					// A zero size reported as "0.000B" is shown as "0KB" to match what clearCache
					// displays.
					emitter.onNext(s.equals("0.000B") ? "0KB" : s);
				}
			}
		})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.compose(lifecycleProvider)
			.subscribe(new EmptyObserver() {

				@Override
				public void onNext(Object o) {
					showCacheSize((String) o);
				}

				public void showCacheSize(String size) {
					if (viewRef != null) {
						MvpView view = viewRef.get();
						if (view != null) {
							((SettingActivity) view).showCacheSize(size);
						}
					}
				}
			});
	}

	/**
	 * Deletes the contents of the cache root on an IO thread, then shows "0KB" without measuring
	 * again.
	 */
	public void clearCache() {
		Observable.create(new ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				FileUtils.deleteAllInDir(StoragePaths.getCacheRoot());
				// The emitted value only signals that deletion finished; it is not read.
				emitter.onNext("1");
			}
		})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.compose(lifecycleProvider)
			.subscribe(new EmptyObserver<Object>() {
				@Override
				public void onNext(Object o) {
					if (viewRef != null) {
						MvpView view = viewRef.get();
						if (view != null) {
							((SettingActivity) view).showCacheSize("0KB");
						}
					}
				}
			});
	}

	/**
	 * Each call counts as one tap in the current burst.
	 */
	public void recordClick() {
		clickSubject.onNext("");
	}

	public void fetchQQConfig() {
		((SettingModel) loader).fetchQQConfig(new EmptyObserver() {
			@Override
			public void onNext(Object objects) {
				showQQConfig((QQConfig) objects);
			}

			public void showQQConfig(QQConfig config) {
				// The config is shown only when it is non-null and its isShow flag is set.
				if (config != null && config.isShow() && viewRef != null) {
					MvpView view = viewRef.get();
					if (view != null) {
						((SettingActivity) view).showQQConfig(config);
					}
				}
			}

			@Override
			public void onError(Throwable t) {
				super.onError(t);
			}
		});
	}

	public void fetchSwitchState() {
		((SettingModel) loader).fetchSwitchState(new EmptyObserver() {
			@Override
			public void onNext(Object objects) {
				handleSwitchState((Boolean) objects);
			}

			// Passes the value on to EmptyObserver's own onNext; this presenter does not update
			// the view with it.
			public void handleSwitchState(Boolean isOpen) {
				super.onNext(isOpen);
			}

			@Override
			public void onError(Throwable t) {
				super.onError(t);
			}
		});
	}

	/**
	 * The stored feedback draft is cleared on both success and error; the toast on success says
	 * the feedback was submitted.
	 */
	public void submitFeedback(String content, String contact) {
		((SettingModel) loader).submitFeedback(content, contact, new EmptyObserver<Object>() {
			@Override
			public void onNext(Object o) {
				Toast.makeText(App.getApp(), "意见反馈成功", Toast.LENGTH_SHORT).show();
				clearFeedbackCache();
			}

			@Override
			public void onError(Throwable t) {
				super.onError(t);
				clearFeedbackCache();
			}
		});
	}

	/**
	 * Writes empty strings instead of removing the keys, so later reads find empty text.
	 */
	public void clearFeedbackCache() {
		SPUtils.getInstance().put("feedback_content", "");
		SPUtils.getInstance().put("feedback_contact", "");
	}
}
