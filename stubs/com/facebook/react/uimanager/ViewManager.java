/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/** Makes one kind of native view for JS and sets its @ReactProp properties by name. */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Sets one property the way JS would: the method annotated @ReactProp(name). */
    public void updateProperty(View view, String name, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name)) {
                try {
                    method.invoke(this, view, value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("prop " + name, e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no prop " + name + " on " + getName());
    }

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
