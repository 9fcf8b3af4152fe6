/*
 * Records one user's like as a like-table row holding BaseBean's id and columns. The liking user
 * is kept as a CommUser object, parceled after the id and saved as its own user row.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Table;

/**
 * 使用此对象被用来表示某个微薄被哪些用户赞过 <br/>
 * <br/>
 * 
 */
@Table(name = "like")
public class Like extends BaseBean implements DBBeanOP {
    /**
     * 点赞的用户对象
     */
    public CommUser creator = new CommUser();
 
    public Like() {
        super();
    }

    public Like(CommUser creator) {
        super();
        this.creator = creator;
    }

    /**
     * Reads the id, then the creator, matching writeToParcel.
     */
    public Like(Parcel in) {
        super(in);
        creator = in.readParcelable(CommUser.class.getClassLoader());
    }

    /**
     * The inherited saveEntity calls this, so the creator's user row is written in the same
     * transaction as the like.
     */
    @Override
    protected void saveRelations() {
        creator.saveEntity();
    }

    @Override
    public String toString() {
        return "Like [creator=" + creator + ", id=" + id + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(creator, 0);
    }

    public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };
}
