/*
 * Parcelable bean of an assessed damage: a list of DamageParts, two BigDecimal amounts and an
 * appeal state. writeToParcel writes the parts as a typed list (each part through its own
 * writeToParcel), then the amounts as Serializable values, then the state. The Parcel constructor
 * reads them back in that same order and rebuilds the parts with DamageParts.CREATOR.
 */
package com.meldavel.library.bean;

import java.math.BigDecimal;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 定损详情 of a returned device: damaged parts and amounts.
 */
public class DamageDetail implements Parcelable {

    private List<DamageParts> damageParts;
    private BigDecimal damageAmount;
    private BigDecimal damageRealAmount;
    private String appealState;

    public List<DamageParts> getDamageParts() {
        return damageParts;
    }

    public void setDamageParts(List<DamageParts> damageParts) {
        this.damageParts = damageParts;
    }

    public BigDecimal getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(BigDecimal damageAmount) {
        this.damageAmount = damageAmount;
    }

    public BigDecimal getDamageRealAmount() {
        return damageRealAmount;
    }

    public void setDamageRealAmount(BigDecimal damageRealAmount) {
        this.damageRealAmount = damageRealAmount;
    }

    public String getAppealState() {
        return appealState;
    }

    public void setAppealState(String appealState) {
        this.appealState = appealState;
    }

    public DamageDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list and writes a marker for it, so createTypedArrayList
        // gives back null instead of an empty list.
        dest.writeTypedList(this.damageParts);
        // BigDecimal is not Parcelable, so it goes through Java serialization; a null amount comes
        // back as null.
        dest.writeSerializable(this.damageAmount);
        dest.writeSerializable(this.damageRealAmount);
        dest.writeString(this.appealState);
    }

    protected DamageDetail(Parcel in) {
        // Must use DamageParts.CREATOR, because the list was written element by element with
        // writeTypedList.
        this.damageParts = in.createTypedArrayList(DamageParts.CREATOR);
        this.damageAmount = (BigDecimal) in.readSerializable();
        this.damageRealAmount = (BigDecimal) in.readSerializable();
        this.appealState = in.readString();
    }

    public static final Parcelable.Creator<DamageDetail> CREATOR = new Parcelable.Creator<DamageDetail>() {
        @Override
        public DamageDetail createFromParcel(Parcel source) {
            return new DamageDetail(source);
        }

        @Override
        public DamageDetail[] newArray(int size) {
            return new DamageDetail[size];
        }
    };
}
