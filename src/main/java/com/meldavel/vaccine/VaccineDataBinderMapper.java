/*
 * Resolves data-binding classes for the vaccine module's layouts. getDataBinder turns an R.layout
 * id into a local number 1 to 13 through layoutIdLookup, checks the root view's tag against the
 * expected layout tag, and constructs the matching binding class. Unknown layouts yield null.
 * getLayoutId and convertBrIdToString do the reverse lookups from the two nested tables, and
 * collectDependencies lists three further mappers for other packages. The tag strings in
 * getDataBinder and InnerLayoutIdLookup must stay identical, and the local numbers must match the
 * switch cases.
 */
package com.meldavel.vaccine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.storage.DataBinderMapperImpl;
import com.meldavel.vaccine.binding.BabyInfoSetButtonBindingImpl;
import com.meldavel.vaccine.binding.BabyInfoSetBindingImpl;
import com.meldavel.vaccine.binding.BabyInfoSetDialogBinding;
import com.meldavel.vaccine.binding.BabyInfoSetNameBinding;
import com.meldavel.vaccine.binding.BabyInfoSetSexBinding;
import com.meldavel.vaccine.binding.BabyVaccineDetailBinding;
import com.meldavel.vaccine.binding.LayoutBabyVaccineItemHeaderBinding;
import com.meldavel.vaccine.binding.BabyVaccineItemBindingImpl;
import com.meldavel.vaccine.binding.BabyVaccineListBindingImpl;
import com.meldavel.vaccine.binding.DateWheelDialogBindingImpl;
import com.meldavel.vaccine.binding.BabyInfoSetBirthBindingImpl;
import com.meldavel.vaccine.binding.RemindTimeDialogBindingImpl;
import com.meldavel.vaccine.binding.RemindWheelDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VaccineDataBinderMapper extends DataBinderMapper {

  /**
   * Maps this module's R.layout ids to the local numbers 1 to 13 used by the switch in
   * getDataBinder. SparseIntArray.get yields 0 for an absent id, which the > 0 check treats as a
   * layout this class does not handle.
   */
  private static final android.util.SparseIntArray layoutIdLookup;

  static {
    layoutIdLookup = new android.util.SparseIntArray(13);
    layoutIdLookup.put(R.layout.activity_baby_info_set, 1);
    layoutIdLookup.put(R.layout.activity_baby_vaccine_item, 2);
    layoutIdLookup.put(R.layout.activity_baby_vaccine_list, 3);
    layoutIdLookup.put(R.layout.layout_baby_info_set_birth_dialog, 4);
    layoutIdLookup.put(R.layout.layout_baby_info_set_footer, 5);
    layoutIdLookup.put(R.layout.layout_baby_info_set_name_dialog, 6);
    layoutIdLookup.put(R.layout.layout_baby_info_set_sex_dialog, 7);
    layoutIdLookup.put(R.layout.layout_baby_info_set_weight_dialog, 8);
    layoutIdLookup.put(R.layout.layout_baby_vaccine_item_footer, 9);
    layoutIdLookup.put(R.layout.layout_baby_vaccine_item_header, 10);
    layoutIdLookup.put(R.layout.layout_vaccine_item_set_date_dialog, 11);
    layoutIdLookup.put(R.layout.layout_vaccine_item_set_remind_time_dialog, 12);
    layoutIdLookup.put(R.layout.layout_vaccine_remind_wheel_view, 13);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Generated layouts carry a tag that names the layout, and a view without one cannot be
      // matched, so it is rejected here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's tag with the _0 suffix and otherwise throws, so a
      // view inflated from another layout never receives this case's binding class.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_baby_info_set_0".equals(tag)) {
            return new BabyInfoSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baby_info_set is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_baby_vaccine_item_0".equals(tag)) {
            return new BabyVaccineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baby_vaccine_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_baby_vaccine_list_0".equals(tag)) {
            return new BabyVaccineListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baby_vaccine_list is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_baby_info_set_birth_dialog_0".equals(tag)) {
            return new BabyInfoSetBirthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_info_set_birth_dialog is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/layout_baby_info_set_footer_0".equals(tag)) {
            return new BabyInfoSetButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_info_set_footer is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_baby_info_set_name_dialog_0".equals(tag)) {
            return new BabyInfoSetNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_info_set_name_dialog is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/layout_baby_info_set_sex_dialog_0".equals(tag)) {
            return new BabyInfoSetSexBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_info_set_sex_dialog is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/layout_baby_info_set_weight_dialog_0".equals(tag)) {
            return new BabyInfoSetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_info_set_weight_dialog is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/layout_baby_vaccine_item_footer_0".equals(tag)) {
            return new BabyVaccineDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_vaccine_item_footer is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/layout_baby_vaccine_item_header_0".equals(tag)) {
            return new LayoutBabyVaccineItemHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_baby_vaccine_item_header is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_vaccine_item_set_date_dialog_0".equals(tag)) {
            return new DateWheelDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vaccine_item_set_date_dialog is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/layout_vaccine_item_set_remind_time_dialog_0".equals(tag)) {
            return new RemindWheelDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vaccine_item_set_remind_time_dialog is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/layout_vaccine_remind_wheel_view_0".equals(tag)) {
            return new RemindTimeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vaccine_remind_wheel_view is invalid. Received: " + tag);
        }
      }
    }
    // Null for layouts missing from layoutIdLookup, so another mapper can handle them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: after the tag check for known layouts it returns null in every case,
    // since no layout here is handled this way.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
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
    // Reverse of the tag check in getDataBinder: turns a tag such as
    // layout/activity_baby_info_set_0 into its R.layout id, or 0 for a null or unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Names for the BR ids 0 to 28. SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the base data-binding adapters, the library module and the storage package,
    // covering layouts and ids this class does not.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new LibraryDataBinderMapper());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Table from BR id to variable name for convertBrIdToString. Id 0 is _all, the whole-object
     * change.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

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
      sKeys.put(26, "listModel");
      sKeys.put(27, "itemModel");
      sKeys.put(28, "setModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Table from tag string to R.layout id for getLayoutId. Each key must match the string
     * compared in the corresponding getDataBinder case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_baby_info_set_0", R.layout.activity_baby_info_set);
      sKeys.put("layout/activity_baby_vaccine_item_0", R.layout.activity_baby_vaccine_item);
      sKeys.put("layout/activity_baby_vaccine_list_0", R.layout.activity_baby_vaccine_list);
      sKeys.put("layout/layout_baby_info_set_birth_dialog_0", R.layout.layout_baby_info_set_birth_dialog);
      sKeys.put("layout/layout_baby_info_set_footer_0", R.layout.layout_baby_info_set_footer);
      sKeys.put("layout/layout_baby_info_set_name_dialog_0", R.layout.layout_baby_info_set_name_dialog);
      sKeys.put("layout/layout_baby_info_set_sex_dialog_0", R.layout.layout_baby_info_set_sex_dialog);
      sKeys.put("layout/layout_baby_info_set_weight_dialog_0", R.layout.layout_baby_info_set_weight_dialog);
      sKeys.put("layout/layout_baby_vaccine_item_footer_0", R.layout.layout_baby_vaccine_item_footer);
      sKeys.put("layout/layout_baby_vaccine_item_header_0", R.layout.layout_baby_vaccine_item_header);
      sKeys.put("layout/layout_vaccine_item_set_date_dialog_0", R.layout.layout_vaccine_item_set_date_dialog);
      sKeys.put("layout/layout_vaccine_item_set_remind_time_dialog_0", R.layout.layout_vaccine_item_set_remind_time_dialog);
      sKeys.put("layout/layout_vaccine_remind_wheel_view_0", R.layout.layout_vaccine_remind_wheel_view);
    }
  }
}
