/*
 * Lets the data-binding runtime turn this module's layouts into binding objects. A layout resource
 * id is first mapped to a private number from 1 to 12. The root view's tag, which must read
 * "layout/<layout name>_0", is then checked before the matching binding class is built, and
 * layouts missing from the table yield null. getLayoutId does the reverse lookup from tag to
 * layout id, convertBrIdToString names binding-variable ids, and collectDependencies lists the
 * mappers of libraries this module uses. The lookup tables and the switch must agree; a layout
 * added to one but not the others is either not found or rejected.
 */
package com.meldavel.module_pay_service;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_pay_service.databinding.CartSettleBindingImpl;
import com.meldavel.module_pay_service.databinding.LinkmanBindingImpl;
import com.meldavel.module_pay_service.databinding.MonitorInfoBindingImpl;
import com.meldavel.module_pay_service.databinding.OrderDetailBinding;
import com.meldavel.module_pay_service.databinding.OrderInfoBindingImpl;
import com.meldavel.module_pay_service.databinding.PayIconBinding;
import com.meldavel.module_pay_service.databinding.PayOrderItemBinding;
import com.meldavel.module_pay_service.databinding.PayTabsBinding;
import com.meldavel.module_pay_service.databinding.PayTotalBinding;
import com.meldavel.module_pay_service.databinding.PayWebBinding;
import com.meldavel.module_pay_service.databinding.RecyclerViewBindingImpl;
import com.meldavel.module_pay_service.databinding.ViewPagerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceDataBinderMapper extends DataBinderMapper {
  /**
   * The private numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout that does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYGOODS = 1;

  private static final int LAYOUT_ACTIVITYGOODSORDER = 2;

  private static final int LAYOUT_ACTIVITYGOODSORDERDETAIL = 3;

  private static final int LAYOUT_ACTIVITYGOODSPHOTO = 4;

  private static final int LAYOUT_ACTIVITYLINKMAN = 5;

  private static final int LAYOUT_ACTIVITYMONITORINFO = 6;

  private static final int LAYOUT_ACTIVITYORDERINFO = 7;

  private static final int LAYOUT_ACTIVITYORDERMANAGE = 8;

  private static final int LAYOUT_ACTIVITYQUESTIONNAIRE = 9;

  private static final int LAYOUT_ACTIVITYSERVICEORDERDETAIL = 10;

  private static final int LAYOUT_FRAGMENTPHOTOPREVIEW = 11;

  private static final int LAYOUT_LAYOUTGOODORDERFOOTER = 12;

  /**
   * Sized for the twelve layout constants; keys are R.layout ids and values are the private
   * numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods, LAYOUT_ACTIVITYGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_order, LAYOUT_ACTIVITYGOODSORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_order_detail, LAYOUT_ACTIVITYGOODSORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_photo, LAYOUT_ACTIVITYGOODSPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_linkman, LAYOUT_ACTIVITYLINKMAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_monitor_info, LAYOUT_ACTIVITYMONITORINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_info, LAYOUT_ACTIVITYORDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_manage, LAYOUT_ACTIVITYORDERMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_questionnaire, LAYOUT_ACTIVITYQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_order_detail, LAYOUT_ACTIVITYSERVICEORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_preview, LAYOUT_FRAGMENTPHOTOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_good_order_footer, LAYOUT_LAYOUTGOODORDERFOOTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_linkman maps to 5, so a view tagged "layout/activity_linkman_0"
    // gets a LinkmanBindingImpl. An id from another module maps to 0 and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root throws RuntimeException instead of returning null, so a known layout
      // inflated without its tag fails immediately.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The binding class for each layout is set only by this switch and does not follow the
      // layout name; activity_goods, for instance, yields CartSettleBindingImpl. Changing a pair
      // here changes which binding every screen using that layout receives.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGOODS: {
          // The tag must match exactly, including the "_0" suffix; any other tag on a known layout
          // throws IllegalArgumentException naming the tag received.
          if ("layout/activity_goods_0".equals(tag)) {
            return new CartSettleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGOODSORDER: {
          if ("layout/activity_goods_order_0".equals(tag)) {
            return new RecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGOODSORDERDETAIL: {
          if ("layout/activity_goods_order_detail_0".equals(tag)) {
            return new OrderInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGOODSPHOTO: {
          if ("layout/activity_goods_photo_0".equals(tag)) {
            return new ViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLINKMAN: {
          if ("layout/activity_linkman_0".equals(tag)) {
            return new LinkmanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_linkman is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMONITORINFO: {
          if ("layout/activity_monitor_info_0".equals(tag)) {
            return new MonitorInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_monitor_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERINFO: {
          if ("layout/activity_order_info_0".equals(tag)) {
            return new PayOrderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERMANAGE: {
          if ("layout/activity_order_manage_0".equals(tag)) {
            return new PayTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONNAIRE: {
          if ("layout/activity_questionnaire_0".equals(tag)) {
            return new PayWebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_questionnaire is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICEORDERDETAIL: {
          if ("layout/activity_service_order_detail_0".equals(tag)) {
            return new OrderDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOPREVIEW: {
          if ("layout/fragment_photo_preview_0".equals(tag)) {
            return new PayIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGOODORDERFOOTER: {
          if ("layout/layout_good_order_footer_0".equals(tag)) {
            return new PayTotalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_good_order_footer is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, a known layout whose first view carries a tag still ends at null; only the
      // missing-tag check can throw here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from InnerLayoutIdLookup both give 0, the value that
    // INTERNAL_LAYOUT_ID_LOOKUP also uses for an unknown layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 30.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four mappers: the data-binding base adapters plus three library modules; the initial
    // capacity matches that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.meldavel.lib_pay.LibPayDataBinderMapper());
    result.add(new com.meldavel.library.LibraryDataBinderMapper());
    result.add(new com.meldavel.storage.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names binding variables by their BR id, with 31 entries from 0 ("_all") to 30, held in a
   * SparseArray sized 32.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(32);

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
      sKeys.put(26, "payStateRes");
      sKeys.put(27, "data");
      sKeys.put(28, "vm");
      sKeys.put(29, "monitorInfo");
      sKeys.put(30, "hideOtherSetting");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag text, with one entry per layout. Each key
   * is exactly the tag getDataBinder accepts, and each value is the full R.layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_goods_0", com.meldavel.module_pay_service.R.layout.activity_goods);
      sKeys.put("layout/activity_goods_order_0", com.meldavel.module_pay_service.R.layout.activity_goods_order);
      sKeys.put("layout/activity_goods_order_detail_0", com.meldavel.module_pay_service.R.layout.activity_goods_order_detail);
      sKeys.put("layout/activity_goods_photo_0", com.meldavel.module_pay_service.R.layout.activity_goods_photo);
      sKeys.put("layout/activity_linkman_0", com.meldavel.module_pay_service.R.layout.activity_linkman);
      sKeys.put("layout/activity_monitor_info_0", com.meldavel.module_pay_service.R.layout.activity_monitor_info);
      sKeys.put("layout/activity_order_info_0", com.meldavel.module_pay_service.R.layout.activity_order_info);
      sKeys.put("layout/activity_order_manage_0", com.meldavel.module_pay_service.R.layout.activity_order_manage);
      sKeys.put("layout/activity_questionnaire_0", com.meldavel.module_pay_service.R.layout.activity_questionnaire);
      sKeys.put("layout/activity_service_order_detail_0", com.meldavel.module_pay_service.R.layout.activity_service_order_detail);
      sKeys.put("layout/fragment_photo_preview_0", com.meldavel.module_pay_service.R.layout.fragment_photo_preview);
      sKeys.put("layout/layout_good_order_footer_0", com.meldavel.module_pay_service.R.layout.layout_good_order_footer);
    }
  }
}
