/*
 * Form for adding or editing a monitored user. Its fields are filled from a passed MonitorUser in
 * edit mode, or from the current gravida when no local owner profile exists. The binding fields
 * carry other contents than their names: nationPopup holds the user type, sexPopup the age,
 * weightPopup the sex, phonePopup the weight in kg, and birthPopup the due date. Picker results
 * come back from InformationAppendViewModel through the on*Select callbacks, submitForm passes
 * every value to saveUser, and goBack stores the saved user in backParams before exiting.
 * hasProfile decides the defaults, whether the type may be changed, and whether leaving finishes
 * the activity or pops the fragment.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.common.data.NumberRange;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BaseUserAddBinding;
import com.meldavel.monitor.viewmodel.InformationAppendContract;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public class InformationAppendFragment extends PermissionCheckFragment implements SnackbarViewContract, InformationAppendContract.View {
    private BaseUserAddBinding binding;
    private InformationAppendViewModel viewModel;
    /**
     * Null until goBack or onBackParams sets it. onBackParameters returns it as the result for the
     * previous fragment.
     */
    private Bundle backParams;



    private AlertDialogFragment alertDialog;
    private LoadingDialogFragment loadingDialog;

    private MonitorUser monitorUser; //监护人用户实体类

    /**
     * Read from the forward data and passed through to saveUser unchanged.
     */
    private boolean fromUserList;

    /**
     * True only when a MonitorUser arrived in the forward data.
     */
    private boolean editMode;
    //本地是否有个人信息
    private boolean hasProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_information_append, container, false);
        binding.setHandler(new FormClickHandler());

        viewModel = new InformationAppendViewModel(mActivity, this, this);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // True when the database already holds an owner user for the current gravida id.
        hasProfile = new MonitorUserDao().hasOwnUser(UserStorage.getGravidaId());
        initDialogs();
    }

    private void initDialogs() {
        // Shown when addUserObserver subscribes, and dismissed on onNext or onError.
        loadingDialog = LoadingDialogFragment.create(
                //转动动画
                new BallSpinFadeLoaderIndicator(),
                mActivity.getResources().getString(R.string.please_wait),
                getResources().getColor(R.color.alert_loading_dialog_color),
                false);

        // A single alert instance is reused for the type-lock and sex-lock messages through
        // showMessage.
        alertDialog = AlertDialogFragment.newInstance("温馨提示", "", "确定", false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        Bundle bundle = getForwardData();
        // Reset on every onInitial, so forward data without a monitorUser means add mode.
        editMode = false;
        if (bundle != null) {
            // A missing key gives null, which keeps the form in add mode.
            monitorUser = bundle.containsKey("monitorUser") ? (MonitorUser) bundle.getSerializable("monitorUser") : null;

            fromUserList = bundle.containsKey("fromUserList") && bundle.getBoolean("fromUserList", false);

            if (monitorUser != null) {
                editMode = true;
                binding.topBar.setTitle("修改用户");

                //*************** 初始化值
                binding.nationPopup.setValue(NumberRange.getTypeName(monitorUser.getUserType()));       //获取 monitorUser中的用户类型
                binding.nameEdit.setValue(monitorUser.getUserName());
                binding.sexPopup.setValue(String.valueOf(monitorUser.getAge()));
                binding.heightPopup.setValue(String.valueOf(monitorUser.getHeight()));
                // Stored weight is divided by 10 using integer division. For example, 655 shows as
                // 65 and the fraction is dropped.
                int weightKG = monitorUser.getWeight() / 10;
                binding.phonePopup.setValue(String.valueOf(weightKG));

                binding.birthPopup.setValue(monitorUser.getDueDate());
                // The selected type is taken from the display name just set, so the later age,
                // height and weight option lists match it.
                viewModel.setSelectedType(binding.nationPopup.getValue());

                //根据 User类型来区分是否为孕妇  String.valueOf(0)表示为孕妇
                if (String.valueOf(0).equals(monitorUser.getUserType())) {
                    binding.weightPopup.setValue("女");
                } else {
                    binding.weightPopup.setValue("0".equals(monitorUser.getSex()) ? "女" : "男");
                }

                // A user whose hasOwn is "1" also gets a locked type, through the check in
                // onTypeClick.
                viewModel.setHasOwn("1".equals(monitorUser.getHasOwn()));
            }
        }
        //如果本地 不存在 owner
        if (!hasProfile) {
            // Runs after the edit-mode fill. So without a local profile, the type, the name and
            // the sex are overwritten even in edit mode.
            fillPregnancyDefaults();
        }
    }

    private void fillPregnancyDefaults() {
        if (!hasProfile) {
            Gravida gravida = GravidaDao.getCurrentGravida();
            binding.nationPopup.setValue("孕妇");

            if (gravida != null) {
                // The nickname is used when the gravida name is empty or null. If the gravida
                // itself is null, the name field keeps its value.
                String name = TextUtils.isEmpty(gravida.getGravidaName()) ?
                        gravida.getNickName() : gravida.getGravidaName();
                binding.nameEdit.setValue(name);
            }

            binding.weightPopup.setValue("女");
            viewModel.setSelectedType(binding.nationPopup.getValue());
        }
    }

    @Override
    public HttpObservable<JsonObject> addUserObserver() {
        // The loading dialog is shown on subscribe and dismissed on onNext or onError, with super
        // called first each time. onComplete is not overridden.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                super.onNext(object);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.show(getChildFragmentManager(), "alert-user-add-dialog");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onTypeChange() {
        // Changing the type clears the sex, age, height and weight, because the option lists
        // depend on the selected type. The due date is left as it is.
        binding.weightPopup.setValue("");
        binding.sexPopup.setValue("");
        binding.heightPopup.setValue("");
        binding.phonePopup.setValue("");
    }

    @Override
    public void onNameInput(String name) {
        binding.nameEdit.setValue(name);
    }

    @Override
    public void onDueDateSelect(String date) {
        binding.birthPopup.setValue(date);
    }

    @Override
    public void onAgeSelect(String age) {
        binding.sexPopup.setValue(age);
    }

    @Override
    public void onSexSelect(String sex) {
        binding.weightPopup.setValue(sex);
    }

    @Override
    public void onHeightSelect(String height) {
        binding.heightPopup.setValue(height);
    }

    @Override
    public void onWeightSelect(String weight) {
        binding.phonePopup.setValue(weight);
    }

    @Override
    public void onBackParams(Bundle params) {
        this.backParams = params;
    }

    @Override
    public Bundle onBackParameters() {
        return backParams;
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int whichAction0, int whichAction1, int duration) {
        // Snackbar requests become plain toasts, and the action and duration arguments are
        // ignored.
        ToastUtil.show(text.toString());
    }

    //判断是否已选择用户类型
    private boolean validateType() {
        if (TextUtils.isEmpty(binding.nationPopup.getValue())) {
            SnackbarUtils.showSnackbar(mActivity, mActivity.getResources().getString(R.string.user_add_select_type), 0, -1);
            return false;
        }
        return true;
    }

    //收集表单信息并保存用户
    private void submitForm() {
        String name = binding.nameEdit.getValue();

        String type = binding.nationPopup.getValue();
        // Stays empty unless the type is 孕妇, and only that type sends the due date.
        String endYear = "";
        String userSex = binding.weightPopup.getValue();

        String sex = binding.sexPopup.getValue();
        String height = binding.heightPopup.getValue();
        String weight = binding.phonePopup.getValue();

        if (type.equals("孕妇")) {
            endYear = binding.birthPopup.getValue();
        }

        // The argument called sex carries the age from sexPopup, and userSex carries the sex from
        // weightPopup.
        viewModel.saveUser(monitorUser, hasProfile, editMode, fromUserList,
                name, type, userSex, sex,
                height, weight, endYear);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed. The ACTION_UP and every other key go to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitPage() {
        //本地没有本人信息时直接关闭页面
        if (!hasProfile) {
            mActivity.finish();
        } else {
            backFragment();
        }
    }

    @Override
    public void goBack(MonitorUser monitorUser) {
        // The saved user goes under "monitorUser", the same key onInitial reads from forward data.
        Bundle bundle = new Bundle();
        bundle.putSerializable("monitorUser", monitorUser);
        onBackParams(bundle);
        exitPage();
    }

    public class FormClickHandler {

        private void onBackClick(View view) throws Exception {
            exitPage();
        }

        public void onSubmitClick(View view) {
            submitForm();
        }

        //点击弹框时候的执行的方法
        private void onWeightClick(View view) throws Exception {
            // Every picker except the type picker requires a type to be chosen first.
            if (validateType()) {
                binding.phonePopup.requestFocus();
                String value = binding.phonePopup.getValue();
                // indexOf returns -1 when the current value is not in the list, for example an
                // empty field after a type change, and that -1 is passed to the dialog as is.
                int index = NumberRange.getWeightOptions(viewModel.getSelectedType()).indexOf(value);
                viewModel.showWeightDialog(viewModel, index);
            }
        }

        //点击弹框时候的执行的方法
        private void onHeightClick(View view) throws Exception {
            if (validateType()) {
                binding.heightPopup.requestFocus();
                String value = binding.heightPopup.getValue();
                int index = NumberRange.getHeightOptions(viewModel.getSelectedType()).indexOf(value);
                viewModel.showHeightDialog(viewModel, index);
            }
        }

        //年龄的点击弹框
        private void onAgeClick(View view) throws Exception {
            if (validateType()) {
                binding.sexPopup.requestFocus();
                String value = binding.sexPopup.getValue();
                int index = NumberRange.getAgeOptions(viewModel.getSelectedType()).indexOf(value);
                viewModel.showAgeDialog(viewModel, index);
            }
        }

        //点击弹框
        private void onSexClick(View view) throws Exception {
            if (validateType()) {
                // The sex of the pregnant type is fixed to female, so the picker is not opened.
                if ("孕妇".equals(viewModel.getSelectedType())) {
                    alertDialog.showMessage(getChildFragmentManager(), "", "孕妇的性别不能修改哦.");
                    return;
                }
                binding.weightPopup.requestFocus();
                String value = binding.weightPopup.getValue();
                // Any value other than 男, including an empty one, selects index 1. Only 男 selects
                // index 0.
                boolean notMale = !value.equals("男") ? true : false;
                viewModel.showSexDialog(viewModel, notMale ? 1 : 0);
            }
        }

        //点击弹框
        private void onDueDateClick(View view) throws Exception {
            if (validateType()) {
                binding.birthPopup.requestFocus();
                viewModel.showDueDateDialog(viewModel);
            }
        }

        //点击弹框
        private void onTypeClick(View view) throws Exception {
            // The type may change only when a local profile exists and the form is either not
            // editing or editing a user whose hasOwn is not "1". For example, with hasProfile
            // false the lock message is always shown.
            if (hasProfile && (!editMode || monitorUser == null ||
                    !"1".equals(monitorUser.getHasOwn()))) {
                binding.nationPopup.requestFocus();
                String value = binding.nationPopup.getValue();
                int index = NumberRange.getTypeNames().indexOf(value);
                viewModel.showTypeDialog(viewModel, index);
            } else {
                alertDialog.showMessage(getChildFragmentManager(), "", "本人不能修改用户类型哦.");
            }
        }

        /**
         * The private handlers declare Exception, so they are exposed only through these
         * SafeConsumer fields. onSubmitClick is public and bound directly.
         */
        public final SafeConsumer<View> backClick =
                new SafeConsumer<>(FormClickHandler.this::onBackClick);

        public final SafeConsumer<View> weightClick =
                new SafeConsumer<>(FormClickHandler.this::onWeightClick);

        public final SafeConsumer<View> heightClick =
                new SafeConsumer<>(FormClickHandler.this::onHeightClick);

        public final SafeConsumer<View> ageClick =
                new SafeConsumer<>(FormClickHandler.this::onAgeClick);

        public final SafeConsumer<View> sexClick =
                new SafeConsumer<>(FormClickHandler.this::onSexClick);

        public final SafeConsumer<View> dueDateClick =
                new SafeConsumer<>(FormClickHandler.this::onDueDateClick);

        public final SafeConsumer<View> typeClick =
                new SafeConsumer<>(FormClickHandler.this::onTypeClick);
    }
}
