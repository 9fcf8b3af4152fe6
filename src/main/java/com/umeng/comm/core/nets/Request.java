/*
 * Describes one HTTP call to the community server and turns its JSON reply into a typed Response.
 * Callers set method and path, add params or files, then call execute with the response class,
 * which hands the request to the current SDK from NetworkManager. prepareRequest fills the token
 * header and the static globalParams, and buildQueryUrl merges those with the request's own
 * params. parseResponse builds the result through a JSONObject constructor, and listeners hear
 * nothing once the request is cancelled.
 */
package com.umeng.comm.core.nets;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.utils.Md5Helper;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.sdkmanager.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP网络请求参数类。表示网络请求的URL、参数以及请求类型等。 业务逻辑层将请求参数封装到本类中，然后将对象传递给网络层进行API调用。
 * Request为泛型类，泛型表示接口返回的responseJSON解析成的对象。
 * 
 * @param <T>
 */
public class Request<T extends Response> {

	public enum HttpType {
		GET {
			@Override
			public String toString() {
				return "GET";
			}
		},
		POST {
			@Override
			public String toString() {
				return "POST";
			}
		},
		PUT {
			@Override
			public String toString() {
				return "PUT";
			}
		},
		DELETE {
			@Override
			public String toString() {
				return "DELETE";
			}
		};
	}

	/**
	 * Static, so one map serves every request: the first prepareRequest fills it, and later ones
	 * only refresh its uid entry.
	 */
	protected static Map<String, String> globalParams = new HashMap<String, String>();

	/**
	 * 服务器的BASE URL（以'/'结尾），宿主可将其指向其他服务器；此后创建的请求都使用它
	 */
	public static String serverBaseUrl = "https://api.community.example/";

	protected Listeners.FetchListener<T> listener;
	protected HttpType httpType = HttpType.GET;
	protected boolean cacheEnabled = false;

	protected Map<String, String> headers = new HashMap<String, String>();
	protected RequestParams params = new RequestParams();
	protected String baseUrl = serverBaseUrl;

	protected String simpleName = getClass().getSimpleName();
	protected String url;
	private String path = "";
	/**
	 * Only silences the listener callbacks in the dispatch methods.
	 */
	private boolean cancelled = false;

	/**
	 * Response class.
	 */
	protected Class<T> responseClass;

	public Request(String url) {
		this(HttpType.GET, url);
	}

	public Request(String url, Listeners.FetchListener<T> l) {
		this(HttpType.GET, url, l);
	}

	public Request(HttpType httpMethod, String path) {
		this(httpMethod, path, null);
	}

	public Request(HttpType httpMethod, String path, Listeners.FetchListener<T> l) {
		this.httpType = httpMethod;
		listener = l;
		setPath(path);
	}

	public void setListener(Listeners.FetchListener<T> listener) {
		this.listener = listener;
	}

	public Listeners.FetchListener<T> getListener() {
		return listener;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * 处理开始接口
	 */
	public void dispatchStart() {
		if (listener != null && !cancelled) {
			listener.onStart();
		}
	}

	/**
	 * 完成接口
	 */
	public void dispatchComplete(T t) {
		if (listener != null && !cancelled) {
			listener.onComplete(t);
		}
	}

	public void execute(Class<T> clazz) {
        // Stored before the SDK runs the request, since parsing the reply needs it.
        responseClass = clazz;
		NetworkManager.getInstance().getCurrentSDK().execute(this);
	}

	public HttpType getType() {
		return this.httpType;
	}

	/**
	 * 设置API的BASE URL
	 */
	public void setBaseUrl(String baseUrl) {
		if (baseUrl != null) {
			// The path set before is kept after the new base URL.
			this.baseUrl = baseUrl;
			setPath(path);
		}
	}

	/**
	 * 设置URL 路径
	 */
	public final void setPath(String path) {
		// Appends to the current baseUrl instead of rebuilding it; a null path keeps baseUrl and
		// path but still copies baseUrl into url.
		if (path != null) {
			this.path = path;
			baseUrl = baseUrl + path;
		}
		url = baseUrl;
	}

	/**
	 * 本类的参数比较多，最好直接传递Params对象
	 */
	public void setParams(RequestParams params) {
		this.params = params;
	}

	public RequestParams getParams() {
		return params;

	}

	/**
	 * 设置一个参数
	 */
	public void putParam(String key, Object value) {
		params.getParams().put(key, value);
	}

	/**
	 * 上传文件
	 */
	public void addFile(RequestParams.FileEntry e) {
		params.getFiles().add(e);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setType(HttpType httpType) {
		this.httpType = httpType;
	}

	/**
	 * 解析返回的json
	 */
	public T parseResponse(JSONObject jsonData) {
		try {
			// T needs a public constructor taking a JSONObject; any reflective failure, including
			// an exception thrown by that constructor, is printed and yields null.
			Constructor<T> constructor = responseClass
					.getConstructor(JSONObject.class);
			return constructor.newInstance(jsonData);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public String getRequestUrl() {
		// Only GET gets the query string here; every other method returns url without query
		// parameters.
		if (httpType == HttpType.GET) {
			return buildQueryUrl();
		}

		return url;
	}

	/**
	 * 获取请求URL
	 */
	public String buildQueryUrl() {
		StringBuilder urlBuilder = null;
		// Picks the joiner so an existing query is extended, e.g. ".../feeds?type=1" continues
		// with "&".
		if (baseUrl.contains("?")) {
			urlBuilder = new StringBuilder(baseUrl + "&");
		} else {
			urlBuilder = new StringBuilder(baseUrl + "?");
		}
		
		try {
			// 添加默认参数
			for (String key : globalParams.keySet()) {
				String value = globalParams.get(key).toString();
				value = URLEncoder.encode(value, "UTF-8");
				urlBuilder.append(key + "=" + value + "&");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (httpType == HttpType.DELETE || httpType == HttpType.GET) {
			Map<String, Object> params = this.params.getParams();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// DELETE或者GET方法将参数放置到QueryURL中，已在默认参数中的uid不重复添加
				String key = entry.getKey();
				// Only a uid key is checked against the globals, so it is not sent twice; values
				// go through String.valueOf, turning null into "null", then Uri.encode (space
				// becomes %20).
				boolean isUidEntryInGlobal = "uid".equals(key);
				if (isUidEntryInGlobal && globalParams.containsKey(key)) {
					continue;
				}
				urlBuilder.append(entry.getKey()).append("=")
								.append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
			}
		}

		// Drops the last character, the trailing '&' or, with no params at all, the '?', e.g.
		// ".../feeds?" becomes ".../feeds".
		return urlBuilder.substring(0, urlBuilder.length() - 1);
	}

	public JSONObject getJsonBody() {
		return null;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	protected void applyHeaders() {
		// 设置用户TOKEN
		CommUser loginedUser = CommConfig.getConfig().loginedUser;
		// loginedUser must not be null here; the Authorization header is added only for a
		// non-empty token.
		if (!TextUtils.isEmpty(loginedUser.token)) {
			headers.put("Authorization", "token " + loginedUser.token);
		}
		// An empty map means the defaults were never built, so the full set is created now.
		if (globalParams.size() <= 0) {
			addDefaultParams();
		} else {
			// The uid follows the user logged in now, not the one of the first request.
			String uid = CommConfig.getConfig().loginedUser.id;
			if (!TextUtils.isEmpty(uid)) {
				globalParams.put("uid", uid);
			} else {
				globalParams.remove("uid");
			}
		}
		
	}

	private void addDefaultParams() {
		String uid = CommConfig.getConfig().loginedUser.id;
		if (!TextUtils.isEmpty(uid)) {
			globalParams.put("uid", uid);
		}
		
		// An empty appkey makes prepareRequest throw a RuntimeException.
		if (TextUtils.isEmpty(Constants.UMENG_APPKEY)) {
			throw new RuntimeException("No found appkey.");
		}
		globalParams.put("ak", Constants.UMENG_APPKEY);
		globalParams.put("en", Constants.NET_ENV);
		globalParams.put("de", Build.MODEL);
		globalParams.put("sdkv", Constants.SDK_VERSION);
		globalParams.put("os", "Android");
		globalParams.put("dt", String.valueOf(System.currentTimeMillis()));
		
		String deviceId = Constants.DEVICE_ID;
		// imei and its MD5 are sent only when a device id is known; mac likewise only when
		// non-empty.
		if (!TextUtils.isEmpty(deviceId)) {
			globalParams.put("imei", Constants.DEVICE_ID);
			globalParams.put("md5imei", Md5Helper.toMD5(Constants.DEVICE_ID));
		}
		
		String mac = Constants.MAC;
		if (!TextUtils.isEmpty(mac)) {
			globalParams.put("mac", mac);
		}
		
	}

	protected void onPrepare() {

	}

	public void prepareRequest() {
		// Headers and globals are set before the subclass hook, so onPrepare sees them and may
		// override them.
		applyHeaders();
		onPrepare();
	}

}
