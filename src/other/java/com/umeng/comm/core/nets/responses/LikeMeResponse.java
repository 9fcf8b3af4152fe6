/*
 * Parses the "liked me" message list. Each entry of "items" becomes a FeedItem whose id, creator
 * and publish time describe the like, while sourceFeed holds the liked feed. It uses the parser
 * and result inherited from FeedsResponse, and FeedCommentResponse overrides this method with its
 * own parsing.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析赞我的消息的响应
 * 
 */
public class LikeMeResponse extends FeedsResponse {

    public LikeMeResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseJsonObject() {
        JSONArray jsonArray = mJsonObject.optJSONArray("items");
        // A missing or invalid items array adds nothing to result.
        if (isValidArray(jsonArray)) {
            int length = jsonArray.length();
            JSONObject jsonItem, feedObject;
            for (int i = 0; i < length; i++) {
                jsonItem = jsonArray.optJSONObject(i);
                feedObject = jsonItem.optJSONObject("feed");
                FeedItem item = new FeedItem();

                item.id = jsonItem.optString("id");
                item.sourceFeed = feedObject == null ? new FeedItem()
                        : parser.parseFeedItem(feedObject);
                // Safe to dereference because sourceFeed is never null; the liked feed is
                // marked as liked by definition.
                item.sourceFeed.isLiked = true;
                item.creator = JsonParseUtils.parseUser(jsonItem.optJSONObject("creator"));
                // create_time is read from the like entry itself, not from the nested feed.
                item.publishTime = JsonParseUtils.parseTime(jsonItem, "create_time");
                result.add(item);
            }
        }
    }
}
