/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one React context: the packages' native modules and view managers, and the activity in
 * front. Starting an application creates the context; the JS bundle is looked up in the assets but
 * not run.
 */
public class ReactInstanceManager {
    private final Application application;
    private final String bundleAssetName;
    private final String jsMainModulePath;
    private final List<ReactPackage> packages;
    private final boolean useDeveloperSupport;
    private LifecycleState lifecycleState;
    private ReactApplicationContext currentReactContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private Activity currentActivity;
    private boolean bundleFound;

    ReactInstanceManager(Application application, String bundleAssetName, String jsMainModulePath,
                         List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialState) {
        this.application = application;
        this.bundleAssetName = bundleAssetName;
        this.jsMainModulePath = jsMainModulePath;
        this.packages = packages;
        this.useDeveloperSupport = useDeveloperSupport;
        this.lifecycleState = initialState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Creates the React context once, with every package's modules and view managers. */
    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.setModules(modules, viewManagers);
        context.setCurrentActivity(currentActivity);
        bundleFound = false;
        if (bundleAssetName != null) {
            try (InputStream in = application.getAssets().open(bundleAssetName)) {
                bundleFound = true;
            } catch (IOException e) {
                bundleFound = false;
            }
        }
        currentReactContext = context;
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    /** Whether the JS bundle asset exists; it is never run here. */
    public boolean isBundleFound() {
        return bundleFound;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        backBtnHandler = null;
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (currentReactContext != null && currentReactContext.getCurrentActivity() == activity) {
            currentReactContext.setCurrentActivity(null);
        }
    }

    /** Without a running JS app nothing handles the press, so the activity's default runs. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /** Developer menu; only with developer support on, which the app turns off. */
    public void showDevOptionsDialog() {
    }
}
