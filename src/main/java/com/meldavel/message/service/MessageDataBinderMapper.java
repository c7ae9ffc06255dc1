/*
 * Answers the data binding runtime's lookups for this module: layout tags to layout ids,
 * binding-resource ids to property names, and the other mappers to consult. Its layout table and
 * tag-required table hold no entries, so getLayoutId returns 0 for every tag and both
 * getDataBinder overloads return null after their check, leaving actual bindings to the mappers
 * from collectDependencies.
 */
package com.meldavel.message.service;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDataBinderMapper extends DataBinderMapper {

    /**
     * A SparseIntArray returns 0 for an absent key, so the tag check in getDataBinder fires only
     * for layout ids stored here with a positive value.
     */
    private static final SparseIntArray tagRequiredIds  = new SparseIntArray(0);

    /**
     * Holder class, so the map is built only when getLayoutId first reads it.
     */
    private static class LayoutIdMap {
        final static HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {

        if( tagRequiredIds.get(layoutId) > 0) {
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {

        // A null or empty array returns null before view[0] is read.
        if(view == null || view.length == 0) {
            return null;
        }
        if( tagRequiredIds.get(layoutId) > 0) {
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag missing from the map both give 0.
        if(tag == null) {
            return 0;
        } else {
            Integer layoutId = LayoutIdMap.LAYOUT_IDS.get(tag);
            return layoutId != null ? layoutId : 0;
        }
    }

    private static class BrIdMap {
        /**
         * Index 0 is the shared "_all" id and ids 1 to 25 are property names. Example:
         * convertBrIdToString(4) gives "viewModel", while an id with no entry, such as 26, gives
         * null.
         */
        final static SparseArray<String> BR_NAMES = new SparseArray<String>(27);
        static {
            BR_NAMES.put(0, "_all");
            BR_NAMES.put(1, "faceIcon");
            BR_NAMES.put(2, "topBarModel");
            BR_NAMES.put(3, "topBarTitle");
            BR_NAMES.put(4, "viewModel");
            BR_NAMES.put(5, "dialogModel");
            BR_NAMES.put(6, "state");
            BR_NAMES.put(7, "faceDesc");
            BR_NAMES.put(8, "approveState");
            BR_NAMES.put(9, "ethnic");
            BR_NAMES.put(10, "idCardHint");
            BR_NAMES.put(11, "address");
            BR_NAMES.put(12, "linkmanRelation");
            BR_NAMES.put(13, "otherLinkmanRelation");
            BR_NAMES.put(14, "nation");
            BR_NAMES.put(15, "idCard");
            BR_NAMES.put(16, "otherLinkmanName");
            BR_NAMES.put(17, "otherLinkmanPhone");
            BR_NAMES.put(18, "linkmanName");
            BR_NAMES.put(19, "china");
            BR_NAMES.put(20, "culture");
            BR_NAMES.put(21, "name");
            BR_NAMES.put(22, "hideOtherLinkman");
            BR_NAMES.put(23, "location");
            BR_NAMES.put(24, "locationCode");
            BR_NAMES.put(25, "linkmanPhone");
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIdMap.BR_NAMES.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.meldavel.library.LibraryDataBinderMapper());
        result.add(new com.meldavel.storage.DataBinderMapperImpl());
        return result;
    }
}
