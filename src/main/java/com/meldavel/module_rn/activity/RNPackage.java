/*
 * Registers the native pieces the React instances use: the RNManager module, plus the date picker
 * and picker view managers. RNActivity and ReactPreLoader both add it to the package lists they
 * build.
 */
package com.meldavel.module_rn.activity;

import com.meldavel.module_rn.view.RNDatePickerManager;
import com.meldavel.module_rn.view.RNPickerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class RNPackage implements ReactPackage {
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactApplicationContext) {
        List<NativeModule> moduleList = new ArrayList<>();
        // A new RNManager is created for each React context that asks for native modules.
        moduleList.add(new RNManager(reactApplicationContext));
        return moduleList;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactApplicationContext) {
        // Arrays.asList returns a fixed-size list holding the date picker manager and then the
        // picker manager.
        return Arrays.asList(
          new RNDatePickerManager(),
          new RNPickerManager()
        );
    }
}
