/*
 * Maps this module's layout resources to their data-binding classes, so the data-binding runtime
 * can build a binding for an inflated view. layoutIdMap turns a layout resource id into a local
 * index from 1 to 21. getDataBinder then compares the root view's tag with the one tag string
 * expected for that index and constructs the matching binding, throwing when the tag is missing or
 * different. getLayoutId goes the other way, from tag string to layout resource id through
 * LayoutIds, and convertBrIdToString names a binding variable id through BrIds.
 * collectDependencies returns the mappers of the modules these bindings build on.
 */
package com.meldavel.found;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.binding.ChildArticleSearchBindingImpl;
import com.meldavel.found.binding.ChildCareArticleBindingImpl;
import com.meldavel.found.binding.ChildCareArticleDetailWebBindingImpl;
import com.meldavel.found.binding.ChildCareArticleDetailBindingImpl;
import com.meldavel.found.binding.FoundRelativeBinding;
import com.meldavel.found.binding.FoundRecyclerBinding;
import com.meldavel.found.binding.MenstruationInfoBindingImpl;
import com.meldavel.found.binding.PopupTopBarImplBinding;
import com.meldavel.found.binding.MenstrualCycleBindingImpl;
import com.meldavel.found.binding.MenstrualSettingBindingImpl;
import com.meldavel.found.binding.MenstrualDaysBindingImpl;
import com.meldavel.found.binding.MenstruationDueDateBindingImpl;
import com.meldavel.found.binding.GestationHistoryBindingImpl;
import com.meldavel.found.binding.WheelBindingImpl;
import com.meldavel.found.binding.DateWheelBindingImpl;
import com.meldavel.found.binding.DateBindingImpl;
import com.meldavel.found.binding.TabBindingImpl;
import com.meldavel.found.binding.PopupTripleImplBinding;
import com.meldavel.found.binding.TopBarRecyclerImplBinding;
import com.meldavel.found.binding.PopupQuadImplBinding;
import com.meldavel.found.binding.PopupPairImplBinding;
import com.meldavel.library.LibraryDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoundDataBinderMapper extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the local indexes used by the switch in getDataBinder.
     * A layout that was never put here reads back as 0, the SparseIntArray default, and
     * getDataBinder treats 0 as a layout it does not handle.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(21);

    static {
        // Each index must equal its case number in getDataBinder. Adding a layout takes a put
        // here, a new case with its tag string, and a LayoutIds entry with the same tag; if any of
        // the three is missing, the layout returns null or its tag is rejected.
        layoutIdMap.put(R.layout.activity_child_article_search, 1);
        layoutIdMap.put(R.layout.activity_child_care_article, 2);
        layoutIdMap.put(R.layout.activity_child_care_article_detail, 3);
        layoutIdMap.put(R.layout.fragment_child_article_list, 4);
        layoutIdMap.put(R.layout.fragment_found_main, 5);
        layoutIdMap.put(R.layout.fragment_gestation, 6);
        layoutIdMap.put(R.layout.fragment_gestation_end, 7);
        layoutIdMap.put(R.layout.fragment_gestation_history, 8);
        layoutIdMap.put(R.layout.fragment_gestation_not, 9);
        layoutIdMap.put(R.layout.fragment_menstrual_base_info, 10);
        layoutIdMap.put(R.layout.fragment_menstrual_setting, 11);
        layoutIdMap.put(R.layout.fragment_menstrual_state, 12);
        layoutIdMap.put(R.layout.fragment_mensturation, 13);
        layoutIdMap.put(R.layout.fragment_mensturation_info, 14);
        layoutIdMap.put(R.layout.gestation_end_date_select, 15);
        layoutIdMap.put(R.layout.gestation_end_type, 16);
        layoutIdMap.put(R.layout.lv_item_gestation_history, 17);
        layoutIdMap.put(R.layout.menstrual_begin_date, 18);
        layoutIdMap.put(R.layout.menstrual_cycle, 19);
        layoutIdMap.put(R.layout.menstrual_days, 20);
        layoutIdMap.put(R.layout.popwindow_article_detail, 21);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id owned by another module maps to 0, skips the whole block and
        // returns null, so the runtime can ask the dependency mappers from collectDependencies
        // instead.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root's tag names the layout file the view came from. An untagged view cannot be
            // matched to a binding, so it fails at once instead of returning a binding for the
            // wrong views.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, "layout/<name>_0". Any other tag, including one
            // that belongs to a different layout of this module, throws IllegalArgumentException
            // with the tag it received.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_child_article_search_0".equals(tag)) {
                        return new ChildArticleSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_child_article_search is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_child_care_article_0".equals(tag)) {
                        return new ChildCareArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_child_care_article is invalid. Received: " + tag);
                }
                // This layout gets the web variant of the article detail binding. The popup layout
                // popwindow_article_detail in case 21 gets ChildCareArticleDetailBindingImpl, so
                // the two detail bindings are not interchangeable.
                case 3: {
                    if ("layout/activity_child_care_article_detail_0".equals(tag)) {
                        return new ChildCareArticleDetailWebBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_child_care_article_detail is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/fragment_child_article_list_0".equals(tag)) {
                        return new FoundRelativeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_child_article_list is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/fragment_found_main_0".equals(tag)) {
                        return new FoundRecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_found_main is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/fragment_gestation_0".equals(tag)) {
                        return new PopupPairImplBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_gestation is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_gestation_end_0".equals(tag)) {
                        return new PopupQuadImplBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_gestation_end is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_gestation_history_0".equals(tag)) {
                        return new TopBarRecyclerImplBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_gestation_history is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_gestation_not_0".equals(tag)) {
                        return new PopupTripleImplBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_gestation_not is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/fragment_menstrual_base_info_0".equals(tag)) {
                        return new PopupTopBarImplBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_menstrual_base_info is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/fragment_menstrual_setting_0".equals(tag)) {
                        return new MenstrualSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_menstrual_setting is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_menstrual_state_0".equals(tag)) {
                        return new TabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_menstrual_state is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/fragment_mensturation_0".equals(tag)) {
                        return new DateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mensturation is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/fragment_mensturation_info_0".equals(tag)) {
                        return new MenstruationInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mensturation_info is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/gestation_end_date_select_0".equals(tag)) {
                        return new DateWheelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for gestation_end_date_select is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/gestation_end_type_0".equals(tag)) {
                        return new WheelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for gestation_end_type is invalid. Received: " + tag);
                }
                // This is the row layout that GestationHistoryAdapter inflates through
                // DataBindingUtil, so each history row is backed by a GestationHistoryBindingImpl.
                case 17: {
                    if ("layout/lv_item_gestation_history_0".equals(tag)) {
                        return new GestationHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lv_item_gestation_history is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/menstrual_begin_date_0".equals(tag)) {
                        return new MenstruationDueDateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for menstrual_begin_date is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/menstrual_cycle_0".equals(tag)) {
                        return new MenstrualCycleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for menstrual_cycle is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/menstrual_days_0".equals(tag)) {
                        return new MenstrualDaysBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for menstrual_days is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/popwindow_article_detail_0".equals(tag)) {
                        return new ChildCareArticleDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for popwindow_article_detail is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from layoutIdMap: every case either returns or throws, and
        // the map holds no index outside 1 to 21.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only to reject an untagged view. No
            // binding is built in this overload, so it returns null for every layout id, including
            // the 21 handled above.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Example: "layout/menstrual_days_0" gives R.layout.menstrual_days. A tag that is not in
        // the table gives 0, the same answer as a null tag.
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Known ids are 0 through 26. For an id with no entry, SparseArray.get returns null
        // instead of throwing.
        return BrIds.brIds.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The base adapters mapper, the library module's mapper and the storage module's mapper
        // are handed back together with this one. Layouts and variable ids that this class does
        // not know can then be resolved through them.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new LibraryDataBinderMapper());
        result.add(new com.meldavel.storage.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder class: Java initializes its table only when convertBrIdToString first touches
     * it, not when the mapper itself loads.
     */
    private static class BrIds {
        static final SparseArray<String> brIds = new SparseArray<String>(28);

        static {
            // Index 0 is "_all", the id that stands for every variable of a binding at once.
            // Indexes 4 and 26 are the names that FoundConstants exposes as viewModel and
            // presenter.
            brIds.put(0, "_all");
            brIds.put(1, "faceIcon");
            brIds.put(2, "topBarModel");
            brIds.put(3, "topBarTitle");
            brIds.put(4, "viewModel");
            brIds.put(5, "dialogModel");
            brIds.put(6, "state");
            brIds.put(7, "faceDesc");
            brIds.put(8, "approveState");
            brIds.put(9, "ethnic");
            brIds.put(10, "idCardHint");
            brIds.put(11, "address");
            brIds.put(12, "linkmanRelation");
            brIds.put(13, "otherLinkmanRelation");
            brIds.put(14, "nation");
            brIds.put(15, "idCard");
            brIds.put(16, "otherLinkmanName");
            brIds.put(17, "otherLinkmanPhone");
            brIds.put(18, "linkmanName");
            brIds.put(19, "china");
            brIds.put(20, "culture");
            brIds.put(21, "name");
            brIds.put(22, "hideOtherLinkman");
            brIds.put(23, "location");
            brIds.put(24, "locationCode");
            brIds.put(25, "linkmanPhone");
            brIds.put(26, "presenter");
        }
    }

    /**
     * Each key must be the exact string compared in the matching case of getDataBinder. If a key
     * differs, getLayoutId returns 0 for a tag that getDataBinder would accept.
     */
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(21);

        static {
            layoutIds.put("layout/activity_child_article_search_0", R.layout.activity_child_article_search);
            layoutIds.put("layout/activity_child_care_article_0", R.layout.activity_child_care_article);
            layoutIds.put("layout/activity_child_care_article_detail_0", R.layout.activity_child_care_article_detail);
            layoutIds.put("layout/fragment_child_article_list_0", R.layout.fragment_child_article_list);
            layoutIds.put("layout/fragment_found_main_0", R.layout.fragment_found_main);
            layoutIds.put("layout/fragment_gestation_0", R.layout.fragment_gestation);
            layoutIds.put("layout/fragment_gestation_end_0", R.layout.fragment_gestation_end);
            layoutIds.put("layout/fragment_gestation_history_0", R.layout.fragment_gestation_history);
            layoutIds.put("layout/fragment_gestation_not_0", R.layout.fragment_gestation_not);
            layoutIds.put("layout/fragment_menstrual_base_info_0", R.layout.fragment_menstrual_base_info);
            layoutIds.put("layout/fragment_menstrual_setting_0", R.layout.fragment_menstrual_setting);
            layoutIds.put("layout/fragment_menstrual_state_0", R.layout.fragment_menstrual_state);
            layoutIds.put("layout/fragment_mensturation_0", R.layout.fragment_mensturation);
            layoutIds.put("layout/fragment_mensturation_info_0", R.layout.fragment_mensturation_info);
            layoutIds.put("layout/gestation_end_date_select_0", R.layout.gestation_end_date_select);
            layoutIds.put("layout/gestation_end_type_0", R.layout.gestation_end_type);
            layoutIds.put("layout/lv_item_gestation_history_0", R.layout.lv_item_gestation_history);
            layoutIds.put("layout/menstrual_begin_date_0", R.layout.menstrual_begin_date);
            layoutIds.put("layout/menstrual_cycle_0", R.layout.menstrual_cycle);
            layoutIds.put("layout/menstrual_days_0", R.layout.menstrual_days);
            layoutIds.put("layout/popwindow_article_detail_0", R.layout.popwindow_article_detail);
        }
    }
}
