/*
 * Runs ActiveAndroid queries off the main thread and hands the results back on it. One background
 * HandlerThread, started during class loading, runs every posted task in the order it was posted.
 * Each query result is then posted to the main looper, where the listener's onComplete runs. A
 * single instance is created eagerly and reached through getInstance.
 */
package com.umeng.comm.core.db.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

public class DbExecutor {

    private static final HandlerThread handlerThread = new HandlerThread(DbExecutor.class.getName(),
            Process.THREAD_PRIORITY_BACKGROUND);

    static {
        // Must run before the next static block: getLooper returns null for a thread that has not
        // started, and once it has started it blocks until the looper exists.
        handlerThread.start();
    }

    final static Handler backgroundHandler;

    final static Handler mainHandler;
    static DbExecutor instance;
    static {
        backgroundHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        instance = new DbExecutor();
    }

    /**
     * 
     * @return 获取DbExecutor的单例
     */
    public static DbExecutor getInstance() {
        return instance;
    }

    private DbExecutor() {
    }

    /**
     * 获取主线程的handler
     * 
     * @return
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 在后台线程执行异步任务
     * 
     * @param runnable
     */
    public void post(Runnable runnable) {
        backgroundHandler.post(runnable);
    }

    /**
     * 在子线程执行查询列表操作
     * 
     * @param fromObject
     *            activeandroid的From对象
     * @param listener
     */
    public <T extends Model> void executeList(final From fromObject,
            final Listeners.SimpleFetchListener<List<T>> listener) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread; an exception here is not caught, so the listener
                // is never called.
                final List<T> resultList = fromObject.execute();
                dispatchResultList(resultList, listener);
            }
        });
    }

    /**
     * 在子线程查询单个实体
     * 
     * @param fromObject
     * @param listener
     */
    public <T extends Model> void executeSingle(final From fromObject,
            final Listeners.SimpleFetchListener<T> listener) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                final T resultModel = fromObject.executeSingle();
                // Whatever executeSingle returns, null included, goes to the listener unchanged.
                dispatchResult(resultModel, listener);
            }
        });
    }

    private <T extends Model> void dispatchResult(final T result,
            final Listeners.SimpleFetchListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so a null listener throws NullPointerException here
                // rather than at the original call.
                listener.onComplete(result);
            }
        });
    }

    private <T extends Model> void dispatchResultList(final List<T> result,
            final Listeners.SimpleFetchListener<List<T>> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }
}
