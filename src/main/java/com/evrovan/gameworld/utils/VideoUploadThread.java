/*
 * Uploads a recorded video with its metadata to urlPath on a background thread as one multipart
 * form, signed over a fresh uuid. If both files exist, the form includes the thumbnail; if the
 * thumbnail is missing, the form is sent without one. If the thumbnail exists but the video does
 * not, no request is made and no callback fires. Outcomes mirror the image upload: a 200 body
 * parsed into UploadVideoResp reaches onSuccess, a null parse gives ERROR_EMPTY, other statuses
 * give ERROR_HTTP and exceptions give ERROR_EXCEPTION, each posted to the main handler.
 */
package com.evrovan.gameworld.utils;

import com.google.gson.Gson;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.network.HttpClientProvider;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.UploadVideoResp;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class VideoUploadThread extends Thread {
	/**
	 * Sent as record_time exactly as given, without the orEmpty substitution used for the gameInfo
	 * fields.
	 */
	final String videoRecordTime;
	final String videoPath, imgPath;
	/**
	 * Read for title, column, anchor and rawcoverimage; a null gameInfo throws while a form is
	 * built and is reported as ERROR_EXCEPTION.
	 */
	final GameInfo gameInfo;
	final String urlPath;
	final UploadUtil.UploadCallBack uploadCallBack;

	VideoUploadThread(String videoPath, String imgPath, GameInfo gameInfo,
			String videoRecordTime, String urlPath,
			UploadUtil.UploadCallBack uploadCallBack) {
		this.videoPath = videoPath;
		this.imgPath = imgPath;
		this.gameInfo = gameInfo;
		this.videoRecordTime = videoRecordTime;
		this.uploadCallBack = uploadCallBack;
		this.urlPath = urlPath;
	}

	/**
	 * OkHttp refuses a null form value, and a downloaded video's item has no column (game name)
	 * and may lack the other fields; such a field is sent empty instead of failing the upload.
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	@Override
	public void run() {
		try {
			File videoFile = new File(videoPath);
			File imgFile = new File(imgPath);
			OkHttpClient client = HttpClientProvider.getInstance()
					.getClient();
			MultipartBody requestBody = null;
			// One uuid per upload, sent both as the uuid part and inside the signed string, so the
			// two always match.
			final String uuid = UuidUtil.generate();

			if (imgFile != null && imgFile.exists() && videoFile != null
					&& videoFile.exists()) {

				requestBody = new MultipartBody.Builder()
						.setType(MultipartBody.FORM)
						.addFormDataPart("video", videoFile.getName(),
								RequestBody.create(
										MediaType.parse("video/mp4"),
										videoFile))
						.addFormDataPart("title", orEmpty(gameInfo.getTitle()))
						.addFormDataPart("column", orEmpty(gameInfo.getName()))
						.addFormDataPart("anchor", orEmpty(gameInfo.getCommentator()))
						.addFormDataPart("record_time", videoRecordTime)
						.addFormDataPart("thumbnail", imgFile.getName(),
								RequestBody.create(
										MediaType.parse("image/jpeg"),
										imgFile))
						.addFormDataPart("rawcoverimage", orEmpty(gameInfo.getRawcoverimage()))
						.addFormDataPart("sign",
								SignUtil.sign("key=YOUR_SIGN_KEY&uuid="
										+ uuid))
						.addFormDataPart("uuid", uuid).build();
			} else if (imgFile != null && !imgFile.exists()) {

				// Taken whenever the thumbnail is missing, whether or not the video exists. A
				// missing video then fails only when OkHttp writes the file body during execute,
				// and it reaches the catch as ERROR_EXCEPTION.
				requestBody = new MultipartBody.Builder()
						.setType(MultipartBody.FORM)
						.addFormDataPart("video", videoFile.getName(),
								RequestBody.create(
										MediaType.parse("video/mp4"),
										videoFile))
						.addFormDataPart("title", orEmpty(gameInfo.getTitle()))
						.addFormDataPart("column", orEmpty(gameInfo.getName()))
						.addFormDataPart("anchor", orEmpty(gameInfo.getCommentator()))
						.addFormDataPart("record_time", videoRecordTime)
						.addFormDataPart("rawcoverimage", orEmpty(gameInfo.getRawcoverimage()))
						.addFormDataPart("sign",
								SignUtil.sign("key=YOUR_SIGN_KEY&uuid="
										+ uuid))
						.addFormDataPart("uuid", uuid).build();
			}
			// Still null only when the thumbnail exists but the video does not, and run then ends
			// silently.
			if (requestBody != null) {
				final Response response = client
						.newCall(new Request.Builder().url(urlPath)
								.post(requestBody).build())
						.execute();
				final int code = response.code();
				boolean isSuccess = response.isSuccessful();

				// isSuccessful accepts any 2xx status, but only 200 counts as success here.
				if (code == 200 && isSuccess) {
					String json = IoUtil.readToString(response.body().byteStream());
					final UploadVideoResp resp = new Gson().fromJson(json,
							UploadVideoResp.class);
					// An empty body makes Gson return null, which is reported as ERROR_EMPTY.
					if (resp != null) {
						if (uploadCallBack != null) {
							Application
									.getInstance()
									.getMainHandler()
									.post(new Runnable() {

										@Override
										public void run() {
											uploadCallBack.onSuccess(resp);
										}
									});

						}
					} else {
						if (uploadCallBack != null) {
							Application
									.getInstance()
									.getMainHandler()
									.post(new Runnable() {

										@Override
										public void run() {
											uploadCallBack
													.onFailure(UploadUtil.ERROR_EMPTY,
															code,
															"返回的resp为空");
										}
									});
						}
					}
				} else {
					if (uploadCallBack != null) {
						Application.getInstance().getMainHandler()
								.post(new Runnable() {

									@Override
									public void run() {
										uploadCallBack.onFailure(UploadUtil.ERROR_HTTP,
												code, response.message());
									}
								});
					}
				}

			}

		} catch (final Exception e) {
			// No response exists at this point, so the status passed to onFailure is 0.
			e.printStackTrace();
			if (uploadCallBack != null) {
				Application.getInstance().getMainHandler()
						.post(new Runnable() {

							@Override
							public void run() {
								uploadCallBack.onFailure(UploadUtil.ERROR_EXCEPTION, 0,
										e.getMessage());
							}
						});
			}
		}

	}
}
