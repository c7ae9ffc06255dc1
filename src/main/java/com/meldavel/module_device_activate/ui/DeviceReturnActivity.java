/*
 * Runs a device return, either by showing an existing return record or by starting one from a
 * device number. loadData picks the path. With a recordId, it loads that record and inflates the
 * amount stub at once. Otherwise it calls loadDeviceReturn(deviceNum), and the view model's
 * approveNeeded LiveData decides whether the amount stub or the status stub is inflated. Each
 * record update binds the layout, sets hasLateFee, fills the damage-parts list, rebuilds the title
 * and cancel button, and rebinds the amount stub. A soft-keyboard listener, registered in onCreate
 * and removed in onDestroy, lifts the scroll view so the remark field stays visible.
 */
package com.meldavel.module_device_activate.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.state.DeviceApproveState;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.util.IconTextSpanUtils;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.adapter.DamagePartsAdapter;
import com.meldavel.module_device_activate.binding.DeviceReturnBinding;
import com.meldavel.module_device_activate.binding.LayoutDeviceReturn2Binding;
import com.meldavel.module_device_activate.viewModule.DeviceReturnViewModel;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device_activate/device_return_activity")
public class DeviceReturnActivity extends LoadingActivity<DeviceReturnViewModel, DeviceReturnBinding> {
    /**
     * Used only when no recordId resolves, as the input to loadDeviceReturn.
     */
    @Autowired
    public String deviceNum;
    @Autowired
    public int recordId;
    private DamagePartsAdapter mDamagePartsAdapter;
    /**
     * Root view of the amount stub once it is inflated; it stays null until then, and record
     * updates check it before rebinding.
     */
    private View mViewDeviceReturn2inflated;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .setTitle("设备退还")
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_device_return;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so both fields hold their Intent values before the base
        // class's setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        registerKeyboardListener();
        // Each of these three texts is built with a leading hint icon.
        mBindingView.subtitleText.setText(IconTextSpanUtils.buildIconTextSpan(this,
                R.drawable.ic_refund_hint,
                "您在设备激活后，一直未购买服务使用。3天后（包含激活设备当天），从第4天开始，我们会收取设备空置占用费，一天100元。"));

        mBindingView.titleText.setText(IconTextSpanUtils.buildIconTextSpan(this,
                R.drawable.ic_refund_hint,
                "您的设备存在损坏，我们将为您办理“ 设备退还 ”退还剩余押金成功后，您可以通过“设备激活”使用新的设备。"));

        mBindingView.remarkEdit.setHint(IconTextSpanUtils.buildIconTextSpan(this,
                R.drawable.ic_input_hint,
                "请填写您申诉的原因..."));

        mDamagePartsAdapter = new DamagePartsAdapter(null);
        mBindingView.recordList.setAdapter(mDamagePartsAdapter);

        // true inflates the amount stub and false inflates the status stub; inflateView inflates
        // each stub at most once.
        mViewModel.approveNeeded.observe(this, needed -> {
            inflateView(needed);

        });
        mViewModel.getRecordLiveData().observe(this, result -> {
            if (result != null) {
                mBindingView.setRecord(result);
                // hasLateFee is true only when a return record and its late-fee detail both exist
                // and the amount's string form is not "0".
                mViewModel.hasLateFee.set(
                        result.getDeviceReturnRecord() != null
                                && result.getDeviceReturnRecord().getLateFeeDetail() != null
                                && !result.getDeviceReturnRecord().getLateFeeDetail().getLateFeeAmount().toString().equals("0"));
                // The damage-parts list is replaced only when a damage detail exists; otherwise
                // the adapter keeps its previous data.
                if (result.getDeviceReturnRecord() != null && result.getDeviceReturnRecord().getDamageDetail() != null) {
                    mDamagePartsAdapter.setNewData(result.getDeviceReturnRecord().getDamageDetail().getDamageParts());
                }
                upDataTitle(result);

                // The amount stub's view is bound again on each update so that its
                // deviceRecordResult variable always holds the latest record.
                if (mViewDeviceReturn2inflated != null) {
                    ((LayoutDeviceReturn2Binding) DataBindingUtil.bind(mViewDeviceReturn2inflated)).setVariable(BR.deviceRecordResult, result);
                }
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(NIMEvent event) {
        mViewModel.onDeviceChangeEvent(event, DeviceChangeType.REFUND);
    }

    private void upDataTitle(DeviceRecordResult result) {
        TopBarConfig.Builder builder = new TopBarConfig.Builder()
                .setTitle(DeviceChangeType.forValue(result.getItemType()).getDesc())
                .useBackButton();
        // Same rule as the replace screen: the cancel button is shown only for PENDING_APPROVE
        // records, and confirming it calls cancelReturn.
        if (DeviceApproveState.PENDING_APPROVE.getValue() == result.getApproveState()) {
            mBindingView.cancelSubmitButton.setVisibility(View.VISIBLE);
            mBindingView.cancelSubmitButton.setOnClickListener(v -> {
                AlertDialogFragment fragment = AlertDialogFragment.newInstance("温馨提示",
                        "您确定要取消此次设备退还吗？",
                        "确认", "我再想想", true, false);

                fragment.show(getSupportFragmentManager(), null);
                fragment.setOnButtonClickListener((dialog, checked, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mViewModel.cancelReturn();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        fragment.dismissAllowingStateLoss();
                    }
                });
            });
        } else {
            mBindingView.cancelSubmitButton.setVisibility(View.GONE);
        }
        setTitle(builder.build());
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 0 means injection found nothing, so the id is read again with -1 as the default. For
        // example, a launch carrying only deviceNum gives 0, then -1, and so takes the
        // loadDeviceReturn path.
        if (recordId == 0) {
            recordId = getIntent().getIntExtra("recordId", -1);
        }

        if (recordId != -1) {
            // An existing record shows the amount stub immediately, without waiting for
            // approveNeeded.
            inflateView(true);
            mViewModel.loadRecord(recordId);

        } else {
            mViewModel.loadDeviceReturn(deviceNum);
        }
    }

    /**
     * Keeps only the amount stub's root view for later rebinding; the status stub's view is not
     * stored.
     */
    void inflateView(Boolean needed) {
        if (needed) {
            if (!mBindingView.boundAmount.isInflated()) {
                mViewDeviceReturn2inflated = mBindingView.boundAmount.getViewStub().inflate();
            }

        } else {
            if (!mBindingView.boundStatus.isInflated()) {
                mBindingView.boundStatus.getViewStub().inflate();
            }
        }
    }


    /**
     * 注册软键盘的监听，布局向上移动
     */
    private void registerKeyboardListener() {
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            View scrollView = mBindingView.scrollView;
            View remarkEditView = mBindingView.remarkEdit;
            // Without the field, there is no position to measure, so the keyboard change is
            // ignored.
            if (remarkEditView == null) {
                return;
            }
            // remainScreenHeight is the ScreenUtils.getScreenHeight() value minus the field's bottom edge. If it is
            // smaller than the keyboard height, the view rises by the difference, e.g. remainder
            // 500 and keyboard 700 lift it by 200.
            if (height > 0) {
                int[] outLocation = new int[2];
                remarkEditView.getLocationOnScreen(outLocation);
                int remainScreenHeight = ScreenUtils.getScreenHeight() - outLocation[1] - remarkEditView.getHeight();
                // The view only ever moves up; when the field already clears the keyboard, the
                // current translation is left as it is.
                if (remainScreenHeight < height) {
                    scrollView.setTranslationY(-height + remainScreenHeight);
                }

            } else {
                // A height of 0 or less means the keyboard has closed, so the scroll view returns
                // to its resting position.
                scrollView.setTranslationY(0);
            }
        });
    }

    @Override
    protected int initVariableId() {
        // Gives the base class BR.viewModel as the binding variable id.
        return BR.viewModel;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, looked up by this window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }
}
