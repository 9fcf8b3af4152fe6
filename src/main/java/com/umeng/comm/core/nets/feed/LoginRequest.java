/*
 * POST request to USER_REST_API carrying a third-party user's profile. The parameters are added in
 * onPrepare rather than in the constructor, so the user's fields are read when the request is
 * prepared.
 */
package com.umeng.comm.core.nets.feed;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.HttpProtocol;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LoginResponse;

/**
 * 用第三方账号的用户信息登录(或注册)到社区服务器，服务器返回社区用户及其token
 */
public class LoginRequest extends Request<LoginResponse> {

    /**
     * 第三方账号的用户，其id为第三方平台上的用户id
     */
    CommUser user;

    public LoginRequest(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        super(Request.HttpType.POST, HttpProtocol.USER_REST_API, listener);
        this.user = user;
    }

    @Override
    protected void onPrepare() {
        params.putParam(HttpProtocol.SOURCE_KEY, user.source.toString());
        params.putParam(HttpProtocol.SOURCE_UID_KEY, user.id);
        params.putParam(HttpProtocol.NAME_KEY, user.name);
        // 用户性别, 女为0, 其他为1
        params.putParam(HttpProtocol.GENDER_KEY, user.gender == CommUser.Gender.FEMALE ? 0 : 1);
        // The icon url and the custom field are optional and are sent only when non-empty.
        if (!TextUtils.isEmpty(user.iconUrl)) {
            params.putParam(HttpProtocol.ICON_URL_KEY, user.iconUrl);
        }
        if (!TextUtils.isEmpty(user.customField)) {
            params.putParam(HttpProtocol.CUSTOM_KEY, user.customField);
        }
    }

}
