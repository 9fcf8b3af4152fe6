/*
 * GET request to TOPIC_REST_API with no parameters; the reply is parsed as TopicResponse.
 */
package com.umeng.comm.core.nets.feed;

import com.umeng.comm.core.constants.HttpProtocol;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * 获取服务器端的话题列表
 */
public class TopicListRequest extends Request<TopicResponse> {

    public TopicListRequest(Listeners.FetchListener<TopicResponse> listener) {
        super(Request.HttpType.GET, HttpProtocol.TOPIC_REST_API, listener);
    }

}
