/*
 * Carries a service purchase body: the monitored person's name, idCard, nation, ethnic, culture,
 * location with locationCode and address, then the contacts list and the pay info. Every field is
 * a plain getter and setter pair with no checks, so values are held as given and stay null until
 * set.
 */
package com.meldavel.storage;

import java.util.List;

/**
 * 购买服务请求 body: monitor person info, contacts and pay info.
 */
public class BuyServiceResponse {

    private String name;
    private String idCard;
    private String nation;
    private String ethnic;
    private String culture;
    private String location;
    /**
     * Kept beside location as a separate string; nothing here checks that the two agree.
     */
    private String locationCode;
    private String address;
    /**
     * Holds the caller's list itself, so changes made to that list after setContacts show up here.
     */
    private List<MonitorInfoContacts> contacts;
    private PayInfoBean payInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEthnic() {
        return ethnic;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<MonitorInfoContacts> getContacts() {
        return contacts;
    }

    public void setContacts(List<MonitorInfoContacts> contacts) {
        this.contacts = contacts;
    }

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }
}
