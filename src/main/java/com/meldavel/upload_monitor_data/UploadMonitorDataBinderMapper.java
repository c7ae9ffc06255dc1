/*
 * Turns the dialog_upload_moniteor_data layout into an UploadMonitorBindingImpl for the data
 * binding runtime. A layout resource id is first translated through layoutIdMap to a small local
 * constant. The root view's tag must then match the expected layout tag string before the binding
 * is built. getLayoutId works the other way, from a tag string back to the resource id, and
 * convertBrIdToString turns a variable id into its name. collectDependencies gives the runtime the
 * mappers of three other modules so their layouts can be resolved too.
 */
package com.meldavel.upload_monitor_data;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.upload_monitor_data.databinding.UploadMonitorBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadMonitorDataBinderMapper extends DataBinderMapper {


    /**
     * Reverse lookup from a view tag string to the layout resource id, read only by getLayoutId.
     */
    private static class LayoutTagMap {

        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(1);

        static {

            tagToLayoutId.put("layout/dialog_upload_moniteor_data_0", com.meldavel.upload_monitor_data.R.layout.dialog_upload_moniteor_data);
        }
    }
    private static final int LAYOUT_DIALOGUPLOADMONITEORDATA = 1;

    /**
     * SparseIntArray.get returns 0 for a key it lacks, so a layout not registered here yields 0
     * and getDataBinder returns null; local constants therefore start at 1.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(com.meldavel.upload_monitor_data.R.layout.dialog_upload_moniteor_data, LAYOUT_DIALOGUPLOADMONITEORDATA);
    }

    private static class BindingIdNames {
        /**
         * 27 is only an initial capacity; the block below puts 26 entries, ids 0 to 25, and any
         * other id makes convertBrIdToString return null.
         */
        static final SparseArray<String> idToBrName = new SparseArray<>(27);

        static {
            idToBrName.put(0, "_all");
            idToBrName.put(1, "faceIcon");
            idToBrName.put(2, "topBarModel");
            idToBrName.put(3, "topBarTitle");
            idToBrName.put(4, "viewModel");
            idToBrName.put(5, "dialogModel");
            idToBrName.put(6, "state");
            idToBrName.put(7, "faceDesc");
            idToBrName.put(8, "approveState");
            idToBrName.put(9, "ethnic");
            idToBrName.put(10, "idCardHint");
            idToBrName.put(11, "address");
            idToBrName.put(12, "linkmanRelation");
            idToBrName.put(13, "otherLinkmanRelation");
            idToBrName.put(14, "nation");
            idToBrName.put(15, "idCard");
            idToBrName.put(16, "otherLinkmanName");
            idToBrName.put(17, "otherLinkmanPhone");
            idToBrName.put(18, "linkmanName");
            idToBrName.put(19, "china");
            idToBrName.put(20, "culture");
            idToBrName.put(21, "name");
            idToBrName.put(22, "hideOtherLinkman");
            idToBrName.put(23, "location");
            idToBrName.put(24, "locationCode");
            idToBrName.put(25, "linkmanPhone");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Zero means the layout is not one of this module's, so the method falls through to return
        // null for another mapper to handle.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is what proves the view was inflated from this layout, so a tagless view is
            // rejected rather than bound.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_DIALOGUPLOADMONITEORDATA: {
                    // Only the exact tag string is accepted; a view of this layout with any other
                    // tag throws instead of returning null.
                    if ("layout/dialog_upload_moniteor_data_0".equals(tag)) {
                        return new UploadMonitorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_upload_moniteor_data is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-root variant checks only the first view's tag and returns null in every case,
        // including for this module's layout.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0, which the runtime reads as no layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BindingIdNames.idToBrName.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each dependency mapper resolves its own module's layouts; the list keeps the order in
        // which they are added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.meldavel.library.LibraryDataBinderMapper());
        result.add(new com.meldavel.storage.DataBinderMapperImpl());
        return result;
    }

}
