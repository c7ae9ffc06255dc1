/*
 * Holds one device activation's deposit, doctor, hospital, reject reason and nested approval
 * detail, and carries it between Android components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so adding or reordering a field means
 * changing both together. DeviceRecordResult.convertDeviceInfo copies the deposit, hospital,
 * doctor name and approval detail from here into a DeviceInfo.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class DeviceActivationRecord implements Parcelable {

    private ApproveDetail approveDetail;
    /**
     * 押金
     */
    private BigDecimal deposit;
    /**
     * 医生id
     */
    private int doctorId;
    /**
     * 医生名
     */
    private String doctorName;
    /**
     * 医院id
     */
    private int hospitalId;
    /**
     * 医院名
     */
    private String hospitalName;
    /**
     * id
     */
    private int id;
    /**
     * 拒绝理由
     */
    private String rejectReason;

    public BigDecimal getDeposit() {
        return deposit;
    }

    public ApproveDetail getApproveDetail() {
        return approveDetail;
    }

    public void setApproveDetail(ApproveDetail approveDetail) {
        this.approveDetail = approveDetail;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Leaves the ints at 0 and the references null until the setters fill them.
     */
    public DeviceActivationRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: deposit, doctorId, doctorName, hospitalId, hospitalName,
        // id, rejectReason, approveDetail; the protected constructor must read the same sequence.
        // BigDecimal goes through writeSerializable because Parcel has no decimal type of its own.
        dest.writeSerializable(this.deposit);
        dest.writeInt(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeInt(this.hospitalId);
        dest.writeString(this.hospitalName);
        dest.writeInt(this.id);
        dest.writeString(this.rejectReason);
        dest.writeParcelable(this.approveDetail, flags);
    }

    protected DeviceActivationRecord(Parcel in) {
        // The cast relies on the matching writeSerializable call having stored a BigDecimal, or
        // null, in this slot.
        this.deposit = (BigDecimal) in.readSerializable();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
        this.hospitalId = in.readInt();
        this.hospitalName = in.readString();
        this.id = in.readInt();
        this.rejectReason = in.readString();
        // The ApproveDetail class loader is passed so that the nested Parcelable's creator can be
        // found.
        this.approveDetail = in.readParcelable(ApproveDetail.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DeviceActivationRecord> CREATOR = new Parcelable.Creator<DeviceActivationRecord>() {
        @Override
        public DeviceActivationRecord createFromParcel(Parcel source) {
            return new DeviceActivationRecord(source);
        }

        @Override
        public DeviceActivationRecord[] newArray(int size) {
            return new DeviceActivationRecord[size];
        }
    };
}
