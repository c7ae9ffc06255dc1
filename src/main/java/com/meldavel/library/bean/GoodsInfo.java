/*
 * Bean for one product that is both Serializable and Parcelable. Besides id, name, photo list and
 * BigDecimal price it has two public fields, select and quantity. The Parcel constructor and
 * writeToParcel handle all six fields in the same order, select first as a byte, so any change
 * must be made to both methods together.
 */
package com.meldavel.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.io.Serializable;
import java.util.List;

/**
 * 商品信息.
 */
public class GoodsInfo implements Serializable, Parcelable {

    /** 选中 and 数量 are read and written by the list directly */
    public boolean select;
    /**
     * Public, and also reachable through getQuantity and setQuantity; both routes read and change
     * the same field.
     */
    public int quantity;

    private int id;
    private String name;
    private List<String> photo;
    private BigDecimal price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public GoodsInfo() {
    }

    protected GoodsInfo(Parcel in) {
        // Reads the boolean from a byte: any nonzero byte means true, matching the 1 or 0 that
        // writeToParcel writes.
        select = in.readByte() != 0;
        quantity = in.readInt();
        id = in.readInt();
        name = in.readString();
        // Returns null when writeStringList was given a null list, so photo stays null rather than
        // becoming empty.
        photo = in.createStringArrayList();
        price = (BigDecimal) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeInt(quantity);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeStringList(photo);
        dest.writeSerializable(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };
}
