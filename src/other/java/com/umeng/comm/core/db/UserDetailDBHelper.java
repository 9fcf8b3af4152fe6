/*
 * Maps UserDetail counters (posted feeds, followed users, fans) to and from rows of the
 * "user_detail" table, keyed by user_id. AbsDBHelper reaches buildValues and parseDetail through
 * toContentValues and parseCursor. One helper is built lazily through double-checked locking in
 * getInstance.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.UserDetail;

public class UserDetailDBHelper extends AbsDBHelper {

	/**
	 * Package-private and volatile, so the unlocked check in getInstance sees only a fully built
	 * helper.
	 */
	static volatile UserDetailDBHelper	instance;

	protected UserDetailDBHelper(Context context) {
		super(context);
		tableName = "user_detail";
	}

	public static UserDetailDBHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (UserDetailDBHelper.class) {
				if (instance == null) {
					instance = new UserDetailDBHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * All four columns are put unconditionally, so zero counts are stored as zero.
	 */
	public ContentValues buildValues(UserDetail detail) {
		ContentValues values = new ContentValues();
		values.put("user_id", detail.id);
		values.put("feed_count", detail.postedFeedCount);
		values.put("followed_count", detail.followedUserCount);
		values.put("fans_count", detail.fansCount);
		return values;
	}

	/**
	 * No exception is caught here: a missing column makes getColumnIndexOrThrow throw straight to
	 * the caller.
	 */
	protected UserDetail parseDetail(Cursor dbCursor) {
		UserDetail detail = new UserDetail();
		detail.id = dbCursor.getString(dbCursor.getColumnIndexOrThrow("user_id"));
		detail.postedFeedCount = dbCursor.getInt(dbCursor
				.getColumnIndexOrThrow("feed_count"));
		detail.followedUserCount = dbCursor.getInt(dbCursor
				.getColumnIndexOrThrow("followed_count"));
		detail.fansCount = dbCursor.getInt(dbCursor
				.getColumnIndexOrThrow("fans_count"));
		return detail;
	}

	@Override
	protected BaseBean parseCursor(Cursor cursor) {
		return parseDetail(cursor);
	}

	@Override
	public ContentValues toContentValues(BaseBean feed) {
		return buildValues((UserDetail)feed);
	}
}
