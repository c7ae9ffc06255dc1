package com.meldavel.user;

import com.meldavel.storage.MyKeyValueStorage;

/**
 * 产检偏差日: JSON list of (gravidaId, offsetDay), kept for every gravida of this phone.
 */
public class PrenatalOffsetStorage {

    private static final String KEY_PRENATAL_OFFSET_DAY = "com.meldavel.storage.PrenatalStateInfo_prenatalOffsetDay";

    private PrenatalOffsetStorage() {
    }

    public static String getOffsetData() {
        return (String) MyKeyValueStorage.get().get(KEY_PRENATAL_OFFSET_DAY, String.class, "", "");
    }

    public static void saveOffsetData(String json) {
        MyKeyValueStorage.get().put(KEY_PRENATAL_OFFSET_DAY, json, String.class, "");
    }
}
