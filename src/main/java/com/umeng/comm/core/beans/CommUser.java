/*
 * Maps a community user to the user table and to Android parcels. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, after BaseBean's id. Gender and Source
 * are sent as strings and Permisson as its int value, and the nested enums turn those values back,
 * falling back to defaults on unknown input. saveEntity stores the user row and then each of its
 * topics without opening a transaction of its own.
 */
package com.umeng.comm.core.beans;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.umeng.comm.core.constants.Constants;

import java.util.List;

/**
 * 用户对象信息
 * 
 */
@Table(name = "user")
public class CommUser extends BaseBean implements DBBeanOP {
    /**
     * 姓名
     */
    @Column
    public String name = "";
    /**
     * 年龄
     */
    @Column
    public int age;
    /**
     * 性别，取值为male/female
     */
    @Column
    public Gender gender = Gender.MALE;
    /**
     * 用户头像url
     */
    @Column
    public String iconUrl = "";
    /**
     * 该用户在服务器上的来源
     */
    @Column
    public Source source = Source.OTHER;
    /**
     * 该用户的权限
     */
    @Column
    public Permisson permisson = Permisson.NORMAL;
    /**
     * 用于扩展的数据
     */
    public Bundle extraData = new Bundle();
    /**
     * 用户的等级
     */
    @Column
    public int level;
    /**
     * 用户等级的称号
     */
    @Column
    public String levelTitle = "";
    /**
     * 登录返回的token值
     */
    public String token = "";
    /**
     * 用户的状态
     */
    @Column
    public int status;

    @Column
    /**
     * 未读条数
     */
    public int unReadCount;
    @Column
    /**
     * 微薄条数
     */
    public int feedCount;
    @Column
    /**
     * 粉丝数
     */
    public int fansCount;
    @Column
    /**
     * 关注数
     */
    public int followCount;

    /**
     * 用户的话题列表
     */
    public List<Topic> topics;

    public CommUser() {
        super();
    }

    public CommUser(String id) {
        super(id);
    }

    public CommUser(Parcel in) {
        super(in);
        age = in.readInt();
        gender = Gender.convertToEnum(in.readString());
        iconUrl = in.readString();
        level = in.readInt();
        levelTitle = in.readString();
        name = in.readString();
        permisson = Permisson.convertToEnum(in.readInt());
        source = Source.convertEnum(in.readString());
        status = in.readInt();
        token = in.readString();
        unReadCount = in.readInt();
        extraData = in.readBundle();
        fansCount = in.readInt();
        feedCount = in.readInt();
        followCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(age);
        dest.writeString(gender.toString());
        dest.writeString(iconUrl);
        dest.writeInt(level);
        dest.writeString(levelTitle);
        dest.writeString(name);
        dest.writeInt(permisson.mPerm);
        dest.writeString(source.toString());
        dest.writeInt(status);
        dest.writeString(token);
        dest.writeInt(unReadCount);
        dest.writeBundle(extraData);
        dest.writeInt(fansCount);
        dest.writeInt(feedCount);
        dest.writeInt(followCount);
    }

    /**
     * Parcel.readParcelable uses this to rebuild a user, as FeedItem and Like do for their
     * creator.
     */
    public static final Creator<CommUser> CREATOR = new Creator<CommUser>() {
        public CommUser createFromParcel(Parcel source) {
            return new CommUser(source);
        }

        public CommUser[] newArray(int size) {
            return new CommUser[size];
        }
    };

    public static enum Gender {
        MALE {
            public String toString() {
                return "male";
            }
        },

        FEMALE {
            public String toString() {
                return "female";
            }
        };

        /**
         * An empty string, or any value other than "male" or "female", yields MALE, so the parsed
         * gender is never null.
         */
        public static Gender convertToEnum(String gender) {
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals(MALE.toString())) {
                    return MALE;
                }
                if (gender.equals(FEMALE.toString())) {
                    return FEMALE;
                }
            }
            return MALE;
        }
    }

    /**
     * 用户权限的枚举类型
     * 
     */
    public static enum Permisson {
        ADMIN(Constants.ADMIN_USER),
        NORMAL(Constants.NORMAL_USER),
        VERIFY(Constants.VERIFY_USER); 
        
        /**
         * 权限的整形值
         */
        public int mPerm = 0;
        private Permisson(int perm) {
            mPerm = perm;
        }
        
        public String toString() {
            return String.valueOf(mPerm);
        }
        
        /**
         * 将int转换为对应的枚举类型
         * @param perm  权限的int值
         * @return
         */
        public static Permisson convertToEnum(int perm) {
            // Unknown ints fall back to NORMAL, so a parcel with an unrecognised permission value
            // still yields a usable enum.
            if (perm == Constants.NORMAL_USER) {
                return Permisson.NORMAL;
            } else if (perm == Constants.ADMIN_USER) {
                return Permisson.ADMIN;
            } else if (perm == Constants.VERIFY_USER) {
                return Permisson.VERIFY;
            }
            return Permisson.NORMAL;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // With a non-empty id, super already returns id.hashCode(), so the id is mixed in twice.
        // For id "a" (hash 97) the result is 31 * 97 + 97 = 3104. With an empty id, super supplies
        // the identity hash instead.
        int result = super.hashCode();
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check comes first, so a user with an empty id still equals itself, even
        // though BaseBean.equals returns false for empty ids. getClass then rejects subclasses of
        // CommUser.
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        CommUser other = (CommUser)obj;
        if (!id.equals(other.id)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "CommUser [name=" + name + ", age=" + age + ", gender=" + gender + ", iconUrl="
                + iconUrl + ", source=" + source + ", permisson=" + permisson + ", extraData="
                + extraData + ", level=" + level + ", levelTitle=" + levelTitle + ", token="
                + token + ", status=" + status + ", unReadCount=" + unReadCount + ", feedCount="
                + feedCount + ", fansCount=" + fansCount + ", followCount=" + followCount
                + ", topics=" + topics + "]";
    }

    /**
     * 保存用户及其话题，不开启事务
     */
    @Override
    public void saveEntity() {
        // No transaction is opened here. When FeedItem or Like save their creator, these writes
        // fall inside the transaction opened by their inherited saveEntity, and an exception
        // propagates up to it.
        save();
        saveRelations();
    }

    @Override
    protected void saveRelations() {
        // A null or empty topics list saves nothing.
        if (topics != null && topics.size() > 0) {
            for (Topic topic : topics) {
                topic.saveEntity();
            }
        }
    }
}
