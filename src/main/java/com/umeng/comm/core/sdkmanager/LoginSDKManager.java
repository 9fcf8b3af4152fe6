package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.login.DefaultLogin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 管理SDK的信息，如有几个sdk, 当前使用哪个SDK
 *
 */
public final class LoginSDKManager extends SDKManager<Loginable> {

    /**
     * Created eagerly when the class loads, so the reflective lookup below runs once, before any
     * caller can get the instance.
     */
    private static LoginSDKManager mLoginInstance = new LoginSDKManager();

    private LoginSDKManager() {
        super(new DefaultLogin());
        setupDefaultLoginImpl();
    }

    /**
     * 通过反射加载默认的登录实现
     */
    private void setupDefaultLoginImpl() {
        // getLoginService is static and is invoked with a null receiver. If the class or method is
        // absent or the call fails, the DefaultLogin from the constructor stays the default.
        final String KEY = "umeng_default_login";
        final String LOGIN_PROVIDER = "com.umeng.login.controller.UMLoginServiceFactory";
        try {
            Class<?> clz = Class.forName(LOGIN_PROVIDER);
            Method method = clz.getMethod("getLoginService", String.class);
            mDefaultImpl = (Loginable)method.invoke(null, KEY);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException
                | InvocationTargetException e) {
        }

    }

    public static LoginSDKManager getInstance() {
        return mLoginInstance;
    }

}
