/*
 * Bottom sheet that gathers symptoms, a remark and a baby choice for monitoring data, then posts
 * them as a MonitorDataEvent on EventBus. Draft state lives in an UploadMonitorDataCache that is
 * looked up by the cacheIdentity argument when the view is created and stored back in onDismiss.
 * Reopening with the same key therefore restores the remark, the symptom list and the baby
 * position. In online mode the upload button first asks UploadMonitorViewModel for MonitorInfo,
 * and its observer runs the reassessment check and then the profile check; upload happens only
 * when neither check opens an alert. The assessment-result observer, onActivityResult and onResume
 * together drive the loop that corrects the due date.
 */
package com.meldavel.upload_monitor_data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.KeyboardHelper;
import com.meldavel.framework.view.PopupHelper;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.BottomSheetFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.storage.MedicalRecordTextInfo;
import com.meldavel.storage.MonitorInfo;
import com.meldavel.storage.PayServiceInfo;
import com.meldavel.storage.UploadMonitorDataCache;
import com.meldavel.storage.VolatileKeyManager;
import com.meldavel.upload_monitor_data.adapter.MedicalHistoryAdapter;
import com.meldavel.upload_monitor_data.databinding.UploadMonitorBinding;
import com.meldavel.user.AppConfig;
import com.meldavel.user.UserStorage;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path= "/upload/upload_fragment")
public class UploadMonitorDataDialog extends BottomSheetFragment implements RadioGroup.OnCheckedChangeListener {
    private UploadMonitorBinding mDataBinding;
    private MedicalHistoryAdapter mAdapter;
    /**
     * Key for reading the draft cache from VolatileKeyManager and writing it back; set from the
     * arguments in getCache.
     */
    public String cacheIdentity;
    private UploadMonitorDataCache mDataCache;
    private UploadMonitorViewModel mViewModel;
    private LoadingDialogFragment mLoadingDialog;
    /**
     * Last reassessment alert shown. While it is non-null, onResume re-runs needNewAssessment;
     * onActivityResult clears it once a due date is accepted.
     */
    private AlertDialogFragment dialogFragment;
    private MonitorInfo mMonitorInfo;
    /**
     * Due-date message built once and then reused; onActivityResult replaces it with a correction
     * message when the returned due date is rejected.
     */
    private String mAlertDialogMessage;
    /**
     * Baby number counted from 1, held as a string; while it is empty the upload is refused.
     * onCheckedChanged sets it, and initView fixes it to "1" when there is at most one fetus.
     */
    private String mBabyCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_upload_moniteor_data, container, false);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so its LiveData
        // lasts as long as the fragment does.
        mViewModel = ViewModelProviders.of(this).get(UploadMonitorViewModel.class);
        getLifecycle().addObserver(mViewModel);
        mDataBinding.setVariable(BindingVariableIds.viewModelId,mViewModel);
        // The lifecycle owner lets LiveData used in the layout refresh the views automatically.
        mDataBinding.setLifecycleOwner(this);
        getLifecycle().addObserver(mViewModel);
        mDataBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled, and hideKeyboard's result decides whether the touch
                // is consumed; all other actions pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //Hide keyboard when click outside of EditText.
                   return KeyboardHelper.hideKeyboard(getActivity(), v);
                }

                return false;
            }
        });
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: getCache must fill mDataCache before initView and initData read it, and
        // initView must create mAdapter before initData calls upDateMedicalHistory.
        getCache();
        initView();
        initData();
        registerUIChangeLiveDataCallBack();
        registerKeyboardListener();
    }

    private void getCache(){
        // The fragment must be started with arguments, because a null from getArguments() would
        // throw here.
        cacheIdentity = getArguments().getString("cacheIdentity");
        mDataCache = VolatileKeyManager.gutUploadMonitorDataCache(cacheIdentity);
        // With no stored draft a fresh cache starts at position -1, so no radio button is
        // pre-checked, since button ids start at 0.
        if(mDataCache == null){
            mDataCache = new UploadMonitorDataCache();
            mDataCache.setSelectBabyPosition(-1);
        }
    }

    private void registerUIChangeLiveDataCallBack() {
        // A single LoadingDialogFragment is created on the first message and reused; later
        // messages only change its text through showWithMessage.
        mViewModel.getDialogMessages().observe(this,(s)->{
            if(mLoadingDialog == null){
                mLoadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
                        s,
                        getResources().getColor(com.meldavel.library.R.color.alert_loading_dialog_color),
                        false);
            }
            mLoadingDialog.showWithMessage(getChildFragmentManager(),null,s);
        });

        mViewModel.getHideDialogSignal().observe(this,(s)->{
            // dismissAllowingStateLoss lets the hide signal arrive after the state is saved
            // without throwing.
            if(mLoadingDialog != null)
             mLoadingDialog.dismissAllowingStateLoss();
        });

    }

    private void initView() {
        // showHint defaults to true, and the same flag controls both the hint and the cancel
        // button.
        mDataBinding.tvHint.setVisibility(getArguments().getBoolean("showHint",true)? View.VISIBLE:View.GONE);
        mDataBinding.tvCancel.setVisibility(getArguments().getBoolean("showHint",true)? View.VISIBLE:View.GONE);
        mDataBinding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The counter shows the current length over a fixed 100, for example 37 characters
                // show "37/100"; the number is only displayed here.
                mDataBinding.tvRemarkCount.setText(charSequence.length() + "/" +100);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDataBinding.rgBaby.setOnCheckedChangeListener(this);
        mDataBinding.btnUpload.setOnClickListener( v -> {
           // With no baby selected the upload stops at a snackbar; single-fetus users never reach
           // this because initView presets mBabyCode.
           if(TextUtils.isEmpty(mBabyCode)) {
               SnackbarUtils.showSnackbar(getActivity(),
                       "请选择上传监护数据是哪个宝宝的",
                                                    0,
                                                    -1);
               return;
           }

           // Online mode defers the upload: the result of loadMonitorInfo reaches the
           // monitorInfoResult observer in initData, which runs the checks before calling upload.
           // Offline mode uploads at once.
           if(BusinessType.isOnline()) {
               mViewModel.loadMonitorInfo();
           }else {
               upload();
           }

        });

        mDataBinding.tvCancel.setOnClickListener((v -> {

            // fragmentType 1 selects the real-time-monitor event; any other value, including the 0
            // that getInt returns for a missing key, selects the monitor-data event.
            int fragmentType = getArguments().getInt("fragmentType");
            MonitorDataEvent event = new MonitorDataEvent(MonitorDataEvent.DELETE_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT);
            if (fragmentType == 1) {
                event = new MonitorDataEvent(MonitorDataEvent.DELETE_MONITOR_DATA_BY_REAL_TIME_MONITOR_FRAGMENT);
            }

            EventBus.getDefault().post(event);
            dismiss();
        }));


        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mDataBinding.rvSymptom.setLayoutManager(flexboxLayoutManager);

        // Stops the parent from intercepting touches so the remark box can scroll its own text.
        mDataBinding.etRemark.getParent().requestDisallowInterceptTouchEvent(true);
        mDataBinding.etRemark.setText(mDataCache.getRemark());
        // Places the cursor after the restored text; this is skipped when the text is empty.
        if(!TextUtils.isEmpty(mDataCache.getRemark()))
            mDataBinding.etRemark.setSelection(mDataCache.getRemark().length());
        mAdapter = new MedicalHistoryAdapter(null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item is the adapter's control entry, so clicking it calls toggleMore. A real
            // item has its checked flag flipped and is written back at the same position.
            if (mAdapter.getItem(position) == null) {
                mAdapter.toggleMore();
            } else {
                MedicalRecordTextInfo textInfo = (MedicalRecordTextInfo) mAdapter.getItem(position);
                textInfo.setChecked(!textInfo.isChecked());
                mAdapter.setData(position,textInfo);
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // A long-press on the null control entry is consumed without opening a popup.
            if (mAdapter.getItem(position) == null) {
                return true;
            }

            //隐藏键盘
            KeyboardHelper.hideKeyboard(getActivity(),mDataBinding.etRemark);
            View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.popup_symptom_name, null);
            // Full-screen popup showing the whole symptom name; the touch interceptor below
            // dismisses it on any touch.
            PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TextView tvSymptom = popupWindowView.findViewById(R.id.tv_symptom_name);
            tvSymptom.setText(((MedicalRecordTextInfo) mAdapter.getItem(position)).getName());
            tvSymptom.setTextColor(getContext().getResources().getColor(R.color.head_bgcolor));
            //设置PopupWindow的背景
            popupWindow.setFocusable(true);
            // A focusable PopupWindow needs a background drawable to respond to touches outside
            // its content.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchInterceptor((v, event) -> {
                //如果点击了popupwindow的外部，popupwindow也会消失
                popupWindow.dismiss();
                // Returning false lets the touch continue to normal handling after the popup is
                // dismissed.
                return false;
            });
            PopupHelper.show(popupWindow, mDataBinding.btnUpload);
            return true;
        });
        mDataBinding.rvSymptom.setAdapter(mAdapter);
        //添加胎儿的选择
        int fetusNum = UserStorage.getFetalNum();
        // Radio labels; the length of this array caps how many buttons are created.
        String[] name = {"宝宝A", "宝宝B", "宝宝C", "宝宝D", "宝宝E", "宝宝F", "宝宝G", "宝宝H"};
        // Clamp to the label count: a fetal number of 10 gives 8 buttons.
        fetusNum = fetusNum > name.length ? name.length : fetusNum;
        for (int i = 0; i < fetusNum; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setButtonDrawable(R.drawable.select_check_baby);
            radioButton.setTextColor(getContext().getResources().getColorStateList(R.color.select_check_baby_text));
            radioButton.setTextSize(15);
            radioButton.setText(name[i]);
            // Each button's id equals its index, so onCheckedChanged gets a 0-based value; the
            // third button has id 2 and gives baby code "3".
            radioButton.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            // Width 0 with weight 1 splits the row width equally among the buttons.
            params.width = 0;
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER;
            // Restores the cached selection; the -1 of a fresh cache matches no button.
            if(i == mDataCache.getSelectBabyPosition()){
                radioButton.setChecked(true);
            }else{
                radioButton.setChecked(false);
            }
            mDataBinding.rgBaby.addView(radioButton, params);
        }

        // With zero or one fetus the selector is hidden and the code fixed to "1", so the upload
        // never asks which baby.
        if(fetusNum <= 1){
            mBabyCode = "1";
            mDataBinding.llBabySelect.setVisibility(View.GONE);
        }
    }

    private void upload() {
        int fragmentType = getArguments().getInt("fragmentType");

        MonitorDataEvent event = new MonitorDataEvent(MonitorDataEvent.UPLOAD_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT);
        if (fragmentType == 1) {
            event = new MonitorDataEvent(MonitorDataEvent.UPLOAD_MONITOR_DATA_BY_REAL_TIME_MONITOR_FRAGMENT);
        }

        // The map carries the selected symptom names, the remark text and the baby code. dismiss
        // then triggers onDismiss, which saves the remark into the cache.
        Map<String, Object> map = new HashMap<>();
        map.put("symptom", mAdapter.getSelectedNames());
        map.put("remark", mDataBinding.etRemark.getText().toString());
        map.put("babyCode", mBabyCode);
        event.setData(map);
        EventBus.getDefault().post(event);
        dismiss();
    }

    private void initData() {
        // A fresh cache has no record list, so the options come from AppConfig's reason
        // dictionary, all unchecked, and the list is empty when no dictionary is present. An
        // existing cached list keeps its checked states.
        if(mDataCache.getRecordText() == null) {
            ArrayList<MedicalRecordTextInfo> text = new ArrayList<>();
            if(AppConfig.getReasonDic() != null) {
                List<String> content = AppConfig.getReasonDic().getUnwell().getContent();
                for (int i = 0; i < content.size(); i++) {
                    text.add(new MedicalRecordTextInfo(content.get(i), false));
                }
            }
            upDateMedicalHistory(text);
        }else {
            upDateMedicalHistory(mDataCache.getRecordText());
        }

        // Checks run in order, reassessment first and then profile completeness. Each one returns
        // true when it opens an alert, and that blocks the upload.
        mViewModel.monitorInfoResult.observe(this,(info)->{
            mMonitorInfo = info;
            //检测是否需要重新评估
            if(!needNewAssessment()) {
                //检测是否需要完善档案
                if (!needEditMonitorInfo()) {
                    upload();
                }
            }
        });

        mViewModel.assessResult.observe(this,(result)->{
            // Null results are ignored.
            if(result == null){
                return;
            }
            // Reopens the questionnaire with the previous answer and the current record id, which
            // relies on mMonitorInfo having been set by an earlier monitorInfoResult.
            ProviderLocator.getInstance()
                    .getStartQuestionnaireProvider()
                    .launch(getActivity(),
                            result.getAnswer(),
                            mMonitorInfo.getAssessmentRecordId(),
                            "1",
                            result.getLastModifyTime());
        });
    }

    private boolean needEditMonitorInfo() {
         // Only the string "1" marks the profile as incomplete; any other value lets the upload go
         // ahead.
         if(mMonitorInfo.getIsIncomplete().equals("1")){
             AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance("提示",
                     0,
                     "您的个人信息不完善。",
                     "现在去完善",
                     "取消上传",
                     null,
                     false,
                     false);

             dialogFragment.show(getChildFragmentManager(),null);

             dialogFragment.setOnButtonClickListener((dialog, isDoubleClick, which) -> {
                 // Negative closes this sheet; positive opens the profile screen and leaves the
                 // sheet open.
                 if(which == DialogInterface.BUTTON_NEGATIVE){
                     dismiss();
                 }else if(which == DialogInterface.BUTTON_POSITIVE){
                     ARouter.getInstance().build("/pay_service/monitor_info_activity").withBoolean("fromSetting",false).navigation(getContext(),null);
                 }
             });
             return true;
         }

        return false;
    }

    private boolean needNewAssessment() {
        if(mMonitorInfo.getIsNewAssessment()){//重新评估
            // isNewAssessment decides whether any prompt is needed; isDueDateValid then picks
            // between the three-button due-date prompt and the two-button assessment prompt.
            if(mMonitorInfo.getIsDueDateValid()){
                //提示信息
                if(mAlertDialogMessage == null){
                    // The message is built only while it is null, so a correction message set by
                    // onActivityResult takes its place. The due date is split on "-" into year,
                    // month and day parts.
                    mAlertDialogMessage =  String.format("检测到您最近一次怀孕的预产期%s年%s月%s日已经过了很久，如果是又怀孕了，需要重新进行安全等级评估。",
                            mMonitorInfo.getDueDate().split("-")[0],
                            mMonitorInfo.getDueDate().split("-")[1],
                            mMonitorInfo.getDueDate().split("-")[2]);

                }

                dialogFragment = AlertDialogFragment.newInstance("提示",
                        0,
                        mAlertDialogMessage,
                        "我又怀孕了",
                        "取消上传",
                        "修改预产期",
                        false, false);

                dialogFragment.show(getChildFragmentManager(), null);

                dialogFragment.setOnButtonClickListener((dialog, isDoubleClick, which) -> {
                    // Positive clears the stored assessment in PayServiceInfo and starts a blank
                    // questionnaire. Neutral loads the existing assessment, whose result reaches
                    // the assessResult observer in initData.
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        //我又怀孕了
                        PayServiceInfo storage = UserStorage.getPayServiceInfoOrDefault(new PayServiceInfo());
                        storage.setAssessBean(null);//清除评估信息
                        UserStorage.setPayServiceInfo(storage);
                        ProviderLocator.getInstance()
                                .getStartQuestionnaireProvider()
                                .launch(getActivity(),
                                        null,
                                        0,
                                        "1",
                                        null);
                    }else if(which == DialogInterface.BUTTON_NEGATIVE){
                        //关闭
                        dismiss();
                    }else if(which == DialogInterface.BUTTON_NEUTRAL){
                        //修改预产期
                        mViewModel.loadAssessInfo(mMonitorInfo.getAssessmentRecordId());
                    }
                });

                return true;

            }else {
                //弹框
                String message = mAlertDialogMessage == null ?
                              "亲爱的孕妈妈，为了向您提供更安全的服务，请您填写孕妇安全评估表。" :
                              mAlertDialogMessage.replace("-","－");
                // Uses the default text when no due-date message exists; otherwise it uses that
                // message with its ASCII hyphens replaced by full-width ones.
                dialogFragment = AlertDialogFragment.newTwoButtonInstance("提示",
                                message,"现在去评估", "取消上传",true,false);
                dialogFragment.show(getChildFragmentManager(), null);
                dialogFragment.setOnButtonClickListener((dialog, isDoubleClick, which) -> {
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        //去评估
                        ProviderLocator.getInstance()
                                .getStartQuestionnaireProvider()
                                .launch(getActivity(),
                                        null,
                                        0,
                                        "1",
                                        null);
                    }else if(which == DialogInterface.BUTTON_NEGATIVE){
                        //关闭
                        dismiss();
                    }
                });

                return true;
            }

        }

        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the 0-based button id, so the code is that id plus 1; the position is also
        // kept in the cache for restoring.
        mBabyCode = String.valueOf(checkedId+1);
        mDataCache.setSelectBabyPosition(checkedId);
    }

    public void upDateMedicalHistory(ArrayList<MedicalRecordTextInfo> listMedical) {
        // The list goes into the cache first and is then shown. The delayed scroll waits 300 ms
        // and jumps to the last item, and the target is -1 when the list is empty.
        mDataCache.setRecordText(listMedical);
        mAdapter.setPagedData(listMedical);
        mDataBinding.rvSymptom.postDelayed(()->{
            mDataBinding.rvSymptom.getLayoutManager().scrollToPosition(mAdapter.getData().size() - 1);
        },300);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after upload or cancel, so the next instance with the
        // same cacheIdentity restores the remark, symptoms and baby position.
        mDataCache.setRemark( mDataBinding.etRemark.getText().toString());
        VolatileKeyManager.putUploadMonitorDataCache(cacheIdentity,mDataCache);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 with RESULT_OK is handled; all other results are ignored.
        if(requestCode == 222 && resultCode == Activity.RESULT_OK){
            String answer = data.getStringExtra("answer");
            String errorDueDate = data.getStringExtra("errorDueDate");
            String dueDate = data.getStringExtra("dueDate");
            // The result is accepted when an answer came back or no due-date error was reported.
            // Then the new due date is stored, the assessment flags are cleared and dialogFragment
            // is nulled, so onResume does not prompt again. Otherwise the error date becomes the
            // message, and onResume shows it because dialogFragment is still set.
            if(!TextUtils.isEmpty(answer) || TextUtils.isEmpty(errorDueDate)){
                mMonitorInfo.setDueDate(dueDate);
                mMonitorInfo.setIsNewAssessment(null);
                mMonitorInfo.setIsDueDateValid(null);
                dialogFragment = null;
            }else {
                mAlertDialogMessage = String.format("您设置的预产期%s不正确，请重新修改。",
                        errorDueDate);
            }
        }
    }

    private void registerKeyboardListener(){
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height of 0 means the keyboard closed, so the remark box loses focus and the
                // focus listener resets the lift. Otherwise the view scrolls to the bottom of the
                // content.
                if(height == 0){
                    mDataBinding.etRemark.clearFocus();
                }else {
                    mDataBinding.scrollView.scrollTo(0,mDataBinding.llContent.getHeight());
                }
            }
        });

        mDataBinding.etRemark.setOnFocusChangeListener((v,hasFocus) -> {
           if(hasFocus){
               //键盘是否挡住输入框
               int keyboardHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - mDataBinding.llContent.getHeight() - SizeUtils.dp2px(240);
              if(keyboardHeight > 0){
                  return;
              }else {
                  mDataBinding.llContent.setTranslationY(SizeUtils.dp2px(-220));
              }
           }else {
               mDataBinding.llContent.setTranslationY(0);
           }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reassessment alert means the prompt is shown again on return, for instance
        // with the correction message from onActivityResult.
        if(dialogFragment != null){
            needNewAssessment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the soft-input listener registered in registerKeyboardListener, using the
        // activity's window.
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
    }

    @Override
    public int getHeight() {
        // WRAP_CONTENT lets the sheet take the height of its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
