/*
 * Maps this library's layout resources to their data-binding classes for the data-binding runtime.
 * A layout id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The
 * root view's tag must then equal the expected "layout/<name>_0" string before the matching
 * binding is constructed. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString gives the name for a binding-variable id. Layouts not listed here yield null
 * or 0, and collectDependencies returns two further mappers from other modules.
 */
package com.meldavel.library;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.databinding.ContainerStatusBindingImpl;
import com.meldavel.library.databinding.DateWheelBindingImpl;
import com.meldavel.library.databinding.LeaseExpireDialogBinding;
import com.meldavel.library.databinding.MonitorBindingImpl;
import com.meldavel.library.databinding.RefreshListBindingImpl;
import com.meldavel.library.databinding.RefreshRecyclerBindingImpl;
import com.meldavel.library.databinding.ScreenShortBindingImpl;
import com.meldavel.library.databinding.WeightDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibraryDataBinderMapper extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYLOADING = 1;

  private static final int LAYOUT_ACTIVITYRECYCLER = 2;

  private static final int LAYOUT_ACTIVITYSCREENSHORTV2 = 3;

  private static final int LAYOUT_DIALOGDUEDATE = 4;

  private static final int LAYOUT_FRAGMENTRECYCLER = 5;

  private static final int LAYOUT_LAYOUTABTMONITOR = 6;

  private static final int LAYOUT_LAYOUTLEASEMANAGEEXPIREDIALOG = 7;

  private static final int LAYOUT_LAYOUTWEIGHTDIALOGVIEW = 8;

  /**
   * Maps resource id to local constant. It is filled once in the static block below and only read
   * afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loading, LAYOUT_ACTIVITYLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recycler, LAYOUT_ACTIVITYRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_short_v2, LAYOUT_ACTIVITYSCREENSHORTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_duedate, LAYOUT_DIALOGDUEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler, LAYOUT_FRAGMENTRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layou_tab_monitor, LAYOUT_LAYOUTABTMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lease_manage_expire_dialog, LAYOUT_LAYOUTLEASEMANAGEEXPIREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_weight_dialog_view, LAYOUT_LAYOUTWEIGHTDIALOGVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0 and falls straight through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout whose root view has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. Any other tag for a known layout throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOADING: {
          if ("layout/activity_loading_0".equals(tag)) {
            // Binding class names need not match layout names: activity_loading is bound by
            // ContainerStatusBindingImpl.
            return new ContainerStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECYCLER: {
          if ("layout/activity_recycler_0".equals(tag)) {
            return new RefreshRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCREENSHORTV2: {
          if ("layout/activity_screen_short_v2_0".equals(tag)) {
            return new ScreenShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen_short_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDUEDATE: {
          if ("layout/dialog_duedate_0".equals(tag)) {
            return new DateWheelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_duedate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLER: {
          if ("layout/fragment_recycler_0".equals(tag)) {
            return new RefreshListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTABTMONITOR: {
          if ("layout/layou_tab_monitor_0".equals(tag)) {
            return new MonitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layou_tab_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEASEMANAGEEXPIREDIALOG: {
          if ("layout/layout_lease_manage_expire_dialog_0".equals(tag)) {
            // This case and the weight dialog case construct a binding class directly rather than
            // an Impl class.
            return new LeaseExpireDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_lease_manage_expire_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEIGHTDIALOGVIEW: {
          if ("layout/layout_weight_dialog_view_0".equals(tag)) {
            return new WeightDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_weight_dialog_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array and checks the first view's tag
   * for known layouts. No layout here has a multi-root case, so it returns null whenever it does
   * not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/dialog_duedate_0" returns R.layout.dialog_duedate. Tags are matched
    // exactly, including the _0 suffix, and a miss gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids without an entry return null, the default of SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list with new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.meldavel.storage.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding-variable ids to names: 0 is "_all", and ids 1 to 25 name the other variables.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ethnic");
      sKeys.put(2, "idCardHint");
      sKeys.put(3, "address");
      sKeys.put(4, "linkmanRelation");
      sKeys.put(5, "otherLinkmanRelation");
      sKeys.put(6, "nation");
      sKeys.put(7, "idCard");
      sKeys.put(8, "otherLinkmanName");
      sKeys.put(9, "otherLinkmanPhone");
      sKeys.put(10, "linkmanName");
      sKeys.put(11, "china");
      sKeys.put(12, "culture");
      sKeys.put(13, "name");
      sKeys.put(14, "hideOtherLinkman");
      sKeys.put(15, "location");
      sKeys.put(16, "locationCode");
      sKeys.put(17, "linkmanPhone");
      sKeys.put(18, "faceIcon");
      sKeys.put(19, "topBarModel");
      sKeys.put(20, "topBarTitle");
      sKeys.put(21, "viewModel");
      sKeys.put(22, "dialogModel");
      sKeys.put(23, "state");
      sKeys.put(24, "faceDesc");
      sKeys.put(25, "approveState");
    }
  }

  /**
   * The same eight layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag instead. Both tables must
   * list the same layouts so that tag lookup and binding creation agree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_loading_0", R.layout.activity_loading);
      sKeys.put("layout/activity_recycler_0", R.layout.activity_recycler);
      sKeys.put("layout/activity_screen_short_v2_0", R.layout.activity_screen_short_v2);
      sKeys.put("layout/dialog_duedate_0", R.layout.dialog_duedate);
      sKeys.put("layout/fragment_recycler_0", R.layout.fragment_recycler);
      sKeys.put("layout/layou_tab_monitor_0", R.layout.layou_tab_monitor);
      sKeys.put("layout/layout_lease_manage_expire_dialog_0", R.layout.layout_lease_manage_expire_dialog);
      sKeys.put("layout/layout_weight_dialog_view_0", R.layout.layout_weight_dialog_view);
    }
  }
}
