/*
 * Runs an Android screen for adding a monitored user. The screen collects a name plus a type, due
 * date, sex, age, height and weight, each picked from a wheel in a drawer that is inflated from a
 * ViewStub the first time it is needed. init finds the views and stores the six stubs in mViews,
 * ordered by the MENU_* constants, and eventBind registers this fragment as their listener. A
 * popup click goes to showMenu, which inflates the stub, fills it through SelectDate and opens the
 * drawer; the OK buttons copy the wheel's selection back into the popup. The right top-bar button
 * validates the fields, builds a MonitorUser and posts it as JSON to MonitorUser/Save. On success
 * the user is inserted into the local database, and the screen either goes back or jumps to a
 * monitor fragment chosen from the forwarded bundle.
 */
package com.meldavel.gravidaedition.multiparams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.gravidaedition.DnaDetectionFragment;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.WheelStyleFactory;
import com.meldavel.gravidaedition.entity.MonitorUser;
import com.meldavel.gravidaedition.storage.MonitorUserDao;
import com.meldavel.gravidaedition.view.DrawerView;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.MyPopup;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment is its own listener for clicks on the name field, the six popups and every OK and
 * cancel button in the drawer, so all these events end up in onClick.
 */
public class InformationAppendFragment extends FragmentPageBase implements
        View.OnClickListener, MyEditText.OnMyEditTextClickListener, MyPopup.OnMyPopupClickListener {

    /**
     * 选择菜单的常量
     */
    private static final int MENU_TYPE = 0;
    /**
     * Each MENU_* value is also the index of its picker in mViews, so 0 to 5 must stay in the same
     * order as the stubs init adds.
     */
    private static final int MENU_DUEDATE = 1;
    private static final int MENU_SEX = 2;
    private static final int MENU_AGE = 3;
    private static final int MENU_HEIGHT = 4;
    private static final int MENU_WEIGHT = 5;

    /**
     * Supplies the wheel contents: user types, sexes, and the age, height and weight lists for a
     * given user type.
     */
    private InformationAppendOperation mInformationAppendOperation;

    /**
     * 定义控件，用于添加用户信息
     */
    private MyEditText mEditName;
    /**
     * The popups hold the chosen values as display strings; saveInformation reads them back and
     * converts them.
     */
    private MyPopup mPopType, mPopDudate, mPopSex, mPopAge, mPopHeight,
            mPopWeight;
    /**
     * start() is called by showMenu after a menu is made visible, and again by every OK and cancel
     * button handler.
     */
    private DrawerView mDrawerView;
    /**
     * The due-date row is shown only when the confirmed type is 孕妇 and is hidden for every other
     * type.
     */
    private RelativeLayout mRllytDuedate;


    /**
     * 为了处理覆盖层的带有效果的显示模块，将他们保存在列表，便于处理，设置数据时使用
     */
    private List<View> mViews = new ArrayList<View>();

    /**
     * These pickers stay null until SelectDate has run for their menu, so each OK handler depends
     * on its menu having been opened first.
     */
    private DateWheelView mDateView;
    private WheelView mWVType, mWVSex, mWVAge, mWVHeight, mWVWeight;

    /**
     * Holds the last type accepted by checkUserInfo. It starts empty, is compared against a new
     * choice to detect a change, and selects the age, height and weight ranges.
     */
    private String mSlectedUserType = "";
    /**
     * Built in saveInformation. It gets its server id from the upload response and is then
     * inserted into the local database.
     */
    private MonitorUser mMonitorUser;
    /**
     * Set to true in checkUserInfo when 孕妇 is chosen and no own record exists; saveInformation
     * sends it as "1" or "0".
     */
    private boolean mAddMySelf = false;
    /**
     * 判断有无自己的消息
     */
    private boolean mHasMySelf = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_information_append,
                container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // init must run before eventBind, because eventBind registers listeners on the views that
        // init looks up.
        init();
        eventBind();
    }

    /**
     * 初始化数据操作对象， 初始化所有的view控件
     */
    private void init() {
        // The views are found through mActivity, which works only once the activity has been
        // created, hence the call from onActivityCreatedProxy.
        mInformationAppendOperation = new InformationAppendOperation();
        // 首先对标题栏进行初始化，设置点击
        TopBar topBar = (TopBar) mActivity
                .findViewById(R.id.tb_information_append_title);
        // The left top-bar button goes back and the right one starts saving.
        topBar.setOnTopBarClickListener(new TopBarClickHandler());

        // 初始化用户输入的基本信息
        mEditName = (MyEditText) mActivity
                .findViewById(R.id.et_information_append_name);
        mPopType = (MyPopup) mActivity
                .findViewById(R.id.pop_information_append_type);
        mPopDudate = (MyPopup) mActivity
                .findViewById(R.id.pop_information_append_duedate);
        mPopSex = (MyPopup) mActivity
                .findViewById(R.id.pop_information_append_sex);
        mPopAge = (MyPopup) mActivity
                .findViewById(R.id.pop_information_append_age);
        mPopHeight = (MyPopup) mActivity
                .findViewById(R.id.pop_information_append_height);
        mPopWeight = (MyPopup) mActivity
                .findViewById(R.id.pop_information_append_weight);
        // 拉伸选择控件
        mDrawerView = (DrawerView) mActivity.findViewById(R.id.user_add_drawer);
        mRllytDuedate = (RelativeLayout) mActivity.findViewById(R.id.rl_information_append_duedate);

        // 实例化懒加载
        ViewStub viewStubType = (ViewStub) mActivity
                .findViewById(R.id.viewstub_user_type);// 懒加载
        ViewStub viewStubDuedate = (ViewStub) mActivity
                .findViewById(R.id.viewstub_user_duedate);// 懒加载
        ViewStub viewStubSex = (ViewStub) mActivity
                .findViewById(R.id.viewstub_user_sex);// 懒加载
        ViewStub viewStubAge = (ViewStub) mActivity
                .findViewById(R.id.viewstub_user_age);// 懒加载
        ViewStub viewStubHeight = (ViewStub) mActivity
                .findViewById(R.id.viewstub_user_height);// 懒加载
        ViewStub viewStubWeight = (ViewStub) mActivity
                .findViewById(R.id.viewstub_user_weight);// 懒加载

        // Each list position matches a MENU_* constant. showMenu later replaces each stub at its
        // position with the view it inflates.
        mViews.add(0, viewStubType);
        mViews.add(1, viewStubDuedate);
        mViews.add(2, viewStubSex);
        mViews.add(3, viewStubAge);
        mViews.add(4, viewStubHeight);
        mViews.add(5, viewStubWeight);

    }

    /**
     * 事件绑定操作，用户成为事件的监听者
     */
    private void eventBind() {
        // Only the name field and the six popups are bound here. The drawer buttons exist only
        // after a stub is inflated, so SelectDate binds them.
        mEditName.setOnMyEditTextClickListener(this);
        mPopType.setOnMyPopupClickListener(this);
        mPopDudate.setOnMyPopupClickListener(this);
        mPopSex.setOnMyPopupClickListener(this);
        mPopAge.setOnMyPopupClickListener(this);
        mPopHeight.setOnMyPopupClickListener(this);
        mPopWeight.setOnMyPopupClickListener(this);

    }

    /**
     * Routes the two top-bar buttons to backFragment and saveInformation.
     */
    private class TopBarClickHandler implements TopBar.OnTopBarClickListener {

        @Override
        public void onLeftClick(View v) {
            backFragment();
        }

        @Override
        public void onRightClick(View v) {
            saveInformation();
        }

    }

    /**
     * 保存用户信息
     */
    private void saveInformation() {
        // 判断信息是否输入完整
        String name = mEditName.getValue();
        String type = mPopType.getValue();
        String sex = mPopSex.getValue();
        String age = mPopAge.getValue();
        String height = mPopHeight.getValue();
        String weight = mPopWeight.getValue();

        // Converts the sex label to a stored code, so "男" becomes "1" and "女" becomes "0". Any
        // other value, including empty, is left as is, so the empty check below still catches a
        // missing sex.
        if (sex.equals("男")) {
            sex = String.valueOf(1);
        } else if (sex.equals("女")) {
            sex = String.valueOf(0);
        }

        // Maps the type label to its stored code, from 0 for 孕妇 to 4 for 老人. Only 孕妇 reads the due
        // date, so every other type saves an empty dudate.
        int userType = -1;
        String dudate = "";
        // 数据库里面的值是 0 怀孕，1 婴幼儿，2 青少年，3 成年人，4 老年人
        if (type.equals("孕妇")) {
            dudate = mPopDudate.getValue();
            userType = 0;
        } else if (type.equals("婴幼儿")) {
            userType = 1;
        } else if (type.equals("青少年")) {
            userType = 2;
        } else if (type.equals("成年人")) {
            userType = 3;
        } else if (type.equals("老人")) {
            userType = 4;
        }
        // The checks run in this order; the first missing field shows its toast and nothing is
        // built or uploaded.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show(mActivity, "用户类型不能为空", 0);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mActivity, "用户姓名不能为空", 0);
        } else if (type.equals("孕妇") && TextUtils.isEmpty(dudate)) {
            ToastUtil.show(mActivity, "孕妇预产期不能为空", 0);
        } else if (TextUtils.isEmpty(sex)) {
            ToastUtil.show(mActivity, "用户性别不能为空", 0);
        } else if (TextUtils.isEmpty(age)) {
            ToastUtil.show(mActivity, "用户年龄不能为空", 0);
        } else if (TextUtils.isEmpty(height)) {
            ToastUtil.show(mActivity, "用户身高不能为空", 0);
        } else if (TextUtils.isEmpty(weight)) {
            ToastUtil.show(mActivity, "用户体重不能为空", 0);
        } else {
            // Age, height and weight go through Integer.parseInt, so the wheel items must be plain
            // digits. For example, "25" gives 25, while a non-numeric item would throw
            // NumberFormatException.
            String addMySelf = mAddMySelf == true ? "1" : "0";

            // The gravida id from the application ties the new user to the current account. dudate
            // is the empty string unless the type is 孕妇.
            mMonitorUser = new MonitorUser(name, String.valueOf(userType), sex,
                    Integer.parseInt(age), Integer.parseInt(height),
                    Integer.parseInt(weight),
                    MyApplication.getInstance().getGravidaId(), dudate, addMySelf);

            // 上传数据给服务器
            uploadUser();
        }
    }

    /**
     * 上传用户信息到服务器，
     */
    private void uploadUser() {
        Gson gson = new Gson();
        // The whole user is serialized by Gson into one form parameter named monitorUser. Caching
        // is turned off, so every save sends a new request.
        String strUser = gson.toJson(mMonitorUser);
        Map<String, String> params = new HashMap<String, String>();
        params.put("monitorUser", strUser);
        new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("MonitorUser/Save"))
                .setHeaders(RequestParams.getHeaders())
                .setParams(RequestParams.getParams(params)).setShouldCache(false)
                .setResponseListener(mAddUserResponseListener)
                .setErrorListener(mAddUserResponseErrorListener).send(mActivity, JsonObject.class);

    }

    /**
     * Handles the save reply. Result 1 with a monitorUserId stores the id and continues to
     * saveUser, while -21, -24 and 0 each show a message. A reply without "result", or with any
     * other code, gives the user no feedback.
     */
    private ResponseListener2<JsonObject> mAddUserResponseListener = new ResponseListener2<JsonObject>(
            this) {

        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
            if (response.has("result")) {
                int result = response.get("result").getAsInt();
                // Result 1 without monitorUserId matches none of the branches, so nothing is shown
                // and nothing is saved locally.
                if (result == 1 && response.has("monitorUserId")) {
                    // 当保存到服务器成功后，将返回的值幅值给mMonitorUser
                    ToastUtil.show(mActivity, "添加成功", 1);
                    int monitorUserId = response.get("monitorUserId").getAsInt();
                    // The id must be set before saveUser so that the local row carries the id the
                    // server assigned.
                    mMonitorUser.setMonitorUserId(monitorUserId);

                    saveUser();

                } else if (result == -21) {
                    ToastUtil.show(mActivity, "已存在相同姓名用户, 请修改姓名", 1);
                } else if (result == -24) {
                    ToastUtil.show(mActivity, "添加失败, 已达到用户添加上限", 1);
                } else if (result == 0) {
                    ToastUtil.show(mActivity, "添加失败, 请重试", 1);
                }
            }
        }
    };

    /**
     * 保存用户到本地数据库
     */
    private void saveUser() {
        // The flow continues only when insert returns 1; any other status leaves the user on this
        // screen with no message.
        MonitorUserDao monitorUserDao = new MonitorUserDao();
        int status = monitorUserDao.insert(mMonitorUser);
        if (status == 1) {

            // With no forwarded bundle the screen simply goes back. Otherwise the bundle must
            // contain monitorType as a numeric string, because parseInt throws on null or
            // non-numeric text.
            Bundle bundle = getForwardData();
            if (bundle == null) {
                backFragment();
            } else {
                int monitorType = Integer.parseInt(bundle
                        .getString("monitorType"));
                Class<?> forwardFrom = null;
                // 0,血压 1，血糖 2，体重 3，体温，4，血氧 5，睡眠,6,dna检测 7，心率
                if (monitorType == 2) {
                    forwardFrom = VerticalWeightFragment.class;
                } else if (monitorType == 3) {
                    forwardFrom = VerticalTemperatureFragment.class;
                } else if (monitorType == 0) {
                    forwardFrom = VerticalBloodPressureFragment.class;
                } else if (monitorType == 1) {
                    forwardFrom = VerticalBloodSugarFragment.class;
                } else if (monitorType == 4) {
                    forwardFrom = VerticalBloodOxygenFragment.class;
                } else if (monitorType == 5) {
                    forwardFrom = VerticalSleepFragment.class;
                } else if (monitorType == 6) {
                    forwardFrom = DnaDetectionFragment.class;
                } else if (monitorType == 7) {
                    forwardFrom = VerticalHeartRateFragment.class;
                }
                // A monitorType outside 0 to 7 leaves forwardFrom null, and that null is still
                // passed to jumpFragment.
                jumpFragment(forwardFrom, null, getForwardInAnima(),
                        getForwardOutAnima(), getBackInAnima(),
                        getBackOutAnima(), 1);
            }
        }
    }

    /**
     * Maps the error code to a message: -1 uses the network-failure string, -2 the timeout string,
     * and any other code the generic failure string.
     */
    private ErrorResponseListener mAddUserResponseErrorListener = new ErrorResponseListener(
            this) {

        @Override
        public void onErrorResponse(int errorCode, VolleyError error) {
            if (errorCode == -1) {
                ToastUtil.show(
                        mActivity,
                        getResources().getString(
                                R.string.common_request_intnert_fail),
                        1);
            } else if (errorCode == -2) {
                ToastUtil.show(
                        mActivity,
                        getResources()
                                .getString(R.string.common_request_time_out),
                        1);
            } else {
                ToastUtil.show(
                        mActivity,
                        getResources().getString(
                                R.string.common_request_fail),
                        1);
            }
        }
    };

    /**
     * 点击事件监听
     * <p><span style="color:red;">!点击事件必须初始化对应的数据操作</span>
     */
    @Override
    public void onClick(View v) {
        // Each drawer has a cancel button that only closes the drawer and an OK button that also
        // writes the wheel's selection into its popup.
        switch (v.getId()) {
            case R.id.et_information_append_name:
                // Tapping the name field clears its current text.
                mEditName.setValue("");
                break;
            // 用户类型的选择区域
            case R.id.pop_information_append_type:
                mPopType.requestFocus();
                showMenu(MENU_TYPE);
                break;
            case R.id.btn_viewstub_user_add_type_cancel:
                mDrawerView.start();
                break;
            case R.id.btn_viewstub_user_add_type_ok:
                // The type OK button goes through checkUserInfo instead of setting the popup
                // directly, so the type-change reset and the first-use rule both apply.
                mDrawerView.start();
                checkUserInfo(mWVType.getSelectionItem().toString());
                break;
            // 选择孕妇预产期的区域
            case R.id.pop_information_append_duedate:
                mPopDudate.requestFocus();
                showMenu(MENU_DUEDATE);
                break;

            case R.id.btn_viewstub_user_add_duedate_cancel:
                mDrawerView.start();
                break;
            // substring(0, 10) keeps the first ten characters of the date view's value; a shorter
            // value would throw StringIndexOutOfBoundsException.
            case R.id.btn_viewstub_user_add_duedate_ok:
                mDrawerView.start();
                // 初始化预产期控件的时候，默认的就是表示的时间是未来的某个时间，也就是说选择叫无误
                mPopDudate.setValue(mDateView.getCurrentValue().substring(0, 10));

                break;
            // 选择用户性别的区域
            case R.id.pop_information_append_sex:
                mPopSex.requestFocus();
                showMenu(MENU_SEX);
                break;

            case R.id.btn_viewstub_user_add_sex_cancel:
                mDrawerView.start();
                break;
            case R.id.btn_viewstub_user_add_sex_ok:
                mDrawerView.start();
                mPopSex.setValue(mWVSex.getSelectionItem().toString());
                break;
            // 选择用户年龄的区域
            case R.id.pop_information_append_age:
                mPopAge.requestFocus();
                // Age, height and weight are gated by checkUserType because their wheel ranges
                // depend on the chosen type.
                checkUserType(MENU_AGE);
                break;

            case R.id.btn_viewstub_user_add_age_cancel:
                mDrawerView.start();
                break;
            case R.id.btn_viewstub_user_add_age_ok:
                mDrawerView.start();
                mPopAge.setValue(mWVAge.getSelectionItem().toString());
                break;
            // 选择用户身高的区域
            case R.id.pop_information_append_height:
                mPopHeight.requestFocus();
                checkUserType(MENU_HEIGHT);
                break;
            case R.id.btn_viewstub_user_add_height_cancel:
                mDrawerView.start();
                break;
            case R.id.btn_viewstub_user_add_height_ok:
                mDrawerView.start();
                mPopHeight.setValue(mWVHeight.getSelectionItem().toString());
                break;
            // 选择用户体重的区域
            case R.id.pop_information_append_weight:
                mPopWeight.requestFocus();
                checkUserType(MENU_WEIGHT);
                break;

            case R.id.btn_viewstub_user_add_weight_cancel:
                mDrawerView.start();
                break;
            case R.id.btn_viewstub_user_add_weight_ok:
                mDrawerView.start();
                mPopWeight.setValue(mWVWeight.getSelectionItem().toString());
                break;
        }
    }

    /**
     * Opens the given menu only when a type is already shown in mPopType; otherwise it shows a
     * toast and opens nothing.
     */
    private void checkUserType(int index) {
        if (TextUtils.isEmpty(mPopType.getValue())) {
            ToastUtil.show(mActivity, "请先选择用户类型", 0);
        } else {
            showMenu(index);
        }
    }

    /**
     * 在选择用户类型之后检测是否有自己信息，
     * <p>
     * 如果没有自己的信息且选择的不是孕妇，则提示首次要选择孕妇信息
     * <p>
     * 如果选择的是孕妇，则判断是否有自己信息
     * <p>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;没有自己的信息，使用检测用户信息，把默认信息加载进去
     */
    private void checkUserInfo(String userType) {
        // Any change of type empties sex, age, height and weight, because their valid ranges and
        // units depend on the type. The first choice also clears them, since mSlectedUserType
        // starts empty. For example, switching from 成年人 to 婴幼儿 empties the age, because its unit
        // changes from 岁 to 个月.
        if (!userType.equals(mSlectedUserType)) {
            // 将性别和身高，体重，年龄的值情况
            mPopSex.setValue("");
            mPopAge.setValue("");
            mPopHeight.setValue("");
            mPopWeight.setValue("");
        }

        MonitorUserDao monitorUserDao = new MonitorUserDao();
        mHasMySelf = monitorUserDao.hasMySelf(MyApplication.getInstance().getGravidaId());
        // When no own record exists, any type other than 孕妇 is rejected with a toast. mPopType and
        // mSlectedUserType are left unchanged, but the dependent fields may already have been
        // cleared above.
        if (mHasMySelf == false && !userType.equals("孕妇")) {
            ToastUtil.show(mActivity, "首次使用, 请先选择孕妇类型，补充个人信息.", 1);
        } else {
            if (userType.equals("孕妇")) {
                if (mHasMySelf == false) {
                    // When the user adds their own record for the first time, the name and due
                    // date are prefilled from the application's stored values, and the due date is
                    // cut to its first ten characters.
                    mEditName.setValue(MyApplication.getInstance().getGravidaName());
                    mPopDudate.setValue(MyApplication.getInstance().getGravidaDudate().substring(0,10));
                    mAddMySelf = true;
                }
                mRllytDuedate.setVisibility(View.VISIBLE);
                // Sex is forced to 女 for the 孕妇 type whether or not an own record exists.
                mPopSex.setValue("女");
            } else {
                mRllytDuedate.setVisibility(View.GONE);
            }
            // The stored type and the popup change only on this accepted path, after the due-date
            // row and sex have been set.
            mSlectedUserType = userType;
            mPopType.setValue(userType);
        }
    }

    /**
     * Required by one of the implemented listener interfaces; focus changes are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 不处理输入焦点变化
    }

    /**
     * 刚开始需要将所有的item全部设置隐藏状态，根据用户的选择显示，设置为懒加载模式
     */
    private void showMenu(int menuType) {
        // While the soft keyboard is shown, a menu click does nothing at all.
        if (!KeyboardUtil.isKeyboardShown(mActivity)) {
            // Hides every menu that has already been inflated and is visible. Entries whose class
            // is exactly ViewStub are skipped because they have not been inflated yet.
            for (View viewStub : mViews) {
                if (viewStub.getVisibility() != View.GONE
                        && viewStub.getClass().getName()
                        .equals(ViewStub.class.getName()) == false) {
                    viewStub.setVisibility(View.GONE);
                }
            }
            // On the first open, the local variable still refers to the stub after inflate. The
            // later setVisibility call still works because a ViewStub forwards visibility to the
            // view it inflated.
            View viewStub = mViews.get(menuType);
            if (viewStub.getClass().getName().equals(ViewStub.class.getName())) {
                // 实例化viewStub
                View view = ((ViewStub) viewStub).inflate();
                // Replacing the entry means later opens find the real view, skip inflation, and
                // can be hidden by the loop above.
                mViews.set(menuType, view);
            }
            // 设置当前菜单显示的内容
            SelectDate(menuType);
            // SelectDate runs on every open, so listeners are rebound and the wheels reload their
            // lists for the type chosen at that moment.
            viewStub.setVisibility(View.VISIBLE);
            mDrawerView.initChildRootView();
            mDrawerView.start();
        }
    }

    /**
     * 根据选择的菜单项，指定具体显示的内容
     */
    private void SelectDate(int menuType) {
        // Each case looks up its view in mViews, so it relies on showMenu having already replaced
        // the stub with the inflated layout.
        switch (menuType) {
            case MENU_TYPE:
                View viewType = mViews.get(MENU_TYPE);
                // 用户类型的设置 , 种类分类
                mWVType = (WheelView) viewType.findViewById(R.id.wv_user_add_type);
                // 用户点击事件的确定和取消
                viewType.findViewById(R.id.btn_viewstub_user_add_type_cancel)
                        .setOnClickListener(this);
                viewType.findViewById(R.id.btn_viewstub_user_add_type_ok)
                        .setOnClickListener(this);
                mWVType.setWheelAdapter(new ArrayWheelAdapter<String>(mActivity));
                mWVType.setSkin(WheelView.Skin.Holo);
                // Each open installs a new adapter and a new style, and the type list comes from
                // the operation object.
                List<String> listType = mInformationAppendOperation.getUserTypes();

                mWVType.setWheelData(listType);
                mWVType.setStyle(WheelStyleFactory.create(getActivity()));
                break;
            case MENU_DUEDATE:
                // The due-date menu only binds its buttons and loads no data, so the date view
                // keeps whatever value it already holds.
                View viewDuedate = mViews.get(MENU_DUEDATE);
                mDateView = (DateWheelView) viewDuedate.findViewById(R.id.dv_user_add_duedate);
                // 用户点击事件的确定和取消
                viewDuedate.findViewById(R.id.btn_viewstub_user_add_duedate_cancel)
                        .setOnClickListener(this);
                viewDuedate.findViewById(R.id.btn_viewstub_user_add_duedate_ok)
                        .setOnClickListener(this);
                break;
            case MENU_SEX:
                View viewSex = mViews.get(MENU_SEX);
                // 用户性别的设置
                mWVSex = (WheelView) viewSex.findViewById(R.id.wv_user_add_sex);
                // 用户点击事件的确定和取消
                viewSex.findViewById(R.id.btn_viewstub_user_add_sex_cancel)
                        .setOnClickListener(this);
                viewSex.findViewById(R.id.btn_viewstub_user_add_sex_ok)
                        .setOnClickListener(this);
                mWVSex.setWheelAdapter(new ArrayWheelAdapter<String>(mActivity));
                mWVSex.setSkin(WheelView.Skin.Holo);
                List<String> listSex = mInformationAppendOperation.getSexes();

                mWVSex.setWheelData(listSex);

                mWVSex.setStyle(WheelStyleFactory.create(getActivity()));
                break;
            case MENU_AGE:
                View viewAge = mViews.get(MENU_AGE);
                // 用户年龄的设置
                mWVAge = (WheelView) viewAge.findViewById(R.id.wv_user_add_age);
                // 用户点击事件的确定和取消
                viewAge.findViewById(R.id.btn_viewstub_user_add_age_cancel)
                        .setOnClickListener(this);
                viewAge.findViewById(R.id.btn_viewstub_user_add_age_ok)
                        .setOnClickListener(this);
                // The age wheel shows "个月" as its unit for 婴幼儿 and "岁" for every other type, with
                // the same color, text size and padding in both cases.
                if (mSlectedUserType.equals("婴幼儿")) {
                    mWVAge.setExtraText("个月", getResources()
                                    .getColor(R.color.head_bgcolor),
                            getResources().getDimensionPixelSize(
                                    R.dimen.mylistview_head_hint_text_size),
                            getResources().getDimensionPixelSize(R.dimen.dp_10));
                } else {
                    mWVAge.setExtraText("岁", getResources()
                                    .getColor(R.color.head_bgcolor),
                            getResources().getDimensionPixelSize(
                                    R.dimen.mylistview_head_hint_text_size),
                            getResources().getDimensionPixelSize(R.dimen.dp_10));
                }

                mWVAge.setWheelAdapter(new ArrayWheelAdapter<String>(mActivity));
                mWVAge.setSkin(WheelView.Skin.Holo);
                // The age range depends on mSlectedUserType, so this menu reflects the last type
                // checkUserInfo accepted.
                List<String> listAge = mInformationAppendOperation
                        .getAges(mSlectedUserType);

                mWVAge.setWheelData(listAge);
                mWVAge.setStyle(WheelStyleFactory.create(getActivity()));

                break;
            case MENU_HEIGHT:
                View viewHeight = mViews.get(MENU_HEIGHT);
                // 用户身高的设置
                mWVHeight = (WheelView) viewHeight
                        .findViewById(R.id.wv_user_add_height);
                // 用户点击事件的确定和取消
                viewHeight
                        .findViewById(R.id.btn_viewstub_user_add_height_cancel)
                        .setOnClickListener(this);
                viewHeight.findViewById(R.id.btn_viewstub_user_add_height_ok)
                        .setOnClickListener(this);

                mWVHeight.setWheelAdapter(new ArrayWheelAdapter<String>(
                        mActivity));
                mWVHeight.setSkin(WheelView.Skin.Holo);
                // The height range also follows the confirmed type, and is reloaded each time this
                // menu opens.
                List<String> listHeight = mInformationAppendOperation
                        .getHeights(mSlectedUserType);

                mWVHeight.setWheelData(listHeight);
                mWVHeight.setStyle(WheelStyleFactory.create(getActivity()));
                break;
            case MENU_WEIGHT:
                View viewWeight = mViews.get(MENU_WEIGHT);
                // 用户体重的设置
                mWVWeight = (WheelView) viewWeight
                        .findViewById(R.id.wv_user_add_weight);
                // 用户点击事件的确定和取消
                viewWeight
                        .findViewById(R.id.btn_viewstub_user_add_weight_cancel)
                        .setOnClickListener(this);
                viewWeight.findViewById(R.id.btn_viewstub_user_add_weight_ok)
                        .setOnClickListener(this);

                mWVWeight.setWheelAdapter(new ArrayWheelAdapter<String>(
                        mActivity));
                mWVWeight.setSkin(WheelView.Skin.Holo);
                // The weight range follows the confirmed type in the same way as age and height.
                List<String> listWeight = mInformationAppendOperation
                        .getWeights(mSlectedUserType);

                mWVWeight.setWheelData(listWeight);
                mWVWeight.setStyle(WheelStyleFactory.create(getActivity()));
                break;

        }
    }

    @Override
    public boolean getKeyboardPatchEnabled() {
        return true;
    }

}
