/*
 * Exposes a single-column native picker to React Native as RNPickerView. The datas prop supplies
 * the options and selectedValue supplies the selected row index as a string; both go to
 * RNPickerView. Changes of selection reach JavaScript through the onValueChange prop, via the
 * bubbling event onPickerNativeClick registered below.
 */
package com.meldavel.module_rn.view;

import com.meldavel.framework.log.Logger;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class RNPickerManager extends ViewGroupManager<RNPickerView> {

    public static final String REACT_CLASS = "RNPickerView";
    public static final String EVENT_NATIVE_ONCLICK_NAME = "onPickerNativeClick";
    private static final String EVENT_JS_ONCLICK_NAME = "onValueChange";
    public static final String EVENT_KEY = "dateString";

    @Override
    public RNPickerView createViewInstance(ThemedReactContext reactContext) {
        return new RNPickerView(reactContext);
    }

    /**
     * Each element of the array is read as a map with string entries value and label.
     */
    @ReactProp(name = "datas")
    public void setDatas(RNPickerView rnPickerView, @Nullable ReadableArray array) {
        Logger.log("setDatas" + array);
        rnPickerView.setArrayWheel(array);
    }

    /**
     * The view parses this string as a row index, so a non-numeric value clears the pending
     * selection.
     */
    @ReactProp(name = "selectedValue")
    public void setSelectedValue(RNPickerView rnPickerView, @Nullable String value) {
        Logger.log("setSelectedValue" + value);
        rnPickerView.setSelectedValue(value);
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put(EVENT_NATIVE_ONCLICK_NAME,
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", EVENT_JS_ONCLICK_NAME)))
                .build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
