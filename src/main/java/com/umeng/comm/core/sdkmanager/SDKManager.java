/*
 * Keeps a registry of interchangeable implementations of one component type, keyed by string, plus
 * the key in use and a fallback. Callers register through addImpl or addAndUse and select through
 * useThis. getCurrentSDK returns the entry under the current key, otherwise the first entry the
 * map iterates, otherwise the default passed to the constructor or later replaced by a subclass.
 * The map is a plain HashMap without synchronization.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理SDK的信息，如有几个sdk,
 * 当前使用哪个SDK
 *
 * @param <T> 组件接口类型，如登录器，推送，分享
 */
public abstract class SDKManager<T> {
    private Map<String, T> mSDKMap = new HashMap<String, T>();

    //默认的实现
    protected T mDefaultImpl;

    /**
     * 正在使用的SDK的key
     */
    private String mCurrentSDKKey;

    public SDKManager(T nullImpl) {
        this.mDefaultImpl = nullImpl;
    }

    /**
     * 每个SDK对应id, 参考{@link PushSDK}
     *
     * @param sdkId 每个SDK指定的key, 不能为空
     * @return 链式调用
     */
    public SDKManager<T> addImpl(String sdkId, T sdk) {
        mSDKMap.put(sdkId, sdk);
        return this;
    }

    /**
     * 添加一个实现, 并设置当前SDK为此Impl, key为其类名
     *
     * @param sdk
     */
    public void addAndUse(T sdk) {
        if (sdk == null) {
            return;
        }
        // The simple class name becomes the key, so two implementations sharing a simple name
        // replace each other.
        mCurrentSDKKey = sdk.getClass().getSimpleName();
        mSDKMap.put(mCurrentSDKKey, sdk);
    }

    /**
     * 获取具体的SDK实现
     *
     * @param sdkid {@link PushSDK}
     */
    public T getImpl(String sdkid) {
        return mSDKMap.get(sdkid);
    }

    /**
     * 使用指定ID对应的SDK
     *
     * @param sdkId
     */
    public void useThis(String sdkId) {
        mCurrentSDKKey = sdkId;
    }


    public String getCurrentSDKKey() {
        return mCurrentSDKKey;
    }

    /**
     * 获取当前SDK的实现, 如果未设置或者不存在，则返回默认的
     */
    public T getCurrentSDK() {
        if (mSDKMap.containsKey(mCurrentSDKKey)) {
            return mSDKMap.get(mCurrentSDKKey);
        }

        return getDefault();
    }

    /**
     * 获取map中第一个SDK或者默认的SDK
     */
    private T getDefault() {
        if (mSDKMap.size() == 0) {
            return mDefaultImpl;
        }

        // HashMap iteration order is unspecified, so the entry returned here is not necessarily
        // the first one added.
        for (String key : mSDKMap.keySet()) {
            return mSDKMap.get(key);
        }
        return mDefaultImpl;
    }

    public void showAllSDK() {
        for (String key : mSDKMap.keySet()) {
            T sdk = mSDKMap.get(key);
            Log.d("", "### " + this.getClass().getSimpleName() + ",   sdk key : " + key + ", sdk : " + sdk);
        }
    }

}
