/*
 * Fills the shared Constants fields DEVICE_ID, MAC and NET_ENV. Values cached in the "config"
 * preferences come first, the MAC is read from the device when missing, and the device ID is
 * resolved on a background thread and written back together with the MAC.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;

/**
 * 加载设备ID、MAC地址和网络环境，存入Constants相应变量中。
 */
public final class DeviceInfoLoader {
    /**
     * 获取系统变量
     * 
     * @param context
     */
    public static void load(Context context) {
        SharedPreferences preferences = SharePrefUtils.getSharePrefEdit(context, "config");
        // Cached values are read only when the "imei" key exists; that key is written by
        // saveDeviceInfo.
        if (preferences.contains("imei")) {
            Constants.DEVICE_ID = preferences.getString("imei", "");
            Constants.MAC = preferences.getString("mac", "");
        }

        if (TextUtils.isEmpty(Constants.MAC)) {
            Constants.MAC = DeviceUtils.getMac(context);
        }

        // 获取Device Id
        if (TextUtils.isEmpty(Constants.DEVICE_ID)) {
            // This runs asynchronously, so DEVICE_ID can still be empty when load returns.
            fetchDeviceId(context);
        }
        // Only the first element of the access-mode array is kept.
        Constants.NET_ENV = DeviceUtils.getNetworkAccessMode(context)[0];

    }

    // 在后台线程中获取Device Id并保存
    private static void fetchDeviceId(final Context context) {
        new Thread() {
            @Override
            public void run() {
                String id = "";
                // 尝试获取一次Advertising Id
                if(DeviceUtils.isGooglePlayServiceAvaliable(context)) {
                    // The advertising ID is preferred. The device ID is the fallback when it is
                    // unavailable or empty.
                    Log.d("","#### 含有Google play service.");
                    id = DeviceUtils.getAdvertisingId(context);
                }
                // 如果获取不到，再尝试获取Device Id
                if (TextUtils.isEmpty(id)) {
                    Log.d("", "### no Advertising Id");
                    id = DeviceUtils.getDeviceId(context);
                }
                Constants.DEVICE_ID = id;
                // Both imei and mac are saved, so the next load takes the cached path.
                saveDeviceInfo(context);
            }
        }.start();
    }

    private static void saveDeviceInfo(Context context) {
        SharedPreferences.Editor preference = SharePrefUtils.getSharePrefEdit(context, "config").edit();
        preference.putString("imei", Constants.DEVICE_ID);
        preference.putString("mac", Constants.MAC);
        preference.commit();
    }
}
