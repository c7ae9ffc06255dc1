/*
 * Resolves data-binding classes for this module's eight layouts and hands layouts it does not own
 * to the mappers returned by collectDependencies. A layout resource id is first turned into a
 * small local code through layoutIds. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding class is built. getLayoutId goes the other
 * way, from tag to resource id, and convertBrIdToString turns a binding variable id into its name.
 * The two holder classes keep their tables apart, so each is filled only when first read.
 */
package com.meldavel.module_device_activate;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.lib_pay.LibPayDataBinderMapper;
import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.module_device_activate.binding.ActivateStateBindingImpl;
import com.meldavel.module_device_activate.binding.DeviceActivateBindingImpl;
import com.meldavel.module_device_activate.binding.DeviceChangeBindingImpl;
import com.meldavel.module_device_activate.binding.LayoutDeviceReturn2Binding;
import com.meldavel.module_device_activate.binding.DeviceRecordDetailBinding;
import com.meldavel.module_device_activate.binding.LayoutDeviceReturn1Binding;
import com.meldavel.module_device_activate.binding.DeviceReturnBindingImpl;
import com.meldavel.module_device_activate.binding.ScannerBindingImpl;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivateDataBinderMapper extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYACTIVATESTATE = 1;

  private static final int LAYOUT_ACTIVITYDEVICEACTIVATE = 2;

  private static final int LAYOUT_ACTIVITYDEVICECHANGE = 3;

  private static final int LAYOUT_ACTIVITYDEVICEREPLACE = 4;

  private static final int LAYOUT_ACTIVITYDEVICERETURN = 5;

  private static final int LAYOUT_ACTIVITYDEVICESCAN = 6;

  private static final int LAYOUT_LAYOUTDEVICERETURN1 = 7;

  private static final int LAYOUT_LAYOUTDEVICERETURN2 = 8;

  /**
   * Maps R.layout resource ids to the local codes above, and the switch in getDataBinder
   * dispatches on those codes. A new layout therefore needs an entry here, a new constant and a
   * new case.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    // Filled in the static initializer, so the table is complete before any getDataBinder call can
    // read it.
    layoutIds.put(R.layout.activity_activate_state, LAYOUT_ACTIVITYACTIVATESTATE);
    layoutIds.put(R.layout.activity_device_activate, LAYOUT_ACTIVITYDEVICEACTIVATE);
    layoutIds.put(R.layout.activity_device_change, LAYOUT_ACTIVITYDEVICECHANGE);
    layoutIds.put(R.layout.activity_device_replace, LAYOUT_ACTIVITYDEVICEREPLACE);
    layoutIds.put(R.layout.activity_device_return, LAYOUT_ACTIVITYDEVICERETURN);
    layoutIds.put(R.layout.activity_device_scan, LAYOUT_ACTIVITYDEVICESCAN);
    layoutIds.put(R.layout.layout_device_return1, LAYOUT_LAYOUTDEVICERETURN1);
    layoutIds.put(R.layout.layout_device_return2, LAYOUT_LAYOUTDEVICERETURN2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, skips the whole block and returns null, which leaves that
    // layout to another mapper.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only check that the view was inflated from the layout the id claims. A
      // missing tag is therefore an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTIVATESTATE: {
          // The tag must match exactly. For example, a view tagged "layout/activity_device_scan_0"
          // passed with R.layout.activity_device_scan gets a ScannerBindingImpl, while any other
          // tag with that id throws.
          if ("layout/activity_activate_state_0".equals(tag)) {
            return new ActivateStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activate_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEACTIVATE: {
          if ("layout/activity_device_activate_0".equals(tag)) {
            return new DeviceActivateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_activate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECHANGE: {
          if ("layout/activity_device_change_0".equals(tag)) {
            return new DeviceChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEREPLACE: {
          if ("layout/activity_device_replace_0".equals(tag)) {
            // The binding class name here does not follow the layout name: activity_device_replace
            // gives DeviceRecordDetailBinding.
            return new DeviceRecordDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_replace is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICERETURN: {
          if ("layout/activity_device_return_0".equals(tag)) {
            return new DeviceReturnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_return is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICESCAN: {
          if ("layout/activity_device_scan_0".equals(tag)) {
            return new ScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDEVICERETURN1: {
          if ("layout/layout_device_return1_0".equals(tag)) {
            return new LayoutDeviceReturn1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_device_return1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDEVICERETURN2: {
          if ("layout/layout_device_return2_0".equals(tag)) {
            return new LayoutDeviceReturn2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_device_return2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds, because a known id with a tag either returns
    // a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this only requires the first view to carry a tag. No binding is built
    // from several roots here, so the method returns null for every input once that check passes.
    int localizedLayoutId = layoutIds.get(layoutId);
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
    // A null tag is treated like an unknown one and maps to 0, the value that stands for "no
    // layout".
    if (tag == null) {
      return 0;
    }
    // Unknown tags, including those of other modules, also give 0, since the map holds only this
    // module's eight layouts.
    Integer tmpVal = LayoutIdHolder.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id without an entry in
    // brIdNames gives null.
    return BrIdHolder.brIdNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds four new mapper instances: the base adapters mapper and one for each
    // library this module depends on. Layouts for which this class returns null are resolved
    // through them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new LibPayDataBinderMapper());
    result.add(new LibraryDataBinderMapper());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the table is built only when convertBrIdToString first touches the class.
   * Id 0 is "_all", the data-binding id that stands for every variable at once.
   */
  private static class BrIdHolder {
    static final SparseArray<String> brIdNames = new SparseArray<String>(32);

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
      brIdNames.put(26, "needActivate");
      brIdNames.put(27, "stateImg");
      brIdNames.put(28, "data");
      brIdNames.put(29, "vm");
      brIdNames.put(30, "deviceInfo");
    }
  }

  /**
   * Maps each expected tag string to its R.layout id. The keys must stay identical to the strings
   * compared in getDataBinder, or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(8);

    static {
      layoutIdMap.put("layout/activity_activate_state_0", R.layout.activity_activate_state);
      layoutIdMap.put("layout/activity_device_activate_0", R.layout.activity_device_activate);
      layoutIdMap.put("layout/activity_device_change_0", R.layout.activity_device_change);
      layoutIdMap.put("layout/activity_device_replace_0", R.layout.activity_device_replace);
      layoutIdMap.put("layout/activity_device_return_0", R.layout.activity_device_return);
      layoutIdMap.put("layout/activity_device_scan_0", R.layout.activity_device_scan);
      layoutIdMap.put("layout/layout_device_return1_0", R.layout.layout_device_return1);
      layoutIdMap.put("layout/layout_device_return2_0", R.layout.layout_device_return2);
    }
  }
}
