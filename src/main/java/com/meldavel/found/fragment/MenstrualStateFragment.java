/*
 * Switches between the menstrual and pregnancy states using three child pages in a
 * NoScrollViewPager: not pregnant, ending a pregnancy and pregnant. MenstrualStateViewModel gets
 * the pager and the tab radios through initPager and can ask for a confirmation dialog through
 * onDialogShow. Next picks which page's validateInput to call from the checked tab and
 * MonitorConfig.isPregnant. On success it stores a "modify" flag in the bundle returned by
 * onBackParameters and goes back. Confirming the dialog calls showBaseInfoPage; cancelling checks
 * the radio at index 1 again.
 */
package com.meldavel.found.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.meldavel.found.R;
import com.meldavel.found.adapter.FragmentListAdapter;
import com.meldavel.found.articledetail.MenstrualStateViewModel;
import com.meldavel.found.binding.TabBinding;
import com.meldavel.found.contract.MenstrualStateContract;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.user.MonitorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期、孕期切换
 */
public class MenstrualStateFragment extends PermissionCheckFragment implements MenstrualStateContract.View{
	private TabBinding binding;
    private MenstrualStateViewModel presenter;

	/**
	 * Kept in a field so setupTabs can hand it to the view model together with the tab buttons.
	 */
	private NoScrollViewPager viewPager;

	private MenstrualNotFragment notFragment;
	private GestationEndFragment gestationEndFragment;
	private GestationFragment gestationFragment;

    /**
     * Built in setupTabs, so onDialogShow and onDialogDone expect setupTabs to have run first.
     */
    private AlertDialogFragment remindDialog;

    /**
     * Stays null until onNextClick succeeds, so leaving by the back command returns null
     * parameters.
     */
    private Bundle resultBundle;

    /**
     * The order is set in setupTabs: index 0 is secondRadio and index 1 is firstRadio. Both
     * onNextClick and onDialogDone depend on these indexes.
     */
    ArrayList<RadioButton> tabButtons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menstrual_state, container, false);
        presenter = new MenstrualStateViewModel(mActivity, this);

        binding.setTabModel(new MenstrualStateClickHandler());
        binding.setPageState(presenter);

        bindLifecycle(presenter);
        return binding.getRoot();
    }

    @Override
	public void onActivityCreatedProxy(Bundle paramBundle) {
        super.onActivityCreatedProxy(paramBundle);

        setupTabs();
    }

	private void setupTabs(){
        // The message is left empty here; the text is supplied when the dialog is shown.
        remindDialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.dialog_remind), "", mActivity.getResources().getString(R.string.confirm), mActivity.getResources().getString(R.string.cancle), false, false);

		this.viewPager=binding.viewPager;

		List<Fragment> fragmentList = new ArrayList<>();
		notFragment = new MenstrualNotFragment();
		gestationEndFragment = new GestationEndFragment();
		gestationFragment = new GestationFragment();

		// Page order: 0 not pregnant, 1 ending a pregnancy, 2 pregnant.
		fragmentList.add(notFragment);
        fragmentList.add(gestationEndFragment);
        fragmentList.add(gestationFragment);

		// The pages use the child fragment manager, so they are nested in this fragment.
		FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragmentList);

		viewPager.setAdapter(adapter);

        tabButtons.add(binding.secondRadio);
        tabButtons.add(binding.firstRadio);

        // The tabs must be added before this call, since the view model receives the filled list.
        presenter.initPager(viewPager, tabButtons);
	}

    @Override
    public void onDialogShow() {
        // This tag is the one onDialogDone checks; changing one without the other stops the
        // buttons from being handled.
        remindDialog.show(getFragmentManager(), "alert-gestation_end-dialog",mActivity.getResources().getString(R.string.found_menstruation_end_gestation) );
    }

    @Override
    public void remind(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public Bundle onBackParameters() {
        return resultBundle;
    }

    @Override
    public void onDialogDone(@NonNull String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if (tag.equals("alert-gestation_end-dialog")) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                remindDialog.dismiss();
                // Confirming dismisses the dialog before the view model switches to the base-info
                // page.
                presenter.showBaseInfoPage();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Cancelling checks firstRadio again, at index 1; the size check avoids an index
                // error if the tabs were not added.
                if (tabButtons != null && tabButtons.size() > 1) {
                    tabButtons.get(1).setChecked(true);
                }
            }

        }
    }

    public class MenstrualStateClickHandler{
        public final SafeConsumer<View> backClick = new SafeConsumer<View>(v->goBack(v));

        private void goBack(View v)throws Exception{
            backFragment();
        }

        public void onNextClick(View v){
            boolean finish = false;
            // Branches: with index 0 (secondRadio) checked, a pregnant user goes to the
            // end-gestation form and any other user to the not-pregnant form. With any other tab
            // checked, the pregnant form is used. For example, a user who is not pregnant with
            // secondRadio checked saves through notFragment.
            if (tabButtons.get(0).isChecked()) {
                    if (MonitorConfig.isPregnant()) {
                        // 结束怀孕状态
                        finish = gestationEndFragment.validateInput();
                    } else {
                        // 设置姨妈信息
                        finish = notFragment.validateInput();
                    }
            } else {
                finish = gestationFragment.validateInput();
            }
            if (finish) {
                // A fresh bundle is made only after a successful save, so the previous screen sees
                // "modify" as true only when something was saved.
                resultBundle = new Bundle();
                resultBundle.putBoolean("modify", true);
                backFragment();
            }
        }
    }
}
