/*
 * Carries one device replacement request, with its id, reason text, target device and approval
 * detail, as a Parcelable with no derived values. writeToParcel and the Parcel constructor both
 * use the order id, reason, targetDevice, approveDetail, so they must be changed together.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceReplaceRecord implements Parcelable {
    private ApproveDetail approveDetail;
    /**
     * id
     */
    private int id;
    /**
     * 更换理由
     */
    private String reason;
    /**
     * 目标设备
     */
    private String targetDevice;

    public ApproveDetail getApproveDetail() {
        return approveDetail;
    }

    public void setApproveDetail(ApproveDetail approveDetail) {
        this.approveDetail = approveDetail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTargetDevice() {
        return targetDevice;
    }

    public void setTargetDevice(String targetDevice) {
        this.targetDevice = targetDevice;
    }

    public DeviceReplaceRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.reason);
        dest.writeString(this.targetDevice);
        dest.writeParcelable(this.approveDetail, flags);
    }

    /**
     * approveDetail is read last, with its own class loader, to match its last position in
     * writeToParcel.
     */
    protected DeviceReplaceRecord(Parcel in) {
        this.id = in.readInt();
        this.reason = in.readString();
        this.targetDevice = in.readString();
        this.approveDetail = in.readParcelable(ApproveDetail.class.getClassLoader());
    }

    /**
     * Android finds this creator by the field name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<DeviceReplaceRecord> CREATOR = new Parcelable.Creator<DeviceReplaceRecord>() {
        @Override
        public DeviceReplaceRecord createFromParcel(Parcel source) {
            return new DeviceReplaceRecord(source);
        }

        @Override
        public DeviceReplaceRecord[] newArray(int size) {
            return new DeviceReplaceRecord[size];
        }
    };
}
