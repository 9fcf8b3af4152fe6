/*
 * Sends Request objects through a shared Apache HttpClient and turns the replies into Response
 * objects. performRequest queues each request on a fixed thread pool, where it posts the start
 * callback, runs performRequestSync and posts the result. performRequestSync checks the URL,
 * attaches params, and answers from a static in-memory cache when allowed. Otherwise
 * dispatchRequest builds the method, headers and body, executes it, and decodes gzip, deflate or
 * plain JSON. Network and parse failures become error JSON with err_msg and err_code, so callers
 * get a Response instead of an exception.
 */
package com.umeng.comm.core.nets.dispatcher;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;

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

public class NetworkFlinger extends AbsHttpStack {
    private static final String TAG = NetworkFlinger.class.getName();

    public static final int SO_TIMEOUT = 1000 * 120;// 数据的超时为120s
    public static final int CONN_TIMEOUT = 1000 * 120;// 连接超时为120s

    /**
     * Sized once at class load to the processor count, so a quad-core device gets 4 threads;
     * further requests wait in the pool's queue.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors());

    /**
     * Keyed by getCacheKey; this class only adds entries and never removes them, so a cached key
     * is answered from memory for as long as the class stays loaded.
     */
    private static Map<String, Response> mCachedRequests = new ConcurrentHashMap<String, Response>();

    /**
     * One static params object that defaultHttpParams rewrites and hands to every request.
     */
    private static HttpParams mDefaultParams = new BasicHttpParams();
    private static HttpClient mHttpClient = AndroidHttpClient
            .newInstance("android");

    @Override
    public <T extends Response> void performRequest(final Request<T> request) {
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                // Cancellation is checked only here; a cancel after this point still sends the
                // request and delivers the completion callback.
                if (request.isCancel()) {
                    return;
                }
                requestStart(request);
                // The blocking call runs on the pool thread; the start callback is only posted, so
                // it may run after sending has begun.
                final T response = performRequestSync(request);
                requestComplete(request, response);
            }
        });
    }

    @Override
    public <T extends Response> T performRequestSync(Request<T> request) {
        if (request == null) {
            Log.e(TAG, "### The Http request is null.");
            return nullResponse(request);
        }
        String baseUrl = request.getBaseUrl();
        // The literal text "null" is rejected along with an empty URL; either case returns an
        // UNKNOW_ERROR response from nullResponse.
        if (TextUtils.isEmpty(baseUrl) || "null".equals(baseUrl)) {
            Log.e("", " =====>  无效的网络请求的地址: url = " + baseUrl);
            return nullResponse(request);
        }

        // Params are attached before the cache key is read, so the lookup sees the request with
        // its params in place.
        request.attachParams();
        String requestCacheKey = request.getCacheKey();
        // A hit returns the stored Response object itself, shared by every caller with that key,
        // with no network or parsing.
        if (request.shouldCache() && mCachedRequests.containsKey(requestCacheKey)) {
            return (T) mCachedRequests.get(requestCacheKey);
        }

        JSONObject resultJsonObject = dispatchRequest(request);
        final Response response = parseResponse(request, resultJsonObject);
        // Error and null responses are not stored, so a failed request goes to the network again
        // on the next call.
        if (request.shouldCache() && (response != null) && response.errCode == ErrorCode.NO_ERROR) {
            mCachedRequests.put(requestCacheKey, response);
        }
        return (T) response;
    }

    /**
     * Error replies go through the same parseResponse path as server replies, using the
     * umeng_comm_invalid_req text.
     */
    private <T extends Response> T nullResponse(Request<T> request) {
        String errMsg = ResFinder.getString("umeng_comm_invalid_req");
        int errCode = ErrorCode.UNKNOW_ERROR;
        return (T) parseResponse(request, prepareErrJsonObject(errMsg, errCode));
    }

    /**
     * A completed exchange returns the server JSON, or null for a non-200 status or an empty body.
     * Any exception becomes error JSON; for example, a connect timeout gives err_code
     * TIMEOUT_ERR_CODE with the umeng_comm_http_time_out text.
     */
    protected JSONObject dispatchRequest(Request<?> request) {
        printRequestToLog(request);
        String errMsg = "";
        int errCode = ErrorCode.UNKNOW_ERROR;
        try {
            return request(request);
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
            errCode = ErrorCode.CONNECTION_ERR_CODE;
            errMsg = ResFinder.getString("umeng_comm_http_req_failed");
            e.printStackTrace();
        }
        return prepareErrJsonObject(errMsg, errCode);
    }

    private JSONObject prepareErrJsonObject(String errMsg, int errCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("err_msg", errMsg);
            jsonObject.put("err_code", errCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The order is fixed: build the method, add headers, attach the POST/PUT body, execute, then
     * decode. Exceptions propagate to dispatchRequest.
     */
    private JSONObject request(Request<?> request) throws ClientProtocolException, IOException,
            JSONException {
        HttpRequestBase httpRequestBase = createHttpRequestBase(request);
        addHttpHeaders(httpRequestBase, request.getHeaders());
        attachMultipartParams(request, httpRequestBase);
        HttpResponse response = mHttpClient.execute(httpRequestBase);
        return parseHttpResponse(response);
    }

    protected HttpRequestBase createHttpRequestBase(Request<?> request) {
        HttpRequestBase httpRequestBase = null;
        switch (request.getHttpMethod()) {
            case PUT:
                httpRequestBase = new HttpPut(request.generateUrl());
                break;
            case POST:
                httpRequestBase = new HttpPost(request.generateUrl());
                break;
            case GET:
                httpRequestBase = new HttpGet(request.generateUrl());
                break;
            case DELETE:
                httpRequestBase = new HttpDelete(request.generateUrl());
                break;
            default:
                break;
        }
        httpRequestBase.setParams(defaultHttpParams());
        return httpRequestBase;
    }

    /**
     * Each call rewrites the same values into the shared object: 120000 ms connect and read
     * timeouts, TCP no-delay, stale checks off, HTTP/1.1, and Expect: 100-continue.
     */
    private static HttpParams defaultHttpParams() {
        HttpConnectionParams.setConnectionTimeout(mDefaultParams, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(mDefaultParams, SO_TIMEOUT);
        HttpConnectionParams.setTcpNoDelay(mDefaultParams, true);
        HttpConnectionParams.setStaleCheckingEnabled(mDefaultParams, false);
        HttpProtocolParams.setVersion(mDefaultParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUseExpectContinue(mDefaultParams, true);
        return mDefaultParams;
    }

    /**
     * The cast holds because createHttpRequestBase builds HttpPost or HttpPut for these two
     * methods.
     */
    protected void attachMultipartParams(Request<?> request, HttpRequestBase httpRequestBase)
            throws UnsupportedEncodingException {
        if (isPostOrPut(request)) {
            HttpEntityEnclosingRequestBase entityRequest = (HttpEntityEnclosingRequestBase) httpRequestBase;
            addMultipartEntityParams(entityRequest, request);
        }
    }

    private boolean isReqSuccess(HttpResponse response) {
        return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    protected JSONObject parseHttpResponse(HttpResponse response) throws IOException,
            JSONException {
        // Any status other than 200 returns null, unlike exceptions, which produce error JSON. The
        // body is read to its end, so the pooled connection is free for the next request.
        if (!isReqSuccess(response)) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            return null;
        }

        JSONObject resultJsonObject = null;
        HttpEntity entity = response.getEntity();

        if (entity != null) {
            InputStream inputStream = entity.getContent();
            // Only the first Content-Encoding header is checked, case-insensitively, first for
            // gzip and then for deflate; any other value is read uncompressed.
            Header header = response.getFirstHeader(HTTP.CONTENT_ENCODING);
            if (isGZipCompressed(header)) {
                Log.i(TAG, "  Use GZIPInputStream get data....");
                inputStream = new GZIPInputStream(inputStream);
            } else if (isDeflate(header)) {
                Log.i(TAG, "  Use InflaterInputStream get data....");
                inputStream = new InflaterInputStream(inputStream);
            }
            String jsonString = NetworkUtils.convertStreamToString(inputStream);
            // A 200 reply with an empty body or no entity yields null rather than an empty object.
            if (!TextUtils.isEmpty(jsonString)) {
                resultJsonObject = new JSONObject(jsonString);
            }
        }
        return resultJsonObject;
    }

    private boolean isGZipCompressed(Header header) {
        return header != null && header.getValue().equalsIgnoreCase("gzip");
    }

    private boolean isDeflate(Header header) {
        return header != null && header.getValue().equalsIgnoreCase("deflate");
    }

    /**
     * Adds one text part per value under the same name; for example, key tags with ["a","b"] gives
     * two parts, both named tags.
     */
    private void addListParams(MultipartEntity entity, String key, List<String> param)
            throws UnsupportedEncodingException {
        for (String value : param) {
            entity.addPart(key, new StringBody(value));
        }
    }

    /**
     * Decides the body format: multipart when there is at least one body param or file pair.
     */
    private boolean hasBodyParams(Request<?> req) {
        return req.getParams().getBodyParams().size() > 0
                || req.getParams().getFileParams().size() > 0;
    }

    /**
     * Multipart requests carry the body params and files, and the toJson content is not sent.
     * Otherwise the body is a UTF-8 form with one field, content, holding toJson() as text, or ""
     * when toJson is null.
     */
    private void addMultipartEntityParams(HttpEntityEnclosingRequestBase httpRequest, Request<?> req)
            throws UnsupportedEncodingException {
        String content = req.toJson() == null ? "" : req.toJson().toString();
        Map<String, Object> bodyMaps = req.getParams().getBodyParams();
        if (hasBodyParams(req)) {
            MultipartEntity entitys = new MultipartEntity();
            addBodyParams(entitys, bodyMaps);
            addBinaryParams(entitys, req.getParams().getFileParams());
            httpRequest.setEntity(entitys);

        } else {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("content", content));
            httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

        }
    }

    /**
     * List values become repeated parts; every other value is sent as its toString() in the
     * platform default charset.
     */
    private void addBodyParams(MultipartEntity entitys, Map<String, Object> bodyMaps)
            throws UnsupportedEncodingException {
        Set<String> keys = bodyMaps.keySet();
        for (String key : keys) {
            Object value = bodyMaps.get(key);
            if (isListParams(value)) {
                List<String> list = (List<String>) value;
                Log.e(TAG, "### 同名参数列表 :" + value);
                addListParams(entitys, key, list);
            } else {
                entitys.addPart(key, new StringBody(bodyMaps.get(key).toString(), Charset.defaultCharset()));
            }
        }
    }

    /**
     * Pairs with null or empty data are skipped; a blank file name is replaced by the current time
     * in milliseconds as text.
     */
    private void addBinaryParams(MultipartEntity entitys, List<RequestParams.FilePair> filePairs) {
        for (RequestParams.FilePair pair : filePairs) {
            byte[] data = pair.mBinaryData;
            if (data == null || data.length < 1) {
                continue;
            }

            String name = TextUtils.isEmpty(pair.mFileName) ? "" + System.currentTimeMillis()
                    : pair.mFileName;
            ByteArrayBody byteArrayBody = new ByteArrayBody(data, name);
            entitys.addPart(pair.mParamName, byteArrayBody);
        }
    }

    /**
     * gzip and keep-alive are added first. addHeader appends rather than replaces, so a caller
     * header with the same name is sent as a second header.
     */
    private void addHttpHeaders(AbstractHttpMessage httpMessage, Map<String, String> headers) {
        // 设置gzip压缩
        httpMessage.addHeader("Accept-Encoding", "gzip");
        httpMessage.addHeader(HTTP.CONN_KEEP_ALIVE, "true");
        if ((headers == null) || (headers.size() <= 0)) {
            return;
        }
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            httpMessage.addHeader(key, headers.get(key));
        }
    }

    private boolean isListParams(Object param) {
        return param instanceof List;
    }

    protected boolean isUrlValid(String url) {
        return !TextUtils.isEmpty(url);
    }

    private boolean isPostOrPut(Request<?> request) {
        return (request.getHttpMethod() == Request.HttpType.POST)
                || (request.getHttpMethod() == Request.HttpType.PUT);
    }

    /**
     * Called only from dispatchRequest, so cache hits and rejected URLs are never logged here.
     */
    protected void printRequestToLog(Request<?> request) {
        Log.d(TAG, "### HTTP请求 : url = " + request.getBaseUrl() + ", 请求方法 : "
                + request.getHttpMethod().toString() + ", params : "
                + request.getParams().getBodyParams() + ", headers = " + request.getHeaders());
    }
}
