/*
 * Opens the named SharedPreferences file in private mode for the given context; the same name
 * always gives the same file, which callers read directly or change through edit().
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public final class SharePrefUtils {

    private SharePrefUtils() {
    }

    /**
     * 获取指定名字的私有SharedPreferences, 读取直接调用get方法, 写入通过edit()
     * 
     * @param context
     * @param name 文件名
     */
    public static SharedPreferences getSharePrefEdit(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
