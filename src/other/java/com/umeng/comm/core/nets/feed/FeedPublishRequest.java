/*
 * Turns a FeedItem into the POST parameters for publishing a new feed to "v2/feed/". The item is
 * captured in the constructor, and fillParams writes the scalar fields first. It then calls three
 * helpers, and each adds one list-valued key only when its list has content: images as a JSON
 * array string, and topic ids and mentioned user ids as plain string lists.
 */
package com.umeng.comm.core.nets.feed;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 发布Feed
 */
public class FeedPublishRequest extends Request<FeedItemResponse> {

    FeedItem feedItem;

    public FeedPublishRequest(FeedItem item, Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpType.POST, "v2/feed/", listener);
        feedItem = item;
    }

    /**
     * 添加图片消息内容到请求参数
     */
    private void addImageUrls() {
        // An empty image list leaves "image_urls" out entirely.
        if (feedItem.imageUrls.size() <= 0) {
            return;
        }
        // 获取图片内容
        JSONArray urlArrays = new JSONArray();
        for (ImageItem imageItem : feedItem.imageUrls) {
            urlArrays.put(imageItem.toJsonObject());
        }
        // Unlike topic and user ids, images go out as one serialized JSON string, with each
        // element produced by ImageItem.toJsonObject.
        mParams.put("image_urls", urlArrays.toString());
    }

    /**
     * 将话题id列表添加到请求参数
     */
    private void addTopicIds() {
        List<Topic> topics = feedItem.topics;
        if (topics != null && topics.size() > 0) {
            List<String> uids = new ArrayList<String>();
            for (Topic topic : topics) {
                uids.add(topic.id);
            }
            mParams.put("topic_ids", uids);
        }
    }

    /**
     * 将与Feed有关的用户id列表添加到参数中。
     */
    private void addRelatedUids() {
        List<CommUser> atFriends = feedItem.atFriends;
        if (atFriends != null && atFriends.size() > 0) {
            List<String> uids = new ArrayList<String>();
            for (CommUser user : atFriends) {
                uids.add(user.id);
            }
            mParams.put("related_uids", uids);
        }
    }
    
    /**
     * 填充请求参数。Feed的位置信息，自定义字段，话题id列表Topic_id, 关联的用户列表，图片列表等
     */
    @Override
    protected void fillParams() {
        if (feedItem == null) {
            return;
        }
        mParams.put("content", feedItem.text);// Feed的内容
        mParams.put("type", feedItem.type);
        // Coordinates and address are sent together or not at all. A location without address
        // text, or an address without a location, sends none of lat, lng and location.
        if (feedItem.location != null && !TextUtils.isEmpty(feedItem.locationAddr)) {
            mParams.put("lat", feedItem.location.getLatitude());
            mParams.put("lng", feedItem.location.getLongitude());
            mParams.put("location", feedItem.locationAddr);
        }

        // When customField is empty, "custom" is omitted rather than sent as an empty string.
        if (!TextUtils.isEmpty(feedItem.customField)) {
            mParams.put("custom", feedItem.customField);
        }
        // type为1时以字符串形式再次写入
        if (feedItem.type == 1) {
            mParams.put("type", "1");
        }

        // The helpers run after the scalar fields and each writes its own distinct key, so their
        // order among themselves does not change the result.
        addImageUrls();
        addTopicIds();
        addRelatedUids();
    }

}
