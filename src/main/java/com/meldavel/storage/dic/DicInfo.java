/*
 * Plain data holder that groups several dictionaries (area, culture, reasons, ethnic group, nation
 * and relation) with an int version. Each field has only a getter and a setter and no other logic,
 * so any object assigned stays as given until it is replaced.
 */
package com.meldavel.storage.dic;

public class DicInfo {
    /**
     * area, ethnic and nation share the KeyValueContentDic type, while culture and relation use
     * StringContentDic.
     */
    private KeyValueContentDic area;
    private StringContentDic culture;
    /**
     * Nested holder that splits reasons into device-change, refund and unwell dictionaries.
     */
    private ReasonDic reason;
    private KeyValueContentDic ethnic;//民族
    private KeyValueContentDic nation;//国家
    private StringContentDic relation;//关系
    /**
     * Stays 0 until setVersion is called.
     */
    private int version;

    public KeyValueContentDic getArea() {
        return area;
    }

    public void setArea(KeyValueContentDic area) {
        this.area = area;
    }

    public StringContentDic getCulture() {
        return culture;
    }

    public void setCulture(StringContentDic culture) {
        this.culture = culture;
    }

    public ReasonDic getReason() {
        return reason;
    }

    public void setReason(ReasonDic reason) {
        this.reason = reason;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public KeyValueContentDic getEthnic() {
        return ethnic;
    }

    public void setEthnic(KeyValueContentDic ethnic) {
        this.ethnic = ethnic;
    }

    public KeyValueContentDic getNation() {
        return nation;
    }

    public void setNation(KeyValueContentDic nation) {
        this.nation = nation;
    }

    public StringContentDic getRelation() {
        return relation;
    }

    public void setRelation(StringContentDic relation) {
        this.relation = relation;
    }
}
