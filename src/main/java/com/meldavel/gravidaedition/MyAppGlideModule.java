/*
 * Marks the app's Glide module and returns false so Glide skips modules declared in the manifest.
 */
package com.meldavel.gravidaedition;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 AppGlideModule，关闭 manifest 解析。
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
