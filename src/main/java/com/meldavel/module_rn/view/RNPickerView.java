/*
 * Wraps a wheel view inflated from a layout, fills it with value and label pairs from a React
 * Native array and sends the chosen row back to JavaScript. The requested row index is kept in
 * mSelectedPosition and applied both when a new index arrives and after the options are rebuilt,
 * so the two props may arrive in either order. Each requestLayout also posts a manual measure and
 * layout pass at the current size.
 */
package com.meldavel.module_rn.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.module_rn.R;
import com.meldavel.module_rn.bean.PickerLabel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;

public class RNPickerView extends RelativeLayout implements WheelView.OnWheelItemSelectedListener {

    private WheelView mWheelView;

    /**
     * The same list is handed to the wheel; onItemSelected reads from it to find the value of the
     * reported row.
     */
    private List<PickerLabel> optionsItems = new ArrayList<>();

    /**
     * -1 means no row requested; any other value is passed to the wheel as a row index.
     */
    private int mSelectedPosition = -1;

    public RNPickerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View itemView = View.inflate(getContext(), R.layout.layout_picker, null);
        addView(itemView);

        mWheelView = itemView.findViewById(R.id.wheel_view);
        mWheelView.setOnWheelItemSelectedListener(this);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }

    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    public void setArrayWheel(ReadableArray array) {

        // Adapter, skin and style are set again on every call, before the data, so each new list
        // is shown with the same setup.
        mWheelView.setWheelAdapter(new ArrayWheelAdapter<>(getContext()));
        mWheelView.setSkin(WheelView.Skin.Holo);
        mWheelView.setStyle(WheelViewStyles.createWheelStyle(getContext()));

        optionsItems.clear();
        // A null array leaves the wheel with an empty list.
        for (int i = 0; array != null && i < array.size(); i++) {
            String value = array.getMap(i).getString("value");
            String label = array.getMap(i).getString("label");
            optionsItems.add(new PickerLabel(value, label));
        }
        mWheelView.setWheelData(optionsItems);

        // Applies a selection that came before the options: with selectedValue "2" set first, a
        // later list of five items ends with row 2 selected.
        updateSelectedValue();
    }

    public void setSelectedValue(String index) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both reset to -1, after which updateSelectedValue does nothing and the
            // wheel keeps its current row.
            mSelectedPosition = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            mSelectedPosition = -1;
        }

        updateSelectedValue();
    }

    public void updateSelectedValue() {
        if (mSelectedPosition != -1 && mWheelView != null) {
            mWheelView.setSelection(mSelectedPosition);
        }
    }

    @Override
    public void onItemSelected(int position, Object item) {

        WritableMap event = Arguments.createMap();
        // value comes from the stored option at the reported position, row is that position as a
        // string, and component is always "0" because there is only one column.
        event.putString("value", optionsItems.get(position).getValue());
        event.putString("row", position + "");
        event.putString("component", "0");

        ThemedReactContext reactContext = (ThemedReactContext) this.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                this.getId(),
                RNPickerManager.EVENT_NATIVE_ONCLICK_NAME,
                event);
    }
}
