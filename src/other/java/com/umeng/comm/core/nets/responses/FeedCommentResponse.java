/*
 * Parses the comment list response. Each entry of "items" becomes a FeedItem representing the
 * comment, and its sourceFeed is the commented feed, parsed by FeedItemResponse.FeedItemParser.
 * This replaces the parsing inherited from LikeMeResponse but appends to the same result list.
 * After each item is built, the comment id is copied into the source feed's extraData, so code
 * holding only the feed can find the comment it came from.
 */
package com.umeng.comm.core.nets.responses;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedCommentResponse extends LikeMeResponse {

    public FeedCommentResponse(JSONObject json) {
        super(json);
    }

    /**
     * 重载父类的解析方法,评论中心解析方式跟赞和回复略有不同
     * 
     */
    @Override
    protected void parseJsonObject() {
        JSONArray jsonArray = mJsonObject.optJSONArray("items");
        if (!isValidArray(jsonArray)) {
            return;
        }

        // One parser instance is reused for every entry in the array.
        FeedItemResponse.FeedItemParser parser = new FeedItemResponse.FeedItemParser();
        int length = jsonArray.length();
        JSONObject jsonFeed, jsonComment;
        for (int i = 0; i < length; i++) {
            jsonComment = jsonArray.optJSONObject(i);
            FeedItem item = new FeedItem();
            item.id = jsonComment.optString("id");
            item.customField = jsonComment.optString("custom");
            item.creator = JsonParseUtils.parseUser(jsonComment.optJSONObject("creator"));
            jsonFeed = jsonComment.optJSONObject("feed");
            // A missing "feed" gives an empty FeedItem, so sourceFeed is never null and
            // attachCommentId can use it.
            item.sourceFeed = jsonFeed == null ? new FeedItem() : parser.parseFeedItem(jsonFeed);
            item.text = jsonComment.optString("content");
            item.status = jsonComment.optInt("status");
            item.publishTime = JsonParseUtils.parseTime(jsonComment, "create_time");

            // When the comment replies to a user with a non-empty id, the text gets a reply prefix
            // and that user is added to atFriends. For example, content "ok" replying to a user
            // named "foo" becomes "回复 @foo: ok".
            JSONObject jsonReplyUser = jsonComment.optJSONObject("reply_user");
            if (jsonReplyUser != null) {
                CommUser replyUser = JsonParseUtils.parseUser(jsonReplyUser);
                if (replyUser != null && !TextUtils.isEmpty(replyUser.id)) {
                    item.text = "回复 @" + replyUser.name + ": " + item.text;
                    item.atFriends.add(replyUser);
                }
            }

            // This must run after id and sourceFeed are set, because it reads both.
            attachCommentId(item);
            result.add(item);
        }
    }

    /**
     * 保存该评论的Id
     * 
     */
    private void attachCommentId(FeedItem item) {
        // Stored under "comment_id", which replaces any earlier value for that key in the source
        // feed's extraData.
        item.sourceFeed.extraData.putString("comment_id", item.id);
    }
}
