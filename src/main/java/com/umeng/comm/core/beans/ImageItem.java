/*
 * Maps one post image to the imageitem table and to parcels, holding its thumbnail, middle and
 * original URLs plus the owning feed id. It extends Model directly, so it has no BaseBean id and
 * no transaction, and saveEntity is a bare save.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 微薄中的图片对象
 * 
 */
@Table(name = "imageitem")
public class ImageItem extends Model implements Parcelable, DBBeanOP {
    /**
     * 缩略图url
     */
    @Column
    public String thumbnail;
    /**
     * 中等图url
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String middleImageUrl;
    /**
     * 原图的url
     */
    @Column
    public String originImageUrl;
    
    /**
     * 图片对应的微薄id
     */
    @Column
    public String feedId;
    
    public ImageItem() {
    }

    /**
     * Reads the three URLs in writeToParcel's order. feedId is not in the parcel and stays null
     * until FeedItem.saveRelations sets it.
     */
    protected ImageItem(Parcel in) {
        thumbnail = in.readString();
        middleImageUrl = in.readString();
        originImageUrl = in.readString();
    }

    public ImageItem(String _24, String _288, String _orgin) {
        this.thumbnail = _24;
        this.middleImageUrl = _288;
        this.originImageUrl = _orgin;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(middleImageUrl);
        dest.writeString(originImageUrl);
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };


    @Override
    public String toString() {
        return "ImageItem [thumbnail=" + thumbnail + ", middleImageUrl=" + middleImageUrl
                + ", originImageUrl=" + originImageUrl + "]";
    }

    /**
     * middleImageUrl is unique with REPLACE, so saving an image whose middle URL is already stored
     * replaces that row. The row then keeps the feedId of the last feed saved with it.
     */
    public void saveEntity() {
        save();
    }
}
