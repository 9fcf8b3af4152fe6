/*
 * Builds a POST that publishes a new feed from a FeedItem given at construction. onPrepare adds
 * the text and type, location and custom field when present, an admin marker for admin users, then
 * the images, topic ids and mentioned user ids. Each image is read from a local file, decoded to a
 * Bitmap, compressed to bytes and attached as a file, which makes the body multipart.
 */
package com.umeng.comm.core.nets.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.utils.BitmapDecoder;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.NetRequest;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.utils.BitmapUtils;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送一条Feed请求
 *
 */
public class PostFeedRequest extends NetRequest<FeedItemResponse>{
    
    FeedItem feedItem;
    public PostFeedRequest (FeedItem feedItem , Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpMethod.POST , "v1/feed/", listener);

        this.feedItem = feedItem;
    }
    
    private BitmapDecoder createDecoder(final String imagePath) {

        // The decoder only supplies the file read; BitmapDecoder passes in the options, so sizing
        // is decided there.
        return new BitmapDecoder() {

            @Override
            public Bitmap decodeBitmapWithOption(BitmapFactory.Options options) {

                return BitmapFactory.decodeFile(imagePath, options);

            }
        };
    }

    
    private void addImages() {
        if (feedItem.imageUrls.size() <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        String imgPath = "";
        for (ImageItem imageItem : feedItem.imageUrls) {
            imgPath = Uri.parse(imageItem.originImageUrl).getPath();
            BitmapDecoder decoder = createDecoder(imgPath);
            Bitmap bitmap = decoder.decodeBitmap(800, 1024);
            byte[] imgByteArray = BitmapUtils.bitmapToBytes(bitmap, Constants.BITMAP_BYTES_LIMIT);
            // An image whose bytes come back empty is left out.
            if (imgByteArray.length > 0) {
                params.addFile("images", new RequestParams.UploadFile(imgPath, imgByteArray));
            }
            // Recycling after each image frees its pixels before the next one is decoded.
            recycleBitmap(bitmap);
        }
        long end = System.currentTimeMillis();
        // Integer division floors to whole seconds, so 1500 ms logs 1 s.
        long time = (end - start) / 1000;
        Log.d(logTag, "### 图片压缩耗时 : "+time+" s");
    }
    
    private void recycleBitmap(Bitmap image) {
        if (image != null && !image.isRecycled()) {
            image.recycle();
            image = null;
        }
    }

    private void addTopics() {
        List<Topic> topics = feedItem.topics;
        if (topics != null && topics.size() > 0) {
            List<String> topicList = new ArrayList<String>();
            for (Topic topic : topics) {
                topicList.add(topic.id);
            }
            // Topic ids go as one list, sent by HttpRequestTask as repeated topic_ids parts; no
            // topics adds no key.
            params.addParam("topic_ids", topicList);
        }
    }
    
    private void addFriends() {
        List<CommUser> atFriends = feedItem.atFriends;
        if (atFriends != null && atFriends.size() > 0) {
            List<String> atFriendIds = new ArrayList<String>();
            for (CommUser user : atFriends) {
                atFriendIds.add(user.id);
            }
            params.addParam("related_uids", atFriendIds);
        }
        
    }
    @Override
    protected void onPrepare() {
        // A null item adds no parameter.
        if (feedItem == null) {
            Log.d(logTag, "@@@ 2 mFeed == null ");
            return;
        }
        params.addParam("content", feedItem.text);
        // Feed类型
        params.addParam("type", feedItem.type);
        // Coordinates and address are sent only together; a location without address text, or the
        // reverse, adds none of the three.
        if (feedItem.location != null 
                && !TextUtils.isEmpty((feedItem.locationAddr))) {
            // GPS 位置
            params.addParam("lat", feedItem.location.getLatitude());
            params.addParam("lng", feedItem.location.getLongitude());
            //位置 地址信息
            params.addParam("location", feedItem.locationAddr);
        }
        
        if (!TextUtils.isEmpty(feedItem.customField)) {
            // 自定义字段
            params.addParam("custom", feedItem.customField);
        }
        
        // Reads the logged-in user from the global config; for an admin a type parameter carrying
        // the permission's name is added after the feed type.
        CommUser.Permisson type = CommConfig.getConfig().loginedUser.permisson;
        if (type == CommUser.Permisson.ADMIN) {
            // 管理员账号 
            params.addParam("type", type.toString());
        }
        
        // 图片,相关topic,好友等
        addImages();
        addTopics();
        addFriends();
    }
    
}
