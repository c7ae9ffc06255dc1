/*
 * Represents one device record row holding optional activation, replacement and return
 * sub-records, with a row type taken from the type string for a multi-item list adapter. The three
 * total getters compute amounts on every call from the nested DeviceReturnRecord and approveState.
 * The matching fields and setters are stored but are neither read by those getters nor parcelled.
 * approveState is the only bindable property, and setApproveState notifies so views showing the
 * totals can query them again. convertDeviceInfo flattens this record and its activation record
 * into a DeviceInfo.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.library.BR;
import com.meldavel.library.bean.state.DeviceApproveState;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

public class DeviceRecordResult extends BaseObservable implements Parcelable, MultiItemEntity {
    private String totalAmount;
    private String totalRealAmount;
    private String totalReturnAmount;

    /**
     * 申请时间
     */
    private String addTime;
    private int approveState;
    private int approveId;

    /**
     * 激活信息
     */
    private DeviceActivationRecord deviceActivationRecord;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 更换记录
     */
    private DeviceReplaceRecord deviceReplaceRecord;
    /**
     * 退租信息
     */
    private DeviceReturnRecord deviceReturnRecord;
    /**
     * 孕妇ID
     */
    private int gravidaId;
    /**
     * id
     */
    private int id;
    /**
     * 状态
     */
    private String state;
    private String type;

    /**
     * Sums the return record's late fee amount and damage amount, treating a missing detail or a
     * missing amount as zero; it returns null only when there is no return record. Example: a late
     * fee of 12.50 and damage of 30 give 42.50, printed "42.5"; with both absent the result is
     * "0".
     */
    public String getTotalAmount() {
        if (deviceReturnRecord == null) {
            return null;
        }
        // amount1 and amount2 are the zero fallbacks for the two operands.
        BigDecimal amount1 = new BigDecimal("0");
        BigDecimal amount2 = new BigDecimal("0");
        return (deviceReturnRecord.getLateFeeDetail() != null && deviceReturnRecord.getLateFeeDetail().getLateFeeAmount() != null ? deviceReturnRecord.getLateFeeDetail().getLateFeeAmount() : amount1)
                .add(deviceReturnRecord.getDamageDetail() != null && deviceReturnRecord.getDamageDetail().getDamageAmount() != null ? deviceReturnRecord.getDamageDetail().getDamageAmount() : amount2)
                .stripTrailingZeros().toPlainString();
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * The same sum as getTotalAmount but over the real amounts, and only when approveState is
     * AGREE or REFUNDING; any other state, or a missing return record, gives null.
     */
    public String getTotalRealAmount() {
        if (approveState != DeviceApproveState.AGREE.getValue() && approveState != DeviceApproveState.REFUNDING.getValue()) {
            return null;
        }
        if (deviceReturnRecord == null) {
            return null;
        }
        BigDecimal amount1 = new BigDecimal("0");
        BigDecimal amount2 = new BigDecimal("0");
        return (deviceReturnRecord.getLateFeeDetail() != null && deviceReturnRecord.getLateFeeDetail().getLateFeeRealAmount() != null ? deviceReturnRecord.getLateFeeDetail().getLateFeeRealAmount() : amount1)
                .add(deviceReturnRecord.getDamageDetail() != null && deviceReturnRecord.getDamageDetail().getDamageRealAmount() != null ? deviceReturnRecord.getDamageDetail().getDamageRealAmount() : amount2)
                .stripTrailingZeros().toPlainString();
    }

    public void setTotalRealAmount(String totalRealAmount) {
        this.totalRealAmount = totalRealAmount;
    }

    /**
     * Refund due: the return record's deposit minus getTotalRealAmount, floored at zero. It is
     * null when approval is not AGREE or REFUNDING, when the return record or its deposit is
     * missing, or when the real total is null. Example: a deposit of 100 and a real total of 42.5
     * give "57.5"; a deposit of 30 with the same total would give -12.5, so "0" is returned.
     */
    public String getTotalReturnAmount() {
        if (approveState != DeviceApproveState.AGREE.getValue() && approveState != DeviceApproveState.REFUNDING.getValue()) {
            return null;
        }
        if (deviceReturnRecord == null) {
            return null;
        }
        if (deviceReturnRecord.getDeposit() == null) {
            return null;
        }
        if (getTotalRealAmount() == null) {
            return null;
        }
        // Parses the string from getTotalRealAmount again; that string comes from toPlainString,
        // so new BigDecimal accepts it.
        BigDecimal result = deviceReturnRecord.getDeposit().subtract(new BigDecimal(getTotalRealAmount()));
        // compareTo ignores scale, so only a strictly negative difference is replaced by "0".
        if (result.compareTo(new BigDecimal("0")) < 0) {
            return "0";
        }
        return result.stripTrailingZeros().toPlainString();
    }

    public void setTotalReturnAmount(String totalReturnAmount) {
        this.totalReturnAmount = totalReturnAmount;
    }

    public int getApproveId() {
        return approveId;
    }

    public void setApproveId(int approveId) {
        this.approveId = approveId;
    }

    @Bindable()
    public int getApproveState() {
        return approveState;
    }

    /**
     * Notifies BR.approveState so that bound views refresh. The three total getters depend on
     * this value.
     */
    public void setApproveState(int approveState) {
        this.approveState = approveState;
        notifyPropertyChanged(BR.approveState);
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public DeviceActivationRecord getDeviceActivationRecord() {
        return deviceActivationRecord;
    }

    public void setDeviceActivationRecord(DeviceActivationRecord deviceActivationRecord) {
        this.deviceActivationRecord = deviceActivationRecord;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceReplaceRecord getDeviceReplaceRecord() {
        return deviceReplaceRecord;
    }

    public void setDeviceReplaceRecord(DeviceReplaceRecord deviceReplaceRecord) {
        this.deviceReplaceRecord = deviceReplaceRecord;
    }

    public DeviceReturnRecord getDeviceReturnRecord() {
        return deviceReturnRecord;
    }

    public void setDeviceReturnRecord(DeviceReturnRecord deviceReturnRecord) {
        this.deviceReturnRecord = deviceReturnRecord;
    }

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parses type on each call; a null or non-numeric type throws NumberFormatException, so every
     * list item must arrive with a numeric type.
     */
    @Override
    public int getItemType() {
        return Integer.parseInt(type);
    }

    public DeviceRecordResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Requires a numeric state and a non-null deviceActivationRecord, or parseInt or the getters
     * throw. It copies the state, deposit, ids, hospital, approval detail and doctor name; the
     * lease agreement and state description stay unset. setState here notifies BR.state on the new
     * object, which has no listeners yet.
     */
    public DeviceInfo convertDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setState(Integer.parseInt(state));
        deviceInfo.setDeviceDeposit(deviceActivationRecord.getDeposit());
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setGravidaId(gravidaId);
        deviceInfo.setHospitalId(deviceActivationRecord.getHospitalId());
        deviceInfo.setHospitalName(deviceActivationRecord.getHospitalName());
        deviceInfo.setApproveDetail(deviceActivationRecord.getApproveDetail());
        deviceInfo.setDoctorName(deviceActivationRecord.getDoctorName());
        return deviceInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: addTime, activation record, deviceId, replace record, return record,
        // gravidaId, id, state, type, approveState, approveId; the Parcel constructor mirrors it.
        // The totals are derived and are not written.
        dest.writeString(this.addTime);
        dest.writeParcelable(this.deviceActivationRecord, flags);
        dest.writeString(this.deviceId);
        dest.writeParcelable(this.deviceReplaceRecord, flags);
        dest.writeParcelable(this.deviceReturnRecord, flags);
        dest.writeInt(this.gravidaId);
        dest.writeInt(this.id);
        dest.writeString(this.state);
        dest.writeString(this.type);
        dest.writeInt(this.approveState);
        dest.writeInt(this.approveId);
    }

    protected DeviceRecordResult(Parcel in) {
        this.addTime = in.readString();
        this.deviceActivationRecord = in.readParcelable(DeviceActivationRecord.class.getClassLoader());
        this.deviceId = in.readString();
        this.deviceReplaceRecord = in.readParcelable(DeviceReplaceRecord.class.getClassLoader());
        this.deviceReturnRecord = in.readParcelable(DeviceReturnRecord.class.getClassLoader());
        this.gravidaId = in.readInt();
        this.id = in.readInt();
        this.state = in.readString();
        this.type = in.readString();
        // Direct field assignment, so no approveState notification fires while unparcelling.
        this.approveState = in.readInt();
        this.approveId = in.readInt();
    }

    public static final Creator<DeviceRecordResult> CREATOR = new Creator<DeviceRecordResult>() {
        @Override
        public DeviceRecordResult createFromParcel(Parcel source) {
            return new DeviceRecordResult(source);
        }

        @Override
        public DeviceRecordResult[] newArray(int size) {
            return new DeviceRecordResult[size];
        }
    };
}
