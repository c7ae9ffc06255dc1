/*
 * A data-binding mapper whose own tables are nearly empty. The layout lookup has no entries, so
 * both getDataBinder methods return null and getLayoutId returns 0 for any tag. Its working parts
 * are convertBrIdToString, which maps ids 0 to 17 through its own name table, and
 * collectDependencies, which hands back the androidx base-adapters mapper.
 */
package com.meldavel.storage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns SparseIntArray's default of 0 for every layout id, and the tag checks
   * below never run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it lacks, for example 18 or any negative id.
    return BrNameLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call returns a new list whose one entry is the base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrNameLookup {
    /**
     * The initial capacity is 19, while the table below puts 18 entries, ids 0 to 17.
     */
    static final SparseArray<String> brNames = new SparseArray<String>(19);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "ethnic");
      brNames.put(2, "idCardHint");
      brNames.put(3, "address");
      brNames.put(4, "linkmanRelation");
      brNames.put(5, "otherLinkmanRelation");
      brNames.put(6, "nation");
      brNames.put(7, "idCard");
      brNames.put(8, "otherLinkmanName");
      brNames.put(9, "otherLinkmanPhone");
      brNames.put(10, "linkmanName");
      brNames.put(11, "china");
      brNames.put(12, "culture");
      brNames.put(13, "name");
      brNames.put(14, "hideOtherLinkman");
      brNames.put(15, "location");
      brNames.put(16, "locationCode");
      brNames.put(17, "linkmanPhone");
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
