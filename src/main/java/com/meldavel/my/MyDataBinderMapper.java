/*
 * Resolves Android data binding requests for 31 layouts. Given a layout resource id and an
 * inflated root view, it picks that layout's binding class and constructs it. Lookup takes two
 * steps: a sparse table filled at class load turns the resource id into a small local key, then a
 * switch on that key checks the root view's tag before building the binding. Two nested holder
 * classes serve the reverse lookups, one from a tag string back to a resource id and one from a
 * numeric binding-variable id to its name. The static tables and the switch must list the same
 * layouts with matching tags, and collectDependencies hands the runtime the mappers of other
 * modules to consult as well.
 */
package com.meldavel.my;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.LibraryDataBinderMapper;
import com.meldavel.my.databinding.ModifyPasswordBindingImpl;
import com.meldavel.my.databinding.MonitorListBindingImpl;
import com.meldavel.my.databinding.MonitorUserBindingImpl;
import com.meldavel.my.databinding.MoreSettingBindingImpl;
import com.meldavel.my.databinding.MyFragmentBindingImpl;
import com.meldavel.my.databinding.MedicalHistoryBindingImpl;
import com.meldavel.my.databinding.PersonalInfoBindingImpl;
import com.meldavel.my.databinding.PersonalSettingBindingImpl;
import com.meldavel.my.databinding.RegistBindingImpl;
import com.meldavel.my.databinding.ResetPasswordBindingImpl;
import com.meldavel.my.databinding.SettingPasswordFragmentBindingImpl;
import com.meldavel.my.databinding.RegisterAndBindingImpl;
import com.meldavel.my.databinding.RegisterAndBindingAltImpl;
import com.meldavel.my.databinding.RegisterAndBindingBinding;
import com.meldavel.my.databinding.ClickableButtonBinding;
import com.meldavel.my.databinding.ModifySexBinding;
import com.meldavel.my.databinding.MedicalHistoryBinding;
import com.meldavel.my.databinding.MonitorUserListItemBinding;
import com.meldavel.my.databinding.DeviceListBindingImpl;
import com.meldavel.my.databinding.RegisterBindingImpl;
import com.meldavel.my.databinding.SettingPasBinding;
import com.meldavel.my.databinding.BindAccountBinding;
import com.meldavel.my.databinding.BirthQueueBinding;
import com.meldavel.my.databinding.CacheManageSettingBindingImpl;
import com.meldavel.my.databinding.PhoneVerifyBindingImpl;
import com.meldavel.my.databinding.LoginFragmentBinding;
import com.meldavel.my.databinding.MedicalHistoryRecordBinding;
import com.meldavel.my.databinding.ModifyMobilePhoneBindingImpl;
import com.meldavel.my.databinding.ModifyNickNameBindingImpl;
import com.meldavel.my.databinding.EditUserInfoBindingImpl;
import com.meldavel.my.databinding.LeaseListBindingImpl;
import com.meldavel.storage.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the library DataBinderMapper with no instance state, so every instance answers the
 * same way; all tables are static and filled once, when the class or a nested holder is first
 * initialized.
 */
public class MyDataBinderMapper extends DataBinderMapper {

    /**
     * Local keys run from 1 through 31 with no gaps and must stay above zero, because
     * SparseIntArray.get returns 0 for an id it does not hold and getDataBinder treats 0 as a
     * miss. A new layout needs a fresh key here, a row in INTERNAL_LAYOUT_ID_LOOKUP, a case in the
     * switch and a tag row in InnerLayoutIdLookup; leaving any one out makes the layout resolve in
     * one direction but not the other.
     */
    private static final int LAYOUT_ACTIVITYEDITUSERINFO = 1;

    private static final int LAYOUT_ACTIVITYLEASEMANAGE = 2;

    private static final int LAYOUT_ACTIVITYMYDEVICE = 3;

    private static final int LAYOUT_ACTIVITYREGISTERANDBINDING = 4;

    private static final int LAYOUT_ACTIVITYSETTINGPAS = 5;

    private static final int LAYOUT_FRAGMENTBINDACCOUNT = 6;

    private static final int LAYOUT_FRAGMENTBINDBIRTHQUEUE = 7;

    private static final int LAYOUT_FRAGMENTCACHEMANAGE = 8;

    private static final int LAYOUT_FRAGMENTINPUTCHECKCODE = 9;

    private static final int LAYOUT_FRAGMENTLOGIN = 10;

    private static final int LAYOUT_FRAGMENTMEDICALRECORD = 11;

    private static final int LAYOUT_FRAGMENTMODIFYMOBILEPHONE = 12;

    private static final int LAYOUT_FRAGMENTMODIFYNICKNAME = 13;

    private static final int LAYOUT_FRAGMENTMODIFYPASSWORD = 14;

    private static final int LAYOUT_FRAGMENTMONITORUSER = 15;

    private static final int LAYOUT_FRAGMENTMONITORUSERLIST = 16;

    private static final int LAYOUT_FRAGMENTMORESETTING = 17;

    private static final int LAYOUT_FRAGMENTMY = 18;

    private static final int LAYOUT_FRAGMENTMYMEDICALHISTORY = 19;

    private static final int LAYOUT_FRAGMENTPERSONALINFO = 20;

    private static final int LAYOUT_FRAGMENTPERSONALSETTING = 21;

    private static final int LAYOUT_FRAGMENTREGISTER = 22;

    private static final int LAYOUT_FRAGMENTRESETPASSWORD = 23;

    private static final int LAYOUT_FRAGMENTSETTINGPASSWORD = 24;

    private static final int LAYOUT_LAYOUTBINDINGPHONE = 25;

    private static final int LAYOUT_LAYOUTINPUTCODE = 26;

    private static final int LAYOUT_LAYOUTINPUTUSERINFO = 27;

    private static final int LAYOUT_LVMYMORESETTINGSFOOTER = 28;

    private static final int LAYOUT_MODIFYSEX = 29;

    private static final int LAYOUT_RVMEDICALHISTORYLISTITEM = 30;

    private static final int LAYOUT_RVMONITORUSERLISTITEM = 31;

    /**
     * Maps R.layout resource ids, which are large ints with no order of their own, to the compact
     * keys above so the switch can branch on them; the initial capacity of 31 equals the number of
     * rows put in the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

    static {
        // Each row pairs one layout with its own key, and no two rows share a layout or a key, so
        // no later put overwrites an earlier one; row order does not affect lookup because
        // SparseIntArray keeps its keys sorted.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_user_info, LAYOUT_ACTIVITYEDITUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lease_manage, LAYOUT_ACTIVITYLEASEMANAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_device, LAYOUT_ACTIVITYMYDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_and_binding, LAYOUT_ACTIVITYREGISTERANDBINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_pas, LAYOUT_ACTIVITYSETTINGPAS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_account, LAYOUT_FRAGMENTBINDACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_birth_queue, LAYOUT_FRAGMENTBINDBIRTHQUEUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cache_manage, LAYOUT_FRAGMENTCACHEMANAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_input_check_code, LAYOUT_FRAGMENTINPUTCHECKCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_medical_record, LAYOUT_FRAGMENTMEDICALRECORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_mobilephone, LAYOUT_FRAGMENTMODIFYMOBILEPHONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_nick_name, LAYOUT_FRAGMENTMODIFYNICKNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_password, LAYOUT_FRAGMENTMODIFYPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_monitor_user, LAYOUT_FRAGMENTMONITORUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_monitor_user_list, LAYOUT_FRAGMENTMONITORUSERLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_setting, LAYOUT_FRAGMENTMORESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_medical_history, LAYOUT_FRAGMENTMYMEDICALHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal_info, LAYOUT_FRAGMENTPERSONALINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal_setting, LAYOUT_FRAGMENTPERSONALSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register, LAYOUT_FRAGMENTREGISTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_password, LAYOUT_FRAGMENTSETTINGPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_binding_phone, LAYOUT_LAYOUTBINDINGPHONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_code, LAYOUT_LAYOUTINPUTCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_user_info, LAYOUT_LAYOUTINPUTUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lv_my_more_settings_footer, LAYOUT_LVMYMORESETTINGSFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.modify_sex, LAYOUT_MODIFYSEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_medical_history_list_item, LAYOUT_RVMEDICALHISTORYLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_monitor_user_list_item, LAYOUT_RVMONITORUSERLISTITEM);
    }

    /**
     * Builds the binding for a layout with a single root view. For example,
     * R.layout.fragment_login maps to key 10 and selects case LAYOUT_FRAGMENTLOGIN; if the view's
     * tag is the string layout/fragment_login_0, a new LoginFragmentBinding is built over
     * component and view, and any other tag throws. A layout id missing from the table returns
     * null instead of throwing.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A miss yields the SparseIntArray default of 0, which fails the check below and falls
        // through to return null; since every stored key is at least 1, this test splits hits from
        // misses exactly.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be in the table, so views of other
            // layouts never need a tag to get a null result here.
            final Object tag = view.getTag();
            // A null tag throws a plain RuntimeException before any case is tried, while a
            // non-null tag that matches no case throws IllegalArgumentException, so callers can
            // tell the two failures apart by type.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has a case for each key from 1 through 31, the only values the table
            // holds, and every case either returns or throws, so no case falls through and control
            // never leaves the switch normally.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYEDITUSERINFO: {
                    // The literal is compared with String.equals, so the tag must itself be a
                    // String with exactly this text; an object of another type whose toString
                    // gives the same text does not match.
                    if ("layout/activity_edit_user_info_0".equals(tag)) {
                        // Each call builds a new binding from the component and root view as
                        // passed; nothing is cached between calls.
                        return new EditUserInfoBindingImpl(component, view);
                    }
                    // The received tag is concatenated into the message through its string form,
                    // so a wrong tag shows up verbatim in the exception text.
                    throw new IllegalArgumentException("The tag for activity_edit_user_info is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLEASEMANAGE: {
                    if ("layout/activity_lease_manage_0".equals(tag)) {
                        return new LeaseListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_lease_manage is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYDEVICE: {
                    if ("layout/activity_my_device_0".equals(tag)) {
                        return new DeviceListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_device is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYREGISTERANDBINDING: {
                    if ("layout/activity_register_and_binding_0".equals(tag)) {
                        // Binding class names do not follow layout names.
                        // activity_register_and_binding builds RegisterBindingImpl, while the
                        // RegisterAndBinding classes serve layout_binding_phone, layout_input_code
                        // and layout_input_user_info. Read the pairings from these cases rather
                        // than inferring them from names.
                        return new RegisterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register_and_binding is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTINGPAS: {
                    if ("layout/activity_setting_pas_0".equals(tag)) {
                        // Some cases construct classes without the Impl suffix, such as
                        // SettingPasBinding here and BindAccountBinding, LoginFragmentBinding and
                        // ModifySexBinding below; they take the same two constructor arguments as
                        // the rest.
                        return new SettingPasBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting_pas is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBINDACCOUNT: {
                    if ("layout/fragment_bind_account_0".equals(tag)) {
                        return new BindAccountBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bind_account is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBINDBIRTHQUEUE: {
                    if ("layout/fragment_bind_birth_queue_0".equals(tag)) {
                        return new BirthQueueBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bind_birth_queue is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCACHEMANAGE: {
                    if ("layout/fragment_cache_manage_0".equals(tag)) {
                        return new CacheManageSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cache_manage is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTINPUTCHECKCODE: {
                    if ("layout/fragment_input_check_code_0".equals(tag)) {
                        return new PhoneVerifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_input_check_code is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGIN: {
                    if ("layout/fragment_login_0".equals(tag)) {
                        return new LoginFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMEDICALRECORD: {
                    if ("layout/fragment_medical_record_0".equals(tag)) {
                        // fragment_medical_record is paired with MedicalHistoryRecordBinding,
                        // which is separate from the two medical-history classes used for
                        // fragment_my_medical_history and rv_medical_history_list_item.
                        return new MedicalHistoryRecordBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_medical_record is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMODIFYMOBILEPHONE: {
                    if ("layout/fragment_modify_mobilephone_0".equals(tag)) {
                        return new ModifyMobilePhoneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_modify_mobilephone is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMODIFYNICKNAME: {
                    if ("layout/fragment_modify_nick_name_0".equals(tag)) {
                        return new ModifyNickNameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_modify_nick_name is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMODIFYPASSWORD: {
                    if ("layout/fragment_modify_password_0".equals(tag)) {
                        return new ModifyPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_modify_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMONITORUSER: {
                    if ("layout/fragment_monitor_user_0".equals(tag)) {
                        // fragment_monitor_user builds MonitorListBindingImpl, and
                        // fragment_monitor_user_list below builds MonitorUserBindingImpl; swapping
                        // the two changes which class wraps each root view.
                        return new MonitorListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_monitor_user is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMONITORUSERLIST: {
                    if ("layout/fragment_monitor_user_list_0".equals(tag)) {
                        return new MonitorUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_monitor_user_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMORESETTING: {
                    if ("layout/fragment_more_setting_0".equals(tag)) {
                        return new MoreSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_more_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMY: {
                    if ("layout/fragment_my_0".equals(tag)) {
                        return new MyFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMYMEDICALHISTORY: {
                    if ("layout/fragment_my_medical_history_0".equals(tag)) {
                        // MedicalHistoryBindingImpl here and MedicalHistoryBinding in the
                        // rv_medical_history_list_item case are two separate entries serving
                        // different layouts, so keep each pairing as written when editing either.
                        return new MedicalHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_medical_history is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPERSONALINFO: {
                    if ("layout/fragment_personal_info_0".equals(tag)) {
                        return new PersonalInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_personal_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPERSONALSETTING: {
                    if ("layout/fragment_personal_setting_0".equals(tag)) {
                        return new PersonalSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_personal_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREGISTER: {
                    if ("layout/fragment_register_0".equals(tag)) {
                        return new RegistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSWORD: {
                    if ("layout/fragment_reset_password_0".equals(tag)) {
                        return new ResetPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGPASSWORD: {
                    if ("layout/fragment_setting_password_0".equals(tag)) {
                        return new SettingPasswordFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting_password is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBINDINGPHONE: {
                    if ("layout/layout_binding_phone_0".equals(tag)) {
                        // layout_binding_phone and layout_input_code get RegisterAndBindingImpl
                        // and RegisterAndBindingAltImpl respectively, and layout_input_user_info
                        // gets RegisterAndBindingBinding; three layouts share one family of names
                        // but each gets its own class.
                        return new RegisterAndBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_binding_phone is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTINPUTCODE: {
                    if ("layout/layout_input_code_0".equals(tag)) {
                        return new RegisterAndBindingAltImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_input_code is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTINPUTUSERINFO: {
                    if ("layout/layout_input_user_info_0".equals(tag)) {
                        return new RegisterAndBindingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_input_user_info is invalid. Received: " + tag);
                }
                case  LAYOUT_LVMYMORESETTINGSFOOTER: {
                    if ("layout/lv_my_more_settings_footer_0".equals(tag)) {
                        // The settings footer layout is paired with ClickableButtonBinding, a name
                        // that does not mention the layout, so search this case when tracing that
                        // footer's binding.
                        return new ClickableButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lv_my_more_settings_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_MODIFYSEX: {
                    if ("layout/modify_sex_0".equals(tag)) {
                        return new ModifySexBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for modify_sex is invalid. Received: " + tag);
                }
                case  LAYOUT_RVMEDICALHISTORYLISTITEM: {
                    if ("layout/rv_medical_history_list_item_0".equals(tag)) {
                        return new MedicalHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for rv_medical_history_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_RVMONITORUSERLISTITEM: {
                    if ("layout/rv_monitor_user_list_item_0".equals(tag)) {
                        // The last key, 31, ends the contiguous range; a new layout added after it
                        // takes key 32 and needs the same four entries as every other layout.
                        return new MonitorUserListItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for rv_monitor_user_list_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP, because every
        // matched key returns or throws inside the switch.
        return null;
    }

    /**
     * Variant for a binding that spans several root views. A null or empty array returns null
     * before any lookup. For a known layout only views[0] is inspected, and a null tag there
     * throws as in the single-view method. No branch here constructs a binding, so every call that
     * does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // These checks must come first: views[0] below would throw NullPointerException on a null
        // array and ArrayIndexOutOfBoundsException on an empty one.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views in the array are not touched.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverses the tag check in getDataBinder. For example, layout/fragment_my_0 gives
     * R.layout.fragment_my. Null and unknown tags both give 0. Reading InnerLayoutIdLookup here is
     * what first initializes that holder and fills its map.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap.get would accept a null key, but this guard returns 0 without touching the map,
        // so a null tag does not trigger initialization of the holder.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The Integer is unboxed only after the null test; unboxing the result of a missing key
        // directly would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Maps a numeric binding-variable id to its name, for example 4 to viewModel and 0 to _all.
     * SparseArray.get returns null for any id outside 0 through 33 instead of throwing.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Returns a new list on each call, holding one new mapper per library module whose layouts the
     * runtime should also resolve; the capacity of 3 matches the three adds below.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new LibraryDataBinderMapper());
        // This unqualified name resolves to the imported com.meldavel.storage class. That is why the
        // androidx mapper of the same simple name above is written fully qualified.
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder for the id-to-name table. As a static nested class it is initialized on first use of
     * sKeys, which happens through convertBrIdToString and not when the outer class loads.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 35 against 34 entries: ids run without gaps from 0 through 33, so the next free
         * id is 34 and still fits the initial capacity.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(35);

        static {
            // Id 0 is _all, which in the data binding library stands for every variable at once
            // rather than a single property.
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
            sKeys.put(26, "listModel");
            sKeys.put(27, "queueModel");
            sKeys.put(28, "presenter");
            sKeys.put(29, "nickModel");
            sKeys.put(30, "vm");
            sKeys.put(31, "model");
            sKeys.put(32, "leaseModel");
            sKeys.put(33, "recordModel");
        }
    }

    /**
     * Holder for the tag-to-layout map read by getLayoutId, initialized on first use like
     * InnerBrLookup. Its 31 rows mirror INTERNAL_LAYOUT_ID_LOOKUP, and each key must be the exact
     * string its matching switch case compares against, or a layout that binds forward will not
     * resolve back to its id.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

        static {
            // Each key is the text layout/ followed by the layout name and then _0; for example,
            // layout/modify_sex_0 maps to R.layout.modify_sex, the same pairing the modify_sex
            // case checks.
            sKeys.put("layout/activity_edit_user_info_0", R.layout.activity_edit_user_info);
            sKeys.put("layout/activity_lease_manage_0", R.layout.activity_lease_manage);
            sKeys.put("layout/activity_my_device_0", R.layout.activity_my_device);
            sKeys.put("layout/activity_register_and_binding_0", R.layout.activity_register_and_binding);
            sKeys.put("layout/activity_setting_pas_0", R.layout.activity_setting_pas);
            sKeys.put("layout/fragment_bind_account_0", R.layout.fragment_bind_account);
            sKeys.put("layout/fragment_bind_birth_queue_0", R.layout.fragment_bind_birth_queue);
            sKeys.put("layout/fragment_cache_manage_0", R.layout.fragment_cache_manage);
            sKeys.put("layout/fragment_input_check_code_0", R.layout.fragment_input_check_code);
            sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
            sKeys.put("layout/fragment_medical_record_0", R.layout.fragment_medical_record);
            sKeys.put("layout/fragment_modify_mobilephone_0", R.layout.fragment_modify_mobilephone);
            sKeys.put("layout/fragment_modify_nick_name_0", R.layout.fragment_modify_nick_name);
            sKeys.put("layout/fragment_modify_password_0", R.layout.fragment_modify_password);
            sKeys.put("layout/fragment_monitor_user_0", R.layout.fragment_monitor_user);
            sKeys.put("layout/fragment_monitor_user_list_0", R.layout.fragment_monitor_user_list);
            sKeys.put("layout/fragment_more_setting_0", R.layout.fragment_more_setting);
            sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
            sKeys.put("layout/fragment_my_medical_history_0", R.layout.fragment_my_medical_history);
            sKeys.put("layout/fragment_personal_info_0", R.layout.fragment_personal_info);
            sKeys.put("layout/fragment_personal_setting_0", R.layout.fragment_personal_setting);
            sKeys.put("layout/fragment_register_0", R.layout.fragment_register);
            sKeys.put("layout/fragment_reset_password_0", R.layout.fragment_reset_password);
            sKeys.put("layout/fragment_setting_password_0", R.layout.fragment_setting_password);
            sKeys.put("layout/layout_binding_phone_0", R.layout.layout_binding_phone);
            sKeys.put("layout/layout_input_code_0", R.layout.layout_input_code);
            sKeys.put("layout/layout_input_user_info_0", R.layout.layout_input_user_info);
            sKeys.put("layout/lv_my_more_settings_footer_0", R.layout.lv_my_more_settings_footer);
            sKeys.put("layout/modify_sex_0", R.layout.modify_sex);
            sKeys.put("layout/rv_medical_history_list_item_0", R.layout.rv_medical_history_list_item);
            sKeys.put("layout/rv_monitor_user_list_item_0", R.layout.rv_monitor_user_list_item);
        }
    }
}
