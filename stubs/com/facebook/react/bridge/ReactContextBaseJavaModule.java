/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.bridge;

import android.app.Activity;

/** A native module that knows its React context and, through it, the activity in front. */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
