/*
 * Registers a found-module provider under an ARouter path; its init ignores the context and does
 * nothing.
 */
package com.meldavel.found.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IFoundModuleProvider;

@Route(path = "/found_provider/")
public class FoundModuleProvider implements IFoundModuleProvider {

    @Override
    public void init(Context context) {

    }

}
