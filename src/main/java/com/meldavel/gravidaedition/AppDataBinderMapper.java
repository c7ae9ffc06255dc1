/*
 * Resolves this module's data-binding layouts to their generated binding classes and lets the
 * framework find the other modules' mappers. layoutIds first turns an R.layout id into a small
 * case number. getDataBinder then checks the root view's tag against the one string that layout's
 * binding expects before it builds the binding. LayoutIds holds the reverse table, tag to resource
 * id, for getLayoutId, and BrIds gives a name for each binding variable id. The two tables and the
 * switch must list the same six layouts with matching numbers and tags.
 */
package com.meldavel.gravidaedition;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.gravidaedition.databinding.ActivityMainBindingImpl;
import com.meldavel.gravidaedition.databinding.ActivityStartBinding;
import com.meldavel.gravidaedition.databinding.FragmentGuideBindingImpl;
import com.meldavel.gravidaedition.databinding.FragmentStartpageBindingImpl;
import com.meldavel.gravidaedition.databinding.LayoutMonitorMenuBindingImpl;
import com.meldavel.gravidaedition.databinding.TabLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * databinding实现类
 */
@SuppressWarnings("all")
public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the case numbers used in getDataBinder's switch.
     * SparseIntArray.get returns 0 for a missing key, which is why the numbering starts at 1.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(6);

    static {
        // Each number here must equal a case label below, so adding a layout means a new entry
        // here, a new case, and its tag in LayoutIds.
        layoutIds.put(R.layout.activity_main, 1);
        layoutIds.put(R.layout.activity_start, 2);
        layoutIds.put(R.layout.fragment_guide, 3);
        layoutIds.put(R.layout.fragment_startpage, 4);
        layoutIds.put(R.layout.layout_monitor_menu, 5);
        layoutIds.put(R.layout.tablayout_item, 6);
    }

    /**
     * Example: layoutId R.layout.fragment_guide maps to 3, so the root must carry the tag
     * "layout/fragment_guide_0" and a FragmentGuideBindingImpl is built. Any other tag throws
     * IllegalArgumentException, and an id not in layoutIds returns null without touching the view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is checked only after the layout is known to belong here, so untagged views
            // of other layouts still just get null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Because the comparison starts from the literal, a non-String tag simply
                    // fails the match and reaches the exception instead of a ClassCastException.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_start_0".equals(tag)) {
                        // Unlike the other cases, this one builds ActivityStartBinding directly
                        // rather than an Impl class.
                        return new ActivityStartBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/fragment_guide_0".equals(tag)) {
                        return new FragmentGuideBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/fragment_startpage_0".equals(tag)) {
                        return new FragmentStartpageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startpage is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/layout_monitor_menu_0".equals(tag)) {
                        return new LayoutMonitorMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_monitor_menu is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/tablayout_item_0".equals(tag)) {
                        return new TabLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for tablayout_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not one of the six layouts above.
        return null;
    }

    /**
     * Builds bindings for layouts with several root views, but none of this module's layouts is
     * handled here, so the result is null for every input. A null or empty array returns at once.
     * For a known layout id, the first view must still carry a tag or a RuntimeException is
     * thrown.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0)
            return null;
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse of getDataBinder's tag check: "layout/activity_main_0" gives R.layout.activity_main,
     * while a null or unlisted tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutTags.get(tag);
        // The null check is needed because unboxing a missing map value would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so ids outside 0 to 72 give null.
        return BrIds.brNames.get(localId);
    }

    /**
     * Builds one instance of every listed mapper by its no-argument constructor, in the array's
     * order. A class that is missing or cannot be built raises a ReflectiveOperationException and
     * is logged and skipped, so the list can hold fewer than 17 entries. A class that loads but is
     * not a DataBinderMapper is not caught, and the cast throws ClassCastException.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(17);
        // Named, not linked: a module whose bindings are not in the build yet is left out
        // instead of keeping the app's own layouts from binding.
        String[] mappers = {
                "androidx.databinding.library.baseAdapters.DataBinderMapperImpl",
                "com.meldavel.fetalmonitor.FetalMonitorDataBinderMapper",
                "com.meldavel.fetalmonitor.data.FetalMonitorDataBinderMapper",
                "com.meldavel.found.FoundDataBinderMapper",
                "com.meldavel.lib_pay.LibPayDataBinderMapper",
                "com.meldavel.library.LibraryDataBinderMapper",
                "com.meldavel.message.service.MessageDataBinderMapper",
                "com.meldavel.module_device_activate.ActivateDataBinderMapper",
                "com.meldavel.module_nim.DataBinderMapperImpl",
                "com.meldavel.module_pay_service.ServiceDataBinderMapper",
                "com.meldavel.module_rn.ModuleDataBinderMapper",
                "com.meldavel.monitor.MonitorDataBinderMapper",
                "com.meldavel.my.MyDataBinderMapper",
                "com.meldavel.prenatal.PrenatalDataBinderMapper",
                "com.meldavel.storage.DataBinderMapperImpl",
                "com.meldavel.upload_monitor_data.UploadMonitorDataBinderMapper",
                "com.meldavel.vaccine.VaccineDataBinderMapper",
        };
        for (String name : mappers) {
            try {
                result.add((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("AppDataBinderMapper", "mapper not in the build: " + name);
            }
        }
        return result;
    }

    /**
     * Table of binding variable names indexed by id, for ids 0 to 72. As a nested holder class, it
     * is initialized on the first call to convertBrIdToString, not when AppDataBinderMapper loads.
     */
    private static class BrIds {
        static final SparseArray<String> brNames = new SparseArray<String>(74);
        static {
            // Id 0 is data binding's catch-all id, reported when every property changes.
            brNames.put(0, "_all");
            brNames.put(1, "connectModel");
            brNames.put(2, "deviceVolumeValue");
            brNames.put(3, "topBarModel");
            brNames.put(4, "settingModel");
            brNames.put(5, "fetalHeartRateMin");
            brNames.put(6, "pagerSpeed");
            brNames.put(7, "fetalHeartRateMax");
            brNames.put(8, "timeMode");
            brNames.put(9, "deviceVolumeMin");
            brNames.put(10, "alarmDelay");
            brNames.put(11, "deviceVolumeMax");
            brNames.put(12, "mapModel");
            brNames.put(13, "emptyIcon");
            brNames.put(14, "remindText");
            brNames.put(15, "visible");
            brNames.put(16, "presenter");
            brNames.put(17, "dataModel");
            brNames.put(18, "viewModel");
            brNames.put(19, "model");
            brNames.put(20, "speed");
            brNames.put(21, "faceIcon");
            brNames.put(22, "topBarTitle");
            brNames.put(23, "dialogModel");
            brNames.put(24, "state");
            brNames.put(25, "faceDesc");
            brNames.put(26, "approveState");
            brNames.put(27, "needActivate");
            brNames.put(28, "stateImg");
            brNames.put(29, "data");
            brNames.put(30, "");
            brNames.put(31, "deviceInfo");
            brNames.put(32, "payStateRes");
            brNames.put(33, "monitorInfo");
            brNames.put(34, "hideOtherSetting");
            brNames.put(35, "listModel");
            brNames.put(36, "guideModel");
            brNames.put(37, "historyModel");
            brNames.put(38, "diagnoseModel");
            brNames.put(39, "waveLevelValue");
            brNames.put(40, "weightModel");
            brNames.put(41, "queueModel");
            brNames.put(42, "nickModel");
            brNames.put(43, "leaseModel");
            brNames.put(44, "recordModel");
            brNames.put(45, "projectModel");
            brNames.put(46, "scheduleModel");
            brNames.put(47, "ethnic");
            brNames.put(48, "idCardHint");
            brNames.put(49, "address");
            brNames.put(50, "linkmanRelation");
            brNames.put(51, "otherLinkmanRelation");
            brNames.put(52, "nation");
            brNames.put(53, "idCard");
            brNames.put(54, "otherLinkmanName");
            brNames.put(55, "otherLinkmanPhone");
            brNames.put(56, "linkmanName");
            brNames.put(57, "china");
            brNames.put(58, "culture");
            brNames.put(59, "name");
            brNames.put(60, "hideOtherLinkman");
            brNames.put(61, "location");
            brNames.put(62, "locationCode");
            brNames.put(63, "linkmanPhone");
            brNames.put(64, "itemModel");
            brNames.put(65, "setModel");
            brNames.put(66, "image");
            brNames.put(67, "selectedTextColor");
            brNames.put(68, "selectedImage");
            brNames.put(69, "count");
            brNames.put(70, "title");
            brNames.put(71, "textColor");
            brNames.put(72, "selected");
        }
    }

    /**
     * Maps each root tag back to its R.layout id for getLayoutId. The keys must be the same
     * strings getDataBinder compares against, or a tag found here would fail there.
     */
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(6);
        static {
            layoutTags.put("layout/activity_main_0", R.layout.activity_main);
            layoutTags.put("layout/activity_start_0", R.layout.activity_start);
            layoutTags.put("layout/fragment_guide_0", R.layout.fragment_guide);
            layoutTags.put("layout/fragment_startpage_0", R.layout.fragment_startpage);
            layoutTags.put("layout/layout_monitor_menu_0", R.layout.layout_monitor_menu);
            layoutTags.put("layout/tablayout_item_0", R.layout.tablayout_item);
        }
    }
}
