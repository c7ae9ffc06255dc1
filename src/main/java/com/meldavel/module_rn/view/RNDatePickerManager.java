/*
 * Exposes a native date picker to React Native under the name RNDatePickerView and hands the
 * dateString, minimumDateString and maximumDateString props to RNDatePickerView; mode is only
 * logged. It also registers the native event onDatePickerNativeClick as a bubbling event, so
 * JavaScript receives it through the onDateChange prop, with the picked date under the key
 * dateString.
 */
package com.meldavel.module_rn.view;

import android.widget.RelativeLayout;

import com.meldavel.framework.log.Logger;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class RNDatePickerManager extends ViewGroupManager<RelativeLayout> {

    public static final String REACT_CLASS = "RNDatePickerView";
    public static final String EVENT_NATIVE_ONCLICK_NAME = "onDatePickerNativeClick";
    private static final String EVENT_JS_ONCLICK_NAME = "onDateChange";
    public static final String EVENT_KEY = "dateString";

    @Override
    public RNDatePickerView createViewInstance(ThemedReactContext reactContext) {
        return new RNDatePickerView(reactContext);
    }

    /**
     * The view ignores an empty date or one outside the current range, so in those cases the
     * previous selection stays on the wheel.
     */
    @ReactProp(name = "dateString")
    public void setDateString(RNDatePickerView rnDatePickerView, @Nullable String date) {
        Logger.log("setDateString" + date);

        if (rnDatePickerView != null) {
            rnDatePickerView.setDate(date);
        }
    }

    @ReactProp(name = "mode")
    public void setMode(RNDatePickerView rnDatePickerView, @Nullable String mode) {
        Logger.log("setMode" + mode);//当前只支持date
    }

    /**
     * Setting either bound makes the view check its stored date against the new range; null
     * restores the default bound.
     */
    @ReactProp(name = "minimumDateString")
    public void setMinimumDateString(RNDatePickerView rnDatePickerView, @Nullable String date) {
        Logger.log("setMinimumDateString" + date);
        rnDatePickerView.setMinimumDateString(date);
    }

    @ReactProp(name = "maximumDateString")
    public void setMaximumDateString(RNDatePickerView rnDatePickerView, @Nullable String date) {
        Logger.log("setMaximumDateString" + date);
        rnDatePickerView.setMaximumDateString(date);
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // phasedRegistrationNames.bubbled tells React Native which JavaScript prop, here
        // onDateChange, receives the native event named by the key.
        return MapBuilder.builder()
                .put(EVENT_NATIVE_ONCLICK_NAME,
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", EVENT_JS_ONCLICK_NAME)))
                .build();
    }

    @Override
    public String getName() {
        // React Native looks up this manager by this string, so it has to match the component name
        // used on the JavaScript side.
        return REACT_CLASS;
    }
}
