/*
 * Maps layout resources to their binding classes. getDataBinder takes a layout id and binds the
 * given view with the matching binding type. getLayoutId turns a root view tag such as
 * "layout/fragment_heart_rate_0" back into that layout id. convertBrIdToString turns a numeric
 * binding id into its property name. The methods share no state, and each lookup is a fixed switch
 * or array read. An unknown id or tag yields null or 0.
 */
package android.databinding;

import android.view.View;

import com.meldavel.gravidaedition.databinding.ActivityHeartRateChartBinding;
import com.meldavel.gravidaedition.databinding.FragmentHeartDoctorReplyBinding;
import com.meldavel.gravidaedition.databinding.FragmentHeartRateBinding;
import com.meldavel.gravidaedition.databinding.FragmentHeartRateDetailBinding;
import com.meldavel.gravidaedition.databinding.FragmentHeartRateHistoryDataBinding;
import com.meldavel.gravidaedition.databinding.FragmentHeartRunChartBinding;
import com.meldavel.gravidaedition.databinding.FragmentHeartStatisticsBinding;
import com.meldavel.gravidaedition.databinding.FragmentVerticalHeartBinding;
import com.meldavel.gravidaedition.databinding.LvItemHeartDoctorReplyBinding;
import com.meldavel.gravidaedition.databinding.PopwindowHeartBinding;

class DataBinderMapper
{
    final static int TARGET_MIN_SDK = 14;
    public DataBinderMapper() {
    }
    
    /**
     * Each case passes the view and component to the bind method of the one binding type for that
     * layout and returns the result directly. result is only reached for a layout id with no case,
     * so an unknown id gives null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        ViewDataBinding result = null;
        switch(layoutId)
        {
            case com.meldavel.gravidaedition.R.layout.activity_heart_rate_chart:
                return ActivityHeartRateChartBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_heart_doctor_reply:
                return FragmentHeartDoctorReplyBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_heart_rate:
                return FragmentHeartRateBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_heart_rate_detail:
                return FragmentHeartRateDetailBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_heart_rate_history_data:
                return FragmentHeartRateHistoryDataBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_heart_run_chart:
                return FragmentHeartRunChartBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_heart_statistics:
                return FragmentHeartStatisticsBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.fragment_vertical_heart:
                return FragmentVerticalHeartBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.lv_item_heart_doctor_reply:
                return LvItemHeartDoctorReplyBinding.bind(view, bindingComponent);
            case com.meldavel.gravidaedition.R.layout.popwindow_heart:
                return PopwindowHeartBinding.bind(view, bindingComponent);
        }
        return result;
    }
    /**
     * Every layout id gives null here, including the ten handled by the single-view overload, so
     * nothing is bound from an array of root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId)
    {
        return null;
    }
    /**
     * A null tag returns 0 before hashCode could be called on it. The tag's hash picks a case, and
     * equals then confirms the exact text. Another tag that shares a hash falls through to break
     * and the final 0, which is also the answer for any tag not listed.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
            case -1390485308:
            {
                if(tag.equals("layout/fragment_heart_doctor_reply_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_heart_doctor_reply;
                }
                break;
            }
            case -1658967578:
            {
                if(tag.equals("layout/fragment_heart_rate_detail_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_heart_rate_detail;
                }
                break;
            }
            case -719374492:
            {
                if(tag.equals("layout/fragment_heart_rate_history_data_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_heart_rate_history_data;
                }
                break;
            }
            case -76758034:
            {
                if(tag.equals("layout/popwindow_heart_0")) {
                    return com.meldavel.gravidaedition.R.layout.popwindow_heart;
                }
                break;
            }
            case 1398781872:
            {
                if(tag.equals("layout/fragment_vertical_heart_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_vertical_heart;
                }
                break;
            }
            case 1532756367:
            {
                if(tag.equals("layout/lv_item_heart_doctor_reply_0")) {
                    return com.meldavel.gravidaedition.R.layout.lv_item_heart_doctor_reply;
                }
                break;
            }
            case 239288837:
            {
                if(tag.equals("layout/fragment_heart_rate_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_heart_rate;
                }
                break;
            }
            case -259453712:
            {
                if(tag.equals("layout/fragment_heart_run_chart_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_heart_run_chart;
                }
                break;
            }
            case 1815139932:
            {
                if(tag.equals("layout/activity_heart_rate_chart_0")) {
                    return com.meldavel.gravidaedition.R.layout.activity_heart_rate_chart;
                }
                break;
            }
            case -57389832:
            {
                if(tag.equals("layout/fragment_heart_statistics_0")) {
                    return com.meldavel.gravidaedition.R.layout.fragment_heart_statistics;
                }
                break;
            }
        }
        return 0;
    }
    /**
     * Ids index straight into sKeys: 0 gives "_all" and 1 gives "persenter". A negative id, or any
     * id of 2 or more, returns null instead of throwing an out-of-bounds exception.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Holds the binding property names in id order. The array is static, so it is built once, when
     * convertBrIdToString first touches the class.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"persenter"};
    }
}
