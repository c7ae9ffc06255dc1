/*
 * Two-page form for the cycle base info. A NoScrollViewPager holds a MenstrualNotFragment and a
 * GestationFragment, and the MenstrualPagerViewModel is given that pager. The next button
 * validates the page picked by the radio tabs before moving to MenstruationFragment. Back finishes
 * the activity, and snackbars go through SnackbarUtils.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.meldavel.found.R;
import com.meldavel.found.adapter.FragmentListAdapter;
import com.meldavel.found.articledetail.MenstrualPagerViewModel;
import com.meldavel.found.binding.MenstruationInfoBinding;
import com.meldavel.found.contract.MenstruationInfoContract;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善月经基本信息
 */
public class MenstruationInfoFragment extends PermissionCheckFragment implements MenstruationInfoContract.View,SnackbarViewContract {
    private GestationFragment cycleFragment;
    private MenstrualNotFragment periodFragment;
    private MenstrualPagerViewModel presenter;
    /**
     * Filled in onActivityCreatedProxy. Index 0 holds secondRadio, and onNextClick reads it to
     * choose which page to validate.
     */
    ArrayList<RadioButton> tabButtons = new ArrayList<>();

    private MenstruationInfoBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mensturation_info, container, false);
        presenter = new MenstrualPagerViewModel();
        binding.setViewModel(presenter);
        bindLifecycle(presenter);
        binding.setHandler(new MenstruationInfoHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        final NoScrollViewPager pager = binding.pager;
        List<Fragment> fragments = new ArrayList<>();
        periodFragment= new MenstrualNotFragment();
        cycleFragment= new GestationFragment();
        // Page order is periodFragment then cycleFragment. secondRadio is added to tabButtons
        // first and starts checked, which selects validation of periodFragment.
        fragments.add(periodFragment);
        fragments.add(cycleFragment);
        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
        presenter.setPager(binding.pager);
        tabButtons.add(binding.secondRadio);
        tabButtons.add(binding.firstRadio);
        tabButtons.get(0).setChecked(true);
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int type, int startTopOffset, int endTopOffset) {
        // Only endTopOffset is passed on to SnackbarUtils; startTopOffset is not used.
        SnackbarUtils.showSnackbar(getActivity(), text.toString(), type, endTopOffset);
    }


    public class MenstruationInfoHandler {
        public final SafeConsumer<View> backClickCommand = new SafeConsumer<>(this::onBackClick);

        private void onBackClick(final View v) throws Exception {
            mActivity.finish();
        }

        public void onNextClick(final View v) {
            // Fast repeated taps are dropped. Otherwise the checked tab decides whether
            // periodFragment or cycleFragment validates, and the move to MenstruationFragment
            // happens only when that validation passes.
            if(!ClickUtil.isFastClick()){
                if(tabButtons.get(0).isChecked()){
                    if(periodFragment.validateInput()){
                        forwardFragment(MenstruationFragment.class);
                    }
                }else {
                     if(cycleFragment.validateInput()){
                         forwardFragment(MenstruationFragment.class);
                    }
                }
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's down event finishes the activity and is consumed; other events go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
           mActivity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
