/*
 * Creates the binding objects for eight layouts of this module and translates between layout tags,
 * layout resource ids and bindable property names. getDataBinder first turns a resource id into a
 * local id from 1 to 8, then checks the view's tag before building the matching binding class.
 * getLayoutId and convertBrIdToString are table lookups through two nested holder classes.
 * collectDependencies lists three further mappers.
 */
package com.meldavel.module_nim;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.module_nim.databinding.ActivityChatMonitorBindingImpl;
import com.meldavel.module_nim.databinding.ActivityGravidaDataBindingImpl;
import com.meldavel.module_nim.databinding.ActivityImContactsBindingImpl;
import com.meldavel.module_nim.databinding.ActivityImSettingsBindingImpl;
import com.meldavel.module_nim.databinding.DialogNoDisurbTimeBindingImpl;
import com.meldavel.module_nim.databinding.FragmentChattingMonitorBindingImpl;
import com.meldavel.module_nim.databinding.FragmentImRecentContactsBindingImpl;
import com.meldavel.module_nim.databinding.HeaderChatViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 marks a
   * layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYCHATMONITOR = 1;

  private static final int LAYOUT_ACTIVITYGRAVIDADATA = 2;

  private static final int LAYOUT_ACTIVITYIMCONTACTS = 3;

  private static final int LAYOUT_ACTIVITYIMSETTINGS = 4;

  private static final int LAYOUT_DIALOGNODISURBTIME = 5;

  private static final int LAYOUT_FRAGMENTCHATTINGMONITOR = 6;

  private static final int LAYOUT_FRAGMENTIMRECENTCONTACTS = 7;

  private static final int LAYOUT_HEADERCHATVIEW = 8;

  /**
   * Maps resource layout ids to local ids. It is filled once in the static block below and only
   * read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_monitor, LAYOUT_ACTIVITYCHATMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gravida_data, LAYOUT_ACTIVITYGRAVIDADATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_im_contacts, LAYOUT_ACTIVITYIMCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_im_settings, LAYOUT_ACTIVITYIMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_no_disurb_time, LAYOUT_DIALOGNODISURBTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chatting_monitor, LAYOUT_FRAGMENTCHATTINGMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_im_recent_contacts, LAYOUT_FRAGMENTIMRECENTCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_chat_view, LAYOUT_HEADERCHATVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_im_settings maps to 4, so the view must carry the tag
    // "layout/activity_im_settings_0" to get an ActivityImSettingsBindingImpl. An unknown layout
    // id gives 0, and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATMONITOR: {
          // The tag must match exactly, including the _0 suffix. Any other value throws with the
          // layout name and the tag received.
          if("layout/activity_chat_monitor_0".equals(tag)) {
            return new ActivityChatMonitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRAVIDADATA: {
          if("layout/activity_gravida_data_0".equals(tag)) {
            return new ActivityGravidaDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gravida_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMCONTACTS: {
          if("layout/activity_im_contacts_0".equals(tag)) {
            return new ActivityImContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_im_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMSETTINGS: {
          if("layout/activity_im_settings_0".equals(tag)) {
            return new ActivityImSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_im_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNODISURBTIME: {
          if("layout/dialog_no_disurb_time_0".equals(tag)) {
            return new DialogNoDisurbTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_no_disurb_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATTINGMONITOR: {
          if("layout/fragment_chatting_monitor_0".equals(tag)) {
            return new FragmentChattingMonitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chatting_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMRECENTCONTACTS: {
          if("layout/fragment_im_recent_contacts_0".equals(tag)) {
            return new FragmentImRecentContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_im_recent_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERCHATVIEW: {
          if("layout/header_chat_view_0".equals(tag)) {
            return new HeaderChatViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_chat_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws. Otherwise
    // the method returns null, so this overload builds no binding for any layout.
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
    // Reverse of the tag check above: "layout/header_chat_view_0" gives R.layout.header_chat_view.
    // A null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from the table below, such as 27 or above.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, in the order shown: the androidx base-adapter mapper, the
    // library mapper and the storage mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new LibraryDataBinderMapper());
    result.add(new com.meldavel.storage.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is filled on the first call to convertBrIdToString, not when the
   * outer class loads. It holds 27 names for ids 0 to 26; the initial capacity of 28 only sizes
   * the array.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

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
      sKeys.put(26, "presenter");
    }
  }

  /**
   * Holder class keyed by the same eight tag strings that getDataBinder accepts, so getLayoutId
   * and getDataBinder agree on which layouts exist.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_chat_monitor_0", R.layout.activity_chat_monitor);
      sKeys.put("layout/activity_gravida_data_0", R.layout.activity_gravida_data);
      sKeys.put("layout/activity_im_contacts_0", R.layout.activity_im_contacts);
      sKeys.put("layout/activity_im_settings_0", R.layout.activity_im_settings);
      sKeys.put("layout/dialog_no_disurb_time_0", R.layout.dialog_no_disurb_time);
      sKeys.put("layout/fragment_chatting_monitor_0", R.layout.fragment_chatting_monitor);
      sKeys.put("layout/fragment_im_recent_contacts_0", R.layout.fragment_im_recent_contacts);
      sKeys.put("layout/header_chat_view_0", R.layout.header_chat_view);
    }
  }
}
