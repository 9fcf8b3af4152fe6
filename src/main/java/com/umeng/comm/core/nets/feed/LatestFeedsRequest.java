/*
 * GET request to FEEDS_REST_API whose reply is parsed as FeedsResponse and given to the listener;
 * it adds no parameters of its own.
 */
package com.umeng.comm.core.nets.feed;

import com.umeng.comm.core.constants.HttpProtocol;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/**
 * 获取最新的消息列表。参数(count, source)由调用者添加
 */
public class LatestFeedsRequest extends Request<FeedsResponse> {

    public LatestFeedsRequest(Listeners.FetchListener<FeedsResponse> listener) {
        super(Request.HttpType.GET, HttpProtocol.FEEDS_REST_API, listener);
    }

}
