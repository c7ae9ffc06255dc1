/*
 * Plain holder of prenatal check and vaccine reminder settings.
 */
package com.meldavel.storage;

public class PrenatalStateInfo {
    public int atlasTimeMode; //产检提醒设置显示的模式
    public String prenatalOffsetDay; //产检偏差日
    public String prenatalRemindState; //产检提醒
    public String vaccineRemindState; // 疫苗提醒
}
