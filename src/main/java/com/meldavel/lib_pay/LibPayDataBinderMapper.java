/*
 * Maps this module's two layouts to their binding classes for the data binding framework.
 * getDataBinder first turns a layout resource id into a local constant through layoutIdMap. It
 * then checks the root view's tag string before it builds PayStateBindingImpl or
 * PayDialogBindingImpl. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString turns binding ids into property names. collectDependencies names the other
 * mappers the framework also asks, so layouts from those modules resolve there.
 */
package com.meldavel.lib_pay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.lib_pay.binding.PayDialogBindingImpl;
import com.meldavel.lib_pay.binding.PayStateBindingImpl;
import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibPayDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYPAYSTATE = 1;
    private static final int LAYOUT_DIALOGPAY = 2;
    /**
     * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 can
     * mean that the layout does not belong to this module.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(2);
    static {
        layoutIdMap.put(R.layout.activity_pay_state, LAYOUT_ACTIVITYPAYSTATE);
        layoutIdMap.put(R.layout.dialog_pay, LAYOUT_DIALOGPAY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Layouts not in the map return null at the end, which lets the dependency mappers handle
        // them.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root without a tag cannot be matched to a layout variant, so this fails at once
            // instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYPAYSTATE: {
                    // The tag must equal the exact variant string; any other value, for example
                    // one for a different variant, throws IllegalArgumentException rather than
                    // building a mismatched binding.
                    if ("layout/activity_pay_state_0".equals(tag)) {
                        return new PayStateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pay_state is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPAY: {
                    if ("layout/dialog_pay_0".equals(tag)) {
                        return new PayDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns null before any lookup, so views[0] is read only when it
        // exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Neither layout has a case here, so even with a valid tag this method ends in null; only
        // an untagged first view throws.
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
        if (tag == null) {
            // A null tag maps to 0, the same value as an unknown tag.
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // HashMap.get gives null for an unknown tag, which becomes 0 here instead of failing on
        // unboxing.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id the table lacks, for example 26 or higher.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The framework also asks each mapper in this list, so a layout missing here can still
        // resolve.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new LibraryDataBinderMapper());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Holds ids 0 through 25; the constructor argument only sets starting capacity.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(27);
        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "faceIcon");
            sKeys.put(2, "topBarModel");
            sKeys.put(3, "topBarTitle");
            sKeys.put(4, "viewModel");
            sKeys.put(5, "dialogModel");
            sKeys.put(6, "state");
            sKeys.put(7, "faceDesc");
            sKeys.put(8, "approveState");
            sKeys.put(9, "ethnic");
            sKeys.put(10, "idCardHint");
            sKeys.put(11, "address");
            sKeys.put(12, "linkmanRelation");
            sKeys.put(13, "otherLinkmanRelation");
            sKeys.put(14, "nation");
            sKeys.put(15, "idCard");
            sKeys.put(16, "otherLinkmanName");
            sKeys.put(17, "otherLinkmanPhone");
            sKeys.put(18, "linkmanName");
            sKeys.put(19, "china");
            sKeys.put(20, "culture");
            sKeys.put(21, "name");
            sKeys.put(22, "hideOtherLinkman");
            sKeys.put(23, "location");
            sKeys.put(24, "locationCode");
            sKeys.put(25, "linkmanPhone");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keys must match the tag strings checked in getDataBinder, or getLayoutId returns 0 for
         * tags that getDataBinder accepts.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);
        static {
            sKeys.put("layout/activity_pay_state_0", R.layout.activity_pay_state);
            sKeys.put("layout/dialog_pay_0", R.layout.dialog_pay);
        }
    }
}
