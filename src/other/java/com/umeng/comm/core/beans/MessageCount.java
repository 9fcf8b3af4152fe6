/*
 * Carries counts of unseen notifications, likes, comments, mentions, system notices, sessions and
 * new fans, and can be passed in a Parcel.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 未看消息数量
 */
public class MessageCount implements Parcelable {

    public int unReadTotal; //未查看通知总数
    public int unReadLikesCount; //未查看个人赞数量
    public int unReadCommentsCount; //未查看个人评论数量
    public int unReadSessionsCount;//未读私信数量
    public int unReadAtCount; //未查看@个人数量
    public int unReadNotice; //未查看系统通知数量
    public int newFansCount;//新增加的粉丝数量

    protected MessageCount() {
    }

    /**
     * Reads the total, likes, comments, mentions and notice counts in the order writeToParcel
     * writes them; unReadSessionsCount and newFansCount are not in the Parcel and come back as 0.
     */
    protected MessageCount(Parcel in) {
        this.unReadTotal = in.readInt();
        this.unReadLikesCount = in.readInt();
        this.unReadCommentsCount = in.readInt();
        this.unReadAtCount = in.readInt();
        this.unReadNotice = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unReadTotal);
        dest.writeInt(this.unReadLikesCount);
        dest.writeInt(this.unReadCommentsCount);
        dest.writeInt(this.unReadAtCount);
        dest.writeInt(this.unReadNotice);
    }

    /**
     * Sets the total and the likes, comments, mentions and notice counts to zero;
     * unReadSessionsCount and newFansCount keep their values.
     */
    public void clear() {
        unReadAtCount = 0;
        unReadCommentsCount = 0;
        unReadLikesCount = 0;
        unReadNotice = 0;
        unReadTotal = 0;
    }

    public static final Parcelable.Creator<MessageCount> CREATOR = new
            Parcelable.Creator<MessageCount>() {
                public MessageCount createFromParcel(Parcel source) {
                    return new MessageCount(source);
                }

                public MessageCount[] newArray(int size) {
                    return new MessageCount[size];
                }
            };
}
