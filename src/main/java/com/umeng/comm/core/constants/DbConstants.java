/*
 * Names the local database file, its schema version and two user-id column names.
 */
package com.umeng.comm.core.constants;

public final class DbConstants {
    public final static String USER_ID = "user_id";
    public final static String FOLLOWED_USER_ID = "follow_user_id";
    public final static String DB_NAME = "umeng_community.db";
    public static int DB_VERSION = 1;

}
