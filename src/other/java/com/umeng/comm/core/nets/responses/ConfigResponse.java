/*
 * Copies the /config reply into the shared CommConfig singleton instead of a result. The unread
 * message counters come from "msg_box" and the limits from "config". Each section is skipped when
 * its object is absent, which leaves the earlier values in CommConfig as they were. The whole
 * reply is logged first.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.Log;

import org.json.JSONObject;

/**
 * /config请求返回的响应类
 * 
 */
public class ConfigResponse extends Response {

    public ConfigResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected void parseJsonObject() {
        Log.w("config", mJsonObject.toString());
        parseUnReadMessageCount();
        parseConfig();
    }

    /**
     * 解析消息数
     */
    private void parseUnReadMessageCount() {
        CommConfig config = CommConfig.getConfig();
        JSONObject msgJsonObject = mJsonObject.optJSONObject("msg_box");
        if (msgJsonObject == null) {
            return;
        }
        // Missing counter keys are written as 0, replacing any previous count.
        config.mMessageCount.unReadLikesCount = msgJsonObject.optInt("like");
        config.mMessageCount.unReadAtCount = msgJsonObject.optInt("at");
        config.mMessageCount.unReadNotice = msgJsonObject.optInt("notice");
        config.mMessageCount.unReadSessionsCount = msgJsonObject.optInt("private_msg");

        config.mMessageCount.newFansCount = msgJsonObject.optInt("fans");
        config.mMessageCount.unReadCommentsCount = msgJsonObject.optInt("comment");
        config.mMessageCount.unReadTotal = msgJsonObject.optInt("total");
    }

    private void parseConfig() {
        JSONObject configJsonObject = mJsonObject.optJSONObject("config");
        if (configJsonObject == null) {
            return;
        }
        // 默认的feed长度
        int len = configJsonObject.optInt("feed_length");
        // 评论长度
        int commentLen = configJsonObject.optInt("comment_length");
        // 图片上传设置
        int img=configJsonObject.optInt("image_setting");
        // The upload policy is set whenever the config object exists, so a missing image_setting
        // is passed on as 0.
        CommConfig.setUploadPolicy(img);
        CommConfig config = CommConfig.getConfig();
        
        // The lengths replace the stored values only when positive; 0 or a missing key keeps the
        // current limit.
        if (len > 0) {
            config.mFeedLen = len;
        }

        if (commentLen > 0) {
            config.mCommentLen = commentLen;
        }
        
    }
}
