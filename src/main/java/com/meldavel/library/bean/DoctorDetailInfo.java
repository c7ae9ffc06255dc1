/*
 * Plain bean of a doctor's details alongside an int result code. The ids are ints; the name,
 * portrait and strengths are Strings. It is read and written only through accessors that have no
 * logic of their own.
 */
package com.meldavel.library.bean;

/**
 * 医生详情.
 */
public class DoctorDetailInfo {

    private int result;
    private int doctorId;
    private String doctorName;
    private String headPortrait;
    private String strengths;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getStrengths() {
        return strengths;
    }

    public void setStrengths(String strengths) {
        this.strengths = strengths;
    }
}
