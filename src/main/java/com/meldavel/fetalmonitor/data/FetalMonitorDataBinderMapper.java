/*
 * Maps a layout resource id plus an inflated root view to this module's generated binding class
 * for that layout, after checking the root view's tag. A layout id is first turned into a local
 * index from 1 to 7 through layoutIds, and that index picks the binding. Layouts not in the table
 * give null. getLayoutId does the reverse lookup from tag to layout id, and convertBrIdToString
 * names binding variable ids. collectDependencies returns the mappers of the modules this one
 * builds on.
 */
package com.meldavel.fetalmonitor.data;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.binding.FetalMonitorMapBindingImpl;
import com.meldavel.fetalmonitor.data.binding.ListPageBindingImpl;
import com.meldavel.fetalmonitor.data.binding.MapMenuBindingImpl;
import com.meldavel.fetalmonitor.data.binding.MapSettingBindingImpl;
import com.meldavel.fetalmonitor.data.binding.MonitorDataChildBindingImpl;
import com.meldavel.fetalmonitor.data.binding.MonitorDataDetailBindingImpl;
import com.meldavel.fetalmonitor.data.binding.MonitorDataTabBindingImpl;
import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetalMonitorDataBinderMapper extends DataBinderMapper {

    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of this module's.
     */
    private static final int LAYOUT_ACTIVITYFETALMONITORMAP = 1;

    private static final int LAYOUT_ACTIVITYMONITORDATADETAIL = 2;

    private static final int LAYOUT_FRAGMENTMONITORDATA = 3;

    private static final int LAYOUT_FRAGMENTMONITORDATACHILDREN = 4;

    private static final int LAYOUT_FRAGMENTMONITORDATASELECTION = 5;

    private static final int LAYOUT_LAYOUTFETALMONITORMAPPOP = 6;

    private static final int LAYOUT_LAYOUTFETALMONITORMAPSETTING = 7;

    /**
     * Resource id to local index; the seven entries below are the only layouts this mapper binds.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        layoutIds.put(R.layout.activity_fetal_monitor_map, LAYOUT_ACTIVITYFETALMONITORMAP);
        layoutIds.put(R.layout.activity_monitor_data_detail, LAYOUT_ACTIVITYMONITORDATADETAIL);
        layoutIds.put(R.layout.fragment_monitor_data, LAYOUT_FRAGMENTMONITORDATA);
        layoutIds.put(R.layout.fragment_monitor_data_children, LAYOUT_FRAGMENTMONITORDATACHILDREN);
        layoutIds.put(R.layout.fragment_monitordata_selection, LAYOUT_FRAGMENTMONITORDATASELECTION);
        layoutIds.put(R.layout.layout_fetal_monitor_map_pop, LAYOUT_LAYOUTFETALMONITORMAPPOP);
        layoutIds.put(R.layout.layout_fetal_monitor_map_setting, LAYOUT_LAYOUTFETALMONITORMAPSETTING);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // e.g. a layout from another module is not a key here, so get returns 0, the branch is
        // skipped, and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A mapped layout whose root has no tag is treated as an error, not a miss, so it
            // throws instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYFETALMONITORMAP: {
                    // The tag must equal this layout's exact tag string; any other tag throws,
                    // with the received tag in the message.
                    if ("layout/activity_fetal_monitor_map_0".equals(tag)) {
                        return new FetalMonitorMapBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fetal_monitor_map is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMONITORDATADETAIL: {
                    if ("layout/activity_monitor_data_detail_0".equals(tag)) {
                        return new MonitorDataDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_monitor_data_detail is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMONITORDATA: {
                    if ("layout/fragment_monitor_data_0".equals(tag)) {
                        return new MonitorDataTabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_monitor_data is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMONITORDATACHILDREN: {
                    if ("layout/fragment_monitor_data_children_0".equals(tag)) {
                        return new MonitorDataChildBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_monitor_data_children is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMONITORDATASELECTION: {
                    if ("layout/fragment_monitordata_selection_0".equals(tag)) {
                        return new ListPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_monitordata_selection is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTFETALMONITORMAPPOP: {
                    if ("layout/layout_fetal_monitor_map_pop_0".equals(tag)) {
                        return new MapMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_fetal_monitor_map_pop is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTFETALMONITORMAPSETTING: {
                    if ("layout/layout_fetal_monitor_map_setting_0".equals(tag)) {
                        return new MapSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_fetal_monitor_map_setting is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts that are not in layoutIds.
        return null;
    }

    /**
     * Multi-root variant: the switch has no cases, so this returns null for every input. It still
     * throws when a mapped layout's first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // SparseArray.get returns null for an id with no entry.
        return BrIdNameMap.brIdNames.get(localizedId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns three mappers: the androidx base adapters, the library module's mapper, and the
        // storage module's DataBinderMapperImpl, in that order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new LibraryDataBinderMapper());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    private static class BrIdNameMap {
        /**
         * Names for binding variable ids 0 to 34; the 36 is only the initial capacity.
         */
        static final SparseArray<String> brIdNames = new SparseArray<String>(36);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "faceIcon");
            brIdNames.put(2, "topBarModel");
            brIdNames.put(3, "topBarTitle");
            brIdNames.put(4, "viewModel");
            brIdNames.put(5, "dialogModel");
            brIdNames.put(6, "state");
            brIdNames.put(7, "faceDesc");
            brIdNames.put(8, "approveState");
            brIdNames.put(9, "ethnic");
            brIdNames.put(10, "idCardHint");
            brIdNames.put(11, "address");
            brIdNames.put(12, "linkmanRelation");
            brIdNames.put(13, "otherLinkmanRelation");
            brIdNames.put(14, "nation");
            brIdNames.put(15, "idCard");
            brIdNames.put(16, "otherLinkmanName");
            brIdNames.put(17, "otherLinkmanPhone");
            brIdNames.put(18, "linkmanName");
            brIdNames.put(19, "china");
            brIdNames.put(20, "culture");
            brIdNames.put(21, "name");
            brIdNames.put(22, "hideOtherLinkman");
            brIdNames.put(23, "location");
            brIdNames.put(24, "locationCode");
            brIdNames.put(25, "linkmanPhone");
            brIdNames.put(26, "mapModel");
            brIdNames.put(27, "emptyIcon");
            brIdNames.put(28, "remindText");
            brIdNames.put(29, "visible");
            brIdNames.put(30, "presenter");
            brIdNames.put(31, "dataModel");
            brIdNames.put(32, "model");
            brIdNames.put(33, "timeMode");
            brIdNames.put(34, "speed");
        }
    }

    private static class LayoutTagMap {
        /**
         * Keys are the same tag strings getDataBinder compares against, so this table and the
         * switch must be changed together.
         */
        static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(7);

        static {
            layoutTags.put("layout/activity_fetal_monitor_map_0", R.layout.activity_fetal_monitor_map);
            layoutTags.put("layout/activity_monitor_data_detail_0", R.layout.activity_monitor_data_detail);
            layoutTags.put("layout/fragment_monitor_data_0", R.layout.fragment_monitor_data);
            layoutTags.put("layout/fragment_monitor_data_children_0", R.layout.fragment_monitor_data_children);
            layoutTags.put("layout/fragment_monitordata_selection_0", R.layout.fragment_monitordata_selection);
            layoutTags.put("layout/layout_fetal_monitor_map_pop_0", R.layout.layout_fetal_monitor_map_pop);
            layoutTags.put("layout/layout_fetal_monitor_map_setting_0", R.layout.layout_fetal_monitor_map_setting);
        }
    }
}
