/*
 * Base class for network clients. Subclasses decide how to run a request and use notifyStart and
 * deliverResult to hand the start and completion callbacks to the main thread through one shared
 * Handler. parseResponse turns the fetched JSON, which may be null, into the request's Response.
 */
package com.umeng.comm.core.nets.http;

import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 所有NetClient都必须实现以下接口
 *
 */
public abstract class NetClientBase {
	/**
	 * Bound to the main looper, so every posted callback runs on the UI thread whichever worker
	 * posts it.
	 */
	protected static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 发送请求，并获取回复数据
	 * 
	 * @param request 请求对象 {@code Request}
	 */
	public abstract <T extends Response> void execute(Request<T> request);

	/**
	 * 通知开始请求
	 */
	protected void notifyStart(final Request<?> request) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				request.dispatchStart();
			}
		});
	}

	/**
	 * 解析response
	 * 
	 * @param request 请求
	 * @param json 请求结果
	 * 
	 * @return response的实例
	 */
	protected Response parseResponse(Request<?> request, JSONObject json) {
		// The request chooses the Response type; parseJsonResult runs only when that is non-null.
		Response response = request.parseResponse(json);
		if (response != null) {
			response.parseJsonResult();
		}
		return response;
	}

	/**
	 * 派发执行结果，让相应的Listener做处理
	 * 
	 * @param request 请求的Request
	 * @param response 请求的Response
	 */
	protected <T extends Response> void deliverResult(final Request<T> request, final T response) {

		// When posted from the same thread after notifyStart, completion is queued behind start on
		// the main looper, so listeners see start first.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				request.dispatchComplete(response);
			}
		});
	}
}
