/*
 * Pushable that does nothing: enable, disable and setUserAlias only log a warning, and isEnabled
 * always returns false.
 */
package com.umeng.comm.core.push;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.Log;

/**
 * {@link Pushable}的默认实现, 未设置推送实现时使用, 推送始终处于未开启状态, 调用时输出日志提示
 */
public class NullPushImpl implements Pushable {

    private static final String TAG = NullPushImpl.class.getSimpleName();

    @Override
    public void enable(Context context) {
        Log.w(TAG, "### no push sdk, enable is ignored.");
    }

    @Override
    public void disable() {
        Log.w(TAG, "### no push sdk, disable is ignored.");
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setUserAlias(CommUser user) {
        // The user is joined by string conversion, so a null user prints as "null" instead of
        // throwing.
        Log.w(TAG, "### no push sdk, alias of " + user + " is not set.");
    }
}
