/*
 * Converts one feed JSON object into a FeedItem. FeedItemResponse holds a FeedItemParser and swaps
 * its placeholder result for the parser's output, and FeedsResponse reuses the same static parser
 * for list replies. parseFeedItem builds a fresh FeedItem and recurses into "origin_feed" for a
 * forwarded source feed. It then fills the item by calling the private helpers in a fixed order,
 * and later helpers may overwrite counts written by earlier ones. The helpers read keys with
 * org.json opt getters, so absent fields fall back to empty strings, 0 or false.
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
import com.umeng.comm.core.nets.uitls.JsonObjectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析返回单个FeedItem对象的响应类.
 */
public class FeedItemResponse extends AbsResponse<FeedItem> {

    /**
     * The parser keeps no fields, so this one instance can serve every parse of the response.
     */
    FeedItemParser mParser = new FeedItemParser();
    public FeedItemResponse(JSONObject jsonObject) {
        super(jsonObject);
        // Placeholder so that result is a non-null empty FeedItem until parseJsonObject replaces
        // it; a null mJsonObject keeps this placeholder.
        result = new FeedItem();
    }

    @Override
    protected void parseJsonObject() {
        if (mJsonObject != null) {
            result = mParser.parseFeedItem(mJsonObject);
        }
    }

    /**
     * 解析Feed数据的类
     */
    public static class FeedItemParser {

        /**
         * 解析单个Feed对象
         * @param jsonObject
         * @return
         */
        protected FeedItem parseFeedItem(JSONObject jsonObject) {
            FeedItem feedItem = new FeedItem();
            // Null input yields a default FeedItem, so callers never get null back.
            if (jsonObject == null) {
                return feedItem;
            }
            // 源Feed
            JSONObject originFeedJsonObject = jsonObject.optJSONObject("origin_feed");
            // For a forwarded feed, the embedded original is parsed by this same method, so a
            // chain of origin_feed objects nests one sourceFeed per level. sourceFeedId comes from
            // the outer object's parent_feed_id, not from the inner feed's id.
            if (originFeedJsonObject != null) {
                FeedItem sourceFeed = parseFeedItem(originFeedJsonObject);
                feedItem.sourceFeed = sourceFeed;
                feedItem.sourceFeedId = jsonObject.optString("parent_feed_id");
            }
            
            // 是否收藏这条Feed
            if (jsonObject.optBoolean("has_collected")) {
                // A collected feed is tagged with the FAVORITES category as well as the
                // isCollected flag; when has_collected is false or absent, both keep FeedItem's
                // defaults.
                feedItem.category = FeedItem.CATEGORY.FAVORITES;
                feedItem.isCollected = true;
            }
            // Order matters here. parseBaseInfo writes likeCount and commentCount from the flat
            // counters, and parseFeedComments and parseFeedLikes later overwrite them with the
            // count inside the nested "comments" and "likes" objects when those exist. Example:
            // comments_count 5 with a comments object whose count is 7 ends as 7.
            parseBaseInfo(feedItem, jsonObject);
            parseCreator(feedItem, jsonObject);
            parseFeedImages(feedItem, jsonObject);
            parseLocation(feedItem, jsonObject);
            parseFeedTopics(feedItem, jsonObject);
            parseFeedComments(feedItem, jsonObject);
            parseAtUsers(feedItem, jsonObject);
            parseFeedLikes(feedItem, jsonObject);
            // When the object has a top-level distance key, the raw double and user_mark also go
            // into extraData, beside the int already set by parseBaseInfo. Example: distance 12.8
            // leaves feedItem.distance at 12 through optInt, while extraData keeps 12.8.
            if (jsonObject.has("distance")) {
                parseLocationWhenSearchNearby(feedItem, jsonObject);
            }
            return feedItem;
        }

        private void parseFeedType(FeedItem feedItem, JSONObject jsonObject) {
        }

        /**
         * 解析基本信息
         * 
         * @param feedItem
         * @param jsonObject
         */
        private void parseBaseInfo(FeedItem feedItem, JSONObject jsonObject) {
            // Flat fields are copied with opt getters, so missing strings become "", numbers 0 and
            // booleans false; seq and add_score state 0 as their default. Both timestamps go
            // through JsonObjectUtils.parseTime.
            feedItem.id = jsonObject.optString("id");
            feedItem.text = jsonObject.optString("content");
            feedItem.status = jsonObject.optInt("status");
            feedItem.isTop = jsonObject.optInt("is_top");
            feedItem.publishTime = JsonObjectUtils.parseTime(jsonObject, "create_time");
            feedItem.addTime = JsonObjectUtils.parseTime(jsonObject, "add_time");
            feedItem.ban_user = jsonObject.optBoolean("ban_user");
            feedItem.permission = jsonObject.optInt("permission");
            feedItem.type = jsonObject.optInt("type");
            feedItem.tag = jsonObject.optInt("tag");
            feedItem.customField = jsonObject.optString("custom");
            feedItem.shareLink = jsonObject.optString("share_link");
            feedItem.isLiked = jsonObject.optBoolean("liked");
            feedItem.likeCount = jsonObject.optInt("likes_count");
            feedItem.commentCount = jsonObject.optInt("comments_count");
            feedItem.forwardCount = jsonObject.optInt("forward_count");
            feedItem.distance = jsonObject.optInt("distance");
            feedItem.title = jsonObject.optString("title");
            feedItem.isRecommended = jsonObject.optBoolean("is_recommended");
            feedItem.seqNumber = jsonObject.optInt("seq", 0);
            feedItem.addScore = jsonObject.optInt("add_score", 0);
            feedItem.media_type = jsonObject.optInt("media_type");
            feedItem.rich_content = jsonObject.optString("rich_text");
        }

        /**
         * 解析Feed的创建者信息
         * 
         * @param feedItem
         * @param jsonObject
         */
        private void parseCreator(FeedItem feedItem, JSONObject jsonObject) {
            JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
            if (creatorJsonObject != null) {
                feedItem.creator = JsonObjectUtils.jsonToCommUser(creatorJsonObject);
                // A creator whom the current user follows marks the whole feed as coming from a
                // friend; isFriends is only ever set to true here, so otherwise it keeps
                // FeedItem's default.
                if (feedItem.creator.isFollowed) {
                    feedItem.isFriends = true;
                }
            }
        }

        /**
         * 解析@的联系人信息
         *
         * @param feedItem
         * @param jsonObject
         */
        private void parseAtUsers(FeedItem feedItem, JSONObject jsonObject) {
            JSONArray relatedUserArray = jsonObject.optJSONArray("related_user");
            // 遍历@的用户，并加入到feed中
            if (isJsonArrayValid(relatedUserArray)) {
                int length = relatedUserArray.length();
                for (int j = 0; j < length; j++) {
                    JSONObject userJsonObject = relatedUserArray.optJSONObject(j);
                    if (userJsonObject != null) {
                        CommUser atUser = JsonObjectUtils.jsonToCommUser(userJsonObject);
                        feedItem.atFriends.add(atUser);
                    }
                }
            }
        }
        
        /**
         * 解析话题
         *
         * @param feedItem
         * @param jsonObject
         */
        private void parseFeedTopics(FeedItem feedItem, JSONObject jsonObject) {
            JSONArray topicArray = jsonObject.optJSONArray("topics");
            // 遍历话题，并加入到feed中
            if (isJsonArrayValid(topicArray)) {
                int topicCount = topicArray.length();
                for (int j = 0; j < topicCount; j++) {
                    JSONObject topicJsonObject = topicArray.optJSONObject(j);
                    // As with the at-users, entries that are not objects are skipped.
                    if (topicJsonObject != null) {
                    	Topic topic = JsonObjectUtils.jsonToTopic(topicJsonObject);
                        feedItem.topics.add(topic);
                    }
                }
            }
        }


        /**
         * 解析Feed中的图片列表。只需要解析出对应的Url即可，不需要真正地解析图片数据
         * 
         * @param feedItem
         * @param jsonObject
         */
        private void parseFeedImages(FeedItem feedItem, JSONObject jsonObject) {
            JSONArray imagesArray = jsonObject.optJSONArray("image_urls");
            if (isJsonArrayValid(imagesArray)) {
                int imageCount = imagesArray.length();
                for (int j = 0; j < imageCount; j++) {
                    JSONObject imageJsonObject  = imagesArray.optJSONObject(j);
                    // Each entry holds three sizes keyed "360", "750" and "origin"; only the URL
                    // strings are kept, in that order, inside an ImageItem.
                    String image360 = imageJsonObject.optString("360");
                    String image750 = imageJsonObject.optString("750");
                    String originImage = imageJsonObject.optString("origin");
                    feedItem.imageUrls.add(new ImageItem(image360, image750, originImage));
                }
            }
        }

        /**
         * 解析评论数据
         * 
         * @param feedItem
         * @param jsonObject
         */
        private void parseFeedComments(FeedItem feedItem, JSONObject jsonObject) {
            JSONObject commentJsonObject = jsonObject.optJSONObject("comments");

            // Without a nested comments object, commentCount keeps the value from parseBaseInfo
            // and the comment list stays as it was.
            if (commentJsonObject == null) {
                return;
            }

            feedItem.commentCount = commentJsonObject.optInt("count");
            String commentNextPageUrl = commentJsonObject.optString("navigator");
            JSONArray commentArray = commentJsonObject.optJSONArray("items");
            
            // Android's org.json optString returns the text "null" for a JSON null. A null
            // navigator is therefore normalised to "", the same as an absent one, and every
            // comment of this feed then carries that same next-page link.
            if("null".equals(commentNextPageUrl)){
            	commentNextPageUrl = "";
            }

            if (isJsonArrayValid(commentArray)) {
                int commCount = commentArray.length();
                for (int j = 0; j < commCount; j++) {
                    JSONObject commObject = commentArray.optJSONObject(j);
                    Comment comment = JsonObjectUtils.jsonToComment(commObject);
                    comment.nextPageUrl = commentNextPageUrl;
                    feedItem.comments.add(comment);
                }
            }
        }

        /**
         *  解析点赞
         * 
         * @param feedItem
         * @param jsonObject
         */
        private void parseFeedLikes(FeedItem feedItem, JSONObject jsonObject) {
            JSONObject likeJsonObject = jsonObject.optJSONObject("likes");

            // Without a likes object, likeCount keeps the value from parseBaseInfo.
            if (likeJsonObject == null) {
                return;
            }
            JSONArray likeArray = likeJsonObject.optJSONArray("items");
            int likeCount = likeJsonObject.optInt("count");
            // likeCount takes the nested count, which is independent of how many items the array
            // below holds.
            feedItem.likeCount = likeCount;

            if (isJsonArrayValid(likeArray)) {
                int likesCount = likeArray.length();
                for (int j = 0; j < likesCount; j++) {
                    JSONObject arrayItemObject = likeArray.optJSONObject(j);

                    Like like = JsonObjectUtils.jsonToLike(arrayItemObject);
                    feedItem.likes.add(like);
                }
            }
        }
        
        private void parseLocation(FeedItem feedItem, JSONObject jsonObject) {
            JSONObject locJsonObject = jsonObject.optJSONObject("location");
            // Any location object marks the feed as nearby, even when geo_point is absent and
            // location stays unset.
            if (locJsonObject != null) {
                feedItem.isNearby = true;
                JSONArray geoPoint = locJsonObject.optJSONArray("geo_point");
                if (geoPoint != null && geoPoint.length() > 0) {
                    // geo_point is read as [longitude, latitude]: index 0 goes to longitude and
                    // index 1 to latitude. A one-element array gives a NaN latitude from
                    // optDouble, and "default" is only the provider label of the Android Location.
                    feedItem.location = new Location("default");
                    feedItem.location.setLongitude(geoPoint.optDouble(0));
                    feedItem.location.setLatitude(geoPoint.optDouble(1));
                }
                feedItem.locationAddr = locJsonObject.optString("name");
                // A missing or empty name falls back to the fixed text 未知, so a present location
                // never has an empty address.
                if (TextUtils.isEmpty(feedItem.locationAddr)) {
                    feedItem.locationAddr = "未知";
                }
            }
        }
        
        private void parseLocationWhenSearchNearby(FeedItem feedItem, JSONObject jsonObject) {
            // Stores distance as a double and user_mark as an int in extraData; a missing
            // user_mark is stored as 0.
            feedItem.extraData.putDouble("distance", jsonObject.optDouble("distance"));
            feedItem.extraData.putInt("user_mark", jsonObject.optInt("user_mark"));
        }
        
        protected boolean isJsonArrayValid(JSONArray array) {
            // True only for a non-null array with at least one entry; it guards each array loop in
            // the parser.
            return array != null && array.length() > 0;
        }
    }
}
