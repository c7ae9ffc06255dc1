/*
 * Holds a user's profile as read-only values: every field has a getter and none has a setter, and
 * each Contact carries a single phone number.
 */
package com.meldavel.my.bean;

import java.util.List;

/**
 * Profile part of a login reply ("userInfo").
 */
public class UserInfo {
    /**
     * The int fields id, sex and fetalQuantity read 0 when unfilled, which callers cannot tell
     * apart from a real 0.
     */
    private int id;
    private String nickName;
    private String head;
    private int sex;
    private String dueDate;
    private String mobilePhone;
    private String realName;
    private String businessType;
    private List<Contact> contact;
    private String deviceId;
    private int fetalQuantity;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHead() {
        return head;
    }

    public int getSex() {
        return sex;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getRealName() {
        return realName;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Returns the held list itself, which is null when the field was never filled.
     */
    public List<Contact> getContact() {
        return contact;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFetalQuantity() {
        return fetalQuantity;
    }

    /**
     * An emergency contact of the user.
     */
    public static class Contact {
        private String mobilePhone;

        public String getMobilePhone() {
            return mobilePhone;
        }
    }
}
