/*
 * Decodes a single feed JSON object into a FeedItem. The nested static FeedItemParser does the
 * work and is also used by FeedsResponse for lists. parseFeedItem first recurses into
 * "origin_feed" for a forwarded post, then fills the item through a fixed series of helpers: basic
 * fields, creator, images, location, topics, comments, mentioned users and likes. Each helper
 * reads its own key and leaves the FeedItem's defaults when that key is absent. The list-valued
 * helpers append to the collections of the new FeedItem.
 */
package com.umeng.comm.core.nets.responses;

import android.location.Location;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取消息详情 返回的事件是属于 {@link FeedItemResponse }
 * */
public class FeedItemResponse extends AbsResponse<FeedItem> {

    /**
     * FeedItemParser has no fields, so this one instance holds no state between parses.
     */
    FeedItemParser parser = new FeedItemParser();

    public static class FeedItemParser {
        /**
         * 解析json字符串为FeedItem对象
         */
        protected FeedItem parseFeedItem(JSONObject jsonObject) {

            FeedItem feedItem = null;
            // 如果这条消息是转发消息
            JSONObject subFeedObject = jsonObject.optJSONObject("origin_feed");
            // When origin_feed is present the item's sourceFeed is parsed by recursion. Forwards
            // nested to any depth therefore build a chain as deep as the JSON.
            if (subFeedObject != null) {
                // The nested feed is fully parsed before the outer item's own fields. sourceFeedId
                // copies the nested id, so it is the empty string when "origin_feed" has no "id".
                feedItem = new FeedItem();
                feedItem.sourceFeed = parseFeedItem(subFeedObject);
                feedItem.sourceFeedId = feedItem.sourceFeed.id;
            } else {
                feedItem = new FeedItem();
            }

            // Each helper writes separate fields, so no step depends on another. Because the basic
            // fields are read from this object after the recursion, the outer id never comes from
            // "origin_feed".
            parseBasicFields(feedItem, jsonObject);
            parseCreator(feedItem, jsonObject);
            parseImages(feedItem, jsonObject);
            parseLocation(feedItem, jsonObject);
            parseTopics(feedItem, jsonObject);
            parseComments(feedItem, jsonObject);
            parseAtFriends(feedItem, jsonObject);
            parseLikes(feedItem, jsonObject);
            return feedItem;
        }
        
        /**
         * 解析除去FeedItem的除了评论/点赞/地址/用户/转发消息列表之外的其他简单字段
         */
        private void parseBasicFields(FeedItem feedItem, JSONObject jsonObject) {

            feedItem.id = jsonObject.optString("id");
            feedItem.text = jsonObject.optString("content");
            feedItem.status = jsonObject.optInt("status");
            // Only the integer 1 marks a pinned feed; a missing key reads as 0 and gives false,
            // and so does any other value such as 2.
            feedItem.isTop = jsonObject.optInt("is_top") == 1;
            // The server's create_time text goes through TimeUtils.getTime, and the returned value
            // is stored in its decimal string form.
            feedItem.publishTime = String.valueOf(TimeUtils.getTime(jsonObject.optString("create_time")));
            feedItem.type = jsonObject.optInt("type");
            feedItem.customField = jsonObject.optString("custom");
        }


        private void parseCreator(FeedItem feedItem, JSONObject jsonObject) {
            JSONObject creatorJson = jsonObject.optJSONObject("creator");
            // Without a "creator" object, the feed's creator keeps its FeedItem default.
            if (creatorJson != null) {
                feedItem.creator = JsonParseUtils.parseUser(creatorJson);
            }
        }
        
        /**
         * 解析好友列表
         */
        private void parseAtFriends(FeedItem feedItem, JSONObject jsonObject) {
            JSONArray friendsList = jsonObject.optJSONArray("related_user");
            // hasItems rejects both null and empty arrays, and array entries that are not objects
            // are skipped.
            if (hasItems(friendsList)) {
                int length = friendsList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonItem = friendsList.optJSONObject(i);
                    if (jsonItem != null) {
                        CommUser user = JsonParseUtils.parseUser(jsonItem);
                        feedItem.atFriends.add(user);
                    }
                }
            }
        }

        /**
         * 解析topics列表信息
         */
        private void parseTopics(FeedItem feedItem, JSONObject jsonObject) {
            JSONArray topicsList = jsonObject.optJSONArray("topics");
            if (hasItems(topicsList)) {
                int length = topicsList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonTopic = topicsList.optJSONObject(i);
                    if (jsonTopic != null) {
                        Topic topic = JsonParseUtils.parseTopic(jsonTopic);
                        feedItem.topics.add(topic);
                    }
                }
            }
        }
        /**
         * 解析image列表信息
         */
        private void parseImages(FeedItem feedItem, JSONObject jsonObject) {
            // Each entry holds three image sizes under the keys "360", "750" and "origin"; any
            // missing key reaches ImageItem as an empty string.
            JSONArray imageUrls = jsonObject.optJSONArray("image_urls");
            if (hasItems(imageUrls)) {
                int length = imageUrls.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonImageItem = imageUrls.optJSONObject(i);
                    String imageUrl360 = jsonImageItem.optString("360");
                    String imageUrl750 = jsonImageItem.optString("750");
                    String imageUrlSrc = jsonImageItem.optString("origin");
                    Log.e("", "### ");
                    feedItem.imageUrls.add(new ImageItem(imageUrl360,imageUrl750, imageUrlSrc));
                }
            }
        }
        /**
         * 解析评论数量和评论列表
         */
        private void parseComments(FeedItem feedItem, JSONObject jsonObject) {
            // 这几个值放在了JsonObject中
            JSONObject commentsObject = jsonObject.optJSONObject("comments");
            // Without "comments", both commentCount and the comments list stay as they were.
            if (commentsObject == null) {
                return;
            }

            // The count comes from the server and is independent of the embedded items, for
            // example a count of 25 with only 10 items in the list.
            feedItem.commentCount = commentsObject.optInt("count");
            String nextPageUrl = commentsObject.optString("navigator");
            JSONArray commentsList = commentsObject.optJSONArray("items");
            // Unlike CommentResponse, a JSON null navigator becomes "" here, and optString never
            // returns null, so every comment in a feed gets a non-null nextPageUrl.
            if ("null".equals(nextPageUrl)) {
                nextPageUrl = "";
            }

            if (hasItems(commentsList)) {
                int length = commentsList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonItem = commentsList.optJSONObject(i);
                    Comment comment = JsonParseUtils.parseComment(jsonItem);
                    comment.nextPageUrl = nextPageUrl;
                    feedItem.comments.add(comment);
                }
            }
        }
        /**
         * 解析点赞数量和点赞列表
         */
        private void parseLikes(FeedItem feedItem, JSONObject jsonObject) {
            // 这几个值放在了JsonObject
            JSONObject likesObject = jsonObject.optJSONObject("likes");
            if (likesObject == null) {
                return;
            }

            // As with comments, likeCount is the server total and can differ from the number of
            // Like objects added below.
            feedItem.likeCount = likesObject.optInt("count");
            JSONArray likeList = likesObject.optJSONArray("items");
            if (hasItems(likeList)) {
                int length = likeList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonLike = likeList.optJSONObject(i);
                    Like like = JsonParseUtils.parseLike(jsonLike);
                    feedItem.likes.add(like);
                }
            }
        }
        
        /**
         * 解析地址实体
         */
        private void parseLocation(FeedItem feedItem, JSONObject jsonObject) {
            JSONObject jsonLocation = jsonObject.optJSONObject("location");
            if (jsonLocation != null) {
                // geo_point is read as [longitude, latitude]; for example [116.4, 39.9] gives
                // longitude 116.4 and latitude 39.9.
                JSONArray points = jsonLocation.optJSONArray("geo_point");
                if (points != null && points.length() > 0) {
                    // "default" is only the provider name recorded on the Location object.
                    feedItem.location = new Location("default");
                    feedItem.location.setLongitude(points.optDouble(0));
                    feedItem.location.setLatitude(points.optDouble(1));
                }
                // The address is set whenever "location" exists, even without coordinates, and a
                // missing or empty name becomes the placeholder "未知".
                feedItem.locationAddr = jsonLocation.optString("name");
                // 返回的地址可能为空字符串
                if (TextUtils.isEmpty(feedItem.locationAddr)) {
                    feedItem.locationAddr = "未知";
                }
            }
        }

        /**
         * Shared by every list helper, so null and empty arrays both skip the loops.
         */
        protected boolean hasItems(JSONArray array) {
            return array != null && array.length() > 0;
        }

    }

    public FeedItemResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new FeedItem();
    }

    @Override
    protected void parseJsonObject() {
        // A null mJsonObject leaves result untouched.
        if (mJsonObject != null) {
            result = parser.parseFeedItem(mJsonObject);
        }
    }

}
