/*
 * A list-row value holding a text label and a checked flag that can be flipped, passed between
 * Android components as a Parcelable.
 */
package com.meldavel.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicalRecordTextInfo implements Parcelable {
    public static final Creator<MedicalRecordTextInfo> CREATOR = new Creator<MedicalRecordTextInfo>() {
        @Override
        public MedicalRecordTextInfo createFromParcel(Parcel in) {
            return new MedicalRecordTextInfo(in);
        }

        @Override
        public MedicalRecordTextInfo[] newArray(int size) {
            return new MedicalRecordTextInfo[size];
        }
    };

    private String name;
    private boolean isChecked;

    public MedicalRecordTextInfo() {
    }

    public MedicalRecordTextInfo(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Flips the flag, so two calls in a row restore the original state.
     */
    public void change() {
        isChecked = !isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written first, then the flag as one byte; the Parcel constructor below reads
        // in that same order, so any new field must go in at the same position in both.
        dest.writeString(this.name);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected MedicalRecordTextInfo(Parcel in) {
        this.name = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        this.isChecked = in.readByte() != 0;
    }
}
