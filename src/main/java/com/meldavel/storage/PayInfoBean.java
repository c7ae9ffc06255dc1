/*
 * A payment request for a lease package, built from LeasePackageInfo and passed between Android
 * components as a Parcelable. The constructor sets quantity, package id and amount; openId,
 * orderId and payType stay at their defaults until set.
 */
package com.meldavel.storage;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PayInfoBean implements Parcelable {

    public static final Creator<PayInfoBean> CREATOR = new Creator<PayInfoBean>() {
        @Override
        public PayInfoBean createFromParcel(Parcel in) {
            return new PayInfoBean(in);
        }

        @Override
        public PayInfoBean[] newArray(int size) {
            return new PayInfoBean[size];
        }
    };
    /**
     * Held as BigDecimal so sums and products keep exact decimal places.
     */
    private BigDecimal amount;// 支付金额
    private String openId;
    private String orderId;//订单id
    private int packageId;//租赁套餐id
    private int payType;// 支付方式
    private int quantity;//套餐购买的数量

    /**
     * Amount example: code 2 with value 99.00 and quantity 3 gives 99.00 × 3 = 297.00, while code
     * 1 with the same numbers gives 99.00 whatever the quantity. The quantity goes through a
     * decimal string, so the product stays an exact BigDecimal.
     */
    public PayInfoBean(LeasePackageInfo leasePackageInfo) {
        setQuantity(leasePackageInfo.getQuantity());
        setPackageId(leasePackageInfo.getId());
        // codes 2 and 3 are priced per unit
        setAmount((leasePackageInfo.getCode() == 2 || leasePackageInfo.getCode() == 3)
                ? leasePackageInfo.getValue().multiply(new BigDecimal("" + leasePackageInfo.getQuantity()))
                : leasePackageInfo.getValue());
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // amount travels as a Serializable; the Parcel constructor reads the six fields back in
        // this same order, so both must change together.
        dest.writeSerializable(this.amount);
        dest.writeString(this.openId);
        dest.writeString(this.orderId);
        dest.writeInt(this.packageId);
        dest.writeInt(this.payType);
        dest.writeInt(this.quantity);
    }

    public PayInfoBean() {
    }

    protected PayInfoBean(Parcel in) {
        this.amount = (BigDecimal) in.readSerializable();
        this.openId = in.readString();
        this.orderId = in.readString();
        this.packageId = in.readInt();
        this.payType = in.readInt();
        this.quantity = in.readInt();
    }

}
