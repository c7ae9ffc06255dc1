/*
 * Lets the user pick medical-history entries from a popup list, shows the picks as deletable
 * chips, and submits them with a remark. The view model holds two lists that this fragment changes
 * directly: the full record list, whose items carry a checked flag, and the saved list of
 * confirmed picks. Ticking a row in the popup only flips its checked flag. The top bar's right
 * button copies every checked item into the saved list and rebuilds the chips. Deleting a chip
 * removes it from the saved list and unchecks items with the same name. Request results arrive
 * through the two HttpObservable factories, which show and hide one shared loading dialog.
 */
package com.meldavel.my.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.PopupHelper;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.DeletableTextView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.R;
import com.meldavel.my.adapter.MedicalRecordAdapter;
import com.meldavel.storage.MedicalRecordTextInfo;
import com.meldavel.my.databinding.MedicalHistoryRecordBaseBinding;
import com.meldavel.my.viewmodel.IMedicalRecordContract;
import com.meldavel.my.viewmodel.MedicalRecordViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MedicalRecordFragment extends PermissionCheckFragment implements
        IMedicalRecordContract.View {
    private MedicalHistoryRecordBaseBinding binding;
    /**
     * The history popup built most recently; each showHistoryPopup call replaces it, and both
     * top-bar buttons dismiss whatever this field refers to.
     */
    private PopupWindow popupWindow;
    /**
     * Overwritten by every showNamePopup call with the name view of the newest name popup.
     */
    private TextView nameText;
    private MedicalRecordAdapter adapter;
    private LoadingDialogFragment loadingDialog;            //加载框
    private MedicalRecordViewModel viewModel;
    private int currentPosition = 0;
    /**
     * Margins of 5 pixels on every side, shared by each chip that refreshSelectedViews adds.
     */
    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * Handed back to the previous page through onBackParameters; after a finished save it holds
     * history_refresh=true.
     */
    private Bundle backParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_medical_record, container, false);
        viewModel = new MedicalRecordViewModel(getContext(), this);
        binding.setHandler(new MedicalRecordHandlers());
        binding.setViewModel(viewModel.getRequestChain());
        bindLifecycle(viewModel);
        // The listener is attached before refreshRecords, so callbacks caused by the first load
        // already reach this fragment.
        viewModel.setRecordListener(recordListener);
        viewModel.getRequestChain().setClickListener(this::onClick);
        // initViews must run before refreshRecords, because the request observers use the loading
        // dialog and the popup uses the adapter that initViews creates.
        initViews();
        viewModel.refreshRecords();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
    }

    /**
     * Builds the loading dialog used by both request observers, the single popup adapter with its
     * tick-toggle listener, and the chip margins.
     */
    private void initViews() {
        //初始化加载框
        loadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(), "", getResources().getColor(
                        R.color.head_bgcolor), mActivity.getResources()
                        .getDimensionPixelSize(R.dimen.device_loading_size),
                false);
        adapter = new MedicalRecordAdapter(getContext());
       adapter.setClickListener(itemClickListener);
        layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 5;
        layoutParams.topMargin = 5;
        layoutParams.rightMargin = 5;
        layoutParams.bottomMargin = 5;
    }

    /**
     * Handles clicks from the request chain: the expand icon or the history row opens the picker,
     * and the submit button checks the input and then saves.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.iv_medical_record_expand || view.getId() == R.id.rlyt_medical_history_record) {
            showHistoryPopup();
        } else if (view.getId() == R.id.btn_medical_record_submit) {
            List<MedicalRecordTextInfo> savedRecords = viewModel.getSavedRecords();
            // Submitting needs at least one confirmed pick and a non-empty remark; if either check
            // fails, a toast is shown and nothing is sent.
            if (savedRecords == null || savedRecords.size() <= 0) {
                ToastUtil.show("请选择病史.");
                return;
            }
            String remark = binding.historyInput.getEditText().getText().toString();
            if (TextUtils.isEmpty(remark)) {
                ToastUtil.show("请添加备注.");
                return;
            }
            // Joins the saved names with commas and no spaces; for example, saved names A, B and C
            // give "A,B,C".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < savedRecords.size(); i++) {
                MedicalRecordTextInfo info = savedRecords.get(i);
                if (i == 0) {
                    builder.append(info.getName());
                } else {
                    builder.append(String.format(",%s", info.getName()));
                }
            }
            viewModel.saveRecord(builder.toString(), remark);
        }
    }

    /**
     * 点击选择
     */
    public void showHistoryPopup() {
        // If records are already loaded, a fresh full-screen popup is built on every call.
        // Otherwise the view model is asked to load them, and recordListener calls back here only
        // when requestRecord reports openWindow as true.
        if (viewModel.getRecordList().size() > 0) {
            View popupLayout = LayoutInflater.from(getContext()).inflate(R.layout.popup_medical_history, null);
            TopBar topBar = (TopBar) popupLayout.findViewById(R.id.tbar_gravida_medical_select_top);
            RecyclerView recyclerView = popupLayout.findViewById(R.id.recycler_view);
            topBar.setOnTopBarClickListener(topBarListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The same adapter instance from initViews is reused by every popup, so it keeps its
            // click listener.
            recyclerView.setAdapter(adapter);
            adapter.setRecords(viewModel.getRecordList());
            popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            PopupHelper.show(popupWindow, binding.topBar);
        } else {
            viewModel.loadRecords(false);
        }
    }

    @Override
    public void onBackParams(Bundle bundle) {
        // The stored bundle is what onBackParameters returns when the page is left.
        backParams = bundle;
    }

    @Override
    public Bundle onBackParameters() {
        return backParams;
    }

    /**
     * 刷新界面数据
     */
    @SuppressLint("ClickableViewAccessibility")
    private void refreshSelectedViews() {
        // All chips are rebuilt from scratch so that each chip's tag equals its current index in
        // the saved list; the delete listener and showNamePopup both look up the record by that
        // tag.
        binding.historyView.removeAllViews();
        List<MedicalRecordTextInfo> savedRecords = viewModel.getSavedRecords();
        // The hint title shows only while nothing is saved; any saved record hides it and produces
        // one chip.
        if (savedRecords != null && savedRecords.size() > 0) {
            binding.titleText.setVisibility(View.GONE);
            for (int j = 0; j < savedRecords.size(); j++) {
                DeletableTextView textView = new DeletableTextView(getActivity());
                textView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oval));
                textView.setText(savedRecords.get(j).getName());
                textView.setTextColor(mActivity.getResources().getColor(R.color.medical_text_color));
                textView.setTag(j);
                textView.setTouchFlag(false);
                textView.setSingleLine(true);
                // Each chip holds one line of at most 5 ems and ends in an ellipsis; tapping the
                // chip opens showNamePopup, which shows the full name.
                textView.setMaxEms(5);
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setOnMyDeletableTextViewClickListener(deleteListener);
                textView.setDrawable(mActivity.getResources().getDrawable(R.drawable.ic_clear_red));
                binding.historyView.addView(textView, layoutParams);
                textView.setOnClickListener(v -> showNamePopup(v));
            }
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 病史名字显示
     */
    private void showNamePopup(final View view) {
        // Shows a full-screen popup with the tapped chip's full name; the first touch anywhere
        // closes it.
        View popupLayout = LayoutInflater.from(mActivity).inflate(R.layout.popup_medical_name, null);
        final PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameText = (TextView) popupLayout.findViewById(R.id.tv_medical_name);
        // The tag was set in refreshSelectedViews to the chip's index in the saved list.
        int tag = (Integer) view.getTag();            //获取当前textview的位置
        String name = viewModel.getSavedRecords().get(tag).getName();
        nameText.setText(name);
        nameText.setTextColor(mActivity.getResources().getColor(R.color.head_bgcolor));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        PopupHelper.show(popupWindow, binding.topBar);
        // The interceptor closes the popup on any touch.
        popupWindow.setTouchInterceptor((view1, event) -> dismissOnTouch(popupWindow, view1, event));
    }

    private static boolean dismissOnTouch(PopupWindow popupWindow, View v, MotionEvent event) {
        //popupWindow消失
        popupWindow.dismiss();
        // Returning false lets the touch continue to the popup's normal handling after it is
        // dismissed.
        return false;
    }

    /**
     * Flips the checked flag of the item at position in the full record list, based on info's
     * current flag, and redraws that row. A position past the end of the list does nothing. The
     * saved picks change only when the right top-bar button is pressed.
     */
    private void toggleItemChecked(MedicalRecordTextInfo info, int position) {
        List<MedicalRecordTextInfo> list = viewModel.getRecordList();
        if (list != null && list.size() > position) {
            list.get(position).setChecked(!info.isChecked());
            adapter.notifyItemChanged(position);
        }
    }

    //========================================================================

    private MedicalRecordViewModel.IRecordListener recordListener = new MedicalRecordViewModel.IRecordListener() {
        @Override
        public void requestRecord(boolean openWindow) {
            // The popup is reopened only when the view model reports openWindow as true.
            if (openWindow) {
                showHistoryPopup();
            }
        }

        @Override
        public void saveRequest(boolean finished) {
            // After a finished save, hands history_refresh=true back and pops the fragment; an
            // unfinished save leaves the page open.
            if (finished) {
                Bundle params = new Bundle();
                params.putBoolean("history_refresh", true);
                onBackParams(params);
                backFragment();
            }
        }
    };

    //========================================================================

    private MedicalRecordAdapter.IMedicalRecordOnClickListener itemClickListener = (info, position) -> toggleItemChecked(info, position);

    //========================================================================

    private DeletableTextView.OnMyDeletableTextViewClickListener deleteListener = new DeletableTextView.OnMyDeletableTextViewClickListener() {
        @Override
        public void onClick(View v) {
            // The index in the saved list that refreshSelectedViews stored on this chip.
            int index = (int) v.getTag();
            List<MedicalRecordTextInfo> recordList = viewModel.getRecordList();
            List<MedicalRecordTextInfo> savedRecords = viewModel.getSavedRecords();
            MedicalRecordTextInfo info = savedRecords.get(index);
            savedRecords.remove(info);
            String name = info.getName();
            // Unchecks every item in the full list with the same name, so the popup no longer
            // shows it ticked.
            for (MedicalRecordTextInfo item : recordList) {
                if (item.getName().equals(name)) {
                    item.setChecked(false);
                }
            }
            // The chips are rebuilt so the remaining tags match their new indexes; for example,
            // deleting chip 0 of three turns tags 1 and 2 into 0 and 1.
            refreshSelectedViews();
        }
    };

    //========================================================================

    private TopBar.OnTopBarClickListener topBarListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            // Closes the popup without copying anything; ticks made in it stay on the items.
            popupWindow.dismiss();
        }

        @Override
        public void onRightClick(View v) {
            List<MedicalRecordTextInfo> recordList = viewModel.getRecordList(); //所有病史列表
            List<MedicalRecordTextInfo> selectedList = viewModel.getSavedRecords(); //所有病史选中列表
            // The saved list is replaced with the checked items in full-list order. For example,
            // ticking the third item and then the first saves them as first, then third.
            selectedList.clear(); //清空数据
            for (MedicalRecordTextInfo vo : recordList) {
                if (vo.isChecked()) {
                    selectedList.add(vo);
                }
            }
            refreshSelectedViews();
            popupWindow.dismiss();
        }
    };

    //========================================================================
    @Override
    public HttpObservable<List<String>> getAllMedicalRecord() {
        return new HttpObservable<List<String>>() {
            @Override
            public void onNext(List<String> data) {
                super.onNext(data);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-my-medical-record",
                        mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> saveMedicalRecord() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-my-medical-record",
                        mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    //======== 接口回调 ======================================================

    public class MedicalRecordHandlers {
        public final SafeConsumer<View> viewClick = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<MyEditText> textClick = new SafeConsumer<>(this::clearText);

        private void onBackClick(View view) throws Exception {
            backFragment();
        }

        private void clearText(MyEditText editText) throws Exception {
            editText.setValue("");
        }
    }
}
