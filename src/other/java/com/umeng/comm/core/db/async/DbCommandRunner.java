/*
 * Runs a DbCommand asynchronously. executeSync runs on the shared database worker thread, and its
 * result goes to deliveryResult on the main thread.
 */
package com.umeng.comm.core.db.async;

import android.util.Log;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.cmd.DbCommand;

public class DbCommandRunner {

	/**
	 * 异步执行数据库操作命令
	 * @param command
	 */
	public static <T extends BaseBean,Result> void run (final DbCommand<T,Result> command) {
		// A null command is only logged; no task is queued and no listener is notified.
		if (command == null) {
			Log.e("", "### 数据库操作命令为空 : " + command);
			return;
		}
		new DbAsyncTask<Result>() {
			@Override
			protected Result doInBackground() {
				return command.executeSync();
			}

			@Override
			protected void onPostExecute(Result result) {
				command.deliveryResult(result);
			}
		}.execute();
	}
}
