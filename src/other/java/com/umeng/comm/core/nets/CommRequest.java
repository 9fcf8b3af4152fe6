/*
 * Describes one HTTP call and relays its outcome: the method, a base URL with a path appended,
 * query or body parameters, headers, a listener and the class that the JSON reply is parsed into.
 * A constructor fixes the method and path. prepareRequest then adds the auth header and common
 * parameters and runs the onPrepare hook. execute or executeSync records the response class and
 * hands the request to RequestTask. For GET and DELETE, getUrl turns the parameters into a query
 * string. parse builds the result by reflection, and the notify methods pass start and completion
 * to the listener if one is set.
 */
package com.umeng.comm.core.nets;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.utils.Md5Helper;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.tasks.RequestTask;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base class for all network request.
 *
 * generic type T represent Response result class .
 */
public class CommRequest <T extends Response> {

    /**
     * Each constant's toString yields its HTTP verb, the same text as its name.
     */
    public enum Method {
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
        }
    }

    /**
     * Simple name of the runtime class, so a subclass reports its own name.
     */
    protected String tag = this.getClass().getSimpleName();

    protected Method method = Method.GET;

    protected Map<String, String> headers = new HashMap<String, String>();

    protected RequestParams params = new RequestParams();

    /**
     * After the constructor runs, this holds the base plus the appended path, and getBaseUrl
     * returns that combined value.
     */
    protected String baseUrl = "https://service.example/";

    protected FetchListener<T> listener;

    protected Class<T> responseClass;

    protected boolean cacheable = false;

    protected String url;

    /**
     * Only the most recent path is kept, so that setBaseUrl can add it again after a new base.
     */
    private String path = "";

    // constructors

    public CommRequest(String url) {
        this(Method.GET, url);
    }

    public CommRequest(String url, FetchListener<T> listener) {
        this(Method.GET, url, listener);
    }

    public CommRequest(Method method, String path) {
        this(method, path, null);
    }

    public CommRequest(Method method, String path, FetchListener<T> listener) {
        this.method = method;
        this.listener = listener;
        // Appends the path to the default base and sets url; with a null path, url is just the
        // base.
        appendPath(path);
    }

    public void setListener(FetchListener<T> l) {
        listener = l;
    }

    public FetchListener<T> getListener() {
        return listener;
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * The cast is unchecked, so the listener receives whatever Response the task passes in.
     */
    @SuppressWarnings("unchecked")
    public void notifyComplete(Response response) {

        if (listener != null) {
            listener.onComplete((T)response);
        }
    }

    /**
     * Asynchronous execution of the request.
     */

    public void execute(Class<T> responseClass) {
        this.responseClass = responseClass;
        // The response class is stored before the task runs, because parse needs it to build the
        // result.
        new RequestTask().execute(this);
    }

    /**
     * Synchronous execution of the request.
     */
    public T executeSync(Class<T> responseClass) {
        this.responseClass = responseClass;
        return (T)new RequestTask().executeSync(this);
    }

    public Method getMethod() {
        return method;
    }

    public void setBaseUrl(String baseUrl) {
        if (baseUrl != null) {
            // The path appended before is kept after the new base URL.
            this.baseUrl = baseUrl;
            // The stored path is added to the new base, for example a base of B and a path of p
            // give B + p.
            appendPath(path);
        }
    }

    /**
     * Each call appends to the current baseUrl. Calling with p1 and then p2 gives base + p1 + p2,
     * while path keeps only p2.
     */
    public final void appendPath(String path) {
        if (path != null) {
           this.path = path;
           baseUrl = baseUrl + path;
        }
        url = baseUrl;
    }

    public void setParams(RequestParams p) {
        params = p;
    }

    public RequestParams getParams() {
        return params;
    }

    public void putParam(String key, Object value) {
        params.getMap().put(key, value);
    }

    public void addInterceptor(RequestParams.RequestInterceptor interceptor) {
        params.getInterceptors().add(interceptor);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * Parse response data into ResultClass by means of reflection.
     * 
     * @param d Response json
     */
    public T parse(JSONObject json) {
        T result = null;
        try {
            // The response class must have a public constructor taking a JSONObject. Any
            // reflection failure is printed and the method returns null.
            Constructor<T> constructor = responseClass.getConstructor(JSONObject.class);
            result = constructor.newInstance(json);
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
        return result;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean getCacheable() {
        return cacheable;
    }

    /**
     * POST and PUT return the bare url, and their parameters are expected to travel some other
     * way, such as getBody.
     */
    public String getUrl() {
        if (method == Method.GET || method == Method.DELETE) {
            return buildQueryString();
        }
        return url;
    }

    /**
     * Build key-value arguments on the request url.
     * Only use on the GET or DELETE request.
     */
    public String buildQueryString() {
        if (method != Method.GET && method != Method.DELETE)
            return "";
        // The trailing "?" and each pair's "&" are trimmed by the final substring.
        StringBuilder builder = new StringBuilder(baseUrl + "?");
        Iterator<String> iterator = params.getMap().keySet().iterator();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values are turned to text with toString and then URL-encoded as UTF-8, so "x y"
                // becomes "x+y".
                String value = URLEncoder.encode(params.getMap().get(key).toString(),
                        "UTF-8");
                builder.append(key + "=" + value + "&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Drops the last character. With params {a=1} this gives base?a=1, and with no params it
        // removes the "?" and gives the base alone.
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * The base request has no body; a subclass can return one.
     */
    public JSONObject getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
    /**
     * Add the authorization header to request header, then the common parameters.
     */
    protected void addAuthHeaders() {
        CommUser loginedUser = CommConfig.getConfig().loginedUser;
        // The header is set only when the logged-in user has a non-empty token, and it is sent as
        // "token " plus that token. The logged-in user must not be null.
        if (!TextUtils.isEmpty(loginedUser.token)) {
            headers.put("Authorization", "token " + loginedUser.token);
        }
        addCommonParams();
    }
    
    /**
     * Add common parameters like device id, mac, user id and sdk info to the request parameters
     */
    private void addCommonParams() {
        if(!TextUtils.isEmpty(Constants.DEVICE_ID)) {
            params.getMap().put("imei", Constants.DEVICE_ID);
            // Sends the device id both as it is and as an MD5 hash.
            params.getMap().put("md5imei", Md5Helper.toMD5(Constants.DEVICE_ID));
        }
        String mac = Constants.MAC;
        if(!TextUtils.isEmpty(mac)) {
            params.getMap().put("mac", mac);
        }
        
        String uid = CommConfig.getConfig().loginedUser.id;
        if(!TextUtils.isEmpty(uid)) {
            params.getMap().put("uid", uid);
        }
        
        params.getMap().put("en", Constants.NET_ENV);
        params.getMap().put("de", Build.MODEL);
        params.getMap().put("sdkv", Constants.SDK_VERSION);
        params.getMap().put("os", "Android");
        // A timestamp in milliseconds, taken when the request is prepared.
        params.getMap().put("dt", System.currentTimeMillis());
        if(!TextUtils.isEmpty(Constants.UMENG_APPKEY)) {
            params.getMap().put("ak", Constants.UMENG_APPKEY);
        } else {
            // This throws after the other common parameters have already been put into the map.
            throw new RuntimeException("No found appkey.");
        }
    }
    /**
     * Prepare for the request.
     */
    protected void onPrepare() {
    }

    public void prepareRequest() {
        // Auth and common parameters are added first, so onPrepare in a subclass runs after them
        // and can add to or overwrite them.
        addAuthHeaders();
        onPrepare();
    }
}
