/*
 * Keeps two JSON strings in MyKeyValueStorage, the prenatal reminder states and the vaccine
 * reminder states, each read with an empty-string default. Each setter replaces the whole stored
 * string. Changing one gravida's entry therefore means reading the JSON, editing it and saving all
 * of it back.
 */
package com.meldavel.user;

import com.meldavel.storage.MyKeyValueStorage;

/**
 * 产检提醒 and 疫苗提醒 states: JSON lists of (gravidaId, remindState).
 */
public class UserPreferences {

    private static final String KEY_PRENATAL_REMIND_STATE = "com.meldavel.storage.PrenatalStateInfo_prenatalRemindState";
    private static final String KEY_VACCINE_REMIND_STATE = "com.meldavel.storage.PrenatalStateInfo_vaccineRemindState";

    private UserPreferences() {
    }

    public static String getPrenatalRemindState() {
        return (String) MyKeyValueStorage.get().get(KEY_PRENATAL_REMIND_STATE, String.class, "", "");
    }

    public static void setPrenatalRemindState(String json) {
        MyKeyValueStorage.get().put(KEY_PRENATAL_REMIND_STATE, json, String.class, "");
    }

    /**
     * Reads a different key from getPrenatalRemindState, so the vaccine and prenatal lists never
     * overwrite each other.
     */
    public static String getVaccineRemindJson() {
        return (String) MyKeyValueStorage.get().get(KEY_VACCINE_REMIND_STATE, String.class, "", "");
    }

    public static void setVaccineRemindJson(String json) {
        MyKeyValueStorage.get().put(KEY_VACCINE_REMIND_STATE, json, String.class, "");
    }
}
