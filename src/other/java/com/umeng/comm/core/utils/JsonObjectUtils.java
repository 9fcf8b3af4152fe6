/*
 * Maps server JSON objects into the community bean types: users, topics, categories, comments,
 * likes, images and albums. Fields are read with the org.json opt accessors, so a missing key
 * yields an empty string, zero or false instead of throwing. jsonToCommUser builds users and is
 * called by jsonToComment and jsonToLike for nested creators and reply users. jsonToComment also
 * calls itself for a nested reply comment. Image entries go through jsonToImageItem or through
 * inline loops with their own keys, and parseTime hands the text to TimeUtils.getTime.
 */
package com.umeng.comm.core.utils;

import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.Category;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Medal;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonObjectUtils {
    
    /**
     * 把Json对象解析成CommUser对象
     * 
     * @param creatorJsonObject 原始的Json对象
     * @return 社区的User对象
     */
    public static CommUser jsonToCommUser(JSONObject creatorJsonObject) {
        CommUser user = new CommUser();
        // A null object gives null, not an empty user.
        if (creatorJsonObject == null) {
            return null;
        }
        user.id = creatorJsonObject.optString("id");
        user.token = creatorJsonObject.optString("token");
        user.iconUrl = parseUserIconUrl(creatorJsonObject);
        user.status = creatorJsonObject.optInt("status");
        user.name = creatorJsonObject.optString("name");
        user.level = creatorJsonObject.optInt("level");
        user.score = creatorJsonObject.optInt("score");
        user.currency = creatorJsonObject.optInt("cur_currency");
        user.lock_currency = creatorJsonObject.optInt("lock_currency");
        user.sourceUid = creatorJsonObject.optString("source_uid");
        user.point = creatorJsonObject.optInt("point");
        user.levelTitle = creatorJsonObject.optString("level_title");
        
        // Only the value 1 maps to MALE; any other value, including a missing key read as 0, maps
        // to FEMALE.
        user.gender = (creatorJsonObject.optInt("gender") == 1) ? CommUser.Gender.MALE
                : CommUser.Gender.FEMALE;
        user.unReadCount = creatorJsonObject.optInt("unread_count");
        
        // atype and custom are read only when present, so otherwise permisson and customField keep
        // whatever the CommUser constructor set.
        if (creatorJsonObject.has("atype")) {
            int type = creatorJsonObject.optInt("atype");
            user.permisson = CommUser.Permisson.convertToEnum(type);
        }
        
        if (creatorJsonObject.has("custom")) {
            user.customField = creatorJsonObject.optString("custom");
        }
        
        // FansCount字段可能有多个名称，依次尝试
        user.fansCount = creatorJsonObject.optInt("fan_count");
        // A value of 0 under the first key falls through to the second key, so a real 0 under the
        // first key still causes the second key to be read.
        if (user.fansCount == 0) {
            user.fansCount = creatorJsonObject.optInt("fans_count");
        }
        
        // FeedCount字段可能有多个名称，依次尝试
        user.feedCount = creatorJsonObject.optInt("post_count");
        if (user.feedCount == 0) {
            user.feedCount = creatorJsonObject.optInt("feed_count");
        }
        
        // FollowCount字段可能有多个名称，依次尝试
        user.followCount = creatorJsonObject.optInt("follow_count");
        if (user.followCount == 0) {
            user.followCount = creatorJsonObject.optInt("following_count");
        }
        // 兼容两种数据：有的数据中是has_followed/be_followed字段，有的是relation字段
        user.isFollowed = creatorJsonObject.optBoolean("has_followed");
        user.isFollowingMe = creatorJsonObject.optBoolean("be_followed");
        
        // When relation is present, it overrides both flags as a bit mask, with bit 1 for
        // isFollowed and bit 2 for isFollowingMe. A relation of 3 sets both to true, and 2 sets
        // only isFollowingMe.
        if (creatorJsonObject.has("relation")) {
            int relation = creatorJsonObject.optInt("relation");
            user.isFollowed = (relation & 1) == 1;
            user.isFollowingMe = (relation & 2) == 2;
        }
        
        user.score = creatorJsonObject.optInt("score");
        user.likedCount = creatorJsonObject.optInt("liked_count");
        user.likeCount = creatorJsonObject.optInt("like_count");
        user.isRecommended = creatorJsonObject.optBoolean("is_recommended");
        
        JSONArray medals = creatorJsonObject.optJSONArray("medal_list");
        
        // If medal_list is absent, medals is null rather than an empty list.
        user.medals = parseUserMedals(medals);
        
        return user;
    }
    
    private static List<Medal> parseUserMedals(JSONArray medals) {
        if(medals!= null){
            List<Medal> userMedals = new ArrayList<Medal>();
            
                int length = medals.length();
                // Each array entry becomes one Medal, in array order.
                for(int i = 0; i < length; i++){
                    JSONObject object = medals.optJSONObject(i);
                    Medal medal = new Medal();
                    medal.id = object.optString("mid");
                    medal.name = object.optString("name");
                    medal.desc = object.optString("desc");
                    medal.imgUrl = object.optString("icon_url");
                    medal.classify = object.optString("classify");
                    
                    userMedals.add(medal);
                }
                return userMedals;
                
        }
        return null;
    }
    
    public static Topic jsonToTopic(JSONObject object) {
        Topic topic = new Topic();
        topic.desc = object.optString("description");
        // The name is stored wrapped in Constants.TOPIC_GAT on both sides, so callers read it in
        // the wrapped form.
        topic.name = Constants.TOPIC_GAT + object.optString("name") + Constants.TOPIC_GAT;
        topic.id = object.optString("id");
        topic.createTime = object.optString("create_time");
        topic.isFocused = object.optBoolean("is_focused");
        topic.feedCount = object.optLong("feed_count");
        topic.fansCount = object.optLong("fan_count");
        topic.icon = object.optString("icon_url");
        topic.customField = object.optString("custom");
        
        JSONArray imagesArray = object.optJSONArray("image_urls");
        // Topic images use keys different from comment images. An entry that is not an object
        // still adds an ImageItem that carries only the topic id in feedId, so imageItems holds
        // one item per array entry.
        if (imagesArray != null && imagesArray.length() > 0) {
            for (int i = 0; i < imagesArray.length(); i++) {
                JSONObject imageJsonObject = imagesArray.optJSONObject(i);
                ImageItem imageItem = new ImageItem();
                imageItem.feedId = topic.id;
                if (imageJsonObject != null) {
                    imageItem.thumbnail = imageJsonObject.optString("60");
                    imageItem.middleImageUrl = imageJsonObject.optString("900");
                    imageItem.originImageUrl = imageJsonObject.optString("origin");
                    imageItem.format = imageJsonObject.optString("format");
                }
                topic.imageItems.add(imageItem);
            }
        }
        return topic;
    }
    
    public static Category jsonToCategory(JSONObject object) {
        Category category = new Category();
        // This is a plain field copy, and absent keys become empty strings.
        category.name = object.optString("name");
        category.id = object.optString("id");
        category.iconUrl = object.optString("icon_url");
        category.description = object.optString("description");
        category.createTime = object.optString("create_time");
        category.customField = object.optString("custom");
        return category;
    }
    
    public static Comment jsonToComment(JSONObject jsonObject) {
        Comment comment = new Comment();
        comment.id = jsonObject.optString("id");
        comment.text = jsonObject.optString("content");
        comment.createTime = jsonObject.optString("create_time");
        comment.feedId = jsonObject.optString("feed_id");
        comment.likeCount = jsonObject.optInt("likes_count");
        comment.liked = jsonObject.optBoolean("liked");
        
        JSONObject creatorObject = jsonObject.optJSONObject("creator");
        // A missing creator passes null to jsonToCommUser, which leaves creator null.
        comment.creator = jsonToCommUser(creatorObject);
        
        comment.customField = jsonObject.optString("custom");
        comment.floor = jsonObject.optInt("floor");
        comment.addScore = jsonObject.optInt("add_score");
        comment.status = jsonObject.optInt("status");
        comment.permission = jsonObject.optInt("permission");
        // 解析被回复的评论，并记录其id
        JSONObject commObject = jsonObject.optJSONObject("reply_comment");
        // The reply comment is parsed recursively, so a chain of nested reply_comment objects is
        // followed to its end. replyCommentId is set only when a nested object exists.
        if (commObject != null) {
            comment.childComment = jsonToComment(commObject);
            comment.replyCommentId = comment.childComment.id;
        }
        
        JSONObject replyUserObject = jsonObject.optJSONObject("reply_user");
        // reply_user is optional, and replyUser is left unset when it is absent.
        if (replyUserObject != null) {
            comment.replyUser = jsonToCommUser(replyUserObject);
        }
        
        JSONArray imagesArray = jsonObject.optJSONArray("image_urls");
        if (imagesArray != null && imagesArray.length() > 0) {
            // This loop has the same shape as the one in jsonToTopic, but it puts the comment id
            // in commentId and uses the same keys as jsonToImageItem.
            for (int i = 0; i < imagesArray.length(); i++) {
                JSONObject imageJsonObject = imagesArray.optJSONObject(i);
                ImageItem imageItem = new ImageItem();
                imageItem.commentId = comment.id;
                if (imageJsonObject != null) {
                    imageItem.thumbnail = imageJsonObject.optString("360");
                    imageItem.middleImageUrl = imageJsonObject.optString("750");
                    imageItem.originImageUrl = imageJsonObject.optString("origin");
                    imageItem.format = imageJsonObject.optString("format");
                }
                comment.imageUrls.add(imageItem);
            }
        }
        return comment;
    }
    
    public static Like jsonToLike(JSONObject object) {
        Like like = new Like();
        like.id = object.optString("id");
        JSONObject creatorObject = object.optJSONObject("creator");
        // Unlike jsonToComment, the creator is parsed only when present, so creator keeps the Like
        // constructor value when the key is absent.
        if (creatorObject != null) {
            like.creator = jsonToCommUser(creatorObject);
        }
        return like;
    }
    
    /**
     * 解析用户的Icon字段
     * 
     * @param creatorJsonObject
     */
    public static String parseUserIconUrl(JSONObject creatorJsonObject) {
        if (creatorJsonObject != null) {
            // optJSONObject returns null when icon_url holds a plain string, which selects the
            // string branch.
            JSONObject iconJsonObject = creatorJsonObject.optJSONObject("icon_url");
            // icon_url字段可能是包含多个分辨率头像的对象，
            // 也可能只是一个string的url
            if (iconJsonObject != null) {
                // From the object form only this one entry is used, and the other resolutions are
                // ignored.
                return iconJsonObject.optString("240");
            } else {
                return creatorJsonObject.optString("icon_url");
            }
        }
        // Null input gives an empty string, not null.
        return "";
    }
    
    /**
     * 解析图片的各个尺寸的url
     * 
     * @param jsonObject
     * @return
     */
    public static ImageItem jsonToImageItem(JSONObject jsonObject) {
        ImageItem imageItem = new ImageItem();
        // A null object, such as a missing cover or an entry that is not an object, gives an
        // ImageItem with constructor defaults.
        if (jsonObject != null) {
            imageItem.thumbnail = jsonObject.optString("360");
            imageItem.middleImageUrl = jsonObject.optString("750");
            imageItem.originImageUrl = jsonObject.optString("origin");
            imageItem.format = jsonObject.optString("format");
        }
        return imageItem;
    }
    
    /**
     * 百川相关返回的字段中的image_urls解析group的时候才会使用
     * 
     * @param jsonObject
     * @return
     */
    public static ImageItem jsonToImageItemBaiChuan(JSONObject jsonObject) {
        ImageItem imageItem = new ImageItem();
        if (jsonObject != null) {
            // The one url fills all three sizes, so thumbnail, middle and original point to the
            // same image.
            imageItem.thumbnail = jsonObject.optString("url");
            imageItem.originImageUrl = jsonObject.optString("url");
            imageItem.middleImageUrl = jsonObject.optString("url");
        }
        return imageItem;
    }
    
    /**
     * 通过JSONObject创建AlbumItem
     * 
     * @param albumItemJson JSONObject
     * @return AlbumItem
     */
    public static AlbumItem jsonToAlbum(JSONObject albumItemJson) {
        AlbumItem album = new AlbumItem();
        album.feedId = albumItemJson.optString("feed_id");
        album.seq = albumItemJson.optLong("seq");
        album.createTime = albumItemJson.optString("create_time");
        // A missing cover gives an empty ImageItem rather than null, through jsonToImageItem.
        album.cover = jsonToImageItem(albumItemJson.optJSONObject("cover"));
        JSONArray imagesArray = albumItemJson.optJSONArray("image_urls");
        
        if (null != imagesArray && imagesArray.length() > 0) {
            int length = imagesArray.length();
            JSONObject imageJsonObject = null;
            // Entries that are not objects still add an empty ImageItem, so album.images has one
            // item per array entry.
            for (int i = 0; i < length; i++) {
                imageJsonObject = imagesArray.optJSONObject(i);
                album.images.add(jsonToImageItem(imageJsonObject));
            }
        }
        return album;
    }
    
    /**
     * 解析时间字符串，转化为时间戳
     * 
     * @param json
     * @param key
     * @return
     */
    public static String parseTime(JSONObject json, String key) {
        // A missing key reads as an empty string, which getTime turns into 0, so the result is
        // "0". Text that matches neither TimeUtils pattern also gives "0"; otherwise the result is
        // the millisecond timestamp in decimal.
        long time = TimeUtils.getTime(json.optString(key));
        return String.valueOf(time);
    }
    
}
