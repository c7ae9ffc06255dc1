/*
 * Offline/online business type enum keyed by int, with a static lookup map filled once when the
 * class loads.
 */
package com.meldavel.library.bean.state;

import android.text.TextUtils;

import com.meldavel.user.UserStorage;
import com.meldavel.library.dataprovider.database.GravidaDao;

import java.util.HashMap;
import java.util.Map;

public enum BusinessType {

    OFFLINE(0, "线下"),
    ONLINE(1, "线上"),
    ;
    private static final Map<Integer, BusinessType> typesByValue = new HashMap<>();

    /**
     * Reads the current gravida's business type as a string from GravidaDao. Empty or null gives
     * false; otherwise the parsed number must map to ONLINE, so "1" gives true while "0" or an
     * unmapped number gives false.
     */
    public static boolean isOnline() {
        GravidaDao dao = new GravidaDao();
        String grabiadId = dao.getBusinessType(UserStorage.getGravidaId());
        if (TextUtils.isEmpty(grabiadId))
            return false;
        return forValue(Integer.parseInt(grabiadId)) == ONLINE;
    }

    static {
        for (BusinessType type : BusinessType.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    BusinessType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }


    public void setValue(int value) {
        this.value = value;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static BusinessType forValue(int value) {
        return typesByValue.get(value);
    }
}
