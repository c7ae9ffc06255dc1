/*
 * Edits the current user's nickname. The field is filled with the stored nickname of the current
 * gravida, and the view model's top-bar and form models are bound to the layout. Through
 * ModifyNickNameView, the view model reads the typed name with getNickName and calls goBack.
 * goBack stores modifyNickName=true for the previous page and then pops this fragment.
 */
package com.meldavel.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.my.R;
import com.meldavel.my.databinding.ModifyNickNameBinding;
import com.meldavel.my.listener.ModifyNickNameView;
import com.meldavel.my.viewmodel.ModifyNickNameViewModel;

public class ModifyNickNameFragment extends PermissionCheckFragment implements ModifyNickNameView {
    private ModifyNickNameBinding binding;
    private Bundle backParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_modify_nick_name, container, false);
        ModifyNickNameViewModel viewModel = new ModifyNickNameViewModel(getContext(), this);
        binding.setTopBarModel(viewModel.getTopBarModel());
        binding.setModifyNickNameModel(viewModel.getModel());
        bindLifecycle(viewModel);
        // The field is filled before bindListeners runs, so the starting value is already in place
        // when the view model attaches its listeners.
        binding.nickNameEditText.setValue(GravidaDao.getCurrentGravida().getNickName());
        viewModel.bindListeners();
        return binding.getRoot();
    }

    @Override
    public String getNickName() {
        return binding.nickNameEditText.getValue();
    }

    @Override
    public void goBack() {
        backParams = new Bundle();
        backParams.putBoolean("modifyNickName", true);
        backFragment();
    }

    @Override
    public Bundle onBackParameters() {
        return backParams;
    }
}
