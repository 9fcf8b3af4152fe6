/*
 * Describes one HTTP call: its method, a url made of a base address plus path, headers, a
 * RequestParams holder, the expected Response subclass and an optional listener. fetch hands the
 * request to a new HttpRequestTask, while fetchSync calls that task's fetchResponse on the
 * caller's thread. Both first record the response class, which parseResponse instantiates through
 * its JSONObject constructor. execute runs prepare, which adds the Authorization header and common
 * parameters, and then the onPrepare hook. For GET, getUrl folds the parameters into a query
 * string.
 */
package com.umeng.comm.core.nets;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.utils.Md5Helper;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.http.HttpRequestTask;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于http请求的类。
 * 
 * 约定：所有的请求都在这里统一添加header.
 * 
 */
public class NetRequest<T extends Response> {

    public enum HttpMethod {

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

    protected String logTag = getClass().getSimpleName();
    protected HttpMethod method = HttpMethod.GET;
    // ~~~~头部
    protected Map<String, String> headers = new HashMap<String, String>();
    // ~~~~网络参数
    protected RequestParams params = new RequestParams();
    // ~~~~服务器地址
    protected String baseUrl = "https://api.wsq.example/";
    // 请求返回给UI的回调
    protected Listeners.FetchListener<T> listener;

    /**
     * Set by fetch or fetchSync; parseResponse needs it, so one of them must run before parsing.
     */
    protected Class<T> responseClass;
    /* 是否需要从缓存中读取 */
    protected boolean cacheEnabled = false;
    /**
     * A copy of baseUrl taken at the last appendPath call; getUrl returns it for every method
     * except GET.
     */
    protected String fullUrl;

    public NetRequest(String path) {
        this(HttpMethod.GET, path);
    }

    public NetRequest(String path, Listeners.FetchListener<T> listener) {
        this(HttpMethod.GET, path, listener);
    }

    public NetRequest(HttpMethod method, String path) {
        this(method, path, null);
    }

    /**
     * The path is appended at construction; listener stays null for the constructors that take
     * none, which notifyStart and notifyComplete check for.
     */
    public NetRequest(HttpMethod method, String path, Listeners.FetchListener<T> listener) {
        this.method = method;
        this.listener = listener;
        appendPath(path);
    }

    public void setListener(Listeners.FetchListener<T> listener) {
        this.listener = listener;
    }

    public Listeners.FetchListener<T> getListener() {
        return listener;
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyComplete(Response response) {
        if (listener != null) {
            // The cast is unchecked, so a response of the wrong class fails only once the listener
            // uses it as T.
            listener.onComplete((T)response);
        }
    }

    /**
     * 执行获取请求
     * 
     * @param responseClass
     *            返回的结果类型
     */
    public void fetch(Class<T> responseClass) {
        this.responseClass = responseClass;
        new HttpRequestTask().execute(this);
    }

    /**
     * 同步执行请求
     * 
     * @param responseClass
     *            返回的结果类型
     */
    public T fetchSync(Class<T> responseClass) {
        this.responseClass = responseClass;
        // 执行同步请求
        return (T)(new HttpRequestTask().fetchResponse(this));
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * A null value is ignored. Only baseUrl changes; fullUrl keeps the value from the last
     * appendPath, so a later GET url uses the new base while other methods still get the earlier
     * url.
     */
    public void setBaseUrl(String baseUrl) {
        if (baseUrl != null) {
            this.baseUrl = baseUrl;
        }
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it on a half-built
     * object. Paths accumulate: appendPath("a") and then appendPath("b") give base+"ab". A null
     * path leaves the url as it is but still resyncs fullUrl.
     */
    public final void appendPath(String path) {
        if (path != null) {
            this.baseUrl += path;
        }
        this.fullUrl = this.baseUrl;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return this.params;
    }

    /**
     * Writes into whichever RequestParams is current, so values put before a later setParams are
     * dropped along with the old holder.
     */
    public void putParam(String key, Object param) {
        this.params.getParams().put(key, param);
    }

    public void addFile(RequestParams.UploadFile param) {
        this.params.getFiles().add(param);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public T parseResponse(JSONObject json) {
        try {
            // getConstructor finds only a public constructor taking a JSONObject; any reflection
            // failure prints the stack trace and yields null. parseJsonResult is not called here.
            Constructor<T> constructor = responseClass.getConstructor(JSONObject.class);
            return constructor.newInstance(json);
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

    public void setCacheEnabled(boolean enableCache) {
        this.cacheEnabled = enableCache;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getUrl() {
        return method == HttpMethod.GET ? buildQueryString() : fullUrl;
    }

    /**
     * 将参数拼接为带查询串的url，仅用于GET和DELETE请求，其他请求返回空串
     */
    public String buildQueryString() {
        if (method == HttpMethod.GET || method == HttpMethod.DELETE) {
            // Example: base ".../v1/user/fans" with fuid=7 and count=20 gives
            // ".../v1/user/fans?fuid=7&count=20", in HashMap iteration order. Values are
            // URL-encoded as UTF-8 from their toString; keys are not encoded.
            StringBuilder fullUrl = new StringBuilder(baseUrl + "?");
            Iterator<String> it = params.getParams().keySet().iterator();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    String val = URLEncoder.encode(params.getParams().get(key).toString(), "UTF-8");
                    fullUrl.append(key + "=" + val + "&");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Drops the trailing "&", or the bare "?" when there are no parameters, which leaves
            // just the base url.
            return fullUrl.substring(0, fullUrl.length() - 1);
        }
        return "";
    }

    public JSONObject getJsonBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    protected void prepare() {
        // ~~~ 统一添加Authorization
        CommUser user = CommConfig.getConfig().loginedUser;
        // loginedUser must be set here. The header value is "token " followed by the token, and
        // the header is left out when the token is empty.
        if (!TextUtils.isEmpty(user.token)) {
            headers.put("Authorization", "token " + user.token);
        }
        addCommonParams();
    }

    /**
     * 添加公共参数
     */
    private void addCommonParams() {

        // ~~~~~~~~~~~~~~~~~ get params for queryString
        if (!TextUtils.isEmpty(Constants.DEVICE_ID)) {
            // The device id is sent both raw and as its MD5 hash; both are skipped when the id is
            // empty.
            params.getParams().put("imei", Constants.DEVICE_ID);
            params.getParams().put("md5imei", Md5Helper.toMD5(Constants.DEVICE_ID));
        }

        String mac = Constants.MAC;
        if (!TextUtils.isEmpty(mac)) {
            params.getParams().put("mac", mac);
        }

        String uid = CommConfig.getConfig().loginedUser.id;
        if (!TextUtils.isEmpty(uid)) {
            params.getParams().put("uid", uid);
        }

        // optinos--------------------------------
        // 当前网络环境
        params.getParams().put("en", Constants.NET_ENV);
        // 设备类型
        params.getParams().put("de", Build.MODEL);
        // SDK版本
        params.getParams().put("sdkv", "1.1.1");
        // 系统类型
        params.getParams().put("os", "Android");
        // 当前系统时间
        params.getParams().put("dt", System.currentTimeMillis());
        // Thrown after the other common parameters are already in the map; the exception
        // propagates out of execute.
        if (TextUtils.isEmpty(Constants.UMENG_APPKEY)) {
            throw new RuntimeException("No found appkey.");
        }
        params.getParams().put("ak", Constants.UMENG_APPKEY);
    }

    /**
     * 子类需重写此方法在其中定制请求的子数据
     */
    protected void onPrepare() {
    }

    /**
     * onPrepare runs after the common setup, so a subclass sees the header and the common
     * parameters and can overwrite any of them.
     */
    public void execute() {
        prepare();
        onPrepare();
    }

}
