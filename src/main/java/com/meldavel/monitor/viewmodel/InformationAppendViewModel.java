/*
 * Drives the form for adding or editing a monitored user. Each show*Dialog method builds a wheel
 * picker in a dialog, and the matching on*Confirm handler reads that wheel and passes the chosen
 * label to the view contract, so a dialog must be shown before its confirm handler runs. The view
 * later hands every label to saveUser, which turns them into codes, validates them and sends an
 * add or update request through MonitorDeviceClient into the view's HttpObservable. A successful
 * add stores the new user locally and makes it the current user before navigating. selectedType is
 * shared state: it limits which types are allowed and picks the age, height and weight ranges, so
 * the type is chosen first.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.common.data.NumberRange;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.AgeWheelBinding;
import com.meldavel.monitor.databinding.DateWheelBinding;
import com.meldavel.monitor.databinding.SexWheelBindingBase;
import com.meldavel.monitor.databinding.TypeWheelBindingBase;
import com.meldavel.monitor.databinding.WeightWheelBindingBase;
import com.meldavel.monitor.databinding.WheelBinding;
import com.meldavel.monitor.fragment.DnaDetectionFragment;
import com.meldavel.monitor.fragment.TemperaturePagerFragment;
import com.meldavel.monitor.fragment.VerticalBloodOxygenFragment;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.monitor.fragment.VerticalHeartRateFragment;
import com.meldavel.monitor.fragment.VerticalSleepFragment;
import com.meldavel.monitor.fragment.WeightPagerFragment;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class InformationAppendViewModel extends BaseLifecycleViewModel {
    private DateWheelView dueDateWheel;
    private WheelView typeWheel;
    private CustomeDialog dueDateDialog;
    private CustomeDialog typeDialog;
    private CustomeDialog sexDialog;
    private WheelView sexWheel;
    private CustomeDialog ageDialog;
    private WheelView ageWheel;
    private CustomeDialog heightDialog;
    private WheelView heightWheel;
    private CustomeDialog weightDialog;
    private WheelView weightWheel;

    /**
     * Starts empty. The age, height and weight dialogs pass it to NumberRange, and the age dialog
     * also picks its suffix from it.
     */
    private String selectedType = "";
    /**
     * Read by saveUser to build the ownership flag. setHasOwn sets it, and onTypeSelected sets it
     * to true for a first own user.
     */
    private boolean hasOwn = false;
    /**
     * Recomputed on every type confirmation from MonitorUserDao.hasOwnUser for the current gravida
     * id.
     */
    private boolean hasExistingUser = false;

    /**
     * Held weakly so this model does not keep the screen alive. Every use goes through getView()
     * or a get() null check.
     */
    private final WeakReference<InformationAppendContract.View> viewRef;
    private final WeakReference<SnackbarViewContract> snackbarRef;

    /**
     * Set to false in the constructor.
     */
    public final ObservableField<Boolean> canSubmit = new ObservableField<Boolean>();
    public final ObservableField<String> typeLabel = new ObservableField<>();


    /**
     * Binding command that empties a MyEditText through clearInput.
     */
    public final SafeConsumer<MyEditText> textInputCommand = new SafeConsumer<MyEditText>((t) -> clearInput(t));
    /**
     * One client instance serves both the add and the update requests.
     */
    private final MonitorDeviceClient userApi = new MonitorDeviceClient();


    public InformationAppendViewModel(Context context, InformationAppendContract.View view,
                                      SnackbarViewContract snackbarView) {
        super(context);
        this.viewRef = new WeakReference<>(view);
        this.snackbarRef = new WeakReference<>(snackbarView);
        canSubmit.set(false);
    }


    private InformationAppendContract.View getView() {
        // Returns null once the view has been collected, so callers skip UI work instead of
        // failing.
        return viewRef == null || viewRef.get() == null ? null : viewRef.get();
    }

    private static void clearInput(MyEditText editText) throws Exception {
        editText.setValue("");
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        typeLabel.set(selectedType);
    }

    public String getSelectedType() {
        return selectedType;
    }

    //=======================================events==========================================

    public void onTypeConfirm(View view) {
        // onTypeSelected runs before selectedType changes, because it compares the new label with
        // the old one.
        onTypeSelected(typeWheel.getSelectionItem().toString());
        typeDialog.dismiss();
    }


    public void onDueDateConfirm(View view) {
        dueDateDialog.dismiss();
        // Keeps only the first ten characters of the wheel value, and throws if the value is
        // shorter.
        if (getView() != null)
            getView().onDueDateSelect(dueDateWheel.getCurrentValue().substring(0, 10));
    }

    public void onSexConfirm(View view) {
        sexDialog.dismiss();
        if (getView() != null)
            getView().onSexSelect(sexWheel.getSelectionItem().toString());
    }

    public void onAgeConfirm(View view) {
        ageDialog.dismiss();
        if (getView() != null)
            getView().onAgeSelect(ageWheel.getSelectionItem().toString());
    }

    public void onHeightConfirm(View view) {
        heightDialog.dismiss();
        if (getView() != null)
            getView().onHeightSelect(heightWheel.getSelectionItem().toString());
    }

    public void onWeightConfirm(View view) {
        weightDialog.dismiss();
        if (getView() != null)
            getView().onWeightSelect(weightWheel.getSelectionItem().toString());
    }

    //=======================================others==========================================

    /**
     * 显示用户类别选择对话框
     */
    public void showTypeDialog(InformationAppendViewModel viewModel, int index) {
        TypeWheelBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_type_select_layout, null, false);
        binding.setViewModel(viewModel);
        typeWheel = binding.wvUserAddType;
        typeWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        typeWheel.setSkin(WheelView.Skin.Holo);
        // The type list comes from NumberRange. onTypeConfirm later passes the selected item's
        // toString() to onTypeSelected.
        typeWheel.setWheelData(NumberRange.getTypeRange());
        typeWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        // A negative index leaves the wheel at its default position. The same rule holds in every
        // dialog below.
        if (index >= 0)
            typeWheel.setSelection(index);
        typeDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        typeDialog.show();
    }


    /**
     * 显示预产期选择对话框
     */
    public void showDueDateDialog(InformationAppendViewModel viewModel) {
        DateWheelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_duedate_select_layout, null, false);
        binding.setViewModel(viewModel);
        // No data or style is set on this wheel here, unlike the other dialogs.
        dueDateWheel = binding.dateWheelView;
        dueDateDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dueDateDialog.show();
    }

    /**
     * 显示性别选择对话框
     */
    public void showSexDialog(InformationAppendViewModel viewModel, int index) {
        SexWheelBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_sex_select_layout, null, false);
        binding.setViewModel(viewModel);
        sexWheel = binding.wvUserAddSex;
        sexWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        sexWheel.setSkin(WheelView.Skin.Holo);
        sexWheel.setWheelData(NumberRange.getSexRange());
        if (index >= 0)
            sexWheel.setSelection(index);
        sexWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        sexDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        sexDialog.show();
    }

    /**
     * 显示年龄选择对话框
     *
     * @param index 默认选中项
     */
    public void showAgeDialog(InformationAppendViewModel viewModel, int index) {
        AgeWheelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_age_select_layout, null, false);
        binding.setViewModel(viewModel);
        ageWheel = binding.wheelView;
        // The type label "婴幼儿" gets the user_add_month suffix and every other type gets
        // user_add_old. NumberRange also receives selectedType, so the range and the suffix change
        // together.
        if (this.selectedType.equals("婴幼儿")) {
            ageWheel.setExtraText(getContext().getResources().getString(R.string.user_add_month), getContext().getResources().getColor(R.color.violet)
                    , getContext().getResources().getDimensionPixelSize(R.dimen.text_fontsize), getContext().getResources().getInteger(R.integer.extraTextMargin));
        } else {
            ageWheel.setExtraText(getContext().getResources().getString(R.string.user_add_old), getContext().getResources().getColor(R.color.violet)
                    , getContext().getResources().getDimensionPixelSize(R.dimen.text_fontsize), getContext().getResources().getInteger(R.integer.extraTextMargin));
        }

        ageWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        ageWheel.setSkin(WheelView.Skin.Holo);
        ageWheel.setWheelData(NumberRange.getAgeRange(this.selectedType));
        if (index >= 0)
            ageWheel.setSelection(index);
        ageWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        ageDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        ageDialog.show();
    }

    /**
     * 显示身高选择对话框
     *
     * @param index 默认选中项
     */
    public void showHeightDialog(InformationAppendViewModel viewModel, int index) {
        WheelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_height_select_layout, null, false);
        binding.setViewModel(viewModel);
        heightWheel = binding.wheelView;
        heightWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        heightWheel.setSkin(WheelView.Skin.Holo);
        // The height range depends on selectedType, so choosing a different type changes which
        // values this wheel offers.
        heightWheel.setWheelData(NumberRange.getHeightRange(this.selectedType));
        if (index >= 0)
            heightWheel.setSelection(index);
        heightWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        heightDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        heightDialog.show();
    }

    /**
     * 显示体重选择对话框
     *
     * @param index 默认选中项
     */
    public void showWeightDialog(InformationAppendViewModel viewModel, int index) {
        WeightWheelBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_weight_select_layout, null, false);
        binding.setViewModel(viewModel);
        weightWheel = binding.wvUserAddWeight;
        weightWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        weightWheel.setSkin(WheelView.Skin.Holo);
        // The weight values offered depend on selectedType. saveUser parses the chosen label as a
        // float.
        weightWheel.setWheelData(NumberRange.getWeightRange(this.selectedType));
        if (index >= 0)
            weightWheel.setSelection(index);
        weightWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        weightDialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        weightDialog.show();
    }


    /**
     * Only the field changes here. The hasOwn parameter of saveUser can still override it when the
     * ownership flag is built.
     */
    public void setHasOwn(boolean hasOwn) {
        this.hasOwn = hasOwn;
    }

    /**
     * 保存用户信息
     *
     * @param addUser 要更新的用户, 为空时新建用户
     * @param hasOwn 为true时按setHasOwn设置的值保存拥有标记, 否则标记为"1"
     * @param updateUser 是否更新已有用户
     * @param autoBack 添加成功后是否直接返回该用户
     * @param inputName 用户姓名
     * @param typeLabel 用户类别(显示值)
     * @param sexLabel 性别(显示值)
     * @param ageLabel 年龄(显示值)
     * @param heightLabel 身高(显示值)
     * @param weightLabel 体重(显示值)
     * @param dueDate 预产期
     */
    public void saveUser(MonitorUser addUser, boolean hasOwn, boolean updateUser, boolean autoBack,
                         String inputName, String typeLabel, String sexLabel, String ageLabel
            , String heightLabel, String weightLabel, String dueDate) {

        // "男" becomes "1" and "女" becomes "0". Any other text passes through unchanged, and an
        // empty string is rejected further down.
        if (sexLabel.equals("男")) {
            sexLabel = String.valueOf(1);
        } else if (sexLabel.equals("女")) {
            sexLabel = String.valueOf(0);
        }

        // Unknown labels map to -1. An empty label also maps to -1 first, but the check below
        // stops it before anything is sent.
        int typeCode = 0;
        if (typeLabel.equals("孕妇")) {
            typeCode = 0;
        } else if (typeLabel.equals("婴幼儿")) {
            typeCode = 1;
        } else if (typeLabel.equals("青少年")) {
            typeCode = 2;
        } else if (typeLabel.equals("成年人")) {
            typeCode = 3;
        } else if (typeLabel.equals("老人")) {
            typeCode = 4;
        } else {
            typeCode = -1;
        }

        // The checks run in the order type, name, sex, age, height, weight. The first empty one
        // shows its message and returns, so only one problem is reported at a time.
        if (TextUtils.isEmpty(typeLabel)) {
            showSnackbar(getContext().getResources().getString(R.string.user_add_type_not_null), -1);
            return;
        }

        if (TextUtils.isEmpty(inputName)) {
            showSnackbar(getContext().getResources().getString(R.string.user_add_name_not_null), -1);
            return;
        }

        if (TextUtils.isEmpty(sexLabel)) {
            showSnackbar(getContext().getResources().getString(R.string.user_add_sex_not_null), -1);
            return;
        }

        if (TextUtils.isEmpty(ageLabel)) {
            showSnackbar(getContext().getResources().getString(R.string.user_add_age_not_null), -1);
            return;
        }

        if (TextUtils.isEmpty(heightLabel)) {
            showSnackbar(getContext().getResources().getString(R.string.user_add_height_not_null), -1);
            return;
        }

        if (TextUtils.isEmpty(weightLabel)) {
            showSnackbar(getContext().getResources().getString(R.string.user_add_weight_not_null), -1);
            return;
        }

        // An invalid name returns without any message shown by this method.
        if (!NameValidator.isValidName(inputName))
            return;

        // When the parameter is false the flag is always "1". When it is true the field decides,
        // for example a field of false gives "0".
        String ownFlag = this.hasOwn ? "1" : "0";
        if (!hasOwn) {
            ownFlag = "1";
        }

        // An existing user is changed in place and sent as it is. Otherwise a new MonitorUser is
        // built from the same values.
        if (addUser != null) {
            // Here the weight may carry decimals: "62.5" is stored as 625.
            float weight = Float.valueOf(weightLabel).floatValue();
            addUser.setUserName(inputName);
            addUser.setUserType(String.valueOf(typeCode));
            addUser.setSex(sexLabel);
            // Integer.parseInt throws NumberFormatException for non-numeric age or height labels,
            // and nothing here catches it.
            addUser.setAge(Integer.parseInt(ageLabel));
            addUser.setHeight(Integer.valueOf(heightLabel));
            // The cast truncates toward zero, so extra decimals are lost: "62.57" gives 625.7,
            // which is stored as 625.
            addUser.setWeight((int) (weight * 10));
            // The user is always tied to the gravida id currently held in UserStorage.
            addUser.setGravidaId(UserStorage.getGravidaId());
            addUser.setDueDate(dueDate);
            addUser.setHasOwn(ownFlag);
            requestSaveUser(addUser, hasOwn, updateUser, autoBack);
        } else {
            // New users parse weight the same way, so "62" is sent as 620 and "62.5" as 625.
            requestSaveUser(new MonitorUser(inputName, String.valueOf(typeCode),
                    sexLabel, Integer.parseInt(ageLabel), Integer.parseInt(heightLabel),
                    (int) (Float.valueOf(weightLabel).floatValue() * 10), UserStorage.getGravidaId(), dueDate, ownFlag),
                    hasOwn, updateUser, autoBack);
        }
    }

    private void onTypeSelected(String newType) {
        // onTypeChange fires before the checks below, so it is raised even when the new type is
        // then rejected.
        if (!newType.equals(selectedType))
            if (getView() != null)
                getView().onTypeChange();

        MonitorUserDao monitorUserDao = new MonitorUserDao();
        hasExistingUser = monitorUserDao.hasOwnUser(UserStorage.getGravidaId());


        // Before an own user exists, only "孕妇" is accepted. Any other type shows a message and
        // returns, leaving selectedType unchanged.
        if (!hasExistingUser) {
            if (!newType.equals("孕妇")) {
                showSnackbar(getContext().getResources().getString(R.string.user_add_input_info_befor), -1);
                return;
            }
        }

        if (newType.equals("孕妇")) {
            if (getView() != null) {
                // For a first own user, the name and due date are prefilled from the current
                // gravida, but only when it has a due date. The due date is cut to its first ten
                // characters.
                if (!hasExistingUser) {
                    Gravida selectedGravida = GravidaDao.getCurrentGravida();
                    String userDueDate = selectedGravida == null ? "" : selectedGravida.getDueDate();
                    if (!TextUtils.isEmpty(userDueDate)) {
                        getView().onNameInput(selectedGravida != null ? selectedGravida.getGravidaName() : "");
                        getView().onDueDateSelect(userDueDate.substring(0, 10));
                    }
                    // This assignment sits inside the getView() check, so it is skipped when the
                    // view is gone.
                    hasOwn = true;
                }

                // This type always forces the sex to "女", whether or not an own user already
                // exists.
                getView().onSexSelect("女");
            }
        }

        selectedType = newType;
        typeLabel.set(newType);
    }

    /**
     * Sends nothing if the view is gone or it supplies no observer. Responses are delivered into
     * the view's HttpObservable.
     */
    private void requestSaveUser(final MonitorUser addUser, boolean hasOwn, boolean updateUser, final boolean autoBack) {
        if (getView() == null || getView().addUserObserver() == null)
            return;

        HttpObservable<JsonObject> httpObservable = getView().addUserObserver();
        if (updateUser) {

            // The disposable from subscribing is handed to httpObservable.doOnSubscribe.
            // bindToLifecycle ties the request to this model's lifecycle.
            userApi.updateUser(addUser)
                    .doOnSubscribe((Consumer<Disposable>) (d) -> httpObservable.doOnSubscribe(d))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {

                        @Override
                        public void onValue(JsonObject value) {
                            // A response with no "result" key shows nothing. Result 1 shows
                            // success and returns the user, -21 shows the name message, and any
                            // other value shows the update failure.
                            if (value.has("result")) {
                                int result = value.get("result").getAsInt();
                                if (result == 1) {
                                    showSnackbar(getContext().getResources().getString(R.string.user_update_success), -3);
                                    getView().goBack(addUser);
                                } else if (result == -21) {
                                    showSnackbar(getContext().getResources().getString(R.string.user_add_modify_name), -2);
                                } else {
                                    showSnackbar(getContext().getResources().getString(R.string.user_update_fail), -2);
                                }
                            }

                        }
                    }).onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                @Override
                public void call(Throwable error) {
                    // Every error reaching this handler is cast to HttpRequestException. Any other
                    // Throwable type would throw ClassCastException here.
                    HttpRequestException requestException = (HttpRequestException) error;
                    showNetworkError(requestException.getHttpState());
                }
            }).subscribe(httpObservable);

        } else {
            userApi.addUser(addUser)
                    .doOnSubscribe((Consumer<Disposable>) (d) -> httpObservable.doOnSubscribe(d))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {

                        @Override
                        public void onValue(JsonObject value) {
                            if (value.has("result")) {
                                int result = value.get("result").getAsInt();
                                // Success needs both result 1 and a monitorUserId. Result 1
                                // without the id matches none of the branches below, so no message
                                // is shown.
                                if (result == 1 && value.has("monitorUserId")) {
                                    showSnackbar(getContext().getResources().getString(R.string.user_add_success), -3);
                                    int monitorUserId = value.get("monitorUserId").getAsInt();
                                    // The server id is written onto the user before it becomes the
                                    // current user and before the local save, so both see the new
                                    // id.
                                    addUser.setMonitorUserId(monitorUserId);
                                    //设置成当前监测人
                                    UserStorage.setUserId(addUser.getMonitorUserId());
                                    finishSave(addUser, autoBack);
                                } else if (result == -21) {
                                    showSnackbar(getContext().getResources().getString(R.string.user_add_modify_name), -2);
                                } else if (result == -24) {
                                    showSnackbar(getContext().getResources().getString(R.string.user_add_fail_user_full), -2);
                                } else if (result == 0) {
                                    // Result codes outside 1, -21, -24 and 0 show nothing.
                                    showSnackbar(getContext().getResources().getString(R.string.user_add_fail), -2);
                                }
                            }
                        }
                    }).onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                @Override
                public void call(Throwable error) {
                    // Same cast rule as the update handler: the error must be an
                    // HttpRequestException.
                    HttpRequestException requestException = (HttpRequestException) error;
                    showNetworkError(requestException.getHttpState());
                }
            }).subscribe(httpObservable);

        }
    }

    /**
     * 用户添加成功, 在本地保存监测用户
     */
    private void finishSave(MonitorUser saveUser, boolean autoBack) {
        MonitorUserDao monitorUserDao = new MonitorUserDao();
        // Navigation happens only when the local save returns 1. Any other result leaves the
        // screen as it is, with no message.
        int result = monitorUserDao.saveMonitorUser(saveUser);
        if (result == 1) {
            if (getView() != null) {

                // With autoBack the saved user is handed back through goBack, and the forward data
                // is not read.
                if (autoBack) {
                    getView().goBack(saveUser);
                } else {
                    InformationAppendContract.View informationAppendView = getView();
                    Bundle arguments = informationAppendView.getForwardData();
                    // Without forward arguments the screen simply goes back.
                    if (arguments == null) {
                        informationAppendView.backFragment();
                    } else {
                        // Bundle.getInt returns 0 when the key is missing, so missing data opens
                        // VerticalBloodPressureFragment. Likewise monitorType 2 opens
                        // WeightPagerFragment.
                        int monitorType = arguments.getInt("monitorType");
                        Class fragment = null;
                        if (monitorType == 2) {
                            fragment = WeightPagerFragment.class;
                        } else if (monitorType == 3) {
                            fragment = TemperaturePagerFragment.class;
                        } else if (monitorType == 0) {
                            fragment = VerticalBloodPressureFragment.class;
                        } else if (monitorType == 1) {
                            fragment = VerticalBloodSugarFragment.class;
                        } else if (monitorType == 4) {
                            fragment = VerticalBloodOxygenFragment.class;
                        } else if (monitorType == 5) {
                            fragment = VerticalSleepFragment.class;
                        } else if (monitorType == 7) {
                            fragment = VerticalHeartRateFragment.class;
                        } else if (monitorType == 6) {
                            fragment = DnaDetectionFragment.class;
                        }

                        // A monitorType outside 0 to 7 leaves fragment null, and that null is
                        // passed to jumpFragment.
                        getView().jumpFragment(fragment, null, getView().getForwardInAnima(), getView().getForwardOutAnima(),
                                getView().getBackInAnima(), getView().getBackOutAnima(), 1);
                    }
                }
            }
        }
    }

    private void showNetworkError(int code) {
        String message = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
        // -1 picks the network failure text, -2 picks the timeout text, and any other code keeps
        // the generic request failure text.
        if (code == -1) {
            message = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
        } else if (code == -2) {
            message = AppFramework.getApplication().getString(R.string.common_request_time_out);
        }
        showSnackbar(message, -2);
    }

    private void showSnackbar(String text, int length) {
        // Does nothing once the snackbar host has been collected, so messages sent after the
        // screen is gone are dropped.
        if (snackbarRef != null && snackbarRef.get() != null) {
            snackbarRef.get().showSnackbar(text, 0, -1, length);
        }
    }

}
