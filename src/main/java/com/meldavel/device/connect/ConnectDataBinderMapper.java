/*
 * Builds the data-binding objects for this module's one bound layout, and answers reverse lookups
 * from a layout tag to a layout id and from a binding-resource id to a property name.
 * getDataBinder first turns the layout resource id into a local index through layoutIds. It then
 * checks the view's tag against the exact tag string before creating MonitorDeviceConnectBinding.
 * collectDependencies names three more mappers for layouts and ids this class does not cover.
 */
package com.meldavel.device.connect;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.device.connect.databinding.MonitorDeviceConnectBinding;
import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectDataBinderMapper extends DataBinderMapper {
  /**
   * Maps a layout resource id to a small local index used by the switch. SparseIntArray.get
   * returns 0 for an id that is not in the table, which is why the callers test for a value above
   * 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.fragment_monitor_device_connect, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout that is not in the table gives 0, so the whole block is skipped and null is
    // returned.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match the string in TagLayoutMap. Any other tag on a known layout throws
          // instead of returning null.
          if ("layout/fragment_monitor_device_connect_0".equals(tag)) {
            return new MonitorDeviceConnectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_monitor_device_connect is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This overload still throws on a null tag for a known layout. Its switch has no cases, so it
    // returns null whenever the array is non-empty.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse lookup from a tag to a layout id. A null tag or an unknown tag both yield 0.
    Integer tmpVal = TagLayoutMap.layoutByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..26 are not in the table, so SparseArray.get returns null for them.
    return IdNameMap.namesById.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new LibraryDataBinderMapper());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  private static class IdNameMap {
    /**
     * Holds 27 entries, ids 0 through 26, in a table sized for 28.
     */
    static final SparseArray<String> namesById = new SparseArray<>(28);
    static {
      namesById.put(0, "_all");
      namesById.put(1, "faceIcon");
      namesById.put(2, "topBarModel");
      namesById.put(3, "topBarTitle");
      namesById.put(4, "viewModel");
      namesById.put(5, "dialogModel");
      namesById.put(6, "state");
      namesById.put(7, "faceDesc");
      namesById.put(8, "approveState");
      namesById.put(9, "ethnic");
      namesById.put(10, "idCardHint");
      namesById.put(11, "address");
      namesById.put(12, "linkmanRelation");
      namesById.put(13, "otherLinkmanRelation");
      namesById.put(14, "nation");
      namesById.put(15, "idCard");
      namesById.put(16, "otherLinkmanName");
      namesById.put(17, "otherLinkmanPhone");
      namesById.put(18, "linkmanName");
      namesById.put(19, "china");
      namesById.put(20, "culture");
      namesById.put(21, "name");
      namesById.put(22, "hideOtherLinkman");
      namesById.put(23, "location");
      namesById.put(24, "locationCode");
      namesById.put(25, "linkmanPhone");
      namesById.put(26, "connectModel");
    }
  }

  private static class TagLayoutMap {
    static final HashMap<String, Integer> layoutByTag = new HashMap<>(1);

    static {
      // This key must stay identical to the tag literal tested in getDataBinder, or the two
      // lookups disagree.
      layoutByTag.put("layout/fragment_monitor_device_connect_0", R.layout.fragment_monitor_device_connect);
    }
  }
}
