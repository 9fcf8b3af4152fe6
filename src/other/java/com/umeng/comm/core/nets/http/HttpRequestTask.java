/*
 * Runs NetRequest objects over a shared HttpClient on a fixed thread pool and hands results back
 * on the main thread: execute posts onStart, runs fetchResponse on a worker, then posts
 * notifyComplete. fetchResponse stores the request in an instance field that the method, header
 * and body builders read, so it must be set before requestJson runs. POST and PUT carry either one
 * url-encoded content field or a multipart form, while GET and DELETE use the URL alone.
 * Connection errors and timeouts become an error JSON plus a toast, and successful responses of
 * cache-enabled requests are kept in a static map keyed by URL.
 */
package com.umeng.comm.core.nets.http;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.NetRequest;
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

/**
 * Description : 该类负责网络请求,响应结果转换为JsonObject的过程，并将结果转换为自定义
 * Response，便于上层代码统一处理。
 * 可缓存的请求(内存缓存)将Response对象以URL为键保存在一个Map集合中,后面的相同请求直接从该Map中获取。
 *
 */
public class HttpRequestTask {
    private static final String TAG = HttpRequestTask.class.getName();
    /**
     * 连接超时时间
     */
    public static final int CONNECTION_TIMEOUT = 20000;
    /**
     * Read timeout in milliseconds; with CONNECTION_TIMEOUT it allows 20 s to connect and 20 s of
     * silence while reading, both applied in createDefaultParams.
     */
    public static final int SOCKET_TIMEOUT = 20000;

    /**
     * One thread per processor at class load; with four cores a fifth queued request waits until a
     * worker frees up.
     */
    private static ExecutorService THREAD_POOL = Executors
            .newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Bound to the main looper, so onStart and notifyComplete run on the UI thread whichever
     * worker ran the request; both go through this one queue, so onStart always runs first.
     */
    static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set by fetchResponse and read by createRequest, addHeaders, attachBody and hasBody instead
     * of a parameter, so calling those before fetchResponse finds it null.
     */
    private NetRequest<?> request;

    /**
     * One params object for every request; createDefaultParams writes the same values into it each
     * time and hands back this same instance.
     */
    private static HttpParams HTTP_PARAMS;
    private static HttpClient HTTP_CLIENT = AndroidHttpClient.newInstance("android");

    /**
     * Keyed by the request's full URL; a ConcurrentHashMap because pool threads read and write it
     * at once, and nothing in this class removes an entry.
     */
    private static Map<String, Response> RESPONSE_CACHE = new ConcurrentHashMap<String, Response>();


    /**
     * Returns at once; the request is prepared, sent and parsed on a pool thread.
     */
    public void execute(final NetRequest<?> request) {
        THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                notifyStart(request);
                Response response = fetchResponse(request);
                notifyResult(request, response);
            }
        });
    }

    private void notifyStart(final NetRequest<?> request) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Listeners.FetchListener listener = request.getListener();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    private void notifyResult(final NetRequest<?> request, final Response response) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // response is whatever fetchResponse returned, null included.
                request.notifyComplete(response);
            }
        });
    }

    public Response fetchResponse(NetRequest<?> request) {
        if (request == null) {
            Log.e(TAG, "### The Http request is null.");
            return null;
        }
        this.request = request;
        // request.execute() runs before getUrl and the cache check, so even a cache hit goes
        // through it.
        this.request.execute();

        String url = request.getUrl();
        Response response = null;
        // 如果允许缓存，并且缓存中存在
        if (request.isCacheEnabled() && RESPONSE_CACHE.containsKey(url)) {
            // A hit returns the stored object itself, so every caller of the same URL shares one
            // Response and no network call or parse happens.
            return RESPONSE_CACHE.get(url);
        }

        // requestJson does not throw: connection failures come back as an error JSON, a non-200
        // status as null, and both go to parseResponse.
        JSONObject jsonObj = requestJson(this.request);
        response = this.request.parseResponse(jsonObj);
        if (response != null) {
            response.parseJsonResult();
        }
        
        // Only NO_ERROR responses are stored, so a failed call is sent again next time.
        if (request.isCacheEnabled() && response != null && response.errCode == ErrorCode.NO_ERROR) {
            RESPONSE_CACHE.put(url, response);
            Log.d(TAG , "### 添加到缓存");
        }
        return response;
    }

    /**
     * HTTP请求 , 处理连接异常,链接超时等
     * 
     */
    protected JSONObject requestJson(NetRequest<?> request) {
        logRequest(this.request);
        // Any exception not caught by type below, such as JSONException from a malformed body,
        // keeps NO_NETWORK and an empty message.
        int errCode = ErrorCode.NO_NETWORK;
        String errMsg  = "";
        try {
            // 真正的发送post或者get请求
            return executeRequest();
        } catch (HttpHostConnectException e){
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
            // After any caught exception a toast shows errMsg, which is empty for this branch, and
            // the error JSON is returned in place of a server reply.
            e.printStackTrace();
        }
        // 提示用户请求异常
        ToastMsg.toastOnUIThread(errMsg);
        // 构造一个json对象
        return buildErrorJson(errMsg, errCode);
    }
    
    /**
     * 生成一个请求错误的Json
     * @param errMsg
     * @param errCode
     * @return
     */
    private JSONObject buildErrorJson(String errMsg, int errCode) {
        // Holds only err_msg and err_code, e.g. a connect timeout gives TIMEOUT_ERR_CODE with the
        // time-out string.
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
     * 执行具体的请求
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    private JSONObject executeRequest() throws ClientProtocolException, IOException, JSONException {
        // The method object must exist before headers and body go on it; execute then blocks this
        // pool thread until a reply arrives or a 20 s timeout fires.
        HttpRequestBase httpRequest = createRequest();
        addHeaders(httpRequest, request.getHeaders());
        attachBody(httpRequest);
        HttpResponse httpResponse = HTTP_CLIENT.execute(httpRequest);
        return parseResponse(httpResponse);
    }

    static {
        // Runs at class load, so HTTP_PARAMS exists before createDefaultParams first writes to it.
        HTTP_PARAMS = new BasicHttpParams();
    }

    /**
     * 获取http GET 请求的完整url地址
     * @param request
     * @return
     */
    private String buildGetUrl(NetRequest<?> request) {
        String url = request.buildQueryString();
        StringBuilder builder = new StringBuilder(url);
        // 基础URL包含read_tag时,将最后一个"?"替换为"&"
        if (request.getBaseUrl().contains("read_tag")) {
            // Only the last ? is swapped, e.g. .../feeds?read_tag=x?count=10 becomes
            // .../feeds?read_tag=x&count=10.
            int lastIndex = builder.lastIndexOf("?");
            return builder.replace(lastIndex, lastIndex + 1, "&").toString();
        }
        return request.buildQueryString();
    }

    /**
     * 根据mothod创建HttpRequestBase .<br/>
     * 默认实现四种请求 ： GET , POST , PUT , DELETE .如果第三方想要实现其他请求方法，
     * 需要重写此函数.
     * 
     * @return
     */
    protected HttpRequestBase createRequest() {
        HttpRequestBase requestBase = null;
        // PUT and POST use the bare base URL because their parameters go in the body; GET and
        // DELETE carry them in the query string.
        switch (request.getMethod()) {
        case PUT:
            requestBase = new HttpPut(request.getBaseUrl());
            break;
        case POST:
            requestBase = new HttpPost(request.getBaseUrl());
            break;
        case GET:
            requestBase = new HttpGet(buildGetUrl(request));
            break;
        case DELETE:
            requestBase = new HttpDelete(request.buildQueryString());
            break;
        default:
            break;
        }
        requestBase.setParams(createDefaultParams());
        return requestBase;
    }

    /**
     * 创建请求参数 , 主要设置连接超时 .
     * 
     */
    private static HttpParams createDefaultParams() {
        // 设置连接超时和Socket超时
        HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, CONNECTION_TIMEOUT);
        // Values are milliseconds; a slow connect throws ConnectTimeoutException and a stalled
        // read SocketTimeoutException, both mapped to TIMEOUT_ERR_CODE in requestJson.
        HttpConnectionParams.setSoTimeout(HTTP_PARAMS, SOCKET_TIMEOUT);

        // 设置一些基本参数 ,设置为true可以减小延时
        HttpConnectionParams.setTcpNoDelay(HTTP_PARAMS, true);
        // Skips the liveness check before reusing a pooled connection, so a dropped keep-alive
        // connection shows up as an I/O error on use.
        HttpConnectionParams.setStaleCheckingEnabled(HTTP_PARAMS, false);
        HttpProtocolParams.setVersion(HTTP_PARAMS, HttpVersion.HTTP_1_1);
        // Entity requests first send Expect: 100-continue and wait for the server's go-ahead
        // before the body.
        HttpProtocolParams.setUseExpectContinue(HTTP_PARAMS, true);
        return HTTP_PARAMS;
    }

    /**
     * 为当前http请求附加上请求body , 默认的实现请参考setRequestBody(HttpEntityEnclosingRequestBase,
     * NetRequest)
     * 
     * @param head
     * @throws UnsupportedEncodingException
     */
    protected void attachBody(HttpRequestBase head) throws UnsupportedEncodingException {
        // Only POST and PUT pass, and createRequest builds those as HttpPost and HttpPut, so the
        // cast below holds.
        if (!hasBody()) {
            return;
        }
        setRequestBody((HttpEntityEnclosingRequestBase) head, request);
    }

    private boolean isStatusOk(HttpResponse response) {
        // Only exactly 200 counts; 201 or 204 are treated like any failure status.
        return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    /**
     * 解析服务器响应, 状态码不是200时返回null
     * 
     * @param httpResponse
     *            服务器响应
     * @return
     * @throws IOException
     * @throws JSONException
     */
    protected JSONObject parseResponse(HttpResponse httpResponse) throws IOException,
            JSONException {
        // A non-200 status returns null with no toast and no error JSON. Its body is read to its
        // end, so the pooled connection is free for the next request.
        if (!isStatusOk(httpResponse)) {
            if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
            return null;
        }
        JSONObject jsonObj = null;
        HttpEntity entity = httpResponse.getEntity();
        // No entity means null JSON, the same as a non-200 status.
        if (entity != null) {
            InputStream is = entity.getContent();

            /**
             * 支持GZIP和Deflate解压
             */

            Header header = httpResponse.getFirstHeader(HTTP.CONTENT_ENCODING);
            // Only the first Content-Encoding header is checked, case-insensitively; gzip is what
            // addHeaders asks for, and any other encoding is read as plain text.
            if (isGzip(header)) {
                Log.i(TAG, "  Use GZIPInputStream get data....");
                is = new GZIPInputStream(is);
            } else if (isDeflate(header)) {
                Log.i(TAG, "  Use InflaterInputStream get data....");
                is = new InflaterInputStream(is);
            }

            // An empty body leaves jsonObj null; text that is not a JSON object throws
            // JSONException, which requestJson turns into the NO_NETWORK error JSON.
            String jsonStr = NetworkUtils.convertStreamToString(is);
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonObj = new JSONObject(jsonStr);
            }
            
        }
        return jsonObj;
    }

    private boolean isGzip(Header header) {
        return header != null && header.getValue().equalsIgnoreCase("gzip");
    }

    private boolean isDeflate(Header header) {
        return header != null && header.getValue().equalsIgnoreCase("deflate");
    }

    /**
     * 添加处理重复参数的Part
     * 
     * @param multipartEntity
     * @param name
     * @param list
     */
    private void addRepeatedParts(MultipartEntity multipartEntity, String name, List<String> list)
            throws UnsupportedEncodingException {
        // Each element becomes its own part under the same name, e.g. related_uids [a, b] gives
        // two related_uids parts, in the platform default charset.
        for (String val : list) {
            multipartEntity.addPart(name, new StringBody(val, Charset.defaultCharset()));
            Log.d(TAG, "### 同名参数 : " + val);
        }
    }

    /**
     * 是否需要multipart表单：含有上传文件或者有字符型参数
     * 
     * @return
     */
    private boolean hasFileParams(NetRequest<?> request) {
        // True as soon as there is one plain parameter or one file, so any body with params is
        // sent multipart and the JSON body is then left out.
        return request.getParams().getParams().size() > 0
                || request.getParams().getFiles().size() > 0;
    }

    /**
     * 设置http请求的body<br/>
     * 默认支持multipart表单和纯文本body <br/>
     * 
     * @param requestBase
     * @param request
     * @throws UnsupportedEncodingException
     */
    private void setRequestBody(HttpEntityEnclosingRequestBase requestBase, NetRequest<?> request)
            throws UnsupportedEncodingException {
        // A null JSON body is sent as an empty content value.
        String content = request.getJsonBody() == null ? "" : request.getJsonBody().toString();
        Map<String, Object> paramMap = request.getParams().getParams();
        if (!hasFileParams(request)) {
            // 不传文件表单用这种方式传输
            List<NameValuePair> bodyParams = new ArrayList<NameValuePair>(1);
            // 构建后台需要的纯文本参数
            bodyParams.add(new BasicNameValuePair("content", content));
            // Reached only with no params and no files: one field content=<json>, UTF-8
            // url-encoded, e.g. {"a":1} goes out as content=%7B%22a%22%3A1%7D.
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(bodyParams, "UTF-8");
            requestBase.setEntity(formEntity);
        } else {
            MultipartEntity multipartEntity = new MultipartEntity();
            addFormParts(multipartEntity, paramMap);
            addFileParts(multipartEntity, request.getParams().getFiles());
            requestBase.setEntity(multipartEntity);
        }
    }
    
    /**
     * 添加普通的表单参数
     * @param multipartEntity
     * @param paramMap
     * @throws UnsupportedEncodingException
     */
    private void addFormParts(MultipartEntity multipartEntity, Map<String, Object> paramMap) throws UnsupportedEncodingException {
        // List values fan out into repeated parts; any other value is sent through its toString().
        for (String key : paramMap.keySet()) {
            Object value = paramMap.get(key);
            if (isListValue(value)) {
                addRepeatedParts(multipartEntity, key, (List<String>) value);
            } else {
                multipartEntity.addPart(key, new StringBody(paramMap.get(key).toString(),
                        Charset.defaultCharset()));
            }
        }
    }
    
    /**
     * 添加文件类型的表单参数
     * @param multipartEntity
     * @param uploadFiles
     */
    private void addFileParts(MultipartEntity multipartEntity, List<RequestParams.UploadFile> uploadFiles) {
        for (RequestParams.UploadFile uploadFile : uploadFiles) {
            byte[] fileData = uploadFile.data;
            // Files with null or empty data are skipped; a missing file name becomes the current
            // time in milliseconds as text.
            if (null != fileData && fileData.length >= 1) {
                String fileName = TextUtils.isEmpty(uploadFile.fileName) ? ""
                        + System.currentTimeMillis() : uploadFile.fileName;

                ByteArrayBody mediaBody = new ByteArrayBody(fileData, fileName);
                multipartEntity.addPart(uploadFile.fieldName, mediaBody);
                Log.i(TAG, "二进制参数: flle param , param name :  " + uploadFile.fieldName
                        + ", file name : " + uploadFile.fileName + ", body size ="
                        + mediaBody.getContentLength());
            }
        }
    }

    /**
     * Add headers
     * 
     * @param requestBase
     * @param headers
     */
    private void addHeaders(AbstractHttpMessage requestBase, Map<String, String> headers) {
        // gzip is requested on every call, which is why parseResponse can unzip; caller headers
        // are added after, and addHeader appends, so a caller's own Accept-Encoding gives a second
        // header instead of replacing this one.
        requestBase.addHeader("Accept-Encoding", "gzip");
        requestBase.addHeader("Keep-Alive", "true");

        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                requestBase.addHeader(key, headers.get(key));
            }
        }
    }

    /**
     * 该属性是否为列表的值
     * @param value
     * @return
     */
    private boolean isListValue(Object value) {
        return value instanceof List;
    }

    protected boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 是否有必要添加body
     * 
     */
    private boolean hasBody() {
        // GET and DELETE never get a body; their parameters go into the URL in createRequest.
        return request.getMethod() == NetRequest.HttpMethod.POST || request.getMethod() == NetRequest.HttpMethod.PUT;
    }

    /**
     * 打印请求相关的信息
     * 
     * @param request
     */
    protected void logRequest(NetRequest<?> request) {
        Log.d(TAG, "### HTTP请求 : url = " + request.getBaseUrl() + ", 请求方法 : "
                + this.request.getMethod().toString() + ", params : " + request.getParams().getParams()
                + ", headers = " + request.getHeaders());
    }

}
