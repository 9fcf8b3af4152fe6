/*
 * Callback types for asynchronous work: OnResultListener gets a single status code, while
 * FetchListener is told when a request starts and receives the typed response when it completes;
 * CommListener fixes that type to Response.
 */
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

/**
 * 数据请求的回调监听器。
 * 
 */
public abstract class Listeners {

    /**
     * 异步方法执行结果的回调监听器。
     * 
     */
    public static abstract interface OnResultListener {
        /**
         * 异步方法执行完成后的回调函数
         * 
         * @param result
         *            状态码
         */
        public void onResult(int result);
    }
    
    
    /**
     * 用于网络数据请求的监听器回调。
     * 
     */
    public static abstract interface FetchListener<T> {
        /**
         * 开始请求时的回调
         */
        public void onStart();
        
        /**
         * 请求结束时的回调
         */
        public void onComplete(T response);
    }
    
    /**
     * 用于监听{@link Response}的数据下载
     */
    public static interface CommListener extends FetchListener<Response> { }
    
    /**
     * 按需实现接口{@link #onStart()}
     * 
     */
    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        /**
         * Empty so that subclasses only have to implement onComplete.
         */
        @Override
        public void onStart() {
        }
    }

}
