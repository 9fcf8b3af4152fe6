/*
 * A comment record that ActiveAndroid stores in the "comment" table, using columns for time, feed
 * id, text and next-page URL. It also travels between Android components as a Parcelable. creator
 * and replyUser have no @Column and are saved separately through saveRelations. ORDER supplies the
 * lowercase sort strings.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 用户评论的Bean，用于存储评论的相关信息，包括创建者，文字，所属Feed等等
 */
@Table(name = "comment")
public class Comment extends BaseBean {

    /**
     * 评论创建者信息
     */
    public CommUser creator = new CommUser();

    /**
     * 回复的用户。
     */
    public CommUser replyUser = new CommUser();

    /**
     * 评论创建时间
     */
    @Column
    public String createTime;
    /**
     * 评论所属Feed的ID
     */
    @Column
    public String feedId;

    /**
     * 评论的文字内容
     */
    @Column
    public String text = "";

    /**
     * 下一页url
     */
    @Column
    public String nextPageUrl;

    protected Comment(Parcel in) {
        // BaseBean's fields are written first in writeToParcel, so they must be read first here.
        // Changing the order of any read below, or of any write, shifts every later field.
        super(in);
        creator = in.readParcelable(CommUser.class.getClassLoader());
        replyUser = in.readParcelable(CommUser.class.getClassLoader());
        createTime = in.readString();
        feedId = in.readString();
        // If a null text was written, it comes back as null and replaces the "" default.
        text = in.readString();
        nextPageUrl = in.readString();
    }
    
    public Comment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null user is written as a null marker and read back as null, so replyUser can be null
        // after unparceling.
        dest.writeParcelable(creator, 0);
        dest.writeParcelable(replyUser, 0);
        dest.writeString(createTime);
        dest.writeString(feedId);
        dest.writeString(text);
        dest.writeString(nextPageUrl);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    protected void saveRelations() {
        creator.saveEntity();
        // replyUser can be null, for example after a round trip through a parcel, so it is saved
        // only when present; creator is saved without a check.
        if (replyUser != null) {
            replyUser.saveEntity();
        }
    }

    /**
     * 该枚举量用来定义排序的方式。从最新到最早还是从最老到最新
     */
    public enum ORDER {
        DESC {
            @Override
            public String toString() {
                return "desc";
            }
        },
        ASC {
            @Override
            public String toString() {
                return "asc";
            }
        };
    }
}
