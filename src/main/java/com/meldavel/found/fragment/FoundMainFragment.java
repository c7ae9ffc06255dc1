/*
 * Hosts the found main screen and is reachable through its router path. It inflates the layout,
 * builds a FoundMainViewModel for the activity, binds the view model's model to the layout and has
 * the view model set up its recycler before returning the root view.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.found.R;
import com.meldavel.found.articledetail.FoundMainViewModel;
import com.meldavel.found.binding.FoundMainBinding;
import com.meldavel.library.ui.base.PermissionCheckFragment;

@Route(path = "/found/found_main_fragment")
public class FoundMainFragment extends PermissionCheckFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the fragment's own context with no parent and without attaching, instead
        // of using the passed inflater and container.
        FoundMainBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_found_main, null, false);
        // The view model is only a local; after this method returns, the layout reaches its data
        // only through the bound model.
        FoundMainViewModel presenter = new FoundMainViewModel(getActivity());
        binding.setFoundMainModel(presenter.getModel());
        presenter.setupRecycler();
        return binding.getRoot();
    }
}
