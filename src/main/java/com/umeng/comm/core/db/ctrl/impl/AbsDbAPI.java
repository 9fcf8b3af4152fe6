/*
 * Base class for asynchronous database access: subclasses pass work to the shared DbExecutor
 * through submit, then hand results to the executor's main handler, so each listener's onComplete
 * runs on that handler's thread rather than the executor's.
 */
package com.umeng.comm.core.db.ctrl.impl;

import android.os.Handler;

import com.umeng.comm.core.db.async.DbExecutor;
import com.umeng.comm.core.listeners.Listeners;

/**
 * @Description: 支持异步数据库操作的抽象父类
 */
abstract class AbsDbAPI<T> {
    DbExecutor executor = DbExecutor.getInstance();
    Handler handler = executor.getMainHandler();

    public void submit(Runnable runnable) {
        executor.post(runnable);
    }


    protected void postResult(final Listeners.SimpleFetchListener<T> listener, final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(t);
            }
        });
    }

    /**
     * Separate from postResult so count queries can post an Integer even when T is a list type.
     */
    protected void postIntResult(final Listeners.SimpleFetchListener<Integer> listener, final Integer t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(t);
            }
        });
    }
}
