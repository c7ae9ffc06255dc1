/*
 * Describes a device as the UI shows it: its deposit, hospital, doctor, lease agreement, approval
 * detail and an activation state code. Two getters derive display text instead of returning stored
 * values. getStateDesc builds a status message from state and the approval detail, and
 * getDeviceDeposit formats the deposit with the 元 suffix. Only setState notifies data binding, so
 * views bound to other fields do not refresh when those fields change. Instances travel as
 * Parcelables, with identical read and write orders; DeviceRecordResult.convertDeviceInfo is one
 * producer.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.library.BR;
import com.meldavel.library.bean.state.ApproveState;
import com.meldavel.library.bean.state.DeviceActivationState;

import java.math.BigDecimal;

public class DeviceInfo extends BaseObservable implements Parcelable {
    private ApproveDetail approveDetail;
    private String doctorName;


    /**
     * 设备押金
     */
    private BigDecimal deviceDeposit;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 孕妇id
     */
    private int gravidaId;
    /**
     * 医院id
     */
    private int hospitalId;
    /**
     * 医院名
     */
    private String hospitalName;
    /**
     * 设备激活状态
     */
    private int state;

    /**
     * 租赁协议
     */
    private LeaseAgreement leaseAgreement;

    /**
     * 状态描述信息
     */
    private String stateDesc;


    /**
     * Computes the text from state rather than returning the stored stateDesc field. Only the
     * REFUNDING state with an approval detail gets special text. An approval state of CANCEL gives
     * the cancelled-and-refunding message, REJECT gives the failed-and-refunding message, and any
     * other approval state falls through to the state's own description. approveDetail.getState()
     * is a String and must parse as an integer, or Integer.parseInt throws NumberFormatException.
     */
    public String getStateDesc() {
        if (DeviceActivationState.forValue(state) == DeviceActivationState.REFUNDING && approveDetail != null) {
            if (Integer.parseInt(approveDetail.getState()) == ApproveState.CANCEL.getValue()) {
                return "设备激活已取消，正在退款中...";
            } else if (Integer.parseInt(approveDetail.getState()) == ApproveState.REJECT.getValue()) {
                return "设备激活失败，正在退款中...";
            }
        }
        // Also the path taken for REFUNDING when approveDetail is null.
        return DeviceActivationState.forValue(state).getDesc();
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public ApproveDetail getApproveDetail() {
        return approveDetail;
    }

    public void setApproveDetail(ApproveDetail approveDetail) {
        this.approveDetail = approveDetail;
    }

    public LeaseAgreement getLeaseAgreement() {
        return leaseAgreement;
    }

    public void setLeaseAgreement(LeaseAgreement leaseAgreement) {
        this.leaseAgreement = leaseAgreement;
    }

    /**
     * Returns an empty string when no deposit is set, so the bound text shows nothing. Otherwise
     * trailing zeros are stripped and toPlainString avoids exponent form: 200.00 becomes "200元"
     * rather than "2E+2元", and 99.50 becomes "99.5元".
     */
    public String getDeviceDeposit() {
        if (deviceDeposit == null) {
            return "";
        }
        return deviceDeposit.stripTrailingZeros().toPlainString() + "元";
    }

    public void setDeviceDeposit(BigDecimal deviceDeposit) {
        this.deviceDeposit = deviceDeposit;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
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

    @Bindable()
    public int getState() {
        return state;
    }

    /**
     * Notifies BR.state so that bound views refresh. Fields set through the other setters do not
     * notify.
     */
    public void setState(int state) {
        this.state = state;
        notifyPropertyChanged(BR.state);
    }

    public DeviceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: deposit, deviceId, gravidaId, hospitalId, hospitalName, state,
        // leaseAgreement, approveDetail, stateDesc, doctorName; the Parcel constructor reads them
        // back in this same sequence.
        dest.writeSerializable(this.deviceDeposit);
        dest.writeString(this.deviceId);
        dest.writeInt(this.gravidaId);
        dest.writeInt(this.hospitalId);
        dest.writeString(this.hospitalName);
        dest.writeInt(this.state);
        dest.writeParcelable(this.leaseAgreement, flags);
        dest.writeParcelable(this.approveDetail, flags);
        dest.writeString(this.stateDesc);
        dest.writeString(this.doctorName);
    }

    protected DeviceInfo(Parcel in) {
        this.deviceDeposit = (BigDecimal) in.readSerializable();
        this.deviceId = in.readString();
        this.gravidaId = in.readInt();
        this.hospitalId = in.readInt();
        this.hospitalName = in.readString();
        // Assigns the field directly, so restoring from a Parcel fires no binding notification,
        // unlike setState.
        this.state = in.readInt();
        this.leaseAgreement = in.readParcelable(LeaseAgreement.class.getClassLoader());
        this.approveDetail = in.readParcelable(ApproveDetail.class.getClassLoader());
        this.stateDesc = in.readString();
        this.doctorName = in.readString();
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
