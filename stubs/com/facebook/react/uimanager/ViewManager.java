/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

/** Makes one kind of native view for JS. */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
