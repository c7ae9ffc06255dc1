/*
 * Builds React root views ahead of use and keeps them in a static map keyed by component name.
 * init starts one instance for the MenstrualPeriod component with the same bundle, entry path and
 * packages as RNActivity. getRootView hands a cached view out, and onDestroy only detaches a view
 * from its parent, leaving it cached.
 */
package com.meldavel.module_rn.activity;

import android.app.Application;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.meldavel.framework.log.Logger;
import com.meldavel.module_rn.bean.ReactInfo;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReactPreLoader {

    /**
     * Entries are only ever added here, so a preloaded view stays referenced by this static map
     * for the life of the process.
     */
    private static final Map<String, ReactRootView> CACHE_VIEW_MAP = new ArrayMap<>();

    public static ReactRootView getRootView(String moduleName) {
        // Returns null for a component that was never preloaded.
        return CACHE_VIEW_MAP.get(moduleName);
    }

    public static void init(Application application) {
        List<ReactPackage> packages = Arrays.asList(
                new MainReactPackage(), new AsyncStoragePackage(), new RNGestureHandlerPackage(), new RNPackage()
        );
        ReactInfo reactInfo = new ReactInfo("MenstrualPeriod", "MenstrualPeriod", null);
        createRootView(application, reactInfo, packages);
    }

    private static void createRootView(Application application, ReactInfo reactInfo, List<ReactPackage> packages) {
        // Building is skipped when a view is already cached under reactInfo.getKey().
        if (CACHE_VIEW_MAP.get(reactInfo.getKey()) != null) {
            return;
        }
        ReactRootView reactRootView = new ReactRootView(application);
        ReactInstanceManager instanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName("index.android.jsbundle")
                .setJSMainModulePath("mp-index")
                .addPackages(packages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // The component starts here, before the view is attached to any window or activity.
        reactRootView.startReactApplication(instanceManager, reactInfo.getMainComponentName(),
                reactInfo.getLaunchOptions());
        CACHE_VIEW_MAP.put(reactInfo.getMainComponentName(), reactRootView);
    }

    public static void onDestroy(String key) {
        try {
            ReactRootView reactRootView = getRootView(key);
            if (reactRootView != null) {
                // Removing the view from its parent lets another container attach it later; the
                // view is neither unmounted nor removed from the cache.
                ViewGroup parent = (ViewGroup) reactRootView.getParent();
                if (parent != null) {
                    parent.removeView(reactRootView);
                }
            }
        } catch (Throwable throwable) {
            // Any failure while detaching is logged instead of being thrown to the caller.
            Logger.log(throwable);
        }
    }

}
