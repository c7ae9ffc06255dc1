/*
 * Limits how many verification codes may be requested per scenario. It stores a remaining count
 * and a lockout start time in MyKeyValueStorage, under keys built from the scenario name.
 * decrementCount runs once per request and records the time when the last allowed request is used.
 * isCodeRequestAllowed refuses while that time is inside the configured window, and otherwise
 * refills the count.
 */
package com.meldavel.library.util;

import android.content.Context;

import com.meldavel.library.R;
import com.meldavel.storage.MyKeyValueStorage;

import java.util.Date;

/**
 * 校验码计数工具类
 */

public class PhoneCodeCounter {

    private Context context;
    private String countKey;
    private String timeKey;

    public static PhoneCodeCounter create(Context context, String keyScenario) {
        return new PhoneCodeCounter(context, keyScenario);
    }

    private PhoneCodeCounter(Context context, String keyScenario) {
        this.context = context;
        this.countKey = keyScenario + "_Count";
        this.timeKey = keyScenario + "_Time";
    }

    public int getCount() {
        // Defaults to 10 when nothing has been stored yet for this scenario.
        return (int) MyKeyValueStorage.get().get(countKey, int.class, 10);
    }

    public void decrementCount() {
        int codeGetCount = getCount();
        // Example: a count of 1 stores the current time and then drops to 0. A count of 0 changes
        // nothing.
        if (codeGetCount == 1) {
            // 次数为一时，记录本次请求时间
            MyKeyValueStorage.get().put(timeKey, new Date().getTime(), long.class);
        }
        if ((codeGetCount > 0)) {
            MyKeyValueStorage.get().put(countKey, codeGetCount - 1, int.class);
        }
    }

    public boolean isCodeRequestAllowed() {
        long beginTime = (long) MyKeyValueStorage.get().get(timeKey, long.class, 0L);
        // 仍在限制时间内则不允许再次获取
        if ((beginTime != 0) && ((new Date().getTime() - beginTime) <= context.getResources().getInteger(R.integer.register_getvalidatecode_expire_time))) {
            return false;
        } else {
            int codeAllowedCount = context.getResources().getInteger(R.integer.register_getvalidatecode_count);
            // 重置允许发送次数
            MyKeyValueStorage.get().put(countKey, codeAllowedCount, int.class);

            return true;
        }
    }
}
