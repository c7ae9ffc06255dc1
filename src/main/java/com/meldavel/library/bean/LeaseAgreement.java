/*
 * Holds a lease agreement's url and integer version and makes them Parcelable. The string is
 * written before the int, and they are read back in that same order.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 租赁协议 (url, version).
 */
public class LeaseAgreement implements Parcelable {

    private String url;
    private int version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public LeaseAgreement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.version);
    }

    /**
     * Must read url before version to mirror writeToParcel; swapping them would read the int slot
     * as a string.
     */
    protected LeaseAgreement(Parcel in) {
        this.url = in.readString();
        this.version = in.readInt();
    }

    /**
     * The platform finds this by name to rebuild single objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LeaseAgreement> CREATOR = new Parcelable.Creator<LeaseAgreement>() {
        @Override
        public LeaseAgreement createFromParcel(Parcel source) {
            return new LeaseAgreement(source);
        }

        @Override
        public LeaseAgreement[] newArray(int size) {
            return new LeaseAgreement[size];
        }
    };
}
