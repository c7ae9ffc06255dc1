/*
 * Supplies this module's data-binding lookups and chains three other mappers as dependencies. Both
 * binder requests check a per-layout tag table, may throw when a required tag is missing, and
 * otherwise return null. Layout names resolve through a name-to-id map, and BR ids resolve through
 * a fixed table of variable names. The BR table is filled once, in a static block, when its holder
 * class is first used.
 */
package com.meldavel.module_rn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模块的DataBinder生成器，并汇集依赖的模块
 */
public class ModuleDataBinderMapper extends DataBinderMapper {
  /**
   * 需要tag的layout ID集合
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  /**
   * 保存模块布局ID资源的集合
   */
  private static class LayoutIds {
    /**
     * The nested holder class means the map is created only when getLayoutId first reads it; a
     * name without an entry gives 0 there.
     */
    static final HashMap<String, Integer> layoutNameToId = new HashMap<>(0);
  }

  /**
   * 保存所有模块的BR ID资源的集合
   */
  private static class BrIds {
    /**
     * A capacity of 27 covers ids 0 to 25, and id 0 is the data-binding catch-all named _all.
     */
    static final SparseArray<String> brIdToName = new SparseArray<>(27);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "faceIcon");
      brIdToName.put(2, "topBarModel");
      brIdToName.put(3, "topBarTitle");
      brIdToName.put(4, "viewModel");
      brIdToName.put(5, "dialogModel");
      brIdToName.put(6, "state");
      brIdToName.put(7, "faceDesc");
      brIdToName.put(8, "approveState");
      brIdToName.put(9, "ethnic");
      brIdToName.put(10, "idCardHint");
      brIdToName.put(11, "address");
      brIdToName.put(12, "linkmanRelation");
      brIdToName.put(13, "otherLinkmanRelation");
      brIdToName.put(14, "nation");
      brIdToName.put(15, "idCard");
      brIdToName.put(16, "otherLinkmanName");
      brIdToName.put(17, "otherLinkmanPhone");
      brIdToName.put(18, "linkmanName");
      brIdToName.put(19, "china");
      brIdToName.put(20, "culture");
      brIdToName.put(21, "name");
      brIdToName.put(22, "hideOtherLinkman");
      brIdToName.put(23, "location");
      brIdToName.put(24, "locationCode");
      brIdToName.put(25, "linkmanPhone");
    }
  }

  /**
   * 模块生成的DataBinder
   *
   * @param bindingComponent 绑定组件
   * @param view             要绑定的View
   * @param layoutId         layout的ID资源
   * @return DataBinder
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // When the check applies, the view must carry a tag or the call throws; otherwise it falls
    // through to return null.
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * 模块生成的DataBinder
   *
   * @param bindingComponent 绑定组件
   * @param views            要绑定的View
   * @param layoutId         layout的ID资源
   * @return DataBinder
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Only the first view's tag is checked, and a null or empty array skips the check and returns
    // null.
    if (views != null && views.length != 0 && tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * 根据layout name获取layout id
   *
   * @param tag layout name
   * @return id
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown name both give 0. For example, getLayoutId("x") with no entry for
    // "x" returns 0 instead of failing while unboxing a null Integer.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutNameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * 根据BR ID获取变量名称
   *
   * @param localId BR ID
   * @return 变量名称
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids outside 0 to 25 give null; for
    // example, 4 gives viewModel.
    return BrIds.brIdToName.get(localId);
  }

  /**
   * 依赖的模块
   *
   * @return 依赖的模块集合
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the mappers added: the androidx base adapters mapper, then the
    // library mapper, then the storage mapper, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new LibraryDataBinderMapper());
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
