/*
 * Global SDK settings held as one lazily created shared instance; they turn message read status on
 * and set the profile re-update gap.
 */
package com.meldavel.imbridge;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class YWSDKCustomGlobalConfig extends YWSDKGlobalConfig {

    public static volatile YWSDKCustomGlobalConfig mInstance = null;

    private YWSDKCustomGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Double-checked locking: the volatile field and the second check under the class lock make
     * racing threads share a single instance.
     */
    public static YWSDKCustomGlobalConfig getInstance() {
        if (mInstance == null) {
            synchronized (YWSDKCustomGlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new YWSDKCustomGlobalConfig(null);
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean enableMsgReadStatus() {
        return true;
    }

    @Override
    public long getReadyProfileReUpdateTimeGap() {
        // 24*3600 evaluates to 86400.
        return 24*3600L;
    }
}
