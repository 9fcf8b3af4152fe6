/*
 * Maps CommUser beans to and from rows of the "user" table. The base AbsDBHelper reaches this code
 * through toContentValues when writing and parseCursor when reading, and both delegate to
 * buildValues and parseUser. A single helper is created lazily by getInstance, using
 * double-checked locking on the class.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;

class UserDBHelper extends AbsDBHelper {

	/**
	 * Declared volatile so that the unlocked first check in getInstance never sees a partly
	 * constructed helper from another thread.
	 */
	private static volatile UserDBHelper	instance			= null;
	private UserDBHelper(Context context) {
		super(context);
		tableName = "user";
	}

	/**
	 * Only the context from the first call is used to build the helper; later calls return the
	 * same instance and ignore their argument.
	 */
	public static UserDBHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (UserDBHelper.class) {
				if (instance == null) {
					instance = new UserDBHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * id, icon_url, status and un_read_count are always put; name, level_title and token only when
	 * non-empty, and age and level only when non-zero, so a user with age 0 yields values with no
	 * "age" key at all.
	 */
	public ContentValues buildValues(CommUser user) {
		ContentValues values = new ContentValues();

		values.put("id", user.id);
		values.put("icon_url", user.iconUrl);

		if (!TextUtils.isEmpty(user.name)) {
			values.put("name", user.name);
		}
		// 年龄
		if (user.age != 0) {
			values.put("age", user.age);
		}
		// 性别
		String gender = user.gender == null ? CommUser.Gender.MALE.toString() : user.gender
				.toString();
		if (!TextUtils.isEmpty(gender)) {
			values.put("gender", gender);
		}

		if (user.source != null && !TextUtils.isEmpty(user.source.toString())) {
			values.put("source", user.source.toString());
		}

		String permisson = user.permisson.toString();
		if (!TextUtils.isEmpty(permisson)) {
			values.put("permission", permisson);
		}

		if (user.level != 0) {
			values.put("level", user.level);
		}

		if (!TextUtils.isEmpty(user.levelTitle)) {
			values.put("level_title", user.levelTitle);
		}

		if (!TextUtils.isEmpty(user.token)) {
			values.put("token", user.token);
		}
		// status and unReadCount are put even when zero, so a write always sets both columns.
		values.put("status", user.status);
		values.put("un_read_count", user.unReadCount);
		return values;
	}

	/**
	 * Every column is looked up with getColumnIndexOrThrow, so a cursor lacking any one of them
	 * throws; the catch prints it and the method returns null instead of a partly filled user.
	 */
	protected CommUser parseUser(Cursor dbCursor) {
		CommUser user = new CommUser();

		try {
			user.id = dbCursor.getString(dbCursor.getColumnIndexOrThrow("id"));
			user.name = dbCursor.getString(dbCursor.getColumnIndexOrThrow("name"));
			user.age = dbCursor.getInt(dbCursor.getColumnIndexOrThrow("age"));
			user.gender = CommUser.Gender.convertToEnum(dbCursor.getString(dbCursor
					.getColumnIndexOrThrow("gender")));
			user.iconUrl = dbCursor.getString(dbCursor.getColumnIndexOrThrow("icon_url"));
			user.level = dbCursor.getInt(dbCursor.getColumnIndexOrThrow("level"));

			user.levelTitle = dbCursor.getString(dbCursor
					.getColumnIndexOrThrow("level_title"));
			user.permisson = CommUser.Permisson.convertToEnum(dbCursor.getInt(dbCursor
					.getColumnIndexOrThrow("permission")));

			user.source = Source.convertEnum(dbCursor.getString(dbCursor
					.getColumnIndexOrThrow("source")));

			user.status = dbCursor.getInt(dbCursor.getColumnIndexOrThrow("status"));

			user.token = dbCursor.getString(dbCursor
					.getColumnIndexOrThrow("token"));
			user.unReadCount = dbCursor.getInt(dbCursor.getColumnIndexOrThrow("un_read_count"));
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected BaseBean parseCursor(Cursor cursor) {
		return parseUser(cursor);
	}

	@Override
	public ContentValues toContentValues(BaseBean feed) {
		return buildValues((CommUser)feed);
	}
}
