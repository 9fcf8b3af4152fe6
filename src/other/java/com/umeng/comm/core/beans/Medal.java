/*
 * Holds one medal as a table row through the ActiveAndroid annotations and passes it between
 * Android components as a Parcelable. writeToParcel writes the base fields, then four strings, and
 * the Parcel constructor reads them back in that same order.
 */
package com.umeng.comm.core.beans;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 勋章
 */
@Table(name = "medal")
public class Medal extends BaseBean {

    @Column
    public String name;
    @Column
    public String classify;
    @Column
    public String desc;
    @Column
    public String imgUrl;

    /**
     * Base fields are read first, as super.writeToParcel writes them first; the next four reads
     * must keep the order used below.
     */
    protected Medal(Parcel in) {
        super(in);
        this.name = in.readString();
        this.classify = in.readString();
        this.desc = in.readString();
        this.imgUrl = in.readString();
    }

    public Medal() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.classify);
        dest.writeString(this.desc);
        dest.writeString(this.imgUrl);
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a Medal, so the
     * name must stay.
     */
    public static final Parcelable.Creator<Medal> CREATOR = new Parcelable.Creator<Medal>() {
        public Medal createFromParcel(Parcel source) {
            return new Medal(source);
        }

        public Medal[] newArray(int size) {
            // The array holds size null slots for Android to fill.
            return new Medal[size];
        }
    };
}
