/*
 * Holds the late-fee figures of a returned device, both as exact BigDecimal amounts and as a
 * ready-made display string, along with a time string and an appeal state, and flattens them into
 * an Android Parcel for passing between components. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order. CREATOR is the entry point the platform calls to
 * rebuild instances.
 */
package com.meldavel.library.bean;

import java.math.BigDecimal;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 滞纳金详情 of a returned device.
 */
public class LateFeeDetail implements Parcelable {

    /**
     * Parcel has no writer for BigDecimal, so both amounts go through Java serialization via
     * writeSerializable and come back through readSerializable with a cast.
     */
    private BigDecimal lateFeeAmount;
    private BigDecimal lateFeeRealAmount;
    private String lateFeeAmountStr;
    private String timeStr;
    private String appealState;

    public BigDecimal getLateFeeAmount() {
        return lateFeeAmount;
    }

    public void setLateFeeAmount(BigDecimal lateFeeAmount) {
        this.lateFeeAmount = lateFeeAmount;
    }

    public BigDecimal getLateFeeRealAmount() {
        return lateFeeRealAmount;
    }

    public void setLateFeeRealAmount(BigDecimal lateFeeRealAmount) {
        this.lateFeeRealAmount = lateFeeRealAmount;
    }

    public String getLateFeeAmountStr() {
        return lateFeeAmountStr;
    }

    public void setLateFeeAmountStr(String lateFeeAmountStr) {
        this.lateFeeAmountStr = lateFeeAmountStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getAppealState() {
        return appealState;
    }

    public void setAppealState(String appealState) {
        this.appealState = appealState;
    }

    public LateFeeDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.lateFeeAmount);
        dest.writeSerializable(this.lateFeeRealAmount);
        dest.writeString(this.lateFeeAmountStr);
        dest.writeString(this.timeStr);
        dest.writeString(this.appealState);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: two serialized amounts, then three strings.
     * Reordering either side shifts every later field into the wrong slot.
     */
    protected LateFeeDetail(Parcel in) {
        this.lateFeeAmount = (BigDecimal) in.readSerializable();
        this.lateFeeRealAmount = (BigDecimal) in.readSerializable();
        this.lateFeeAmountStr = in.readString();
        this.timeStr = in.readString();
        this.appealState = in.readString();
    }

    /**
     * The platform looks up this public static field by the name CREATOR when unparceling, so it
     * must keep that name.
     */
    public static final Parcelable.Creator<LateFeeDetail> CREATOR = new Parcelable.Creator<LateFeeDetail>() {
        @Override
        public LateFeeDetail createFromParcel(Parcel source) {
            return new LateFeeDetail(source);
        }

        @Override
        public LateFeeDetail[] newArray(int size) {
            return new LateFeeDetail[size];
        }
    };
}
