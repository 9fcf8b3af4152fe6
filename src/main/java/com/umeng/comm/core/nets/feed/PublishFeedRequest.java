/*
 * Assembles the POST for publishing a new feed, which is given at construction. onPrepare puts the
 * text and type, then location and custom field when present, and puts type again for admin users.
 * It then decodes and compresses each local image into bytes attached as "images" files, and
 * finally adds topic ids and mentioned user ids as list params.
 */
package com.umeng.comm.core.nets.feed;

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
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.utils.BitmapUtils;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PublishFeedRequest extends Request<FeedItemResponse> {
    FeedItem feed;

    public PublishFeedRequest(FeedItem feed, Listeners.FetchListener<FeedItemResponse> listener) {
        super(Request.HttpType.POST, "v1/feed/", listener);
        this.feed = feed;
    }

    /**
     * Wraps BitmapFactory.decodeFile over a local path, so the shared BitmapDecoder sizing logic
     * can be applied to a file on disk.
     */
    private BitmapDecoder createDecoder(final String path) {
        return new BitmapDecoder() {
            @Override
            public Bitmap decodeBitmapWithOption(BitmapFactory.Options options) {
                return BitmapFactory.decodeFile(path, options);
            }
        };
    }

    private void addDefaultParams() {
        // Returns early when there are no images; imageUrls itself must be non-null.
        if (feed.imageUrls.size() <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        for (ImageItem imageItem : feed.imageUrls) {

            String path = Uri.parse(imageItem.originImageUrl).getPath();
            BitmapDecoder decoder = createDecoder(path);
            Bitmap bitmap = decoder.decodeBitmap(Constants.BITMAP_WIDTH,
                    Constants.BITMAP_HEIGHT);
            byte[] bytes = BitmapUtils.bitmapToBytes(bitmap, Constants.BITMAP_BYTES_LIMIT);
            // An image that compresses to zero bytes is not attached. Each bitmap is recycled
            // before the next is decoded, so only one decoded image is held at a time.
            if (bytes.length > 0) {
                params.addFile("images", new RequestParams.FileEntry(path, bytes));
            }
            recycleBitmap(bitmap);
        }
        long end = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 1500 ms logs as 1 s.
        Log.d(simpleName, "### 图片压缩耗时 : " + (end - start) / 1000 + " s");
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            // This clears only the local parameter; the caller's reference is unchanged.
            bitmap = null;
        }
    }

    private void addTopics() {
        List<Topic> topics = feed.topics;
        if (null != topics && topics.size() > 0) {
            List<String> topicsIds = new ArrayList<String>();
            for (Topic topic : topics) {
                topicsIds.add(topic.id);
            }
            params.putParam("topic_ids", topicsIds);
        }
    }

    private void addAtFriends() {
        List<CommUser> atUsers = feed.atFriends;
        if (null != atUsers && atUsers.size() > 0) {
            List<String> ids = new ArrayList<String>();
            for (CommUser user : atUsers) {
                ids.add(user.id);
            }
            params.putParam("related_uids", ids);
        }

    }

    @Override
    protected void onPrepare() {
        if (feed == null) {
            Log.d(simpleName, "@@@ 2 mFeed == null ");
            return;
        }
        // 以表单提交的形式提交到服务器
        params.putParam("content", feed.text);
        params.putParam("type", feed.type);

        // Coordinates and address are sent together, and only when both a location and a non-empty
        // address exist.
        if (null != feed.location && !TextUtils.isEmpty(feed.locationAddr)) {
            params.putParam("lat", feed.location.getLatitude());
            params.putParam("lng", feed.location.getLongitude());
            params.putParam("location", feed.locationAddr);
        }

        if (!TextUtils.isEmpty(feed.customField)) {
            params.putParam("custom", feed.customField);
        }

        // Reads the logged-in user from the global config, so a user must be logged in. For an
        // admin, type is put a second time, with the permission name in place of the feed type.
        CommUser.Permisson permission = CommConfig.getConfig().loginedUser.permisson;
        if (permission == CommUser.Permisson.ADMIN) {
            params.putParam("type", permission.toString());
        }

        // Images, topics and mentioned users are added after the scalar fields.
        addDefaultParams();
        addTopics();
        addAtFriends();
    }

}
