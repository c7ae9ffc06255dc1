/*
 * Menstrual settings menu with a back command and two entries: the state row opens
 * MenstrualStateFragment and the history row opens GestationHistoryFragment. Each time onInitial
 * runs, the state row shows a pregnant or recording label.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.binding.MenstrualSettingBinding;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.user.MonitorConfig;

/**
 * 生理期设置
 */
public class MenstrualSettingFragment extends PermissionCheckFragment{
    /**
     * Assigned in onCreateView; onInitial writes to it, so it must run after the view exists.
     */
    private MenstrualSettingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menstrual_setting, container, false);

        // The inner handler reaches binding directly to move focus before navigating.
        binding.setCycleInfo(new MenstrualSettingClickHandler());

        return binding.getRoot();
    }

    public class MenstrualSettingClickHandler{
        public final SafeConsumer<View> backClick = new SafeConsumer<>(v->goBack(v));
        public final SafeConsumer<View> stateClick = new SafeConsumer<View>(v->openState(v));
        public final SafeConsumer<View> historyClick = new SafeConsumer<View>(v->openHistory(v));

        private void openHistory(View v) throws Exception {
            // The history entry focuses popupCycle, while the state entry below focuses
            // popupDuration, before each screen is pushed.
            binding.popupCycle.requestFocus();

            forwardFragment(GestationHistoryFragment.class);
        }

        private void openState(View v) throws Exception {
            binding.popupDuration.requestFocus();

            // MenstrualStateFragment sets a "modify" flag in its back parameters after a
            // successful save.
            forwardFragment(MenstrualStateFragment.class);
        }

        private void goBack(View v) throws Exception {
            backFragment();
        }
    }

    @Override
    public void onInitial() {
        // The state text is picked by MonitorConfig.isPregnant() each time onInitial runs.
        super.onInitial();

        if (MonitorConfig.isPregnant()) {
            // For example, when isPregnant returns true, popupDuration shows
            // found_menstruation_gesation; otherwise it shows found_menstruation_recordding.
            binding.popupDuration.setValue(mActivity.getResources().getString(R.string.found_menstruation_gesation));
        } else {
            binding.popupDuration.setValue(mActivity.getResources().getString(R.string.found_menstruation_recordding));
        }
    }

    @Override
    public Bundle onBackParameters() {
        // Returns the base class's getBackData() as this screen's back parameters instead of
        // building a bundle.
        return getBackData();
    }

}
