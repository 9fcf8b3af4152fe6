/*
 * A topic row, stored in the "topic" table through ActiveAndroid column annotations and carried
 * between components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, each time after the base class part. A field added to one of the two
 * must therefore go in at the same position in the other, or every later value is read into the
 * wrong field.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 话题对象信息
 */
@Table(name = "topic")
public class Topic extends BaseBean {
    /**
     * 话题名称
     */
    @Column
    public String name = "";
    /**
     * 话题描述
     */
    @Column
    public String desc = "";
    /**
     * 话题创建时间
     */
    @Column
    public String createTime = "";
    /**
     * 话题图标url
     */
    @Column
    public String icon = "";
    /**
     * 下一页url
     */
    @Column
    public String nextPage;
    /**
     * 当前用户是否关注了该话题
     */
    @Column
    public boolean isFocused;
    /**
     * 粉丝数
     */
    @Column
    public int fansCount;
    /**
     * feed数
     */
    @Column
    public int feedCount;

    public Topic() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Topic(Parcel in) {
        // The base part is read first because writeToParcel writes it first.
        super(in);
        name = in.readString();
        desc = in.readString();
        createTime = in.readString();
        icon = in.readString();
        nextPage = in.readString();
        // The flag travels as an int, 1 for true and 0 for false, matching the write below.
        isFocused = in.readInt() == 1;
        fansCount = in.readInt();
        feedCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(createTime);
        dest.writeString(icon);
        dest.writeString(nextPage);
        dest.writeInt(isFocused ? 1 : 0);
        dest.writeInt(fansCount);
        dest.writeInt(feedCount);
    }

    /**
     * Used to rebuild a Topic from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out createTime, icon and nextPage.
        return "Topic [id=" + id + ", name=" + name + ", desc=" + desc + ", isFocused=" + isFocused
                + ", fansCount=" + fansCount + ", feedCount=" + feedCount + "]";
    }
}
