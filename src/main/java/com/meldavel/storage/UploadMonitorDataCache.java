/*
 * Draft state of a monitoring upload, holding the selected baby position, the checked record
 * labels and a remark; MyKeyValueStorage stores it as Gson JSON under a key shared by all gravida
 * ids.
 */
package com.meldavel.storage;

import java.util.ArrayList;

public class UploadMonitorDataCache {
    private int selectBabyPosition;
    private ArrayList<MedicalRecordTextInfo> recordText;
    private String remark;

    public int getSelectBabyPosition() {
        return selectBabyPosition;
    }

    public void setSelectBabyPosition(int selectBabyPosition) {
        this.selectBabyPosition = selectBabyPosition;
    }

    public ArrayList<MedicalRecordTextInfo> getRecordText() {
        return recordText;
    }

    public void setRecordText(ArrayList<MedicalRecordTextInfo> recordText) {
        this.recordText = recordText;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
