/*
 * Plain holder for three reason dictionaries, each a StringContentDic: device change, refund and
 * unwell. It is the type of DicInfo's reason field and has only getters and setters.
 */
package com.meldavel.storage.dic;

public class ReasonDic {
    private StringContentDic deviceChange;
    private StringContentDic refund;
    private StringContentDic unwell;

    public StringContentDic getDeviceChange() {
        return deviceChange;
    }

    public void setDeviceChange(StringContentDic deviceChange) {
        this.deviceChange = deviceChange;
    }

    public StringContentDic getRefund() {
        return refund;
    }

    public void setRefund(StringContentDic refund) {
        this.refund = refund;
    }

    public StringContentDic getUnwell() {
        return unwell;
    }

    public void setUnwell(StringContentDic unwell) {
        this.unwell = unwell;
    }
}
