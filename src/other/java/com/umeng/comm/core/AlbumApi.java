package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.AlbumResponse;

/**
 * 相册的API
 */
public interface AlbumApi {

    /**
     * 获取某个用户的相册数据
     *
     * @param userId   用户id
     * @param listener 请求监听器
     */
    public void fetchAlbums(String userId, Listeners.FetchListener<AlbumResponse> listener);
}
