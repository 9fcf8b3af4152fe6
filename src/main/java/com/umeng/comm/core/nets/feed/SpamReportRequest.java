/*
 * POST request to SPAMMER_FEED that puts the feed id under FEED_ID_KEY at construction; the reply
 * is parsed as SimpleResponse and given to the listener.
 */
package com.umeng.comm.core.nets.feed;

import com.umeng.comm.core.constants.HttpProtocol;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 举报一条Feed。同一条Feed再次举报时服务器返回40002
 */
public class SpamReportRequest extends Request<SimpleResponse> {

    public SpamReportRequest(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        super(Request.HttpType.POST, HttpProtocol.SPAMMER_FEED, listener);
        putParam(HttpProtocol.FEED_ID_KEY, feedId);
    }

}
