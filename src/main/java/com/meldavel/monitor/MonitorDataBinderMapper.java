/*
 * Turns an inflated layout of the monitor module into its binding object, and answers the reverse
 * lookups that the data-binding runtime asks of a mapper. A resource layout id is first translated
 * through layoutIds into a local number from 1 to 73. getDataBinder then picks one of two creation
 * methods by that number, and each case checks the root view's tag before building the binding.
 * getLayoutId goes the other way, from a tag string to a resource id, through LayoutTagHolder, and
 * convertBrIdToString turns a bindable-property number into its name through BrIdHolder.
 * collectDependencies returns the mappers of four other modules. The tables and both switch
 * statements must agree: each layout needs the same local number in layoutIds and in its case, and
 * the same tag string in its case and in LayoutTagHolder.
 */
package com.meldavel.monitor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.device.connect.ConnectDataBinderMapper;
import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.monitor.databinding.HeartRateHorizontalBindingImpl;
import com.meldavel.monitor.databinding.HeartRateHistoryBinding;
import com.meldavel.monitor.databinding.ActivityMonitorDiagnoseBinding;
import com.meldavel.monitor.databinding.FragmentBloodOxygenBinding;
import com.meldavel.monitor.databinding.FragmentBloodPressureBinding;
import com.meldavel.monitor.databinding.BloodPressureHistoryBindingImpl;
import com.meldavel.monitor.databinding.FragmentBloodSugarBindingImpl;
import com.meldavel.monitor.databinding.BloodSugarHistoryBindingImpl;
import com.meldavel.monitor.databinding.BloodSugarSetBindingImpl;
import com.meldavel.monitor.databinding.FragmentBloodPressureDetailBinding;
import com.meldavel.monitor.databinding.FragmentBloodSugarDetailBinding;
import com.meldavel.monitor.databinding.DeviceListBindingImpl;
import com.meldavel.monitor.databinding.GroupListBindingImpl;
import com.meldavel.monitor.databinding.WebViewBindingImpl;
import com.meldavel.monitor.databinding.HeartRateBindingImpl;
import com.meldavel.monitor.databinding.HeartRateDetailBindingImpl;
import com.meldavel.monitor.databinding.UserAddBinding;
import com.meldavel.monitor.databinding.InformedConsentAgreementBinding;
import com.meldavel.monitor.databinding.InformedConsentDoctorBinding;
import com.meldavel.monitor.databinding.MenuBinding;
import com.meldavel.monitor.databinding.MonitorDeviceDetailBinding;
import com.meldavel.monitor.databinding.DeviceScanBinding;
import com.meldavel.monitor.databinding.SleepClockBinding;
import com.meldavel.monitor.databinding.BluetoothDeviceBinding;
import com.meldavel.monitor.databinding.TemperatureBinding;
import com.meldavel.monitor.databinding.MyTemperatureBinding;
import com.meldavel.monitor.databinding.HistoryBinding;
import com.meldavel.monitor.databinding.BloodOxygenBinding;
import com.meldavel.monitor.databinding.BloodPressureBinding;
import com.meldavel.monitor.databinding.BloodSugarBinding;
import com.meldavel.monitor.databinding.FragmentVerticalHeartRateBinding;
import com.meldavel.monitor.databinding.SleepBinding;
import com.meldavel.monitor.databinding.VerticalTemperatureBindingImpl;
import com.meldavel.monitor.databinding.WeightBindingImpl;
import com.meldavel.monitor.databinding.VitaminBindingImpl;
import com.meldavel.monitor.databinding.FragmentWeightBinding;
import com.meldavel.monitor.databinding.MyWeightFragmentBinding;
import com.meldavel.monitor.databinding.WeightDetailBindingImpl;
import com.meldavel.monitor.databinding.BluetoothDeviceBindingImpl;
import com.meldavel.monitor.databinding.WeightHistoryBindingImpl;
import com.meldavel.monitor.databinding.BloodPressureBindingImpl;
import com.meldavel.monitor.databinding.BloodSugarTrendFooterBindingImpl;
import com.meldavel.monitor.databinding.BloodPressureDetailBindingImpl;
import com.meldavel.monitor.databinding.BloodSugarDetailBindingImpl;
import com.meldavel.monitor.databinding.TemperatureDetailBindingImpl;
import com.meldavel.monitor.databinding.WeightDetailHeaderBindingImpl;
import com.meldavel.monitor.databinding.DeviceDetailPagerAdviceBindingImpl;
import com.meldavel.monitor.databinding.DeviceDetailPagerDataBindingImpl;
import com.meldavel.monitor.databinding.DeviceDetailPagerTrendBindingImpl;
import com.meldavel.monitor.databinding.DeviceDetailBloodPressureBindingImpl;
import com.meldavel.monitor.databinding.DeviceDetailBloodSugarBindingImpl;
import com.meldavel.monitor.databinding.DeviceDetailTemperatureBinding;
import com.meldavel.monitor.databinding.MonitorDetailWeightBindingImpl;
import com.meldavel.monitor.databinding.HeartRateAdviceBindingImpl;
import com.meldavel.monitor.databinding.MonitorDetailBinding;
import com.meldavel.monitor.databinding.TrendLayoutBindingImpl;
import com.meldavel.monitor.databinding.DiagnoseResultBindingImpl;
import com.meldavel.monitor.databinding.DiagnoseButtonBindingImpl;
import com.meldavel.monitor.databinding.WeightRecordListBindingImpl;
import com.meldavel.monitor.databinding.PopViewBindingImpl;
import com.meldavel.monitor.databinding.ActionBarBindingImpl;
import com.meldavel.monitor.databinding.DeviceSettingBindingImpl;
import com.meldavel.monitor.databinding.VerticalHeartRateBindingImpl;
import com.meldavel.monitor.databinding.ItemSelectorBindingImpl;
import com.meldavel.monitor.databinding.DescriptionItemBindingImpl;
import com.meldavel.monitor.databinding.AgeWheelBindingImpl;
import com.meldavel.monitor.databinding.DateWheelBindingImpl;
import com.meldavel.monitor.databinding.UserAddHeightBinding;
import com.meldavel.monitor.databinding.UserAddSexBinding;
import com.meldavel.monitor.databinding.UserAddTypeBinding;
import com.meldavel.monitor.databinding.UserAddWeightBinding;
import com.meldavel.monitor.databinding.DetailTrendBinding;
import com.meldavel.monitor.databinding.DoctorGuideBindingImpl;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the layouts of the monitor module to their generated data bindings.
 */
public class MonitorDataBinderMapper extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the local numbers 1 to 73 that the case labels
   * use. SparseIntArray.get returns 0 for a key it does not hold, so 0 means "not a layout of this
   * module" and must never be given to a layout. The capacity of 73 equals the number of put calls
   * below. Adding a layout still works if the figure is not raised, because the array grows on
   * demand.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(73);

  static {
    // Filled once, when the class is initialized, so the table is complete before any
    // getDataBinder call can read it. The numbers run consecutively in the same order as the case
    // labels, and each must equal the case that builds that layout's binding. For example,
    // activity_doctor_guide gets 2 here, and case 2 checks for its tag.
    layoutIds.put(R.layout.activity_detail_trend_map_horizontal, 1);
    layoutIds.put(R.layout.activity_doctor_guide, 2);
    layoutIds.put(R.layout.activity_heart_rate_horizontal, 3);
    layoutIds.put(R.layout.activity_history_record_heart_rate, 4);
    layoutIds.put(R.layout.activity_monitor_diagnose, 5);
    layoutIds.put(R.layout.fragment_blood_oxygen, 6);
    layoutIds.put(R.layout.fragment_blood_pressure, 7);
    layoutIds.put(R.layout.fragment_blood_pressure_history_data, 8);
    layoutIds.put(R.layout.fragment_blood_suger, 9);
    layoutIds.put(R.layout.fragment_blood_suger_history_data, 10);
    layoutIds.put(R.layout.fragment_blood_suger_set, 11);
    layoutIds.put(R.layout.fragment_boold_pressure_detail, 12);
    layoutIds.put(R.layout.fragment_boold_sugar_detail, 13);
    layoutIds.put(R.layout.fragment_device_list, 14);
    layoutIds.put(R.layout.fragment_dna_detection, 15);
    layoutIds.put(R.layout.fragment_folic, 16);
    layoutIds.put(R.layout.fragment_heart_rate, 17);
    layoutIds.put(R.layout.fragment_heart_rate_detail, 18);
    layoutIds.put(R.layout.fragment_information_append, 19);
    layoutIds.put(R.layout.fragment_informed_conset_agreement, 20);
    layoutIds.put(R.layout.fragment_informed_conset_doctor, 21);
    layoutIds.put(R.layout.fragment_monitor, 22);
    layoutIds.put(R.layout.fragment_monitor_device_detail, 23);
    layoutIds.put(R.layout.fragment_pressure_device_list, 24);
    layoutIds.put(R.layout.fragment_sleep, 25);
    layoutIds.put(R.layout.fragment_sugar_device_list, 26);
    layoutIds.put(R.layout.fragment_temperature, 27);
    layoutIds.put(R.layout.fragment_temperature_detail, 28);
    layoutIds.put(R.layout.fragment_temperature_history_data, 29);
    layoutIds.put(R.layout.fragment_vertical_blood_oxygen, 30);
    layoutIds.put(R.layout.fragment_vertical_blood_pressure, 31);
    layoutIds.put(R.layout.fragment_vertical_blood_sugar, 32);
    layoutIds.put(R.layout.fragment_vertical_heart_rate, 33);
    layoutIds.put(R.layout.fragment_vertical_sleep, 34);
    layoutIds.put(R.layout.fragment_vertical_temperature, 35);
    layoutIds.put(R.layout.fragment_vertical_weight, 36);
    layoutIds.put(R.layout.fragment_vitamin, 37);
    layoutIds.put(R.layout.fragment_weight, 38);
    layoutIds.put(R.layout.fragment_weight_detail, 39);
    layoutIds.put(R.layout.fragment_weight_detail_v2, 40);
    layoutIds.put(R.layout.fragment_weight_device_list, 41);
    layoutIds.put(R.layout.fragment_weight_history_data, 42);
    layoutIds.put(R.layout.layout_device_detail_blood_pressure_trend_footer, 43);
    layoutIds.put(R.layout.layout_device_detail_blood_sugar_trend_footer, 44);
    layoutIds.put(R.layout.layout_device_detail_header_layout_blood_pressure, 45);
    layoutIds.put(R.layout.layout_device_detail_header_layout_blood_sugar, 46);
    layoutIds.put(R.layout.layout_device_detail_header_layout_temperature, 47);
    layoutIds.put(R.layout.layout_device_detail_header_layout_weight, 48);
    layoutIds.put(R.layout.layout_device_detail_pager_advice_view, 49);
    // Number 50 is the last one routed to createFirstGroupBinding, because (50 - 1) / 50 is 0.
    layoutIds.put(R.layout.layout_device_detail_pager_data_view, 50);
    // Number 51 is the first one routed to createSecondGroupBinding, because (51 - 1) / 50 is 1.
    layoutIds.put(R.layout.layout_device_detail_pager_trend_view, 51);
    layoutIds.put(R.layout.layout_device_detail_statistical_view_blood_pressure, 52);
    layoutIds.put(R.layout.layout_device_detail_statistical_view_blood_sugar, 53);
    layoutIds.put(R.layout.layout_device_detail_statistical_view_temperature, 54);
    layoutIds.put(R.layout.layout_device_detail_statistical_view_weight, 55);
    layoutIds.put(R.layout.layout_heart_rate_doctor_advice, 56);
    layoutIds.put(R.layout.layout_heart_rate_statistics_map, 57);
    layoutIds.put(R.layout.layout_heart_rate_trend_map, 58);
    layoutIds.put(R.layout.layout_monitor_diagnose_ani, 59);
    layoutIds.put(R.layout.layout_monitor_diagnose_func, 60);
    layoutIds.put(R.layout.layout_weight_detail_data_view, 61);
    layoutIds.put(R.layout.pop_view_year_month_day_choose, 62);
    layoutIds.put(R.layout.popwindow_blood_pressure, 63);
    layoutIds.put(R.layout.popwindow_blood_sugar, 64);
    layoutIds.put(R.layout.popwindow_heart_rate, 65);
    layoutIds.put(R.layout.popwindow_weight, 66);
    layoutIds.put(R.layout.sugar_use_description, 67);
    layoutIds.put(R.layout.user_age_select_layout, 68);
    layoutIds.put(R.layout.user_duedate_select_layout, 69);
    layoutIds.put(R.layout.user_height_select_layout, 70);
    layoutIds.put(R.layout.user_sex_select_layout, 71);
    layoutIds.put(R.layout.user_type_select_layout, 72);
    // 73 is the highest local number and still falls in the second group, since (73 - 1) / 50 is
    // 1. A layout numbered 101 would give (101 - 1) / 50 = 2, which getDataBinder has no case for,
    // so it would silently return null.
    layoutIds.put(R.layout.user_weight_select_layout, 73);
  }

  /**
   * Builds the binding for local numbers 1 to 50. Each case compares the root view's tag with the
   * single tag string its layout carries. A match constructs that layout's binding class around
   * the view with the given component. Any other tag, including the tag of a different layout,
   * ends in an IllegalArgumentException that names the expected layout and shows the tag received.
   * A number outside 1 to 50 matches no case and falls through to null.
   */
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent component,
      View view, int layoutId, Object tag) {
    // The switch is on the local number taken from layoutIds, not on the R.layout resource id that
    // getDataBinder received.
    switch(layoutId) {
      // Case 1 is activity_detail_trend_map_horizontal because layoutIds assigns that layout the
      // value 1. Renumbering one side without the other would build the wrong binding class or
      // reject a valid tag.
      case  1: {
        // equals is called on the literal rather than on tag, so a null tag would only fail the
        // match instead of throwing NullPointerException. getDataBinder already rejects null tags
        // before this method runs.
        if ("layout/activity_detail_trend_map_horizontal_0".equals(tag)) {
          return new DetailTrendBinding(component, view);
        }

        // The message carries the tag actually found on the view. That shows which layout's root
        // the view really came from when it does not match the number it was looked up under.
        throw new IllegalArgumentException("The tag for activity_detail_trend_map_horizontal is invalid. Received: " + tag);
      }
      // Every case block ends in either a return or a throw, so no case can fall through into the
      // next one.
      case  2: {
        if ("layout/activity_doctor_guide_0".equals(tag)) {
          return new DoctorGuideBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for activity_doctor_guide is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_heart_rate_horizontal_0".equals(tag)) {
          return new HeartRateHorizontalBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for activity_heart_rate_horizontal is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_history_record_heart_rate_0".equals(tag)) {
          return new HeartRateHistoryBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for activity_history_record_heart_rate is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_monitor_diagnose_0".equals(tag)) {
          return new ActivityMonitorDiagnoseBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for activity_monitor_diagnose is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/fragment_blood_oxygen_0".equals(tag)) {
          return new FragmentBloodOxygenBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_blood_oxygen is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/fragment_blood_pressure_0".equals(tag)) {
          return new FragmentBloodPressureBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_blood_pressure is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/fragment_blood_pressure_history_data_0".equals(tag)) {
          return new BloodPressureHistoryBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_blood_pressure_history_data is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/fragment_blood_suger_0".equals(tag)) {
          return new FragmentBloodSugarBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_blood_suger is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/fragment_blood_suger_history_data_0".equals(tag)) {
          return new BloodSugarHistoryBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_blood_suger_history_data is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/fragment_blood_suger_set_0".equals(tag)) {
          return new BloodSugarSetBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_blood_suger_set is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/fragment_boold_pressure_detail_0".equals(tag)) {
          return new FragmentBloodPressureDetailBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_boold_pressure_detail is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/fragment_boold_sugar_detail_0".equals(tag)) {
          return new FragmentBloodSugarDetailBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_boold_sugar_detail is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/fragment_device_list_0".equals(tag)) {
          return new DeviceListBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/fragment_dna_detection_0".equals(tag)) {
          return new GroupListBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_dna_detection is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/fragment_folic_0".equals(tag)) {
          return new WebViewBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_folic is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/fragment_heart_rate_0".equals(tag)) {
          return new HeartRateBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_heart_rate is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/fragment_heart_rate_detail_0".equals(tag)) {
          return new HeartRateDetailBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_heart_rate_detail is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/fragment_information_append_0".equals(tag)) {
          return new UserAddBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_information_append is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/fragment_informed_conset_agreement_0".equals(tag)) {
          return new InformedConsentAgreementBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_informed_conset_agreement is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/fragment_informed_conset_doctor_0".equals(tag)) {
          return new InformedConsentDoctorBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_informed_conset_doctor is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/fragment_monitor_0".equals(tag)) {
          return new MenuBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_monitor is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/fragment_monitor_device_detail_0".equals(tag)) {
          return new MonitorDeviceDetailBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_monitor_device_detail is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/fragment_pressure_device_list_0".equals(tag)) {
          return new DeviceScanBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_pressure_device_list is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/fragment_sleep_0".equals(tag)) {
          return new SleepClockBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_sleep is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/fragment_sugar_device_list_0".equals(tag)) {
          return new BluetoothDeviceBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_sugar_device_list is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/fragment_temperature_0".equals(tag)) {
          return new TemperatureBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_temperature is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/fragment_temperature_detail_0".equals(tag)) {
          return new MyTemperatureBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_temperature_detail is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/fragment_temperature_history_data_0".equals(tag)) {
          return new HistoryBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_temperature_history_data is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/fragment_vertical_blood_oxygen_0".equals(tag)) {
          return new BloodOxygenBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_blood_oxygen is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/fragment_vertical_blood_pressure_0".equals(tag)) {
          return new BloodPressureBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_blood_pressure is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/fragment_vertical_blood_sugar_0".equals(tag)) {
          return new BloodSugarBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_blood_sugar is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/fragment_vertical_heart_rate_0".equals(tag)) {
          return new FragmentVerticalHeartRateBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_heart_rate is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/fragment_vertical_sleep_0".equals(tag)) {
          return new SleepBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_sleep is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/fragment_vertical_temperature_0".equals(tag)) {
          return new VerticalTemperatureBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_temperature is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/fragment_vertical_weight_0".equals(tag)) {
          return new WeightBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vertical_weight is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/fragment_vitamin_0".equals(tag)) {
          return new VitaminBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_vitamin is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/fragment_weight_0".equals(tag)) {
          return new FragmentWeightBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_weight is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/fragment_weight_detail_0".equals(tag)) {
          return new MyWeightFragmentBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_weight_detail is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/fragment_weight_detail_v2_0".equals(tag)) {
          return new WeightDetailBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_weight_detail_v2 is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_weight_device_list_0".equals(tag)) {
          return new BluetoothDeviceBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_weight_device_list is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/fragment_weight_history_data_0".equals(tag)) {
          return new WeightHistoryBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for fragment_weight_history_data is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/layout_device_detail_blood_pressure_trend_footer_0".equals(tag)) {
          return new BloodPressureBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_blood_pressure_trend_footer is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/layout_device_detail_blood_sugar_trend_footer_0".equals(tag)) {
          return new BloodSugarTrendFooterBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_blood_sugar_trend_footer is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/layout_device_detail_header_layout_blood_pressure_0".equals(tag)) {
          return new BloodPressureDetailBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_header_layout_blood_pressure is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/layout_device_detail_header_layout_blood_sugar_0".equals(tag)) {
          return new BloodSugarDetailBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_header_layout_blood_sugar is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/layout_device_detail_header_layout_temperature_0".equals(tag)) {
          return new TemperatureDetailBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_header_layout_temperature is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/layout_device_detail_header_layout_weight_0".equals(tag)) {
          return new WeightDetailHeaderBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_header_layout_weight is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/layout_device_detail_pager_advice_view_0".equals(tag)) {
          return new DeviceDetailPagerAdviceBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_pager_advice_view is invalid. Received: " + tag);
      }
      // The last case this method handles. Higher numbers never reach here from getDataBinder,
      // because its group switch sends them to createSecondGroupBinding.
      case  50: {
        if ("layout/layout_device_detail_pager_data_view_0".equals(tag)) {
          return new DeviceDetailPagerDataBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_pager_data_view is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case above, such as 0 or 51. getDataBinder returns this
    // null to its caller unchanged.
    return null;
  }

  /**
   * Follows the same pattern as createFirstGroupBinding for local numbers 51 to 73. A matching tag
   * builds the binding, a mismatched tag throws IllegalArgumentException, and an unhandled number
   * returns null. getDataBinder calls it only when (localizedLayoutId - 1) / 50 is 1, which with
   * the current table means numbers 51 through 73.
   */
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent component,
      View view, int layoutId, Object tag) {
    switch(layoutId) {
      // Local number 51, layout_device_detail_pager_trend_view, is the first number in this group.
      case  51: {
        if ("layout/layout_device_detail_pager_trend_view_0".equals(tag)) {
          return new DeviceDetailPagerTrendBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_pager_trend_view is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/layout_device_detail_statistical_view_blood_pressure_0".equals(tag)) {
          return new DeviceDetailBloodPressureBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_statistical_view_blood_pressure is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/layout_device_detail_statistical_view_blood_sugar_0".equals(tag)) {
          return new DeviceDetailBloodSugarBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_statistical_view_blood_sugar is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/layout_device_detail_statistical_view_temperature_0".equals(tag)) {
          return new DeviceDetailTemperatureBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_statistical_view_temperature is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/layout_device_detail_statistical_view_weight_0".equals(tag)) {
          return new MonitorDetailWeightBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_device_detail_statistical_view_weight is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/layout_heart_rate_doctor_advice_0".equals(tag)) {
          return new HeartRateAdviceBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_heart_rate_doctor_advice is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/layout_heart_rate_statistics_map_0".equals(tag)) {
          return new MonitorDetailBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_heart_rate_statistics_map is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/layout_heart_rate_trend_map_0".equals(tag)) {
          return new TrendLayoutBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_heart_rate_trend_map is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/layout_monitor_diagnose_ani_0".equals(tag)) {
          return new DiagnoseResultBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_monitor_diagnose_ani is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/layout_monitor_diagnose_func_0".equals(tag)) {
          return new DiagnoseButtonBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_monitor_diagnose_func is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/layout_weight_detail_data_view_0".equals(tag)) {
          return new WeightRecordListBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for layout_weight_detail_data_view is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/pop_view_year_month_day_choose_0".equals(tag)) {
          return new PopViewBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for pop_view_year_month_day_choose is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/popwindow_blood_pressure_0".equals(tag)) {
          return new ActionBarBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for popwindow_blood_pressure is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/popwindow_blood_sugar_0".equals(tag)) {
          return new DeviceSettingBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for popwindow_blood_sugar is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/popwindow_heart_rate_0".equals(tag)) {
          return new VerticalHeartRateBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for popwindow_heart_rate is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/popwindow_weight_0".equals(tag)) {
          return new ItemSelectorBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for popwindow_weight is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/sugar_use_description_0".equals(tag)) {
          return new DescriptionItemBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for sugar_use_description is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/user_age_select_layout_0".equals(tag)) {
          return new AgeWheelBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for user_age_select_layout is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/user_duedate_select_layout_0".equals(tag)) {
          return new DateWheelBindingImpl(component, view);
        }

        throw new IllegalArgumentException("The tag for user_duedate_select_layout is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/user_height_select_layout_0".equals(tag)) {
          return new UserAddHeightBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for user_height_select_layout is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/user_sex_select_layout_0".equals(tag)) {
          return new UserAddSexBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for user_sex_select_layout is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/user_type_select_layout_0".equals(tag)) {
          return new UserAddTypeBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for user_type_select_layout is invalid. Received: " + tag);
      }
      // Local number 73 is the highest value put into layoutIds, so this is the last case the
      // current table can reach.
      case  73: {
        if ("layout/user_weight_select_layout_0".equals(tag)) {
          return new UserAddWeightBinding(component, view);
        }

        throw new IllegalArgumentException("The tag for user_weight_select_layout is invalid. Received: " + tag);
      }
    }
    // Numbers 74 to 100 would also be routed here by getDataBinder, but they have no case, so they
    // return null.
    return null;
  }

  /**
   * Creates the binding for a single root view. Returns null when layoutId is not one of this
   * module's layouts. Throws RuntimeException when the view has no tag, and
   * IllegalArgumentException (from the group methods) when the tag does not match the layout.
   * Worked example: R.layout.fragment_weight maps to 38, and (38 - 1) / 50 is 0, so
   * createFirstGroupBinding runs case 38. With the tag "layout/fragment_weight_0", the result is a
   * FragmentWeightBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table yields 0 here, and the next test treats 0 as "not this
    // module's layout".
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive local numbers are handled. A 0 skips both the tag check and the switch, and
    // the method returns null.
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts in the table, so a view whose layout is not listed is
      // never required to carry a tag here.
      final Object tag = view.getTag();
      // A null tag is rejected here with its own message. Without this check, the group methods
      // would report it as an invalid tag with "Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are created in groups of 50 layouts each.
      switch((localizedLayoutId - 1) / 50) {
        // Local numbers 1 to 50 give 0: (1 - 1) / 50 = 0, and (50 - 1) / 50 = 0.
        case 0: {
          return createFirstGroupBinding(component, view, localizedLayoutId, tag);
        }
        // Local numbers 51 to 100 give 1. The table currently stops at 73.
        case 1: {
          return createSecondGroupBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts missing from layoutIds. It would also be reached for any group index
    // other than 0 or 1, which the current numbering cannot produce.
    return null;
  }

  /**
   * Handles a layout whose root is several views. Every path ends in null. A null or empty array
   * returns null at once, and an unknown layout returns null. A known layout returns null after
   * checking that the first view has a tag, throwing RuntimeException if it does not. This method
   * constructs no binding object.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot cause
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload: 0 means the layout is not one of this module's.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. Tags on the other views in the array are never
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check in the cases: maps a tag string to its resource id. For example,
   * "layout/fragment_sleep_0" gives R.layout.fragment_sleep. Returns 0 for a null tag or for a tag
   * not in LayoutTagHolder, so 0 again stands for "no layout of this module".
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would return null anyway here, since no null key is stored. This early
    // return also avoids initializing LayoutTagHolder for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTagHolder.layoutIdsByTag initializes that holder class and fills
    // the map. Later calls reuse the same map.
    Integer tmpVal = LayoutTagHolder.layoutIdsByTag.get(tag);
    // Returning tmpVal directly would auto-unbox a null Integer and throw NullPointerException.
    // The conditional maps an unknown tag to 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a bindable-property number: 5 gives "viewModel" and 0 gives
   * "_all". Numbers outside 0 to 34 return null, because SparseArray.get yields null for keys it
   * does not hold.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reading BrIdHolder.brIdNames initializes that holder on the first call. No name table is
    // built until a number is actually converted.
    return BrIdHolder.brIdNames.get(localId);
  }

  /**
   * Returns a new list on every call, holding four freshly constructed mappers in a fixed order:
   * the androidx base adapters mapper, ConnectDataBinderMapper, LibraryDataBinderMapper, then the
   * storage DataBinderMapperImpl. Because nothing is cached, a caller may modify the returned list
   * without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four add calls below, so filling the list never grows its backing
    // array.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Written with its full package name because the simple name DataBinderMapperImpl is already
    // imported from com.meldavel.storage. The two names refer to different classes.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Constructed anew here on every call; this class keeps no reference to it.
    result.add(new ConnectDataBinderMapper());
    result.add(new LibraryDataBinderMapper());
    // This is the imported com.meldavel.storage class, not the androidx class added first.
    result.add(new DataBinderMapperImpl());
    // The order of elements is exactly the order of the add calls above.
    return result;
  }

  /**
   * Holder class: its table is built only when convertBrIdToString first reads brIdNames, not when
   * the outer class loads.
   */
  private static class BrIdHolder {
    /**
     * Capacity 36 covers the 35 entries put below, keys 0 through 34, so the array does not resize
     * while filling.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(36);

    static {
      // Each key must stay unique, because SparseArray.put with an existing key replaces the
      // earlier name rather than adding a second one.
      brIdNames.put(0, "_all");
      brIdNames.put(1, "connectModel");
      brIdNames.put(2, "faceIcon");
      brIdNames.put(3, "topBarModel");
      brIdNames.put(4, "topBarTitle");
      brIdNames.put(5, "viewModel");
      brIdNames.put(6, "dialogModel");
      brIdNames.put(7, "state");
      brIdNames.put(8, "faceDesc");
      brIdNames.put(9, "approveState");
      brIdNames.put(10, "ethnic");
      brIdNames.put(11, "idCardHint");
      brIdNames.put(12, "address");
      brIdNames.put(13, "linkmanRelation");
      brIdNames.put(14, "otherLinkmanRelation");
      brIdNames.put(15, "nation");
      brIdNames.put(16, "idCard");
      brIdNames.put(17, "otherLinkmanName");
      brIdNames.put(18, "otherLinkmanPhone");
      brIdNames.put(19, "linkmanName");
      brIdNames.put(20, "china");
      brIdNames.put(21, "culture");
      brIdNames.put(22, "name");
      brIdNames.put(23, "hideOtherLinkman");
      brIdNames.put(24, "location");
      brIdNames.put(25, "locationCode");
      brIdNames.put(26, "linkmanPhone");
      brIdNames.put(27, "listModel");
      brIdNames.put(28, "presenter");
      brIdNames.put(29, "guideModel");
      brIdNames.put(30, "historyModel");
      brIdNames.put(31, "model");
      brIdNames.put(32, "diagnoseModel");
      brIdNames.put(33, "waveLevelValue");
      // 34 is the highest key, so convertBrIdToString(35) returns null.
      brIdNames.put(34, "weightModel");
    }
  }

  /**
   * Holder class for the tag-to-layout map. It is initialized on the first getLayoutId call that
   * has a non-null tag.
   */
  private static class LayoutTagHolder {
    /**
     * One entry per layout in layoutIds, 73 in all. An initial capacity of 73 gives HashMap a
     * 128-bucket table, the next power of two. With the default load factor of 0.75, that table's
     * threshold is 96, so the 73 puts below never trigger a rehash.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(73);

    static {
      // Each key is the same string the matching case compares against, and each value is the
      // R.layout id that layoutIds maps from. A tag looked up here and then passed through
      // layoutIds therefore leads back to the right case. For this first entry, the tag gives
      // R.layout.activity_detail_trend_map_horizontal, which layoutIds maps to 1.
      layoutIdsByTag.put("layout/activity_detail_trend_map_horizontal_0", R.layout.activity_detail_trend_map_horizontal);
      layoutIdsByTag.put("layout/activity_doctor_guide_0", R.layout.activity_doctor_guide);
      layoutIdsByTag.put("layout/activity_heart_rate_horizontal_0", R.layout.activity_heart_rate_horizontal);
      layoutIdsByTag.put("layout/activity_history_record_heart_rate_0", R.layout.activity_history_record_heart_rate);
      layoutIdsByTag.put("layout/activity_monitor_diagnose_0", R.layout.activity_monitor_diagnose);
      layoutIdsByTag.put("layout/fragment_blood_oxygen_0", R.layout.fragment_blood_oxygen);
      layoutIdsByTag.put("layout/fragment_blood_pressure_0", R.layout.fragment_blood_pressure);
      layoutIdsByTag.put("layout/fragment_blood_pressure_history_data_0", R.layout.fragment_blood_pressure_history_data);
      layoutIdsByTag.put("layout/fragment_blood_suger_0", R.layout.fragment_blood_suger);
      layoutIdsByTag.put("layout/fragment_blood_suger_history_data_0", R.layout.fragment_blood_suger_history_data);
      layoutIdsByTag.put("layout/fragment_blood_suger_set_0", R.layout.fragment_blood_suger_set);
      layoutIdsByTag.put("layout/fragment_boold_pressure_detail_0", R.layout.fragment_boold_pressure_detail);
      layoutIdsByTag.put("layout/fragment_boold_sugar_detail_0", R.layout.fragment_boold_sugar_detail);
      layoutIdsByTag.put("layout/fragment_device_list_0", R.layout.fragment_device_list);
      layoutIdsByTag.put("layout/fragment_dna_detection_0", R.layout.fragment_dna_detection);
      layoutIdsByTag.put("layout/fragment_folic_0", R.layout.fragment_folic);
      layoutIdsByTag.put("layout/fragment_heart_rate_0", R.layout.fragment_heart_rate);
      layoutIdsByTag.put("layout/fragment_heart_rate_detail_0", R.layout.fragment_heart_rate_detail);
      layoutIdsByTag.put("layout/fragment_information_append_0", R.layout.fragment_information_append);
      layoutIdsByTag.put("layout/fragment_informed_conset_agreement_0", R.layout.fragment_informed_conset_agreement);
      layoutIdsByTag.put("layout/fragment_informed_conset_doctor_0", R.layout.fragment_informed_conset_doctor);
      layoutIdsByTag.put("layout/fragment_monitor_0", R.layout.fragment_monitor);
      layoutIdsByTag.put("layout/fragment_monitor_device_detail_0", R.layout.fragment_monitor_device_detail);
      layoutIdsByTag.put("layout/fragment_pressure_device_list_0", R.layout.fragment_pressure_device_list);
      layoutIdsByTag.put("layout/fragment_sleep_0", R.layout.fragment_sleep);
      layoutIdsByTag.put("layout/fragment_sugar_device_list_0", R.layout.fragment_sugar_device_list);
      layoutIdsByTag.put("layout/fragment_temperature_0", R.layout.fragment_temperature);
      layoutIdsByTag.put("layout/fragment_temperature_detail_0", R.layout.fragment_temperature_detail);
      layoutIdsByTag.put("layout/fragment_temperature_history_data_0", R.layout.fragment_temperature_history_data);
      layoutIdsByTag.put("layout/fragment_vertical_blood_oxygen_0", R.layout.fragment_vertical_blood_oxygen);
      layoutIdsByTag.put("layout/fragment_vertical_blood_pressure_0", R.layout.fragment_vertical_blood_pressure);
      layoutIdsByTag.put("layout/fragment_vertical_blood_sugar_0", R.layout.fragment_vertical_blood_sugar);
      layoutIdsByTag.put("layout/fragment_vertical_heart_rate_0", R.layout.fragment_vertical_heart_rate);
      layoutIdsByTag.put("layout/fragment_vertical_sleep_0", R.layout.fragment_vertical_sleep);
      layoutIdsByTag.put("layout/fragment_vertical_temperature_0", R.layout.fragment_vertical_temperature);
      layoutIdsByTag.put("layout/fragment_vertical_weight_0", R.layout.fragment_vertical_weight);
      layoutIdsByTag.put("layout/fragment_vitamin_0", R.layout.fragment_vitamin);
      layoutIdsByTag.put("layout/fragment_weight_0", R.layout.fragment_weight);
      layoutIdsByTag.put("layout/fragment_weight_detail_0", R.layout.fragment_weight_detail);
      layoutIdsByTag.put("layout/fragment_weight_detail_v2_0", R.layout.fragment_weight_detail_v2);
      layoutIdsByTag.put("layout/fragment_weight_device_list_0", R.layout.fragment_weight_device_list);
      layoutIdsByTag.put("layout/fragment_weight_history_data_0", R.layout.fragment_weight_history_data);
      layoutIdsByTag.put("layout/layout_device_detail_blood_pressure_trend_footer_0", R.layout.layout_device_detail_blood_pressure_trend_footer);
      layoutIdsByTag.put("layout/layout_device_detail_blood_sugar_trend_footer_0", R.layout.layout_device_detail_blood_sugar_trend_footer);
      layoutIdsByTag.put("layout/layout_device_detail_header_layout_blood_pressure_0", R.layout.layout_device_detail_header_layout_blood_pressure);
      layoutIdsByTag.put("layout/layout_device_detail_header_layout_blood_sugar_0", R.layout.layout_device_detail_header_layout_blood_sugar);
      layoutIdsByTag.put("layout/layout_device_detail_header_layout_temperature_0", R.layout.layout_device_detail_header_layout_temperature);
      layoutIdsByTag.put("layout/layout_device_detail_header_layout_weight_0", R.layout.layout_device_detail_header_layout_weight);
      layoutIdsByTag.put("layout/layout_device_detail_pager_advice_view_0", R.layout.layout_device_detail_pager_advice_view);
      layoutIdsByTag.put("layout/layout_device_detail_pager_data_view_0", R.layout.layout_device_detail_pager_data_view);
      layoutIdsByTag.put("layout/layout_device_detail_pager_trend_view_0", R.layout.layout_device_detail_pager_trend_view);
      layoutIdsByTag.put("layout/layout_device_detail_statistical_view_blood_pressure_0", R.layout.layout_device_detail_statistical_view_blood_pressure);
      layoutIdsByTag.put("layout/layout_device_detail_statistical_view_blood_sugar_0", R.layout.layout_device_detail_statistical_view_blood_sugar);
      layoutIdsByTag.put("layout/layout_device_detail_statistical_view_temperature_0", R.layout.layout_device_detail_statistical_view_temperature);
      layoutIdsByTag.put("layout/layout_device_detail_statistical_view_weight_0", R.layout.layout_device_detail_statistical_view_weight);
      layoutIdsByTag.put("layout/layout_heart_rate_doctor_advice_0", R.layout.layout_heart_rate_doctor_advice);
      layoutIdsByTag.put("layout/layout_heart_rate_statistics_map_0", R.layout.layout_heart_rate_statistics_map);
      layoutIdsByTag.put("layout/layout_heart_rate_trend_map_0", R.layout.layout_heart_rate_trend_map);
      layoutIdsByTag.put("layout/layout_monitor_diagnose_ani_0", R.layout.layout_monitor_diagnose_ani);
      layoutIdsByTag.put("layout/layout_monitor_diagnose_func_0", R.layout.layout_monitor_diagnose_func);
      layoutIdsByTag.put("layout/layout_weight_detail_data_view_0", R.layout.layout_weight_detail_data_view);
      layoutIdsByTag.put("layout/pop_view_year_month_day_choose_0", R.layout.pop_view_year_month_day_choose);
      layoutIdsByTag.put("layout/popwindow_blood_pressure_0", R.layout.popwindow_blood_pressure);
      layoutIdsByTag.put("layout/popwindow_blood_sugar_0", R.layout.popwindow_blood_sugar);
      layoutIdsByTag.put("layout/popwindow_heart_rate_0", R.layout.popwindow_heart_rate);
      layoutIdsByTag.put("layout/popwindow_weight_0", R.layout.popwindow_weight);
      layoutIdsByTag.put("layout/sugar_use_description_0", R.layout.sugar_use_description);
      layoutIdsByTag.put("layout/user_age_select_layout_0", R.layout.user_age_select_layout);
      layoutIdsByTag.put("layout/user_duedate_select_layout_0", R.layout.user_duedate_select_layout);
      layoutIdsByTag.put("layout/user_height_select_layout_0", R.layout.user_height_select_layout);
      layoutIdsByTag.put("layout/user_sex_select_layout_0", R.layout.user_sex_select_layout);
      layoutIdsByTag.put("layout/user_type_select_layout_0", R.layout.user_type_select_layout);
      // A duplicate tag key anywhere in this block would silently keep only the last layout id,
      // since HashMap.put overwrites the earlier value.
      layoutIdsByTag.put("layout/user_weight_select_layout_0", R.layout.user_weight_select_layout);
    }
  }
}
