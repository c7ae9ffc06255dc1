/*
 * Gson model for an app-info response, grouping dictionary data, the Android version block, lease
 * details, per-user configuration and a list of reminders. Three fields take their JSON keys from
 * SerializedName, so the JSON names lease, gravida and remind differ from the Java names.
 */
package com.meldavel.my.bean;

import com.meldavel.storage.dic.DicInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfoBean {
    private DicInfo dictionaries;
    private AndroidVersion android;
    @SerializedName("lease")
    private LeaseInfoBean leaseInfo;
    @SerializedName("gravida")
    private ConfigInfoBean configInfo;
    @SerializedName("remind")
    private List<RemindInfoBean> remindInfo;

    public DicInfo getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(DicInfo dictionaries) {
        this.dictionaries = dictionaries;
    }

    public AndroidVersion getAndroid() {
        return android;
    }

    public void setAndroid(AndroidVersion android) {
        this.android = android;
    }

    /**
     * Lease and configuration have getters only; Gson fills them through reflection.
     */
    public LeaseInfoBean getLeaseInfo() {
        return leaseInfo;
    }


    public ConfigInfoBean getConfigInfo() {
        return configInfo;
    }


    public List<RemindInfoBean> getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(List<RemindInfoBean> remindInfo) {
        this.remindInfo = remindInfo;
    }
}
