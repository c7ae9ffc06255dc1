/*
 * Carries a doctor's reply to one monitor record as a Parcelable, so it can cross a binder call.
 * Twelve fields sit behind plain getters and setters. writeToParcel writes them in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The one
 * boolean, handleState, travels as a single byte.
 */
package com.meldavel.message.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生回复 of a fetal monitor record, pushed by the message service (JSON keys in UpperCamelCase).
 */
public class DoctorReply implements Parcelable {

    private int monitorDataId;
    private String content;
    private String handleDate;
    private String monitorDataState;
    private int doctorType;
    private int grade;
    private String doctorName;
    private String monitorStartTime;
    private String monitorUploadTime;
    private int timeLong;
    private String fileName;
    /**
     * Read through getHandleState rather than an is-prefixed getter; it is parcelled as a byte.
     */
    private boolean handleState;

    public int getMonitorDataId() {
        return monitorDataId;
    }

    public void setMonitorDataId(int monitorDataId) {
        this.monitorDataId = monitorDataId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getMonitorDataState() {
        return monitorDataState;
    }

    public void setMonitorDataState(String monitorDataState) {
        this.monitorDataState = monitorDataState;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getMonitorStartTime() {
        return monitorStartTime;
    }

    public void setMonitorStartTime(String monitorStartTime) {
        this.monitorStartTime = monitorStartTime;
    }

    public String getMonitorUploadTime() {
        return monitorUploadTime;
    }

    public void setMonitorUploadTime(String monitorUploadTime) {
        this.monitorUploadTime = monitorUploadTime;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean getHandleState() {
        return handleState;
    }

    public void setHandleState(boolean handleState) {
        this.handleState = handleState;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's default constructor; callers
     * build an instance with this and fill it through the setters.
     */
    public DoctorReply() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. Adding or moving a field must
        // be done at the same place in both. Swapping doctorType and grade on one side alone would
        // raise no error, since both are ints, and would silently swap their values.
        dest.writeInt(this.monitorDataId);
        dest.writeString(this.content);
        dest.writeString(this.handleDate);
        dest.writeString(this.monitorDataState);
        dest.writeInt(this.doctorType);
        dest.writeInt(this.grade);
        dest.writeString(this.doctorName);
        dest.writeString(this.monitorStartTime);
        dest.writeString(this.monitorUploadTime);
        dest.writeInt(this.timeLong);
        dest.writeString(this.fileName);
        // Written as 1 or 0. The read side treats any non-zero byte as true.
        dest.writeByte(this.handleState ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it. A string written as null comes
     * back as null.
     */
    protected DoctorReply(Parcel in) {
        this.monitorDataId = in.readInt();
        this.content = in.readString();
        this.handleDate = in.readString();
        this.monitorDataState = in.readString();
        this.doctorType = in.readInt();
        this.grade = in.readInt();
        this.doctorName = in.readString();
        this.monitorStartTime = in.readString();
        this.monitorUploadTime = in.readString();
        this.timeLong = in.readInt();
        this.fileName = in.readString();
        this.handleState = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; Parcel uses it to rebuild
     * instances when reading them back.
     */
    public static final Parcelable.Creator<DoctorReply> CREATOR = new Parcelable.Creator<DoctorReply>() {
        @Override
        public DoctorReply createFromParcel(Parcel source) {
            return new DoctorReply(source);
        }

        @Override
        public DoctorReply[] newArray(int size) {
            // Lets Parcel allocate a typed array before it fills the entries.
            return new DoctorReply[size];
        }
    };
}
