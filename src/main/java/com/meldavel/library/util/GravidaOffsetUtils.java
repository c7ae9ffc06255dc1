/*
 * Stores a day offset per gravida as one JSON array in PrenatalOffsetStorage, matched on the id of
 * the current gravida from GravidaDao. saveOffsetDay parses the array, then either updates the
 * matching entry or appends a new one, and writes the whole array back. getOffsetDay parses the
 * same array and returns the matching entry's offset.
 */
package com.meldavel.library.util;

import android.text.TextUtils;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.PrenatalOffsetDayBean;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.user.PrenatalOffsetStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 孕期 时间偏移 存储
 */
public class GravidaOffsetUtils {

    /**
     * 保存 偏移天数
     */
    public static void saveOffsetDay(int offsetDay) {
        String offsetJson = PrenatalOffsetStorage.getOffsetData();
        Gravida gravida = GravidaDao.getCurrentGravida();
        // When there is no current gravida, nothing is written.
        if (gravida != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<PrenatalOffsetDayBean>>() {
            }.getType();
            // Gson returns null for null or empty JSON, which leads to the else branch and a new
            // list. Malformed JSON throws instead.
            List<PrenatalOffsetDayBean> beanList = gson.fromJson(offsetJson, listType);
            if (beanList != null && beanList.size() != 0) {
                boolean hasThisGravida= false;
                for (PrenatalOffsetDayBean checkBean : beanList
                        ) {
                    if (gravida.getGravidaId() == checkBean.getGravidaId()) {
                        hasThisGravida = true;
                        checkBean.setOffsetDay(offsetDay);
                        // Only the first matching entry is updated.
                        break;
                    }
                }
                // 没有当前孕妇的记录时新增
                if (!hasThisGravida) {
                    beanList.add(new PrenatalOffsetDayBean(gravida.getGravidaId(), offsetDay));
                }
            } else {
                beanList = new ArrayList<>();
                beanList.add(new PrenatalOffsetDayBean(gravida.getGravidaId(), offsetDay));
            }
            // The full list is written back, so entries for other gravidas are kept. Example:
            // stored [{id 3, offset 2}], current id 5 and offsetDay 4 become [{id 3, 2}, {id 5,
            // 4}].
            PrenatalOffsetStorage.saveOffsetData(new Gson().toJson(beanList));
        }
    }

    /**
     * 获取 偏移天数
     */
    public static int getOffsetDay() {
        String offsetJson = PrenatalOffsetStorage.getOffsetData();
        Gravida gravida = GravidaDao.getCurrentGravida();
        if (!TextUtils.isEmpty(offsetJson) && gravida != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<PrenatalOffsetDayBean>>() {
            }.getType();
            List<PrenatalOffsetDayBean> beanList = gson.fromJson(offsetJson, listType);
            if (beanList != null && beanList.size() > 0) {
                for (PrenatalOffsetDayBean bean : beanList
                        ) {
                    if (gravida.getGravidaId() == bean.getGravidaId()) {
                        return bean.getOffsetDay();
                    }
                }
            }
        }
        // -1 means there is no stored offset for the current gravida, or no gravida or no data at
        // all. A saved offset of -1 reads back the same way.
        return -1;
    }
}
