/*
 * Uploads one file on a background thread as the multipart part "img" to UPLOAD_IMAGE_URL through
 * the shared OkHttp client, blocking until the response arrives. A 200 body is parsed with Gson
 * into LoginReturn and handed to onSuccess. A null parse result gives ERROR_EMPTY, any other
 * status gives ERROR_HTTP, and any thrown exception gives ERROR_EXCEPTION with status 0. Each
 * callback is posted to the main handler, so it runs on that thread; with a null callBack every
 * outcome is dropped.
 */
package com.evrovan.gameworld.utils;

import com.google.gson.Gson;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.api.ApiConstants;
import com.evrovan.gameworld.network.HttpClientProvider;
import com.evrovan.gameworld.pojo.LoginReturn;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class ImageUploadThread extends Thread {
	final File file;
	final UploadUtil.LoginCallBack callBack;

	ImageUploadThread(File file, UploadUtil.LoginCallBack callBack) {
		this.file = file;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		try {
			OkHttpClient client = HttpClientProvider.getInstance()
					.getClient();
			MultipartBody.Builder builder = new MultipartBody.Builder();
			// The declared media type is image/jpg, whatever the file actually holds.
			builder.addFormDataPart("img", file.getName(),
							RequestBody.create(
									MediaType.parse("image/jpg"),
									file));
			MultipartBody requestBody = builder.build();
			final Response response = client
					.newCall(new Request.Builder().url(ApiConstants.UPLOAD_IMAGE_URL)
							.post(requestBody).build())
					.execute();
			final int code = response.code();
			boolean isSuccess = response.isSuccessful();
			// isSuccessful accepts any 2xx status, so only exactly 200 passes here; a 201 takes
			// the ERROR_HTTP branch.
			if (code == 200 && isSuccess) {
				String json = IoUtil.readToString(response.body().byteStream());
				final LoginReturn lr = new Gson().fromJson(json,
						LoginReturn.class);
				// Gson returns null for an empty body, which lands here as ERROR_EMPTY.
				if (lr != null) {
					if (callBack != null) {
						Application.getInstance().getMainHandler()
								.post(new Runnable() {

									@Override
									public void run() {
										callBack.onSuccess(lr);
									}
								});

					}
				} else {
					if (callBack != null) {
						Application.getInstance().getMainHandler()
								.post(new Runnable() {

									@Override
									public void run() {
										callBack.onFailure(UploadUtil.ERROR_EMPTY,
												code, "返回的resp为空");
									}
								});
					}
				}
			} else {
				if (callBack != null) {
					Application.getInstance().getMainHandler()
							.post(new Runnable() {

								@Override
								public void run() {
									callBack.onFailure(UploadUtil.ERROR_HTTP, code,
											response.message());
								}
							});
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				Application.getInstance().getMainHandler()
						.post(new Runnable() {

							@Override
							public void run() {
								callBack.onFailure(UploadUtil.ERROR_EXCEPTION, 0,
										e.getMessage());
							}
						});
			}
		}
	}
}
