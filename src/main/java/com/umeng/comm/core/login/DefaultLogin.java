/*
 * Fallback login provider used when the app supplies none: login only shows a short toast, logout
 * does nothing and isLogined always reports false.
 */
package com.umeng.comm.core.login;

import android.content.Context;
import android.widget.Toast;

import com.umeng.comm.core.utils.ResFinder;

/**
 * {@link Loginable}的默认实现，如果未实现{@link Loginable}，调用登录则会显示{@link Toast}提示
 * 
 */
public class DefaultLogin implements Loginable {

    @Override
    public void login(Context context, LoginListener listener) {
        // The listener is never called, so no onStart or onComplete follows.
        Toast.makeText(context, ResFinder.getString("umeng_comm_text_login_modul"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logout(Context context, LoginListener listener) {
        // nothing to do
    }

    @Override
    public boolean isLogined(Context context) {
        return false;
    }

}
