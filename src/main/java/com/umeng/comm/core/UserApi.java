package com.umeng.comm.core;

import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;

/**
 * 用户相关的接口
 * 
 */
public interface UserApi {
    /**
     * 取消关注用户
     * 
     * @param commUser 用户
     * @param simpleFetchListener 取消关注的回调
     */
    public void cancelFollowUser(CommUser commUser, Listeners.SimpleFetchListener<Response> simpleFetchListener);

    /**
     * 关注用户
     * 
     * @param user
     * @param simpleFetchListener
     */
    public void followUser(CommUser user, Listeners.SimpleFetchListener<Response> simpleFetchListener);

    /**
     * 查询用户的个人资料
     * 
     * @param uid
     * @param simpleFetchListener
     */
    public void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> simpleFetchListener);

    /**
     * 取得该用户关注的人<br/>
     * <br/>
     * 
     * @param uid 用户的Id<br/>
     * @param listner<br/>
     */
    public void fetchFollowedUser(final String uid, final Listeners.FetchListener<FansResponse> listner);

    /**
     * 取得该用户的粉丝列表<br/>
     * <br/>
     * 
     * @param uid 用户的id<br/>
     * @param listener<br/>
     */
    public void fetchFans(final String uid, final Listeners.FetchListener<FansResponse> listener);


    /**
     * 更新用户的资料
     * 
     * @param commUser
     * @param simpleFetchListener
     */
    public void updateUserProfile(CommUser commUser, Listeners.CommListener simpleFetchListener);
    

    /**
     * 更新用户的头像
     * 
     * @param avatar 头像图片
     * @param fetchListener
     */
    public void updateUserProtrait(Bitmap avatar,
            Listeners.SimpleFetchListener<PortraitUploadResponse> fetchListener);

    /**
     * 用户注册 <br/>
     * 
     * @param user
     * @param registFetchListener
     */
    public void register(CommUser user, Listeners.FetchListener<LoginResponse> registFetchListener);

}
