/*
 * Defines how the SDK sends a Request, either queued or blocking, and gives subclasses helpers
 * shared by both paths. A subclass posts requestStart, builds the Response with parseResponse,
 * then posts requestComplete; the two callbacks run on the main thread in the order they are
 * posted.
 */
package com.umeng.comm.core.nets.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 
 * 该类用于定义sdk发送Http请求的接口,利用本类无需关心请求是在同步还是异步执行的。
 * 
 */
public abstract class AbsHttpStack {

    /**
     * Bound to the main Looper when the class loads and shared by every stack instance, so request
     * callbacks never run on a worker thread.
     */
    protected static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * 执行Http请求, 该方法会根据Request对象内包含的参数来发送Http请求
     * 
     * @param request 封装Http请求参数的对象
     */
    public abstract <T extends Response> void performRequest(Request<T> request);

    /**
     * 同步执行Http请求, 该方法会根据Request对象内包含的参数来发送Http请求
     * 
     * @param request 封装Http请求参数的对象
     * @return Response子类的对象
     */
    public abstract <T extends Response> T performRequestSync(Request<T> request);

    protected void requestStart(final Request<?> request) {
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                request.requestStart();
            }
        });
    }

    protected Response parseResponse(Request<?> request, JSONObject resultJsonObject) {
        Response response = request.createResponse(resultJsonObject);
        // A null Response from createResponse is returned unparsed, so callers must allow for
        // null.
        if (response != null) {
            response.parseJsonResult();
        }
        return response;
    }

    protected <T extends Response> void requestComplete(final Request<T> request,
            final T response) {
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                request.requestComplete(response);
            }
        });
    }
}
