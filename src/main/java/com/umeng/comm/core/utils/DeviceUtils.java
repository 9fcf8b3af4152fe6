/*
 * Reads device facts from system services: screen size, whether and how the device is online, and
 * identifiers (Wi-Fi MAC, advertising id, IMEI or ANDROID_ID). A lookup that can fail for lack of
 * a permission, service or library catches the exception, logs it under TAG and falls back to
 * null, an "Unknown" pair or an empty string. Callers therefore get a value rather than an
 * exception. Both network methods share getActiveNetworkInfo.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备信息工具类: 屏幕尺寸、网络状态、设备标识
 */
public final class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    private static final String UNKNOWN = "Unknown";

    private DeviceUtils() {
    }

    /**
     * 获取屏幕的宽高, x为宽, y为高
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 获取网络接入方式, [0]为 Wi-Fi、2G/3G 或 Unknown, [1]为移动网络的子类型
     */
    public static String[] getNetworkAccessMode(Context context) {
        // Both slots start as UNKNOWN and stay that way when offline; a connected network that is
        // neither Wi-Fi nor mobile also leaves both unchanged.
        String[] mode = new String[] {
                UNKNOWN, UNKNOWN
        };
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return mode;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mode[0] = "Wi-Fi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            mode[0] = "2G/3G";
            mode[1] = info.getSubtypeName();
        }
        return mode;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Without the network-state permission the service throws SecurityException; it becomes
        // null, so both callers treat it as no network.
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            Log.e(TAG, "need permission ACCESS_NETWORK_STATE");
            return null;
        }
    }

    /**
     * 获取WIFI的MAC地址, 获取不到时返回空字符串
     */
    public static String getMac(Context context) {
        // Any failure lands in the catch and gives "", including a null WifiManager or null
        // connection info; a null MAC also gives "".
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Log.e(TAG, "Could not read MAC : " + e);
            return "";
        }
    }

    /**
     * 是否安装了 Google Play Service
     */
    public static boolean isGooglePlayServiceAvaliable(Context context) {
        try {
            // This only checks that the package is installed; flags 0 asks for no extra package
            // data.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 通过 Google Play Service 获取 Advertising Id (耗时操作, 不能在主线程调用), 获取不到时返回空字符串
     */
    public static String getAdvertisingId(Context context) {
        try {
            // The class is looked up by reflection, so the code builds and runs without that
            // library. The static method is invoked with a null receiver. Any failure, including a
            // missing class, gives "".
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Exception e) {
            Log.e(TAG, "Could not read Advertising Id : " + e);
            return "";
        }
    }

    /**
     * 获取设备的IMEI, 获取不到时使用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Exceptions, such as a missing phone permission, are only logged; deviceId stays
            // empty, so the ANDROID_ID fallback below runs.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "Could not read IMEI : " + e);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // Settings can also give null, so the result is never null.
        return deviceId == null ? "" : deviceId;
    }
}
