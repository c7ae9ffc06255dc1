/*
 * Parcelable bean of one damaged part, its name and BigDecimal price. writeToParcel and the
 * protected Parcel constructor, reached through CREATOR, handle the fields in the same order, name
 * then price.
 */
package com.meldavel.library.bean;

import java.math.BigDecimal;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 损坏部件 (name, price).
 */
public class DamageParts implements Parcelable {

    private String name;
    private BigDecimal price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public DamageParts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Java serialization keeps the BigDecimal's scale, so a price of 12.50 comes back as
        // 12.50, not 12.5.
        dest.writeSerializable(this.price);
    }

    protected DamageParts(Parcel in) {
        this.name = in.readString();
        this.price = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<DamageParts> CREATOR = new Parcelable.Creator<DamageParts>() {
        @Override
        public DamageParts createFromParcel(Parcel source) {
            return new DamageParts(source);
        }

        @Override
        public DamageParts[] newArray(int size) {
            return new DamageParts[size];
        }
    };
}
