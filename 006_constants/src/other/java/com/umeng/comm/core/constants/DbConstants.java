/*
 * Names the local database file and holds its non-final schema version.
 */
package com.umeng.comm.core.constants;

/**
 * DB 相关的常量
 */
public final class DbConstants {

    public static final String DB_NAME = "umeng_community.db";

    public static int DB_VERSION = 8;
}
