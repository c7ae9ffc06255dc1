/*
 * Holds the settlement of a device return: deposit, refund amount, late-fee and damage details
 * with their states, and the approval detail. Several getters compute display values instead of
 * returning their backing fields. getTotalMoney sums damage part prices and the late fee, and
 * isHasAppeal inspects the two details' appeal states. getDepositStr and getRefundAmountStr format
 * amounts with the 元 suffix. DeviceRecordResult reads getDeposit, getLateFeeDetail and
 * getDamageDetail to compute its totals, and every field here is parcelled in one fixed order.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class DeviceReturnRecord implements Parcelable {
    private String totalMoney;
    private BigDecimal lateFeeAmount;
    private boolean hasAppeal;

    /**
     * Returns null unless a late fee detail with an amount and a damage detail with a parts list
     * are both present. It sums each part's price, then adds the detail's late fee amount, not
     * this class's lateFeeAmount field. Example: parts priced 10 and 20.50 plus a late fee of 5
     * give 35.50, shown as "35.5元"; an empty parts list yields just the late fee.
     */
    public String getTotalMoney() {
        if (lateFeeDetail == null || lateFeeDetail.getLateFeeAmount() == null || damageDetail == null || damageDetail.getDamageParts() == null) {
            return null;
        }
        BigDecimal damageParts = new BigDecimal("0");
        for (int i = 0; i < damageDetail.getDamageParts().size(); i++) {
            // Each part's price must be non-null, since BigDecimal.add throws on a null argument.
            damageParts = damageParts.add(damageDetail.getDamageParts().get(i).getPrice());
        }
        return damageParts.add(lateFeeDetail.getLateFeeAmount()).stripTrailingZeros().toPlainString() + "元";
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Computed rather than read from hasAppeal. It is true when a late fee detail exists whose
     * appeal state is null or empty, or else when a damage detail exists with a null or empty
     * appeal state. It is false when neither detail exists.
     */
    public boolean isHasAppeal() {
        if (lateFeeDetail != null && TextUtils.isEmpty(lateFeeDetail.getAppealState())) {
            return true;
        }
        if (damageDetail != null && TextUtils.isEmpty(damageDetail.getAppealState())) {
            return true;
        }
        return false;
    }

    public BigDecimal getLateFeeAmount() {
        return lateFeeAmount;
    }

    public void setLateFeeAmount(BigDecimal lateFeeAmount) {
        this.lateFeeAmount = lateFeeAmount;
    }

    public void setHasAppeal(boolean hasAppeal) {
        this.hasAppeal = hasAppeal;
    }

    private ApproveDetail approveDetail;
    /**
     * 损坏详情
     */
    private DamageDetail damageDetail;
    /**
     * 损坏状态
     */
    private String damageState;
    /**
     * 损坏时间
     */
    private String damageTime;
    /**
     * 押金
     */
    private BigDecimal deposit;

    /**
     * 迟交罚金详情
     */
    private LateFeeDetail lateFeeDetail;
    /**
     * 迟交状态
     */
    private String lateFeeState;

    /**
     * 退还金额
     */
    private BigDecimal refundAmount;
    private String depositStr;

    /**
     * Requires deposit to be non-null; 500.00 formats as "500元".
     */
    public String getDepositStr() {
        return String.format("%s元", deposit.stripTrailingZeros().toPlainString());
    }

    public void setDepositStr(String depositStr) {
        this.depositStr = depositStr;
    }

    /**
     * Requires refundAmount to be non-null; 120.50 formats as "120.5元".
     */
    public String getRefundAmountStr() {
        return String.format("%s元", refundAmount.stripTrailingZeros().toPlainString());
    }

    public void setRefundAmountStr(String refundAmountStr) {
        this.refundAmountStr = refundAmountStr;
    }

    private String refundAmountStr;

    public ApproveDetail getApproveDetail() {
        return approveDetail;
    }

    public void setApproveDetail(ApproveDetail approveDetail) {
        this.approveDetail = approveDetail;
    }

    public DamageDetail getDamageDetail() {
        return damageDetail;
    }

    public void setDamageDetail(DamageDetail damageDetail) {
        this.damageDetail = damageDetail;
    }

    public String getDamageState() {
        return damageState;
    }

    public void setDamageState(String damageState) {
        this.damageState = damageState;
    }

    public String getDamageTime() {
        return damageTime;
    }

    public void setDamageTime(String damageTime) {
        this.damageTime = damageTime;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public LateFeeDetail getLateFeeDetail() {
        return lateFeeDetail;
    }

    public void setLateFeeDetail(LateFeeDetail lateFeeDetail) {
        this.lateFeeDetail = lateFeeDetail;
    }

    public String getLateFeeState() {
        return lateFeeState;
    }

    public void setLateFeeState(String lateFeeState) {
        this.lateFeeState = lateFeeState;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public DeviceReturnRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: approveDetail, damageDetail, damageState, damageTime, deposit,
        // lateFeeDetail, lateFeeState, refundAmount, depositStr, refundAmountStr, lateFeeAmount,
        // hasAppeal; the Parcel constructor reads the same sequence.
        dest.writeParcelable(this.approveDetail, flags);
        dest.writeParcelable(this.damageDetail, flags);
        dest.writeString(this.damageState);
        dest.writeString(this.damageTime);
        dest.writeSerializable(this.deposit);
        dest.writeParcelable(this.lateFeeDetail, flags);
        dest.writeString(this.lateFeeState);
        dest.writeSerializable(this.refundAmount);
        dest.writeString(this.depositStr);
        dest.writeString(this.refundAmountStr);
        dest.writeSerializable(this.lateFeeAmount);
        // The boolean is stored as one byte, 1 or 0, and read back with any non-zero value meaning
        // true.
        dest.writeByte(this.hasAppeal ? (byte) 1 : (byte) 0);
    }

    protected DeviceReturnRecord(Parcel in) {
        this.approveDetail = in.readParcelable(ApproveDetail.class.getClassLoader());
        this.damageDetail = in.readParcelable(DamageDetail.class.getClassLoader());
        this.damageState = in.readString();
        this.damageTime = in.readString();
        this.deposit = (BigDecimal) in.readSerializable();
        this.lateFeeDetail = in.readParcelable(LateFeeDetail.class.getClassLoader());
        this.lateFeeState = in.readString();
        this.refundAmount = (BigDecimal) in.readSerializable();
        this.depositStr = in.readString();
        this.refundAmountStr = in.readString();
        this.lateFeeAmount = (BigDecimal) in.readSerializable();
        // hasAppeal is restored here, but isHasAppeal recomputes its answer from the details
        // rather than returning this field.
        this.hasAppeal = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DeviceReturnRecord> CREATOR = new Parcelable.Creator<DeviceReturnRecord>() {
        @Override
        public DeviceReturnRecord createFromParcel(Parcel source) {
            return new DeviceReturnRecord(source);
        }

        @Override
        public DeviceReturnRecord[] newArray(int size) {
            return new DeviceReturnRecord[size];
        }
    };
}
