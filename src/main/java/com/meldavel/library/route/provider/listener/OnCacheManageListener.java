/*
 * Callbacks that report cache size lookups and cache clearing, each with a success flag.
 */
package com.meldavel.library.route.provider.listener;

public interface OnCacheManageListener {

    void onObtainCacheSizeResult(boolean isSucceed, double cacheSize);

    void onClearCacheResult(boolean isSucceed);

}
