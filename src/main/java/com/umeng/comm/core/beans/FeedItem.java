/*
 * Maps a feed post to the feeditem table and to Android parcels. Scalar fields are columns. The
 * author, topics, images, comments, likes and mentioned users are held as objects and lists and
 * written as their own rows by saveRelations. The inherited saveEntity calls saveRelations after
 * saving the feed, inside one transaction. Parceling appends text, time, creator, the five lists
 * and the forwarded source feed after BaseBean's id.
 */
package com.umeng.comm.core.beans;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.LinkedList;
import java.util.List;

/**
 * 微薄对象的定义
 * 
 */
@Table(name = "feeditem")
public class FeedItem extends BaseBean{
    public List<Topic> topics = new LinkedList<Topic>();
    /**
     * 发布这条微薄的用户
     */
    public CommUser creator = new CommUser();
    /**
     * 微薄内容
     */
    @Column
    public String text = "";
    /**
     * 微薄的图片
     */
    public List<ImageItem> imageUrls = new LinkedList<ImageItem>();
    /**
     * 微薄的评论
     */
    public List<Comment> comments = new LinkedList<Comment>();
    /**
     * 点赞的用户列表
     */
    public List<Like> likes = new LinkedList<Like>();
    /**
     * @好友
     */
    public List<CommUser> atFriends = new LinkedList<CommUser>();
    /**
     * 发布时间
     */
    @Column
    public String publishTime = "";
    /**
     * 发布微薄时候，设置的地理位置
     */
    public Location location;
    /**
     * 地理位置的地址信息
     */
    @Column
    public String locationAddr = "";
    
    /**
     * 下一页的url, 详情情参考[Response]
     */
    @Column
    public String nextPageUrl = "";
    
    /**
     * 若是转发的微薄，该字段保存的是转发的源微薄的feed id
     */
    @Column
    public String sourceFeedId = "";
    
    /**
     * 若是转发的微薄，该字段保存的是转发的源微薄对象 
     */
    public FeedItem sourceFeed = null;
    
    /**
     * feed的类型。0代表普通微薄;1代表公告 
     */
    @Column
    public int type = NORMAL_FEED;
    /**
     * These are the values of type, and the field defaults to NORMAL_FEED.
     */
    public static final int NORMAL_FEED = 0x00;
    public static final int ANNOUNCEMENT_FEED = 0x01;
    
    /**
     * 点喜欢的总数
     */
    @Column
    public int likeCount;
    
    /**
     * 评论的总数
     */
    @Column
    public int commentCount;
    
    /**
     * 是否置顶 
     */
    @Column
    public boolean isTop = false;
    
    /**
     *  feed 的状态，取值为下面的STATUS_*常量
     */
    @Column
    public int status;
    
    public static final int STATUS_NORMAL = 0x00;
    public static final int STATUS_VOTED = 0x01;
    public static final int STATUS_SPAM = 0x02;
    public static final int STATUS_DELETE = 0x03;
    //雪藏状态
    public static final int STATUS_SNOW = 0x04;
    //为敏感词屏蔽时的状态
    public static final int STATUS_SENSITIVE = 0x05;
    
    public FeedItem() {
    }
    


    /**
     * readList appends to the lists created by the field initializers, so each starts empty, and
     * the read order must match writeToParcel. A null sourceFeed reads back as null, and a
     * forwarded feed's source is rebuilt recursively through CREATOR.
     */
    protected FeedItem(Parcel in) {
        super(in);
        text = in.readString();
        publishTime = in.readString();
        creator = in.readParcelable(CommUser.class.getClassLoader());
        in.readList(imageUrls, ImageItem.class.getClassLoader());
        in.readList(atFriends, CommUser.class.getClassLoader());
        in.readList(topics, Topic.class.getClassLoader());
        in.readList(likes, Like.class.getClassLoader());
        in.readList(comments, Comment.class.getClassLoader());
        sourceFeedId = in.readString();
        sourceFeed  = in.readParcelable(FeedItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(publishTime);
        dest.writeParcelable(creator, 0);
        dest.writeList(imageUrls);
        dest.writeList(atFriends);
        dest.writeList(topics);
        dest.writeList(likes);
        dest.writeList(comments);
        dest.writeString(sourceFeedId);
        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which is passed on to the source
        // feed's own writeToParcel.
        dest.writeParcelable(sourceFeed, 1);
    }
    
    /**
     * Returns the live list, so changes made by the caller show up in imageUrls.
     */
    public List<ImageItem> getImages() {
        return imageUrls;
    }
    

    @Override
    public boolean equals(Object o) {
        // Unlike BaseBean.equals, this does not reject an empty id, so two feeds that both have
        // empty ids compare equal. Only the id is compared.
        if (o == null) {
            return false;
        }
        if (!(o instanceof FeedItem))
            return false;
        FeedItem feedItem = (FeedItem)o;
        return id.equals(feedItem.id);
    }
    
    @Override
    public int hashCode() {
        // This agrees with equals, since both use only the id.
        return id.hashCode();
    }
    
    public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
    
    @Override
    public String toString() {
        return "FeedItem [mId=" + id + ", mTopic=" + topics + ", mOwnUser=" + creator
                + ", mText=" + text + ", mImageUrls=" + imageUrls + ", image size = "
                + imageUrls.size() + ", mComments=" + comments + ", mLikes=" + likes
                + ", like size = " + likes.size() + ", mPublishTime=" + publishTime
                + ", mLocation=" + location + "]";
    }



    @Override
    protected void saveRelations() {
        // The creator is saved first and unconditionally. Each list below is skipped when it is
        // null or empty.
        creator.saveEntity();
        if (topics != null && topics.size() > 0) {
            for (Topic topic : topics) {
                topic.saveEntity();
            }
        }
        if (comments != null && comments.size() > 0) {
            for (Comment comment : comments) {
                comment.saveEntity();
            }
        }
        if (likes != null && likes.size() > 0) {
            for (Like like : likes) {
                like.saveEntity();
            }
        }
        if (imageUrls != null && imageUrls.size() > 0) {
            for (ImageItem imageItem : imageUrls) {
                // Stamps this feed's id on each image before saving it, which links the imageitem
                // row to its feed.
                imageItem.feedId = id;
                imageItem.saveEntity();
            }
        }
        if (atFriends != null && atFriends.size() > 0) {
            for (CommUser user : atFriends) {
                user.saveEntity();
            }
        }
    }
}
