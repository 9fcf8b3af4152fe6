/*
 * Runs a piece of work on one background HandlerThread and posts its result back to the main
 * looper. Because every task posts to the same worker, tasks run one after another in the order
 * execute was called.
 */
package com.umeng.comm.core.db.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * @Description 异步执行数据操作
 * 
 */
abstract class DbAsyncTask<Result> {
	/**
	 * Started in the static block below, so getLooper in execute finds a running looper.
	 */
	private static final HandlerThread	workerThread	= new HandlerThread(
																DbAsyncTask.class.getName(),
																10);
	static final Handler				mainHandler		= new Handler(
																Looper.getMainLooper());
	static {
		workerThread.start();
	}

	protected void onPreExecute() {

	}

	protected abstract Result doInBackground();

	protected void onPostExecute(Result result) {
	}

	/**
	 * onPreExecute runs synchronously on the calling thread. doInBackground then runs on the
	 * worker, and onPostExecute on the main thread.
	 */
	public final DbAsyncTask<Result> execute() {
		Handler workerHandler = new Handler(workerThread.getLooper());
		onPreExecute();
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				Result result = doInBackground();
				postResult(result);
			}
		});
		return this;
	}

	private void postResult(final Result result) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				onPostExecute(result);
			}
		});
	}
}
