/*
 * Shows short toasts. Every path ends in showShortMsg(Context, String), which does nothing for a
 * null context or empty text; toastOnUIThread posts to the main thread first.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 显示提示信息的工具类。
 * @see {@link Toast}
 */
public class ToastMsg {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * toastOnUIThread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 主线程中显示提示信息，如果显示的消息为空或者null则不显示。
     */
    public static void toastOnUIThread(final String message) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                // The checks run when the runnable executes on the main thread, using the
                // application context from ResFinder.
                if (ResFinder.getApplicationContext() != null && !TextUtils.isEmpty(message)) {
                    showShortMsg(ResFinder.getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * 显示短消息以提示，如果显示的消息为空或者null则不显示。
     * 
     * @param context
     * @param msg 待显示的消息提示
     */
    public static void showShortMsg(Context context, String msg) {

        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示短消息以提示
     * 
     * @param context
     * @param strResId
     */
    public static void showShortMsg(Context context, int strResId) {
        // Resource IDs of 0 or below are ignored.
        if (context != null && strResId > 0) {
            showShortMsg(context, context.getResources().getString(strResId));
        }
    }

    /**
     * 通过字符串资源名获取显示提示信息。
     * 
     * @param context
     * @param strResName
     */
    public static void showShortMsgByResName(Context context, String strResName) {

        // The string is looked up by name through ResFinder. An empty result is dropped by the
        // string overload.
        showShortMsg(context, ResFinder.getString(strResName));
    }
}
