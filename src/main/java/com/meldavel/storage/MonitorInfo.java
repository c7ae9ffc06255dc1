/*
 * A data-binding model for a registration form that holds personal details and up to two emergency
 * contacts, and turns them into request objects. Setters of bound properties call
 * notifyPropertyChanged so bound views refresh, and setNation also recomputes the china flag. The
 * contact fields start null and, on first read through their getters, are filled from the contacts
 * list, index 0 for the first contact and index 1 for the other. parseBuyServiceResponse and
 * getContactsBody rebuild a contact list from the flat fields, adding the second contact only when
 * hideOtherLinkman is false, and replace moves the second contact into the first slot.
 */
package com.meldavel.storage;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.ArrayList;
import java.util.List;

public class MonitorInfo extends BaseObservable {
    /**
     * Kept as the raw server string; getIsDueDateValid reports true only for exactly "0", and
     * getRelIsDueDateValid returns it unchanged.
     */
    private String isDueDateValid;
    private int assessmentRecordId;// 评估id
    private List<MonitorInfoContacts> contacts;// 紧急联系人
    private String dueDate;// 预产期
    private String name;// 姓名
    private String nation;// 国家
    private String ethnic;// 民族
    private String culture;// 文化程度
    private String idCard;// 身份证号码
    private String mobilePhone;// 手机
    private String address;// 详细地址
    /**
     * Raw string; getIsNewAssessment is true only for exactly "1".
     */
    private String isNewAssessment;// 新老评估
    private String isIncomplete;// 信息完整
    private String locationCode;// 地区编码
    private String location;// 地区
    private String isActivatedDevice;// 是否绑定设备

    //紧急联系人信息
    private String linkmanName;//联系人姓名
    private String linkmanRelation;//联系人关系
    private String linkmanPhone;//联系人电话

    /**
     * Filled lazily from the second entry of contacts, as the first-contact fields are from the
     * first entry.
     */
    private String otherLinkmanName;//其他联系人姓名
    private String otherLinkmanRelation;//其他联系人关系
    private String otherLinkmanPhone;//其他联系人电话

    private String idCardHint;

    /**
     * Starts true, so a fresh object leaves the second contact out of both built contact lists
     * until this is set to false.
     */
    private boolean hideOtherLinkman = true;
    /**
     * Starts true before any nation is set; setNation then sets it to whether nation equals 中国.
     */
    private boolean china = true;

    @Bindable
    public String getIdCardHint() {
        return idCardHint;
    }

    public void setIdCardHint(String idCardHint) {
        this.idCardHint = idCardHint;
        notifyPropertyChanged(BR.idCardHint);
    }

    public String getIsActivatedDevice() {
        return isActivatedDevice;
    }

    public void setIsActivatedDevice(String isActivatedDevice) {
        this.isActivatedDevice = isActivatedDevice;
    }

    public String getIsIncomplete() {
        return isIncomplete;
    }

    public void setIsIncomplete(String isIncomplete) {
        this.isIncomplete = isIncomplete;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getAssessmentRecordId() {
        return assessmentRecordId;
    }

    public void setAssessmentRecordId(int assessmentRecordId) {
        this.assessmentRecordId = assessmentRecordId;
    }

    public List<MonitorInfoContacts> getContacts() {
        return contacts;
    }

    public void setContacts(List<MonitorInfoContacts> contacts) {
        this.contacts = contacts;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(com.meldavel.storage.BR.name);
    }

    @Bindable
    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
        // china is updated before the nation notification, so both property events fire; for
        // example setNation("中国") sets china to true, and any other value, null included, sets it
        // to false.
        setChina("中国".equals(nation));
        notifyPropertyChanged(com.meldavel.storage.BR.nation);
    }

    @Bindable
    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
        notifyPropertyChanged(com.meldavel.storage.BR.culture);
    }

    @Bindable
    public String getEthnic() {
        return ethnic;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
        notifyPropertyChanged(com.meldavel.storage.BR.ethnic);
    }

    @Bindable
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
        notifyPropertyChanged(com.meldavel.storage.BR.idCard);
    }

    @Bindable
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        notifyPropertyChanged(com.meldavel.storage.BR.address);
    }

    @Bindable
    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        notifyPropertyChanged(com.meldavel.storage.BR.locationCode);
    }

    @Bindable
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        notifyPropertyChanged(com.meldavel.storage.BR.location);
    }

    @Bindable
    public String getLinkmanName() {
        // Lazy fill happens only while the field is still null and the list has at least one
        // entry; for example contacts [A, B] makes this return A's name and store it. The stored
        // value is not announced with notifyPropertyChanged, and once the field holds anything,
        // even "", later changes to the list are not read.
        if (linkmanName == null && contacts != null && contacts.size() > 0) {
            linkmanName = contacts.get(0).getName();
        }
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
        notifyPropertyChanged(com.meldavel.storage.BR.linkmanName);
    }

    @Bindable
    public String getLinkmanRelation() {
        if (linkmanRelation == null && contacts != null && contacts.size() > 0) {
            linkmanRelation = contacts.get(0).getRelation();
        }
        return linkmanRelation;
    }

    public void setLinkmanRelation(String linkmanRelation) {
        this.linkmanRelation = linkmanRelation;
        notifyPropertyChanged(com.meldavel.storage.BR.linkmanRelation);
    }

    @Bindable
    public String getLinkmanPhone() {
        if (linkmanPhone == null && contacts != null && contacts.size() > 0) {
            linkmanPhone = contacts.get(0).getMobilePhone();
        }
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
        notifyPropertyChanged(com.meldavel.storage.BR.linkmanPhone);
    }

    @Bindable
    public String getOtherLinkmanName() {
        // Needs at least two entries because it reads index 1; with a single entry this stays
        // null.
        if (otherLinkmanName == null && contacts != null && contacts.size() > 1) {
            otherLinkmanName = contacts.get(1).getName();
        }
        return otherLinkmanName;
    }

    public void setOtherLinkmanName(String otherLinkmanName) {
        this.otherLinkmanName = otherLinkmanName;
        notifyPropertyChanged(com.meldavel.storage.BR.otherLinkmanName);
    }

    @Bindable
    public String getOtherLinkmanRelation() {
        if (otherLinkmanRelation == null && contacts != null && contacts.size() > 1) {
            otherLinkmanRelation = contacts.get(1).getRelation();
        }
        return otherLinkmanRelation;
    }

    public void setOtherLinkmanRelation(String otherLinkmanRelation) {
        this.otherLinkmanRelation = otherLinkmanRelation;
        notifyPropertyChanged(com.meldavel.storage.BR.otherLinkmanRelation);
    }

    @Bindable
    public String getOtherLinkmanPhone() {
        if (otherLinkmanPhone == null && contacts != null && contacts.size() > 1) {
            otherLinkmanPhone = contacts.get(1).getMobilePhone();
        }
        return otherLinkmanPhone;
    }

    public void setOtherLinkmanPhone(String otherLinkmanPhone) {
        this.otherLinkmanPhone = otherLinkmanPhone;
        notifyPropertyChanged(com.meldavel.storage.BR.otherLinkmanPhone);
    }

    @Bindable
    public boolean isHideOtherLinkman() {
        return hideOtherLinkman;
    }

    public void setHideOtherLinkman(boolean hideOtherLinkman) {
        this.hideOtherLinkman = hideOtherLinkman;
        notifyPropertyChanged(com.meldavel.storage.BR.hideOtherLinkman);
    }

    @Bindable
    public boolean isChina() {
        return china;
    }

    public void setChina(boolean china) {
        this.china = china;
        notifyPropertyChanged(com.meldavel.storage.BR.china);
    }

    public boolean getIsDueDateValid() {
        // null or any value other than "0" gives false.
        return "0".equals(isDueDateValid);
    }
    public String getRelIsDueDateValid() {
        return isDueDateValid;
    }

    public void setIsDueDateValid(String isDueDateValid) {
        this.isDueDateValid = isDueDateValid;
    }

    public boolean getIsNewAssessment() {
        // null or any value other than "1" gives false.
        return "1".equals(isNewAssessment);
    }

    public String getRelIsNewAssessment() {
        return isNewAssessment;
    }

    public void setIsNewAssessment(String isNewAssessment) {
        this.isNewAssessment = isNewAssessment;
    }

    /**
     * Reads the fields directly rather than through the getters, so contact values never read
     * through a getter are still null here even when contacts holds entries. The first contact is
     * always added, even with all three of its values null.
     */
    public BuyServiceResponse parseBuyServiceResponse() {
        BuyServiceResponse response = new BuyServiceResponse();
        response.setAddress(address);
        response.setCulture(culture);
        // Ethnic is copied only when nation is 中国; for any other nation it is never set on the
        // response.
        if ("中国".equals(nation)) {
            response.setEthnic(ethnic);
        }
        response.setIdCard(idCard);
        response.setLocation(location);
        response.setLocationCode(locationCode);
        response.setName(name);
        response.setNation(nation);
        // This local list shadows the contacts field, which is left untouched.
        List<MonitorInfoContacts> contacts = new ArrayList<>();
        MonitorInfoContacts bean = new MonitorInfoContacts();
        bean.setMobilePhone(linkmanPhone);
        bean.setName(linkmanName);
        bean.setRelation(linkmanRelation);
        contacts.add(bean);
        if (!hideOtherLinkman) {
            MonitorInfoContacts bean1 = new MonitorInfoContacts();
            bean1.setMobilePhone(otherLinkmanPhone);
            bean1.setName(otherLinkmanName);
            bean1.setRelation(otherLinkmanRelation);
            contacts.add(bean1);
        }
        response.setContacts(contacts);
        return response;
    }

    /**
     * Builds the same contact list as parseBuyServiceResponse, with the same direct field reads
     * and the same rule for adding the second entry.
     */
    public List<MonitorInfoContacts> getContactsBody() {
        List<MonitorInfoContacts> contacts = new ArrayList<>();
        MonitorInfoContacts bean = new MonitorInfoContacts();
        bean.setMobilePhone(linkmanPhone);
        bean.setName(linkmanName);
        bean.setRelation(linkmanRelation);
        contacts.add(bean);
        if (!isHideOtherLinkman()) {
            MonitorInfoContacts bean1 = new MonitorInfoContacts();
            bean1.setMobilePhone(otherLinkmanPhone);
            bean1.setName(otherLinkmanName);
            bean1.setRelation(otherLinkmanRelation);
            contacts.add(bean1);
        }
        return contacts;
    }

    /**
     * Copies the other contact into the first slot before clearing it; reversing the order would
     * copy blanks. Nulls become "", and because every field ends non-null the getters no longer
     * fall back to the contacts list. Each setter fires its own change event.
     */
    public void replace() {
        setLinkmanName(otherLinkmanName == null ? "" : otherLinkmanName);
        setLinkmanRelation(otherLinkmanRelation == null ? "" : otherLinkmanRelation);
        setLinkmanPhone(otherLinkmanPhone == null ? "" : otherLinkmanPhone);
        setOtherLinkmanName("");
        setOtherLinkmanRelation("");
        setOtherLinkmanPhone("");
    }
}
