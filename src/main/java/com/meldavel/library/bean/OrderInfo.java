/*
 * Holds a service order, with its ids, type, name, amounts and payment text, plus nested refund,
 * approval, lease and goods objects, and makes the whole thing Parcelable. The scalar fields go
 * through the Parcel as one int and nine strings. The four nested objects go through Java
 * serialization, so each of those types must be Serializable. writeToParcel and the Parcel
 * constructor list the fourteen fields in the same order, and that order is the format. A new
 * field must be added at the same position in both.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * 服务订单.
 */
public class OrderInfo implements Parcelable {

    private int id;
    private String orderId;
    private String type;
    private String name;
    /**
     * The amount is a String here, unlike the BigDecimal amounts in Refund, so this class does no
     * arithmetic on it.
     */
    private String amount;
    private String amountText;
    private String payState;
    private String payStateDesc;
    private String payTypeDesc;
    private String addTime;
    /**
     * These four nested objects are written with writeSerializable, which serializes each object
     * together with the objects it holds, such as the package inside Refund and the goods list
     * inside OrderGoodsInfo.
     */
    private Refund refund;
    private Approve approve;
    private Product leaseInfo;
    private OrderGoodsInfo goodsInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayStateDesc() {
        return payStateDesc;
    }

    public void setPayStateDesc(String payStateDesc) {
        this.payStateDesc = payStateDesc;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public Refund getRefund() {
        return refund;
    }

    public void setRefund(Refund refund) {
        this.refund = refund;
    }

    public Approve getApprove() {
        return approve;
    }

    public void setApprove(Approve approve) {
        this.approve = approve;
    }

    public Product getLeaseInfo() {
        return leaseInfo;
    }

    public void setLeaseInfo(Product leaseInfo) {
        this.leaseInfo = leaseInfo;
    }

    public OrderGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(OrderGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public OrderInfo() {
    }

    /**
     * Reads the int first, then the nine strings, then the four serialized objects, casting each
     * back to its type. The casts line up only while the order matches writeToParcel.
     */
    protected OrderInfo(Parcel in) {
        id = in.readInt();
        orderId = in.readString();
        type = in.readString();
        name = in.readString();
        amount = in.readString();
        amountText = in.readString();
        payState = in.readString();
        payStateDesc = in.readString();
        payTypeDesc = in.readString();
        addTime = in.readString();
        refund = (Refund) in.readSerializable();
        approve = (Approve) in.readSerializable();
        leaseInfo = (Product) in.readSerializable();
        goodsInfo = (OrderGoodsInfo) in.readSerializable();
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(orderId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeString(amountText);
        dest.writeString(payState);
        dest.writeString(payStateDesc);
        dest.writeString(payTypeDesc);
        dest.writeString(addTime);
        dest.writeSerializable(refund);
        dest.writeSerializable(approve);
        dest.writeSerializable(leaseInfo);
        dest.writeSerializable(goodsInfo);
    }

    /**
     * Returns 0 because the flattened contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this public static CREATOR by name to rebuild OrderInfo objects and
     * arrays.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
