/*
 * Holds the three URLs of one image, thumbnail, middle and original, as an ActiveAndroid row in
 * "imageitem" and as a Parcelable. Rows link to a feed or comment through feedId and commentId,
 * and saveEntity and updateEntity both just call save. Equality and hashing look at the original
 * URL only.
 */
package com.umeng.comm.core.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的图片对象, 用于保存图片的url地址.三种尺寸的图片：缩略图（360*360）、中图（750*750）、原图（origin）.
 */
@SuppressWarnings("serial")
@Table(name = "imageitem")
public class ImageItem extends Model implements Parcelable, DBBeanOP {
    @Column
    public String thumbnail; // 缩略图,360*360
    /**
     * Unique with REPLACE, so saving another image with the same middle URL replaces the existing
     * row instead of adding a second one.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String middleImageUrl; // 中图
    @Column
    public String originImageUrl; // 原图
    @Column
    public String feedId;
    @Column
    public String commentId;
    public String format;

    public ImageItem() {
    }

    /**
     * Reads back the three URLs in the order writeToParcel writes them; feedId, commentId and
     * format are not in the Parcel and come back null.
     */
    protected ImageItem(Parcel in) {
        this.thumbnail = in.readString();
        this.middleImageUrl = in.readString();
        this.originImageUrl = in.readString();
    }

    public ImageItem(String thumbnail, String middleImageUrl, String originImageUrl) {
        this.thumbnail = thumbnail;
        this.middleImageUrl = middleImageUrl;
        this.originImageUrl = originImageUrl;
    }

    /**
     * Copies the three URLs from item; feedId, commentId and format keep their current values.
     */
    public void update(ImageItem item) {
        this.originImageUrl = item.originImageUrl;
        this.middleImageUrl = item.middleImageUrl;
        this.thumbnail = item.thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.middleImageUrl);
        dest.writeString(this.originImageUrl);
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

    @Override
    public void saveEntity() {
        this.save();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Like equals, this looks at originImageUrl only.
        int result = 1;
        result = prime * result + ((originImageUrl == null) ? 0 : originImageUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageItem other = (ImageItem) obj;
        if (originImageUrl == null) {
            if (other.originImageUrl != null)
                return false;
        } else if (!originImageUrl.equals(other.originImageUrl))
            return false;
        return true;
    }

    /**
     * Keys are the size names: "origin", "750" for the middle image and "360" for the thumbnail. A
     * null URL leaves its key out, since JSONObject.put with a null value removes the mapping.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("origin", originImageUrl);
            object.put("750", middleImageUrl);
            object.put("360", thumbnail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long updateEntity(String whereClause, String[] whereArgs, String[] columns) {
        return save();
    }

}
