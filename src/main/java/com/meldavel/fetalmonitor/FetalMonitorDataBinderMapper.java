/*
 * Maps data-binding layout ids and tags to generated binding classes for the one bound layout in
 * this module, and lists the mappers of other modules so lookups can reach their layouts too. A
 * layout id is first turned into a local index through INTERNAL_LAYOUT_ID_LOOKUP, and then the
 * view's root tag picks the binding class. getLayoutId works the other way, from a tag string to a
 * layout id. convertBrIdToString turns a binding-variable id into its name.
 */
package com.meldavel.fetalmonitor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.device.connect.ConnectDataBinderMapper;
import com.meldavel.fetalmonitor.databinding.MonitorSettingBindingImpl;
import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetalMonitorDataBinderMapper extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local index and is filled by the static block, so any id not
     * put there reads as 0, which getDataBinder treats as not handled here.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    public FetalMonitorDataBinderMapper() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so layout ids that belong to other
        // modules fall through to the final return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch(localizedLayoutId) {
                case 1:
                    // The tag must match exactly, including the _0 suffix; a known layout with any
                    // other tag throws instead of returning null.
                    if ("layout/activity_fetal_monitor_setting_0".equals(tag)) {
                        return new MonitorSettingBindingImpl(mapperComponent, view);
                    }

                    throw new IllegalArgumentException("The tag for activity_fetal_monitor_setting is invalid. Received: " + tag);
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            // An unknown tag yields 0, the same "not found" value as a null tag.
            Integer tmpVal = (Integer)FetalMonitorDataBinderMapper.InnerLayoutIdLookup.sKeys.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for any id not put into InnerBrLookup, since SparseArray.get yields null
        // for a missing key.
        return (String)FetalMonitorDataBinderMapper.InnerBrLookup.sKeys.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new ConnectDataBinderMapper());
        result.add(new LibraryDataBinderMapper());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    static {
        // Links the single layout to local index 1, which is the only case in getDataBinder's
        // switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fetal_monitor_setting, 1);
    }

    private static class InnerBrLookup {
        /**
         * Holds binding-variable ids 0 to 35 with their names, 36 entries in a map sized for 37.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(37);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "connectModel");
            sKeys.put(2, "faceIcon");
            sKeys.put(3, "topBarModel");
            sKeys.put(4, "topBarTitle");
            sKeys.put(5, "viewModel");
            sKeys.put(6, "dialogModel");
            sKeys.put(7, "state");
            sKeys.put(8, "faceDesc");
            sKeys.put(9, "approveState");
            sKeys.put(10, "ethnic");
            sKeys.put(11, "idCardHint");
            sKeys.put(12, "address");
            sKeys.put(13, "linkmanRelation");
            sKeys.put(14, "otherLinkmanRelation");
            sKeys.put(15, "nation");
            sKeys.put(16, "idCard");
            sKeys.put(17, "otherLinkmanName");
            sKeys.put(18, "otherLinkmanPhone");
            sKeys.put(19, "linkmanName");
            sKeys.put(20, "china");
            sKeys.put(21, "culture");
            sKeys.put(22, "name");
            sKeys.put(23, "hideOtherLinkman");
            sKeys.put(24, "location");
            sKeys.put(25, "locationCode");
            sKeys.put(26, "linkmanPhone");
            sKeys.put(27, "deviceVolumeValue");
            sKeys.put(28, "settingModel");
            sKeys.put(29, "fetalHeartRateMin");
            sKeys.put(30, "pagerSpeed");
            sKeys.put(31, "fetalHeartRateMax");
            sKeys.put(32, "timeMode");
            sKeys.put(33, "deviceVolumeMin");
            sKeys.put(34, "alarmDelay");
            sKeys.put(35, "deviceVolumeMax");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        private InnerLayoutIdLookup() {
        }

        static {
            // Must be the same tag string that getDataBinder checks for case 1, so the tag lookup
            // and the id lookup agree.
            sKeys.put("layout/activity_fetal_monitor_setting_0", R.layout.activity_fetal_monitor_setting);
        }
    }
}
