/*
 * Holds one lease package and can travel both as Serializable and as a Parcelable. writeToParcel
 * and the Parcel constructor move the eight fields in one fixed order: id, code, name, value,
 * valueStr, quantity, billingWay, condition. CREATOR rebuilds instances through that constructor.
 */
package com.meldavel.storage;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.io.Serializable;

/**
 * 租赁套餐 (code 2 per day, 3 per use; billingWay 0 by time, 1 by use).
 */
public class LeasePackageInfo implements Serializable, Parcelable {

    private int id;
    private int code;
    private String name;
    private BigDecimal value;
    /**
     * Kept apart from value; nothing here derives one from the other.
     */
    private String valueStr;
    private int quantity;
    private String billingWay;
    /** 优惠条件 */
    private int condition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getBillingWay() {
        return billingWay;
    }

    public void setBillingWay(String billingWay) {
        this.billingWay = billingWay;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public LeasePackageInfo() {
    }

    protected LeasePackageInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly. Adding a field means adding it at the
        // same position in both methods, or every later field reads the wrong data.
        id = in.readInt();
        code = in.readInt();
        name = in.readString();
        // value goes through the parcel as a Serializable because Parcel has no BigDecimal writer;
        // a null value is written and read back as null.
        value = (BigDecimal) in.readSerializable();
        valueStr = in.readString();
        quantity = in.readInt();
        billingWay = in.readString();
        condition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeSerializable(value);
        dest.writeString(valueStr);
        dest.writeInt(quantity);
        dest.writeString(billingWay);
        dest.writeInt(condition);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<LeasePackageInfo> CREATOR = new Creator<LeasePackageInfo>() {
        @Override
        public LeasePackageInfo createFromParcel(Parcel in) {
            return new LeasePackageInfo(in);
        }

        @Override
        public LeasePackageInfo[] newArray(int size) {
            return new LeasePackageInfo[size];
        }
    };
}
