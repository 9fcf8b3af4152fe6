package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * Search calls; each one reports through a SimpleFetchListener typed to what it finds: feeds,
 * topics or users.
 */
public interface SearchApi {
    /**
     * 搜索微薄
     * 
     * @param searchword
     * @param listener
     */
    public void searchFeed(String searchword, Listeners.SimpleFetchListener<FeedsResponse> listener);

    /**
     * 搜索话题<br/>
     * <br/>
     * 
     * @param searchword 话题名称<br/>
     * @param listener<br/>
     */
    public void searchTopic(String searchword, Listeners.SimpleFetchListener<TopicResponse> listener);

    /**
     * 搜索用户<br/>
     * <br/>
     * 
     * @param searchword 用户名称<br/>
     * @param listener<br/>
     */
    public void searchUser(String searchword, Listeners.SimpleFetchListener<UsersResponse> listener);
}
