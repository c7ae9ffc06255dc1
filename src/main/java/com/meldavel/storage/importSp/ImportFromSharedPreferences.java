/*
 * One-time migration that copies every entry of the app's legacy private SharedPreferences file
 * into MyKeyValueStorage and renames known old keys along the way. A static table maps old
 * preference names to new storage keys. invoke walks all entries and writes each one under its
 * mapped name, or under its own name if it has no mapping. It then sets a hasImport flag so later
 * calls return at once. The gravida id is the only value converted, from its text form to an
 * Integer; the old preferences are read but not removed.
 */
package com.meldavel.storage.importSp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meldavel.storage.MyKeyValueStorage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ImportFromSharedPreferences {
    /**
     * Key=sp中是旧key
     * Value=存储中是新key
     */
    private static WeakHashMap<String, String> sWeakHashMap;

    static {
        sWeakHashMap = new WeakHashMap<>();
        // New names are a qualified type name, an underscore and a field name, so User_Token is
        // stored as com.meldavel.library.bean.storage.UserManage_token.
        sWeakHashMap.put("User_FirstUse",
                "com.meldavel.library.bean.storage.UserManage_firstUse");
        sWeakHashMap.put("Sugar_First",
                "com.meldavel.library.bean.storage.UserManage_firstSugar");
        sWeakHashMap.put("User_LoginState",
                "com.meldavel.library.bean.storage.UserManage_loginState");
        sWeakHashMap.put("User_Token",
                "com.meldavel.library.bean.storage.UserManage_token");
        sWeakHashMap.put("User_GravidaId",
                "com.meldavel.library.bean.storage.UserManage_gravidaId");
        sWeakHashMap.put("Prenatal_Offset_Day",
                "com.meldavel.library.bean.storage.PrenatalStateInfo_prenatalOffsetDay");
        sWeakHashMap.put("Prenatal_Remind_Flag",
                "com.meldavel.library.bean.storage.PrenatalStateInfo_prenatalRemindState");
        sWeakHashMap.put("Vaccine_Remind_Flag",
                "com.meldavel.library.bean.storage.PrenatalStateInfo_vaccineRemindState");
        sWeakHashMap.put("Atlas_Disconnect_Remind_Flag",
                "com.meldavel.library.bean.storage.MonitorDataInfo_atlasDisconnectRemindState");
        sWeakHashMap.put("Atlas_Disconnect_Dialog_Flag",
                "com.meldavel.library.bean.storage.MonitorDataInfo_atlasDisconnectDialogState");
        sWeakHashMap.put("Monitor_Setting_Device_Volume",
                "com.meldavel.library.bean.storage.MonitorDataInfo_monitorDeviceVolume");
        sWeakHashMap.put("Alarm_Setting_on_off",
                "com.meldavel.library.bean.storage.MonitorDataInfo_alarmOnOffState");
        sWeakHashMap.put("Alarm_Setting_Fetal_Heart_Rate_Select_Min",
                "com.meldavel.library.bean.storage.MonitorDataInfo_fetalHeartRateSelectMin");
        sWeakHashMap.put("Alarm_Setting_Fetal_Heart_Rate_Select_Max",
                "com.meldavel.library.bean.storage.MonitorDataInfo_fetalHeartRateSelectMax");
        sWeakHashMap.put("Alarm_Setting_Fetal_Heart_Rate_Alarm_Delay",
                "com.meldavel.library.bean.storage.MonitorDataInfo_fetalHeartRateAlarmDelay");
        sWeakHashMap.put("RealTime_Monitor_Demo_Mode",
                "com.meldavel.library.bean.storage.MonitorDataInfo_realTimeMonitorDemoMode");
        sWeakHashMap.put("RealTime_Monitor_Min_TimeLong",
                "com.meldavel.library.bean.storage.MonitorDataInfo_realTimeMonitorMinTimeLong");
        sWeakHashMap.put("RealTime_Monitor_Max_TimeLong",
                "com.meldavel.library.bean.storage.MonitorDataInfo_realTimeMonitorMaxTimeLong");
        sWeakHashMap.put("RealTime_Monitor_Alarm_Upper_Limit",
                "com.meldavel.library.bean.storage.MonitorDataInfo_realTimeMonitorAlarmUpperLimit");
        sWeakHashMap.put("RealTime_Monitor_Alarm_Lower_Limit",
                "com.meldavel.library.bean.storage.MonitorDataInfo_realTimeMonitorAlarmLowerLimit");
        sWeakHashMap.put("User_Id",
                "com.meldavel.library.bean.storage.UserManage_userId");
        sWeakHashMap.put("User_Type",
                "com.meldavel.library.bean.storage.MonitorDataInfo_monitorUserType");
        sWeakHashMap.put("Duedate",
                "com.meldavel.library.bean.storage.MonitorDataInfo_duedate");
        sWeakHashMap.put("Gestation_State",
                "com.meldavel.library.bean.storage.MonitorDataInfo_gestationState");
        sWeakHashMap.put("Menstrual_State",
                "com.meldavel.library.bean.storage.MonitorDataInfo_menstrualState");
        sWeakHashMap.put("Last_beginDate",
                "com.meldavel.library.bean.storage.MonitorDataInfo_lastBeginDate");
        sWeakHashMap.put("Phone",
                "com.meldavel.library.bean.storage.UserManage_mobilePhone");
        sWeakHashMap.put("Last_send_Time",
                "com.meldavel.library.bean.storage.MonitorDataInfo_lastSendTime");
        sWeakHashMap.put("Monitor_Module_Show",
                "com.meldavel.library.bean.storage.MonitorDataInfo_monitorShowModule");
        sWeakHashMap.put("Monitor_Module_Hide",
                "com.meldavel.library.bean.storage.MonitorDataInfo_monitorHideModule");
        sWeakHashMap.put("fetalNum",
                "com.meldavel.library.bean.storage.UserManage_fetalNum");
        sWeakHashMap.put("symptom",
                "com.meldavel.library.bean.storage.MonitorDataInfo_symptom");
        sWeakHashMap.put("User_RememberPassword",
                "com.meldavel.library.bean.storage.UserManage_rememberPassword");
    }

    public static void invoke(Context context) {
        // Skips the whole import once the flag written at the end is true; an absent flag reads as
        // false, so the first run proceeds.
        if ((boolean) MyKeyValueStorage.get().get("hasImport", boolean.class, false)) {
            return;
        }
        // Opens the legacy file by name; the early returns below end the import without setting
        // hasImport, so a later call tries again.
        SharedPreferences preferences = context.getSharedPreferences("com.meldavel.gravidaedition", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        Map<String, ?> temp = preferences.getAll();
        if (temp == null) {
            return;
        }
        Set<? extends Map.Entry<String, ?>> set = temp.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {

            Map.Entry<String, ?> entry = (Map.Entry<String, ?>) it.next();
            String key = entry.getKey();
            String importKey = sWeakHashMap.get(key);
            // A null lookup result means the key is unmapped, and isEmpty treats null like an
            // empty string; the value's runtime class is passed as its type, so a Boolean entry is
            // stored as Boolean.class.
            if (TextUtils.isEmpty(importKey)) {
                MyKeyValueStorage.get().put(key, entry.getValue(), entry.getValue().getClass());
            } else {
                // The id is reparsed from toString, so a stored "57" lands as Integer 57 and an
                // Integer 57 stays 57. A non-numeric value throws NumberFormatException and leaves
                // the loop before hasImport is set.
                if (importKey.equals("com.meldavel.library.bean.storage.UserManage_gravidaId")) {
                    MyKeyValueStorage.get().put(importKey, Integer.parseInt(entry.getValue().toString())
                            , Integer.class);
                } else {
                    MyKeyValueStorage.get().put(importKey, entry.getValue(), entry.getValue().getClass());
                }
            }
        }
        // Written only after every entry is copied, so a failure mid-loop leaves the flag false
        // and the next call repeats the import, overwriting entries already copied.
        MyKeyValueStorage.get().put("hasImport", true, boolean.class);
    }

    /**
     * Returns the installed package's versionCode, or 0 when the package manager cannot find this
     * app's package name.
     */
    private static int getVersionCode(Context ct) {
        PackageManager pManager = ct.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pManager.getPackageInfo(ct.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return packageInfo.versionCode;
    }
}
