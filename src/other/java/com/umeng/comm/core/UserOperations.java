package com.umeng.comm.core;

import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * Defines all the operations related to user
 */
public interface UserOperations {
    /**
     * Cancel followed a user. Must be logged in.
     * 
     * @param user The specified user who you want to cancel following
     * @param listener
     */
    public void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener);

    /**
     * Follows a user. Must be logged in.
     * 
     * @param user The specified user who you want to follow
     * @param listener
     */
    public void followUser(CommUser user, Listeners.SimpleFetchListener<Response> listener);

    /**
     * Fetches a user's profile. May be logged in or not;
     * 
     * @param userId
     *            You want to fetch the user profile.
     * @param listener
     *            It contains the {@link ProfileResponse} object.
     */
    public void fetchUserProfile(String userId,
            Listeners.FetchListener<ProfileResponse> listener);

    /**
     * Fetches a user's profile. May be logged in or not;
     * 
     * @param fromId
     *            You want to fetch the user profile from the given user.
     * @param userId
     *            the user who you want to fetch the user profile.
     * @param listener
     *            It contains the {@link ProfileResponse} object.
     */
    public void fetchUserProfile(String fromId, String userId, 
            Listeners.FetchListener<ProfileResponse> listener);
    
    /**
     * Fetches a user's followees.
     * 
     * @param userId you want to fetch the followed users
     * @param listener It contains the {@link FansResponse} object
     */
    public void fetchFollowedUser(String userId, Listeners.FetchListener<FansResponse> listener);

    /**
     * Fetches the fans of the user.
     * 
     * @param userId you want to fetch the fans
     * @param listener It contains the {@link FansResponse} object
     */
    public void fetchFans(String userId,
            Listeners.FetchListener<FansResponse> listener);

    /**
     * Fetches unread message count of logined user.
     * @param listener It contains the {@link MsgCountResponse} object
     */
    public void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener);

    /**
     * update the user profile. Must be logged in
     * 
     * @param user
     *            whose profile needs to update
     * @param listener
     */
    public void updateUserProfile(CommUser user, Listeners.CommListener listener);

    /**
     * 上传用户头像
     * 
     * @param portrait 头像
     * @param listener
     */
    public void updateUserProtrait(Bitmap portrait,
            Listeners.SimpleFetchListener<PortraitUploadResponse> listener);

    /**
     * 用户登錄
     * 
     * @param user
     * @param listener
     * 
     */
    public void register(CommUser user,
            Listeners.FetchListener<LoginResponse> listener);

    /**
     * Reports a spammer user
     * 
     * @param userId
     * @param listener
     */
    public void spamUser(String userId,
            Listeners.FetchListener<SimpleResponse> listener);

    /**
     * Fetches the feed timeline of user about(@) relative operation. 
     * Must be logged in
     * 
     * @param page  the page number you want to fetch data
     * @param listener
     */
    public void fetchBeAtFeeds(int page,
            Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Fetches comment list replied you(received). Must be logged in
     * 
     * @param page the page number you want to fetch data
     * @param listener
     */
    public void fetchReceivedComments(int page,
            Listeners.SimpleFetchListener<FeedCommentResponse> listener);

    /**
     * Fetches comment list you posted. Must be logged in
     * 
     * @param page the page number you want to fetch data
     * @param listener
     */
    public void fetchPostedComments(int page,
            Listeners.SimpleFetchListener<FeedCommentResponse> listener);

    /**
     * Fetches the list of user who likes the feed you posted. Must be logged in
     * 
     * @param feedId 
     * @param listener
     */
    public void fetchLikedRecords(String feedId,
            Listeners.FetchListener<LikeMeResponse> listener);
    
    /**
     * Fetches the notifications(System message) of logined user
     * 
     * @param listener
     */
    public void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener);
    
    /**
     * Verify whether user name already exists.
     * 
     * @param userName
     * @param listener
     */
    public void verifyUserNameValid(String userName, Listeners.SimpleFetchListener<SimpleResponse> listener);
    
}
