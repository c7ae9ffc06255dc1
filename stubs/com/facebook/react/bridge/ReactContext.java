/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The context native modules and views live in. Calls into JS modules (events) are kept in
 * getJSCalls, since no JS runs to receive them.
 */
public class ReactContext extends ContextWrapper {
    /** One call made into a JS module: interface, method and arguments. */
    public static class JSCall {
        public final Class<?> module;
        public final String method;
        public final List<Object> args;

        JSCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? Collections.emptyList() : new ArrayList<>(java.util.Arrays.asList(args));
        }
    }

    private Activity currentActivity;
    private List<NativeModule> modules = new ArrayList<>();
    private List<ViewManager> viewManagers = new ArrayList<>();
    private final List<JSCall> jsCalls = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void setModules(List<NativeModule> modules, List<ViewManager> viewManagers) {
        this.modules = modules;
        this.viewManagers = viewManagers;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public boolean hasActiveCatalystInstance() {
        return true;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : modules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (p, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    jsCalls.add(new JSCall(jsInterface, method.getName(), args));
                    return null;
                });
        return jsInterface.cast(proxy);
    }

    public List<JSCall> getJSCalls() {
        return jsCalls;
    }
}
