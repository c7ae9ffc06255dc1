/*
 * Resolves a layout resource and its root view's tag to the matching binding class in this module,
 * and translates tags back to layout ids and binding ids to variable names. Two static tables
 * drive it. layoutResIds turns a layout resource id into a small local constant that getDataBinder
 * switches on, and LayoutIdMap holds the same tag strings in reverse for getLayoutId. Layouts not
 * listed here yield null or 0. collectDependencies supplies the mappers of the modules this one
 * builds on.
 */
package com.meldavel.prenatal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.prenatal.databinding.ActivityPrenatalProjectImpl;
import com.meldavel.prenatal.databinding.ActivityPrenatalScheduleImpl;
import com.meldavel.prenatal.databinding.LayoutPrenatalProjectFooterImpl;
import com.meldavel.prenatal.databinding.LayoutPrenatalProjectHeaderImpl;
import com.meldavel.prenatal.databinding.LayoutPrenatalProjectSetRemindTimeDialogBinding;
import com.meldavel.prenatal.databinding.LayoutPrenatalRemindWheelViewBinding;
import com.meldavel.prenatal.databinding.PrenatalProjectSetDateDialogBinding;
import com.meldavel.prenatal.databinding.PrenatalScheduleDueDateDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Maps this module's layouts and binding ids to their generated bindings.
 */
public class PrenatalDataBinderMapper extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout this module does not own.
   */
  private static final int LAYOUT_ACTIVITYPRENATALPROJECT = 1;

  private static final int LAYOUT_ACTIVITYPRENATALSCHEDULE = 2;

  private static final int LAYOUT_LAYOUTPRENATALPROJECTFOOTER = 3;

  private static final int LAYOUT_LAYOUTPRENATALPROJECTHEADER = 4;

  private static final int LAYOUT_LAYOUTPRENATALPROJECTSETDATEDIALOG = 5;

  private static final int LAYOUT_LAYOUTPRENATALPROJECTSETREMINDTIMEDIALOG = 6;

  private static final int LAYOUT_LAYOUTPRENATALREMINDWHEELVIEW = 7;

  private static final int LAYOUT_LAYOUTPRENATALSCHEDULEDUEDATE = 8;

  /**
   * Capacity matches the eight layouts registered below; each key is a layout resource id and each
   * value one of the constants above.
   */
  private static final SparseIntArray layoutResIds = new SparseIntArray(8);

  static {
    layoutResIds.put(R.layout.activity_prenatal_project, LAYOUT_ACTIVITYPRENATALPROJECT);
    layoutResIds.put(R.layout.activity_prenatal_schedule, LAYOUT_ACTIVITYPRENATALSCHEDULE);
    layoutResIds.put(R.layout.layout_prenatal_project_footer, LAYOUT_LAYOUTPRENATALPROJECTFOOTER);
    layoutResIds.put(R.layout.layout_prenatal_project_header, LAYOUT_LAYOUTPRENATALPROJECTHEADER);
    layoutResIds.put(R.layout.layout_prenatal_project_set_date_dialog, LAYOUT_LAYOUTPRENATALPROJECTSETDATEDIALOG);
    layoutResIds.put(R.layout.layout_prenatal_project_set_remind_time_dialog, LAYOUT_LAYOUTPRENATALPROJECTSETREMINDTIMEDIALOG);
    layoutResIds.put(R.layout.layout_prenatal_remind_wheel_view, LAYOUT_LAYOUTPRENATALREMINDWHEELVIEW);
    layoutResIds.put(R.layout.layout_prenatal_schedule_due_date, LAYOUT_LAYOUTPRENATALSCHEDULEDUEDATE);
  }

  /**
   * Creates the binding for one inflated root view. The layout id is first narrowed to a local
   * constant. For a known layout, the view tag must equal "layout/<layout name>_0" exactly, so a
   * listed layout with a different tag throws instead of returning null. For example,
   * R.layout.activity_prenatal_project maps to 1, and only the tag
   * "layout/activity_prenatal_project_0" yields an ActivityPrenatalProjectImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutResIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A listed layout whose root view carries no tag is treated as an error and throws, rather
      // than being passed on as unhandled.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRENATALPROJECT: {
          if("layout/activity_prenatal_project_0".equals(tag)) {
            return new ActivityPrenatalProjectImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_prenatal_project is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRENATALSCHEDULE: {
          if("layout/activity_prenatal_schedule_0".equals(tag)) {
            return new ActivityPrenatalScheduleImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_prenatal_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRENATALPROJECTFOOTER: {
          if("layout/layout_prenatal_project_footer_0".equals(tag)) {
            return new LayoutPrenatalProjectFooterImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_prenatal_project_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRENATALPROJECTHEADER: {
          if("layout/layout_prenatal_project_header_0".equals(tag)) {
            return new LayoutPrenatalProjectHeaderImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_prenatal_project_header is invalid. Received: " + tag);
        }
        // The date dialog layout maps to PrenatalProjectSetDateDialogBinding rather than a class
        // named after the layout; the due date layout below likewise maps to
        // PrenatalScheduleDueDateDialogBinding.
        case  LAYOUT_LAYOUTPRENATALPROJECTSETDATEDIALOG: {
          if("layout/layout_prenatal_project_set_date_dialog_0".equals(tag)) {
            return new PrenatalProjectSetDateDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_prenatal_project_set_date_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRENATALPROJECTSETREMINDTIMEDIALOG: {
          if("layout/layout_prenatal_project_set_remind_time_dialog_0".equals(tag)) {
            return new LayoutPrenatalProjectSetRemindTimeDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_prenatal_project_set_remind_time_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRENATALREMINDWHEELVIEW: {
          if("layout/layout_prenatal_remind_wheel_view_0".equals(tag)) {
            return new LayoutPrenatalRemindWheelViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_prenatal_remind_wheel_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRENATALSCHEDULEDUEDATE: {
          if("layout/layout_prenatal_schedule_due_date_0".equals(tag)) {
            return new PrenatalScheduleDueDateDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_prenatal_schedule_due_date is invalid. Received: " + tag);
        }
      }
    }
    // Null signals that the layout id is not one of the eight layouts in layoutResIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutResIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id through LayoutIdMap; a null tag
   * and an unlisted tag both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id from BrIdMap, or null when the id has no entry,
   * since SparseArray.get defaults to null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdMap.brNames.get(localId);
  }

  /**
   * Builds a fresh list on each call with the mappers of the androidx base adapters, the library
   * module and the storage module; another module with binding layouts would need its mapper added
   * here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.meldavel.library.LibraryDataBinderMapper());
    result.add(new com.meldavel.storage.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding id to variable name. It is filled once, when this nested class is first
   * loaded, which happens on the first convertBrIdToString call.
   */
  private static class BrIdMap {
    static final SparseArray<String> brNames = new SparseArray<String>(29);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "faceIcon");
      brNames.put(2, "topBarModel");
      brNames.put(3, "topBarTitle");
      brNames.put(4, "viewModel");
      brNames.put(5, "dialogModel");
      brNames.put(6, "state");
      brNames.put(7, "faceDesc");
      brNames.put(8, "approveState");
      brNames.put(9, "ethnic");
      brNames.put(10, "idCardHint");
      brNames.put(11, "address");
      brNames.put(12, "linkmanRelation");
      brNames.put(13, "otherLinkmanRelation");
      brNames.put(14, "nation");
      brNames.put(15, "idCard");
      brNames.put(16, "otherLinkmanName");
      brNames.put(17, "otherLinkmanPhone");
      brNames.put(18, "linkmanName");
      brNames.put(19, "china");
      brNames.put(20, "culture");
      brNames.put(21, "name");
      brNames.put(22, "hideOtherLinkman");
      brNames.put(23, "location");
      brNames.put(24, "locationCode");
      brNames.put(25, "linkmanPhone");
      brNames.put(26, "projectModel");
      brNames.put(27, "scheduleModel");
    }
  }

  /**
   * The tag strings here must stay identical to the literals compared in getDataBinder, or
   * getLayoutId and getDataBinder will disagree about the same view.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(8);
    static {
      layoutTags.put("layout/activity_prenatal_project_0", R.layout.activity_prenatal_project);
      layoutTags.put("layout/activity_prenatal_schedule_0", R.layout.activity_prenatal_schedule);
      layoutTags.put("layout/layout_prenatal_project_footer_0", R.layout.layout_prenatal_project_footer);
      layoutTags.put("layout/layout_prenatal_project_header_0", R.layout.layout_prenatal_project_header);
      layoutTags.put("layout/layout_prenatal_project_set_date_dialog_0", R.layout.layout_prenatal_project_set_date_dialog);
      layoutTags.put("layout/layout_prenatal_project_set_remind_time_dialog_0", R.layout.layout_prenatal_project_set_remind_time_dialog);
      layoutTags.put("layout/layout_prenatal_remind_wheel_view_0", R.layout.layout_prenatal_remind_wheel_view);
      layoutTags.put("layout/layout_prenatal_schedule_due_date_0", R.layout.layout_prenatal_schedule_due_date);
    }
  }
}
