/*
 * Models one feed post as an ActiveAndroid row in the "feeditem" table that can also be passed
 * between Android components as a Parcelable. Scalar fields marked @Column map to table columns,
 * while the creator, topics, images and @-mentioned users are written by saveOthers through their
 * own entities. The Parcel constructor and writeToParcel must move the same fields in the same
 * order, since a Parcel carries no field names. Nested enums turn categories, feed kinds and sort
 * orders into the lowercase strings the rest of the program exchanges.
 */
package com.umeng.comm.core.beans;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An [feed]{@link FeedItem} represents sources of user generated content. In
 * general, [feed]s contain content such as text, images, topics, comments and
 * likes.
 */
@Table(name = "feeditem")
public class FeedItem extends BaseBean implements Cloneable {

    /**
     * Not a column; topics reach the database one by one in saveOthers.
     */
    public List<Topic> topics = new LinkedList<Topic>(); // 该Feed所属的topic
    public CommUser creator = new CommUser(); // 创建者
    @Column
    public String text = ""; // 内容
    @Column
    public int tag = 0; // 标签
    @Column
    public int permission = 0; // 权限等级
    @Column
    public String title = ""; // 标题
    /**
     * The only list that clone copies; each image is stamped with this feed's id in saveOthers so
     * its row points back here.
     */
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>(); // 图片地址
    public List<Comment> comments = new LinkedList<Comment>(); // 评论列表
    public List<Like> likes = new LinkedList<Like>(); // 点赞列表
    public List<CommUser> atFriends = new LinkedList<CommUser>(); // @好友列表
    @Column
    public String publishTime = ""; // 发布时间
    /**
     * Not a column, so only locationAddr survives a database round trip; the Location itself
     * travels only inside a Parcel.
     */
    public Location location; // 发布的位置
    @Column
    public String locationAddr = ""; // 发布的位置
    @Column
    public String nextPageUrl = ""; // 下一页地址
    @Column
    public String sourceFeedId = ""; // 原始feed的id
    /**
     * sourceFeedId is a column, but sourceFeed is not and travels only inside a Parcel; when it is
     * set, getImages reads images from it instead of imageUrls.
     */
    public FeedItem sourceFeed = null; // 转发该Feed的原始feed
    @Column
    public int type = 0; // Feed类型
    @Column
    public int likeCount;
    @Column
    public int forwardCount;
    @Column
    public int commentCount;
    @Column
    public int isTop = 0; // 是否置顶
    @Column
    public boolean isLiked = false; // 是否赞过
    @Column
    public boolean ban_user = false;
    @Column
    public String shareLink; // 该Feed的分享链接

    /**
     * Values for type.
     */
    public static final int NORMAL_FEED = 0; // 普通话题
    public static final int ANNOUNCEMENT_FEED = 1; // 公告

    /**
     * Value for isTop; it shares the number 1 with ANNOUNCEMENT_FEED but applies to a different
     * field.
     */
    public static final int TOP_FEED = 1; // 话题已置顶

    @Column
    public int status; // Feed状态

    /**
     * Codes stored in status.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_VOTED = 1;
    public static final int STATUS_SPAM = 2;
    public static final int STATUS_DELETE = 3;
    public static final int STATUS_SNOW = 4;
    public static final int STATUS_SENSITIVE = 5;
    public static final int STATUS_LOCK = 7;

    @Column(name = "iscollected")
    public boolean isCollected = false; // 是否已收藏

    @Column(name = "isfriends")
    public boolean isFriends = false;

    @Column(name = "isnearby")
    public boolean isNearby = false;

    @Column(name = "recommended")
    public boolean isRecommended = false;

    /**
     * Written to a Parcel as its toString value and read back with convertToEnum, so an
     * unrecognised string comes back as NORMAL.
     */
    @Column
    public CATEGORY category = CATEGORY.NORMAL; // Feed的常规类型

    @Column
    public int distance; // 距离

    @Column
    public String addTime; // 真实的发表时间，用于分页

    @Column(name = "seqNumber")
    public int seqNumber; // 序号

    public int addScore; // 用户发此Feed增加的积分

    public int media_type; // 富媒体类型

    public String rich_content; // 富媒体内容

    public Bundle extraData = new Bundle(); // 附加数据

    public FeedItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with BaseBean's share;
     * inserting or moving a field on one side only would shift every later read. The lists are
     * filled in place, so they keep the instances created by the field initialisers.
     */
    protected FeedItem(Parcel in) {
        super(in);
        this.text = in.readString();
        this.tag = in.readInt();
        this.publishTime = in.readString();
        this.addTime = in.readString();
        this.creator = in.readParcelable(CommUser.class.getClassLoader());
        in.readList(imageUrls, ImageItem.class.getClassLoader());
        in.readList(atFriends, CommUser.class.getClassLoader());
        in.readList(topics, Topic.class.getClassLoader());
        in.readList(likes, Like.class.getClassLoader());
        in.readList(comments, Comment.class.getClassLoader());
        this.sourceFeedId = in.readString();
        // Rebuilds a nested FeedItem through CREATOR, so a forward of a forward is restored to any
        // depth.
        this.sourceFeed = in.readParcelable(FeedItem.class.getClassLoader());
        this.forwardCount = in.readInt();
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.isLiked = in.readInt() == 1;
        this.shareLink = in.readString();
        this.type = in.readInt();
        this.permission = in.readInt();
        this.category = CATEGORY.convertToEnum(in.readString());
        this.locationAddr = in.readString();
        this.distance = in.readInt();
        this.location = in.readParcelable(Location.class.getClassLoader());
        // readBundle replaces the empty Bundle set by the field initialiser.
        this.extraData = in.readBundle();
        this.status = in.readInt();
        this.title = in.readString();
        this.isRecommended = in.readByte() != 0;
        this.isNearby = in.readByte() != 0;
        this.isCollected = in.readByte() != 0;
        this.isFriends = in.readByte() != 0;
        this.ban_user = in.readByte() != 0;
        this.seqNumber = in.readInt();
        this.isTop = in.readInt();
        this.media_type = in.readInt();
        this.rich_content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeInt(tag);
        dest.writeString(publishTime);
        dest.writeString(this.addTime);
        dest.writeParcelable(creator, 0);
        dest.writeList(imageUrls);
        dest.writeList(atFriends);
        dest.writeList(topics);
        dest.writeList(likes);
        dest.writeList(comments);
        dest.writeString(sourceFeedId);
        // The flag is passed on to the nested feed's writeToParcel; a null sourceFeed is written
        // as a null marker and read back as null.
        dest.writeParcelable(sourceFeed, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeInt(forwardCount);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeString(shareLink);
        dest.writeInt(this.type);
        dest.writeInt(this.permission);
        // category must be non-null here, since toString is called on it.
        dest.writeString(category.toString());
        dest.writeString(locationAddr);
        dest.writeInt(this.distance);
        dest.writeParcelable(location, 0);
        dest.writeBundle(extraData);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeByte((byte) (this.isRecommended ? 1 : 0));
        dest.writeByte((byte) (this.isNearby ? 1 : 0));
        dest.writeByte((byte) (this.isCollected ? 1 : 0));
        dest.writeByte((byte) (this.isFriends ? 1 : 0));
        dest.writeByte((byte) (this.ban_user ? 1 : 0));
        dest.writeInt(seqNumber);
        dest.writeInt(isTop);
        dest.writeInt(media_type);
        dest.writeString(rich_content);
    }

    /**
     * Delegates down the chain of source feeds: for a forward A of B of C, A.getImages() returns
     * C.imageUrls. Only a feed with no sourceFeed returns its own list, handed out directly rather
     * than copied.
     */
    public List<ImageItem> getImages() {
        return sourceFeed != null ? sourceFeed.getImages() : imageUrls;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof FeedItem)) {
            return false;
        }
        FeedItem item = (FeedItem) o;
        return this.id.equals(item.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }


    /**
     * Parcelable factory; it goes through the protected constructor so the read order lives in one
     * place.
     */
    public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    @Override
    public String toString() {
        return "FeedItem{" + "topics=" + topics + ", creator=" + creator + ", text='" + text +
                '\''
                + ", tag=" + tag + ", permission=" + permission + ", title='" + title + '\'' +
                ", imageUrls=" + imageUrls + ", comments=" + comments + ", likes=" + likes +
                ", atFriends=" + atFriends + ", publishTime='" + publishTime + '\'' + ", location="
                + location + ", locationAddr='" + locationAddr + '\'' + ", nextPageUrl='" +
                nextPageUrl + '\''
                + ", sourceFeedId='" + sourceFeedId + '\'' + ", sourceFeed=" + sourceFeed +
                ", type=" + type + ", likeCount=" + likeCount + ", forwardCount=" + forwardCount +
                ", commentCount=" + commentCount + ", isTop=" + isTop + ", isLiked=" + isLiked +
                ", ban_user=" + ban_user + ", shareLink='" + shareLink + '\'' + ", status=" +
                status + ", isCollected=" + isCollected + ", isFriends=" + isFriends +
                ", isNearby=" + isNearby + ", isRecommended=" + isRecommended + ", category=" +
                category + ", distance=" + distance + ", addTime='" + addTime + '\'' +
                ", seqNumber=" + seqNumber + ", addScore=" + addScore + ", extraData=" +
                extraData + ", media_type=" + media_type + ", rich_content=" + rich_content +
                '}';
    }

    @Override
    protected void saveOthers() {
        creator.updateEntity("_id=?", new String[]{
                        creator.id}, new String[]{"status", "name", "gender", "isFollowed",
                        "permisson", "customField", "iconUrl",
                        "level"});
        if (topics != null && topics.size() > 0) {
            for (Topic topic : topics) {
                topic.saveEntity();
            }
        }

        if (imageUrls != null && imageUrls.size() > 0) {
            for (ImageItem image : imageUrls) {
                // Set before saveEntity so the stored image row carries the link to this feed.
                image.feedId = id;
                image.saveEntity();
            }
        }

        if (atFriends != null && atFriends.size() > 0) {
            for (CommUser user : atFriends) {
                user.updateEntity("_id=?", new String[]{
                                user.id}, new String[]{"status", "name", "gender",
                                "permisson", "customField", "iconUrl", "level"});
            }
        }
    }

    /**
     * Lowercase keys for feed kinds; MULT's key is "normal", not "mult".
     */
    public static enum FEED_TYPE {
        MULT {
            @Override
            public String toString() {
                return "normal";
            }
        },
        ORIGIN {
            @Override
            public String toString() {
                return "origin";
            }
        },
        FORWARD {
            @Override
            public String toString() {
                return "forward";
            }
        }
    }

    /**
     * Sort keys where a leading minus marks the descending member of each pair, e.g. DESC_LIKE
     * gives "-like" and ASC_LIKE gives "like".
     */
    public static enum FeedOrder {
        /**
         * 降序评论
         */
        DESC_COMMENT {
            @Override
            public String toString() {
                return "-comment";
            }
        },
        /**
         * 升序评论
         */
        ASC_COMMENT {
            @Override
            public String toString() {
                return "comment";
            }
        },
        /**
         * 降序点赞
         */
        DESC_LIKE {
            @Override
            public String toString() {
                return "-like";
            }
        },
        /**
         * 升序点赞
         */
        ASC_LIKE {
            @Override
            public String toString() {
                return "like";
            }
        },
        /**
         * 降序转发
         */
        DESC_FORWARD {
            @Override
            public String toString() {
                return "-forward";
            }
        },
        /**
         * 升序转发
         */
        ASC_FORWARD {
            @Override
            public String toString() {
                return "forward";
            }
        },
        DESC_ACTION {
            @Override
            public String toString() {
                return "-action";
            }
        },
        ASC_ACTION {
            @Override
            public String toString() {
                return "action";
            }
        }
    }

    @Override
    public FeedItem clone() {
        FeedItem feedItem = null;
        try {
            feedItem = (FeedItem) super.clone();
            feedItem.imageUrls = new ArrayList<ImageItem>(this.imageUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedItem;
    }

    /**
     * [feed]类型的枚举
     */
    public static enum CATEGORY {
        /**
         * 正常类型的[feed]
         */
        NORMAL {
            @Override
            public String toString() {
                return "normal";
            }
        },
        /**
         * 推荐[feed]
         */
        RECOMMEND {
            @Override
            public String toString() {
                return "recommend";
            }
        },
        /**
         * 好友[feed]
         */
        FRIENDS {
            @Override
            public String toString() {
                return "friends";
            }
        },
        /**
         * 附近[feed]
         */
        NEARBY {
            @Override
            public String toString() {
                return "nearby";
            }
        },
        /**
         * 我的收藏[feed]
         */
        FAVORITES {
            @Override
            public String toString() {
                return "favorites";
            }
        };

        /**
         * Compares the string with each constant's toString and falls back to NORMAL for anything
         * else: "friends" gives FRIENDS, while "Friends" or null gives NORMAL. Calling equals on
         * the constant's string keeps a null argument from throwing.
         */
        public static CATEGORY convertToEnum(String category) {
            if (NORMAL.toString().equals(category)) {
                return NORMAL;
            } else if (RECOMMEND.toString().equals(category)) {
                return RECOMMEND;
            } else if (FRIENDS.toString().equals(category)) {
                return FRIENDS;
            } else if (NEARBY.toString().equals(category)) {
                return NEARBY;
            } else if (FAVORITES.toString().equals(category)) {
                return FAVORITES;
            } else {
                return NORMAL;
            }
        }

    }

}
