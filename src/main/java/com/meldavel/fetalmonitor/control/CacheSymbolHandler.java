/*
 * Handles a cache report bundle from the monitoring device. It first stores the alarm limits the
 * bundle carries. It then tells the real-time fragment to check the connection, with or without
 * its flag, or to offer a resync of a recording that has not been synced. The fragment is held
 * weakly and fetched again at each use, so every call into it is guarded. The cache symbol is read
 * as a 14-character yyyyMMddHHmmss timestamp followed by 10 characters that must equal the current
 * gravida's formatted id.
 */
package com.meldavel.fetalmonitor.control;

import android.os.Bundle;

import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.fetalmonitor.fragment.RealTimeMonitorFragment;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.common.format.IdFormatter;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;

import java.lang.ref.WeakReference;
import java.util.Date;

public class CacheSymbolHandler {
    /**
     * Weak, so holding this handler does not keep the fragment from being collected.
     */
    private WeakReference<RealTimeMonitorFragment> fragmentRef;

    public CacheSymbolHandler(RealTimeMonitorFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void handleCacheBundle(Bundle bundle) {
        // All four keys must be present; a bundle missing any one of them is dropped before alarm
        // limits are touched.
        if (bundle == null ||
                !bundle.containsKey("monitorState") ||
                !bundle.containsKey("maxIndex") ||
                !bundle.containsKey("cacheSymbol") ||
                !bundle.containsKey("parameters")) {
            return;
        }

        boolean monitorState = bundle.getBoolean("monitorState");
        int maxIndex = bundle.getInt("maxIndex");
        String cacheSymbol = bundle.getString("cacheSymbol");

        // Runs before the symbol and fragment checks, so alarm limits are saved even when the rest
        // of the bundle is ignored.
        applyDeviceInfo(bundle.getParcelable("parameters"));

        if (cacheSymbol == null || fragmentRef == null || fragmentRef.get() == null) {
            return;
        }

        if (!isValidCacheSymbol(cacheSymbol)) {
            fragmentRef.get().checkDeviceConnected(false);
            return;
        }

        if (isCacheSynced(cacheSymbol)) {
            fragmentRef.get().checkDeviceConnected(false);
        } else if (!monitorState) {
            // Whole seconds of cached data, e.g. maxIndex 4800 at a sampling rate of 4 gives 1200
            // s. Against a 30-minute minimum (1800 s) that is too short, so there is no resync
            // prompt.
            int seconds = maxIndex / fragmentRef.get().getSamplingRate();
            if (seconds < MonitorConfig.getMonitorMinMinutes() * 60) {
                fragmentRef.get().checkDeviceConnected(true);
            } else {
                // isValidCacheSymbol has already required length 24, so the 14-character prefix
                // exists. A null date falls back to the plain connection check.
                Date date = parseCacheDate(cacheSymbol);
                if (date != null) {
                    String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    fragmentRef.get().showResyncPrompt(dateStr);
                } else {
                    fragmentRef.get().checkDeviceConnected(true);
                }
            }
        }
    }

    /**
     * 解析缓存标识中的时间
     */
    private Date parseCacheDate(String cacheSymbol) {
        if (cacheSymbol == null || cacheSymbol.length() <= 0) {
            return null;
        }

        return DateUtils.parseDate(cacheSymbol.substring(0, 14), "yyyyMMddHHmmss");
    }

    /**
     * 缓存是否已同步
     */
    private boolean isCacheSynced(String cacheSymbol) {
        int gravidaId = UserStorage.getGravidaId();
        MonitorDataDao dao = new MonitorDataDao();
        return dao.isSynced(gravidaId, cacheSymbol);
    }

    /**
     * 是否可以接收数据
     */
    private boolean isValidCacheSymbol(String cacheSymbol) {
        int gravidaId = UserStorage.getGravidaId();
        return gravidaId > 0 &&
                cacheSymbol.length() == 24 &&
                cacheSymbol.substring(14).equals(IdFormatter.format(gravidaId));
    }

    private void applyDeviceInfo(DeviceInfo info) {
        if (info != null) {
            MonitorConfig.setAlarmUpperLimit((info.getAlarmUpperLimit()));
            MonitorConfig.setAlarmLowerLimit((info.getAlarmLowerLimit()));
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().setAlarmLimitChanged(true);
            }
        }
    }
}
