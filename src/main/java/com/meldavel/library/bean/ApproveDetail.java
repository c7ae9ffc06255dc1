/*
 * Holds one approval entry's four strings and makes it Parcelable. writeToParcel writes state,
 * time, opinion and stateDesc in that order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审批详情: one approval step (state, time, opinion, stateDesc).
 */
public class ApproveDetail implements Parcelable {

    private String state;
    private String time;
    private String opinion;
    private String stateDesc;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public ApproveDetail() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor; swapping two lines
        // on one side would put each value into the wrong field after unparceling.
        dest.writeString(this.state);
        dest.writeString(this.time);
        dest.writeString(this.opinion);
        dest.writeString(this.stateDesc);
    }

    protected ApproveDetail(Parcel in) {
        this.state = in.readString();
        this.time = in.readString();
        this.opinion = in.readString();
        this.stateDesc = in.readString();
    }

    public static final Parcelable.Creator<ApproveDetail> CREATOR = new Parcelable.Creator<ApproveDetail>() {
        @Override
        public ApproveDetail createFromParcel(Parcel source) {
            return new ApproveDetail(source);
        }

        @Override
        public ApproveDetail[] newArray(int size) {
            return new ApproveDetail[size];
        }
    };
}
