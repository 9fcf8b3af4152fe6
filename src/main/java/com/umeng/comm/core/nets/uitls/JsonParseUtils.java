/*
 * Maps server JSON objects to CommUser, Topic, Comment and Like beans using opt getters, so a
 * missing or wrongly typed key never throws. parseUser is reused for a comment's creator, its
 * reply user and a like's creator, so user fields are parsed the same way everywhere. A missing
 * nested object leaves creator at the bean default but sets replyUser to null explicitly.
 */
package com.umeng.comm.core.nets.uitls;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.HttpProtocol;

import org.json.JSONObject;

/**
 * 将服务器返回的json对象解析为用户、话题、评论和点赞实体。缺失的key得到默认值("", 0, false)
 */
public final class JsonParseUtils {

    /**
     * 解析用户信息
     */
    public static CommUser parseUser(JSONObject jsonObject) {
        // A new bean on every call; fields not read here keep CommUser's defaults.
        CommUser user = new CommUser();
        user.id = jsonObject.optString(HttpProtocol.ID_KEY);
        user.name = jsonObject.optString(HttpProtocol.NAME_KEY);
        // 性别, 取值为male/female
        user.gender = CommUser.Gender.convertToEnum(jsonObject.optString(HttpProtocol.GENDER_KEY));
        user.age = jsonObject.optInt(HttpProtocol.AGE_KEY);
        user.level = jsonObject.optInt(HttpProtocol.LEVEL_KEY);
        user.levelTitle = jsonObject.optString(HttpProtocol.LEVEL_TITLE_KEY);
        user.iconUrl = jsonObject.optString(HttpProtocol.ICON_URL_KEY);
        user.customField = jsonObject.optString(HttpProtocol.CUSTOM_KEY);
        user.token = jsonObject.optString(HttpProtocol.TOKEN_KEY);
        user.status = jsonObject.optInt(HttpProtocol.STATUS_KEY);
        // 用户权限, 没有该字段时保持普通用户
        if (jsonObject.has(HttpProtocol.ATYPE_KEY)) {
            user.permisson = CommUser.Permisson.convertToEnum(jsonObject
                    .optInt(HttpProtocol.ATYPE_KEY));
        }
        return user;
    }

    /**
     * 解析话题
     */
    public static Topic parseTopic(JSONObject jsonObject) {
        Topic topic = new Topic();
        topic.id = jsonObject.optString(HttpProtocol.ID_KEY);
        topic.name = jsonObject.optString(HttpProtocol.NAME_KEY);
        topic.desc = jsonObject.optString(HttpProtocol.DESCRIPTION_KEY);
        // A missing key reads as false, so an unknown follow state shows as not followed.
        topic.isFocused = jsonObject.optBoolean(HttpProtocol.IS_FOCUSED_KEY);
        topic.createTime = jsonObject.optString(HttpProtocol.CREATE_TIME_KEY);
        topic.feedCount = jsonObject.optInt(HttpProtocol.FEED_COUNT_KEY);
        topic.fansCount = jsonObject.optInt(HttpProtocol.FAN_KEY);
        topic.icon = jsonObject.optString(HttpProtocol.ICON_URL_KEY);
        topic.customField = jsonObject.optString(HttpProtocol.CUSTOM_KEY);
        return topic;
    }

    /**
     * 解析评论, 包括评论的创建者和被回复的用户
     */
    public static Comment parseComment(JSONObject jsonObject) {
        Comment comment = new Comment();
        comment.id = jsonObject.optString(HttpProtocol.ID_KEY);
        comment.text = jsonObject.optString(HttpProtocol.CONTENT_KEY);
        comment.createTime = jsonObject.optString(HttpProtocol.CREATE_TIME_KEY);
        comment.feedId = jsonObject.optString(HttpProtocol.FEED_ID_KEY);
        comment.customField = jsonObject.optString(HttpProtocol.CUSTOM_KEY);
        // optJSONObject returns null when the key is absent or not an object; creator then keeps
        // Comment's default.
        JSONObject creatorJson = jsonObject.optJSONObject(HttpProtocol.CREATOR_KEY);
        if (creatorJson != null) {
            comment.creator = parseUser(creatorJson);
        }
        // a comment that replies to nobody has no reply user
        JSONObject replyUserJson = jsonObject.optJSONObject(HttpProtocol.REPLY_USER_KEY);
        // postComment checks for a null replyUser before sending reply_uid, so an explicit null
        // here means the comment is treated as not a reply.
        comment.replyUser = replyUserJson == null ? null : parseUser(replyUserJson);
        return comment;
    }

    /**
     * 解析点赞
     */
    public static Like parseLike(JSONObject jsonObject) {
        Like like = new Like();
        like.id = jsonObject.optString(HttpProtocol.ID_KEY);
        // A like without a creator object keeps the default creator; deleteLikesFromDB skips likes
        // whose creator is null.
        JSONObject creatorJson = jsonObject.optJSONObject(HttpProtocol.CREATOR_KEY);
        if (creatorJson != null) {
            like.creator = parseUser(creatorJson);
        }
        return like;
    }
}
