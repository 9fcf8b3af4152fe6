/*
 * Reads the unread message counters from the response into the MessageCount returned by
 * MessageCount.obtainSingleInstance(). Each parse writes into that returned instance rather than
 * into one the constructor creates itself.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.MessageCount;

import org.json.JSONObject;

/**
 * 获取消息数量的响应
 * 
 */
public class MsgCountResponse extends AbsResponse<MessageCount> {
    public MsgCountResponse(JSONObject json) {
        super(json);
        result = MessageCount.obtainSingleInstance();
    }

    /**
     * 将Json对象解析为MessageCount
     */
    @Override
    protected void parseJsonObject() {
        // optInt yields 0 for an absent key, so a counter missing from the response sets that
        // count to zero.
        result.unReadLikesCount = mJsonObject.optInt("like");
        result.unReadAtCount = mJsonObject.optInt("at");
        result.unReadNotice = mJsonObject.optInt("notice");
        result.unReadCommentsCount = mJsonObject.optInt("comment");
        result.unReadTotal = mJsonObject.optInt("total");
    }
}
