/*
 * Holds one process-wide SDKManager for push implementations, created eagerly when the class
 * loads. The constructor first installs a NullPushImpl as the default and then tries to create an
 * implementation by class name through reflection. If that class is absent or not accessible, the
 * NullPushImpl stays the default, and a failed instantiation is printed.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.push.NullPushImpl;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.utils.Log;

/**
 * 管理SDK的信息，如有几个sdk, 当前使用哪个SDK
 *
 */
public final class PushSDKManager extends SDKManager<Pushable> {

    private static PushSDKManager mPushInstance = new PushSDKManager();

    private PushSDKManager() {
        super(new NullPushImpl());
        setupDefaultPushImpl();
    }

    /**
     * 设置默认的推送实现
     */
    private void setupDefaultPushImpl() {
        try {
            final String IMPL_CLASS_NAME = "com.umeng.comm.push.UmengPushImpl";
            mDefaultImpl = (Pushable)Class.forName(IMPL_CLASS_NAME).newInstance();
            Log.e("UmengPushImpl", "### 默认的推送实现 : " + mDefaultImpl);
        } catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException e) {
        } catch (InstantiationException e) {
            e.printStackTrace();
        } 
    }

    public static PushSDKManager getInstance() {
        return mPushInstance;
    }

}
