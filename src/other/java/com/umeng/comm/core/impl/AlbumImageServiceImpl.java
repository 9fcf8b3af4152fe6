/*
 * Album fetching and image uploads for a user. fetchAlbums sends one asynchronous request with the
 * page size and the user id. Both upload methods branch on CommConfig.getUploadPolicy(). Under
 * policy 0 they first fetch a token through fetchUploadToken, store it in uploadToken, then post
 * the image to the OSS upload host with that token. Any other policy sends the upload without a
 * token to the request's default base URL.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.AlbumImageService;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.requests.ImageUploadRequest;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.TokenResponse;

/**
 * 用户相关的图片接口
 */
class AlbumImageServiceImpl implements AlbumImageService {

	/**
	 * Holds the last fetched token; each policy-0 upload overwrites it.
	 */
	private String uploadToken;

	@Override
	public void fetchAlbums(String uid,
			Listeners.FetchListener<AlbumResponse> listener) {
		Request<AlbumResponse> request = new Request<AlbumResponse>("v2/user/album",
				listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("fuid", uid);
		request.performAsync(AlbumResponse.class);
	}

	@Override
	public ImageResponse uploadImage(String imgPath) {
		// 如果使用OSS方式上传，首先需申请一个token
		if (CommConfig.getUploadPolicy() == 0) {
			uploadToken = fetchUploadToken();

			// Without a token no upload is attempted, and this variant returns null.
			if (uploadToken != null) {
				ImageUploadRequest request = new ImageUploadRequest(
						uploadToken);
				request.setBaseUrl("https://upload.media.aliyun.com/");
				request.setImagePath(imgPath);
				return request.perform(ImageResponse.class);
			}
			return null;
		} else {
			ImageUploadRequest request = new ImageUploadRequest(null);
			request.setImagePath(imgPath);
			return request.perform(ImageResponse.class);
		}
	}

	@Override
	public void uploadImage(String imgPath,
			Listeners.SimpleFetchListener<ImageResponse> listener) {
		// 如果使用OSS方式上传，首先需申请一个token
		if (CommConfig.getUploadPolicy() == 0) {
			uploadToken = fetchUploadToken();
			// Without a token this variant sends nothing and never calls the listener.
			if (uploadToken != null) {
				ImageUploadRequest request = new ImageUploadRequest(
						uploadToken, listener);
				request.setBaseUrl("https://upload.media.aliyun.com/");
				request.setImagePath(imgPath);
				request.perform(ImageResponse.class);
			}
		} else {
			ImageUploadRequest request = new ImageUploadRequest(null, listener);
			request.setImagePath(imgPath);
			request.perform(ImageResponse.class);
		}
	}

	/**
	 * Uses perform, not performAsync, so each policy-0 upload blocks until the token response
	 * comes back.
	 */
	private String fetchUploadToken() {
		Request<TokenResponse> tokenReq = new Request<TokenResponse>("v2/user/upload_image");
		TokenResponse tokenResponse = tokenReq.perform(TokenResponse.class);
		return tokenResponse.getToken();
	}

}
