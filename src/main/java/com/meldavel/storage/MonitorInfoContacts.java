/*
 * Holds one emergency contact's name, mobile phone and relation as plain strings with unchecked
 * setters. It is Serializable, and BuyServiceResponse keeps a list of them.
 */
package com.meldavel.storage;

import java.io.Serializable;

/**
 * 紧急联系人 (name, mobile phone, relation).
 */
public class MonitorInfoContacts implements Serializable {

    private String name;
    private String mobilePhone;
    private String relation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
