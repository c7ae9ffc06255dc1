/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance carries only its type across a binder call.
 */
package com.meldavel.message.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 租赁申请 content of a push message.
 */
public class LeaseApply implements Parcelable {


    public LeaseApply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected LeaseApply(Parcel in) {
    }

    /**
     * Each call returns a new, empty instance and consumes nothing from the parcel.
     */
    public static final Parcelable.Creator<LeaseApply> CREATOR = new Parcelable.Creator<LeaseApply>() {
        @Override
        public LeaseApply createFromParcel(Parcel source) {
            return new LeaseApply(source);
        }

        @Override
        public LeaseApply[] newArray(int size) {
            return new LeaseApply[size];
        }
    };
}
