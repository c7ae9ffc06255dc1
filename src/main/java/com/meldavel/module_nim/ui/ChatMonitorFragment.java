package com.meldavel.module_nim.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.message.service.aidl.Message;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.databinding.FragmentChattingMonitorBinding;
import com.meldavel.module_nim.viewModel.ChattingContract;
import com.meldavel.module_nim.viewModel.ChattingViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The messages with one account of the push service, newest at the bottom; scrolling to the top
 * loads older ones. The account comes in the forward bundle (userId, userType, nickName).
 */
public class ChatMonitorFragment extends PermissionCheckFragment implements ChattingContract.View, SnackbarViewContract {
    private FragmentChattingMonitorBinding mBinding;
    private ChattingViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chatting_monitor, container, false);
        mViewModel = new ChattingViewModel(getContext(), this, this);
        mBinding.setViewModel(mViewModel);
        bindLifecycle(mViewModel);
        mViewModel.initView(mBinding.recyclerView, mBinding.viewError);
        mBinding.topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        mViewModel.init(getForwardData());
        if (mViewModel.title.get() != null) {
            mBinding.topBar.setTitle(mViewModel.title.get());
        }
    }

    /** New messages from the push service (event 3) are added when they belong to this chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyMessageStateChanged(MessageServiceEvent<List<Message>> event) {
        if (event != null && event.getId() == 3 && event.getData() != null) {
            mViewModel.notifyMessageStateChanged(event);
            mViewModel.getNewData(com.meldavel.user.UserStorage.getGravidaId());
        }
    }

    @Override
    public void showSnackbar(@NonNull CharSequence content, int durationMillis, int color, int duration) {
        ToastUtil.show(content.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
