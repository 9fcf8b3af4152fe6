/*
 * Runs requests on a static fixed thread pool through one shared Android HTTP client. execute
 * skips cancelled requests, posts the start callback, sends the request, and posts the result.
 * sendRequest prepares the request and serves or fills a per-URL response cache, while fetchJson
 * turns network failures into an error JSON and shows a toast. doHttpRequest builds the method,
 * adds headers and, for POST and PUT, a multipart or url-encoded body. parseHttpResponse unwraps
 * gzip or deflate bodies into a JSONObject.
 */
package com.umeng.comm.core.nets.http;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "hiding"})
public class HttpNetClient extends NetClientBase {

	private static final String TAG = HttpNetClient.class.getName();
    /**
     * 连接超时时间-20s
     */
	public static final int CONNECT_TIMEOUT_MS = 20000;
    /**
     * Http链接超时-20s
     */
	public static final int SO_TIMEOUT_MS = 20000;

	// Shared by every instance and sized to the processor count, e.g. on 4 cores at most 4
	// requests run at once while the rest wait in the queue.
	private static ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime()
			.availableProcessors());

	// Keyed by the full request URL and filled only with error-free responses of cache-enabled
	// requests; nothing in this class removes entries.
	private static Map<String, Response> responseCache = new ConcurrentHashMap<String, Response>();
	// One params object is reused by every request, and buildParams writes the same values into it
	// each time.
	private static HttpParams httpParams = new BasicHttpParams();
	private static HttpClient httpClient = AndroidHttpClient
			.newInstance("android");

	/**
	 * 内部使用线程池执行
	 */
	@Override
	public <T extends Response> void execute(final Request<T> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Cancellation is checked only here, before the start is posted.
				if (request.isCancelled()) {
					// 请求被取消
					return;
				}
				notifyStart(request);
				T response = sendRequest(request);
				deliverResult(request, response);
			}
		});
	}

	/**
	 * Sends a request
	 * 
	 * @return Returns the parsed Response, or null if the request is null
	 */
	public <T extends Response> T sendRequest(Request<T> request) {
		if (request == null) {
			Log.e(TAG, "### The Http request is null.");
			return null;
		}

		// The request is prepared before its URL is read. That URL is the cache key, so requests
		// with the same URL share one cached response.
		request.prepareRequest();

		String url = request.getRequestUrl();

		// A cache hit returns the stored object without any network call; the cast assumes it has
		// the request's response type.
		if (request.isCacheEnabled() && responseCache.containsKey(url)) {
			return (T) responseCache.get(url);
		}

		// fetchJson catches failures and returns an error JSON for them, or null for a non-200
		// status; either value goes to the request's parser.
		Response result = parseResponse(request, fetchJson(request));

		if (request.isCacheEnabled() && result != null) {
			// Only results with NO_ERROR are cached, so a failed fetch is sent again on the next
			// call.
			if (result.errCode == ErrorCode.NO_ERROR) {
				responseCache.put(url, result);
				Log.d(TAG, "### 添加到缓存");
			}
		}
		return (T) result;
	}

	protected JSONObject fetchJson(Request<?> request) {
		logRequest(request);

		// For an exception other than the three network ones below, these defaults remain, giving
		// NO_NETWORK with an empty message.
		String errMsg = "";
		int errCode = ErrorCode.NO_NETWORK;
		try {
			return doHttpRequest(request);
		} catch (HttpHostConnectException e) {
			Log.e(TAG, "无法连接到服务器,请检查您的网络~");
			errCode = ErrorCode.CONNECTION_ERR_CODE;
			errMsg = ResFinder.getString("umeng_comm_http_conn_failed");
		} catch (ConnectTimeoutException e) {
			Log.e(TAG, "服务器连接超时,请检查您的网络~");
			errCode = ErrorCode.TIMEOUT_ERR_CODE;
			errMsg = ResFinder.getString("umeng_comm_http_time_out");
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "服务器连接超时,请检查您的网络~");
			errCode = ErrorCode.TIMEOUT_ERR_CODE;
			errMsg = ResFinder.getString("umeng_comm_http_time_out");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a caught failure, since success returns inside try; the toast is
		// shown on the UI thread before the error JSON is returned.
		ToastMsg.toastOnUIThread(errMsg);
		return buildErrorJson(errMsg, errCode);
	}

	// Shapes a failure as {err_msg, err_code} so it passes through parseResponse like a server
	// body.
	private JSONObject buildErrorJson(String errMsg, int errCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("err_msg", errMsg);
			json.put("err_code", errCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 请求Http并返回结果
	 */
	private JSONObject doHttpRequest(Request<?> request)
			throws ClientProtocolException, IOException, JSONException {
		// Headers and then the body are set on the method object before the shared client executes
		// it.
		HttpRequestBase httpRequest = createHttpRequest(request);
		Map<String, String> headers = request.getHeaders();

		addHeaders(httpRequest, headers);
		attachBody(request, httpRequest);

		HttpResponse response = httpClient.execute(httpRequest);
		return parseHttpResponse(response);
	}

	/**
	 * 创建HTTP请求
	 */
	protected HttpRequestBase createHttpRequest(Request<?> request) {
		HttpRequestBase httpRequest = null;
		switch (request.getType()) {
		case PUT:
			httpRequest = new HttpPut(request.buildQueryUrl());
			break;
		case POST:
			httpRequest = new HttpPost(request.buildQueryUrl());
			break;
		case GET:
			httpRequest = new HttpGet(request.buildQueryUrl());
			break;
		case DELETE:
			httpRequest = new HttpDelete(request.buildQueryUrl());
			break;
		}

		httpRequest.setParams(buildParams());

		return httpRequest;
	}

	/**
	 * 构造网络访问参数
	 */
	private static HttpParams buildParams() {
		// Both timeouts are 20000 ms, so a stalled connect or read ends in ConnectTimeoutException
		// or SocketTimeoutException, which fetchJson maps to TIMEOUT_ERR_CODE.
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT_MS);

		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// Expect-continue has the client send headers first and wait for the server before sending
		// a body such as image files.
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		return httpParams;
	}

	/**
	 * 如果是POST/PUT提交，将参数附加到HTTP的body中
	 */
	protected void attachBody(Request<?> request, HttpRequestBase httpRequest)
			throws UnsupportedEncodingException {
		// Only POST and PUT get a body; GET and DELETE carry their data in the query URL.
		if (isBodyMethod(request)) {
			fillEntity((HttpEntityEnclosingRequestBase) httpRequest, request);
		}
	}

	private boolean isStatusOk(HttpResponse response) {
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	protected JSONObject parseHttpResponse(HttpResponse response)
			throws IOException, JSONException {
		// A non-200 status returns null rather than an error JSON, so no toast is shown for it.
		if (!isStatusOk(response)) {
			// The body is read to its end, so the pooled connection is free for the next request.
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			return null;
		}
		JSONObject json = null;

		HttpEntity entity = response.getEntity();

		if (entity != null) {
			InputStream in = entity.getContent();
			Header contentEncoding = response
					.getFirstHeader("Content-Encoding");
			// Only a whole-value match of gzip or deflate, in any case, is unwrapped; any other
			// encoding value is read as is.
			if (isGzip(contentEncoding)) {
				Log.i(TAG, "  Use GZIPInputStream get data....");
				in = new GZIPInputStream(in);
			} else if (isDeflate(contentEncoding)) {
				Log.i(TAG, "  Use InflaterInputStream get data....");
				in = new InflaterInputStream(in);
			}
			String result = NetworkUtils.convertStreamToString(in);
			// An empty body yields null rather than an empty object. Invalid JSON throws
			// JSONException, which fetchJson reports under NO_NETWORK.
			if (isNotEmpty(result)) {
				json = new JSONObject(result);
			}
		}
		return json;
	}

	private boolean isGzip(Header header) {
		if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
			return true;
		}
		return false;
	}

	private boolean isDeflate(Header header) {
		if (header != null && header.getValue().equalsIgnoreCase("deflate")) {
			return true;
		}
		return false;
	}

	private void addPartList(MultipartEntity multipartEntity, String paramName,
			List<String> list) throws UnsupportedEncodingException {
		// Each element becomes its own part under the same name, e.g. related_uids [a, b] gives
		// two related_uids parts.
		for (String key : list) {
			multipartEntity.addPart(paramName, new StringBody(key, Charset.defaultCharset()));
			Log.d(TAG, "### 同名参数 : " + key);
		}
	}

	private boolean hasFileParams(Request<?> request) {
		// True when there are any plain params or any files, so a request with only ordinary
		// params is still sent as multipart.
		return request.getParams().getParams().size() > 0
				|| request.getParams().getFiles().size() > 0;
	}

	private void fillEntity(HttpEntityEnclosingRequestBase httpRequest,
			Request<?> request) throws UnsupportedEncodingException {
		JSONObject bodyJsonObject = request.getJsonBody();
		// The JSON body is used only on the url-encoded branch, wrapped as one "content" field;
		// the multipart branch ignores it.
		String contentString = bodyJsonObject == null ? "" : bodyJsonObject
				.toString();
		Map<String, Object> commonParams = request.getParams().getParams(); // 封装常规的键值对

		if (hasFileParams(request)) { // multipart/form-data
			MultipartEntity multipartEntity = new MultipartEntity();

			addParams(multipartEntity, commonParams);
			addFileParts(multipartEntity, request.getParams().getFiles());

			httpRequest.setEntity(multipartEntity);

		} else { // application/x-www-form-urlencode
			// Reached only when the request has neither params nor files.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
			nvps.add(new BasicNameValuePair("content", contentString));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,
					HTTP.UTF_8);
			httpRequest.setEntity(entity);
		}
	}

	private void addParams(MultipartEntity multipartEntity,
			Map<String, Object> commonParams)
			throws UnsupportedEncodingException {
		Set<String> keyset = commonParams.keySet();

		for (String key : keyset) {
			Object obj = commonParams.get(key);
			// List values are split into repeated parts; any other value is sent as its toString
			// form, e.g. a latitude number goes as its decimal text.
			if (isList(obj)) {
				addPartList(multipartEntity, key, (List<String>) obj);
			} else {
				multipartEntity.addPart(key,
						new StringBody(commonParams.get(key).toString(),
								Charset.defaultCharset()));
			}
		}
	}

	private void addFileParts(MultipartEntity multipartEntity,
			List<RequestParams.FileEntry> fileList) {

		for (RequestParams.FileEntry fileEntry : fileList) {
			ByteArrayBody byteArrayBody = null;
			// data不为空时根据byte[]来构造body
			if (fileEntry.data != null && fileEntry.data.length >= 1) { // 字节数组
				String fileName = TextUtils.isEmpty(fileEntry.name) ? System
						.currentTimeMillis() + "" : fileEntry.name;
				byteArrayBody = new ByteArrayBody(fileEntry.data, fileName);
				// The part name comes from the entry's folder field, not from its name.
				multipartEntity.addPart(fileEntry.folder, byteArrayBody);

				Log.i(TAG, "二进制参数: flle param , param name :  "
						+ fileEntry.folder + ", file name : " + fileEntry.name
						+ ", body size =" + byteArrayBody.getContentLength());
			}
		}
	}

	private void addHeaders(AbstractHttpMessage httpMessage,
			Map<String, String> headers) {

		// gzip is always requested, which is why parseHttpResponse checks Content-Encoding.
		httpMessage.addHeader("Accept-Encoding", "gzip");
		httpMessage.addHeader("Keep-Alive", "true");

		if (headers!= null && headers.size() > 0) {
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				// Headers are added rather than set, so a request header that reuses one of these
				// two names is sent twice.
				httpMessage.addHeader(key, headers.get(key));
			}
		}
	}

	private boolean isList(Object obj) {
		return obj instanceof List;
	}

	protected boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	private boolean isBodyMethod(Request<?> request) {
		return request.getType() == Request.HttpType.POST
				|| request.getType() == Request.HttpType.PUT;
	}

	protected void logRequest(Request<?> request) {

		Log.d(TAG, "### HTTP请求 : url = " + request.getBaseUrl()
				+ ", 请求方法 : " + request.getType().toString()
				+ ", params : " + request.getParams().getParams()
				+ ", headers = " + request.getHeaders());
	}
}
