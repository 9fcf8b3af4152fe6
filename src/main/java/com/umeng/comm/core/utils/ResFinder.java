/*
 * Finds resource ids and strings by name in the host application's package, using an application
 * context that initContext stores once. Until initContext has run, every lookup gives 0 or an
 * empty string.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

/**
 * 按名字查找宿主应用中的资源
 */
public final class ResFinder {

    private static Context sContext;

    private ResFinder() {
    }

    /**
     * 资源的类型, 即 R 中的内部类名
     */
    public enum ResType {
        STRING("string"), DRAWABLE("drawable");

        private final String mType;

        ResType(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }

    public static void initContext(Context context) {
        // Stores the application context rather than the one passed in, so the static field never
        // holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * @return 资源id, 找不到时为0
     */
    public static int getResourceId(ResType type, String name) {
        if (sContext == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource of that name and type exists; type.toString()
        // supplies the R inner class name, for example "string".
        return sContext.getResources().getIdentifier(name, type.toString(),
                sContext.getPackageName());
    }

    /**
     * @return 资源中的字符串, 找不到时为空字符串
     */
    public static String getString(String name) {
        int resId = getResourceId(ResType.STRING, name);
        return resId == 0 ? "" : sContext.getString(resId);
    }
}
