/*
 * Lists every gestation record returned by MenstrualDao in a single column, using
 * GestationHistoryAdapter. It shows rootLayout only when there are no records. The back command
 * pops this screen.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meldavel.found.R;
import com.meldavel.found.adapter.GestationHistoryAdapter;
import com.meldavel.found.binding.TopBarRecyclerBinding;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.Gestation;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;

import java.util.List;

/**
 * 怀孕历史记录
 */
public class GestationHistoryFragment extends PermissionCheckFragment {

    /**
     * Assigned in onCreateView; setupHistoryList depends on it, so setupHistoryList must run after
     * the view is created.
     */
    private TopBarRecyclerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gestation_history, container, false);
        binding.setModel(new GestationHistoryClickHandler());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle paramBundle) {
        super.onActivityCreatedProxy(paramBundle);

        setupHistoryList();
    }

    private void setupHistoryList() {
        // A staggered grid with a span count of 1 lays items out as a one-column vertical list.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The records are read inside this call, each time the activity-created callback runs, and
        // the adapter gets that list as it is.
        List<Gestation> list = new MenstrualDao().getAllGestations();
        GestationHistoryAdapter adapter = new GestationHistoryAdapter(list, mActivity);
        binding.recyclerView.setAdapter(adapter);
        // For example, zero records leave rootLayout VISIBLE, while three records hide it with
        // GONE, so it works as the empty-state view.
        if (list.size() > 0) {
            binding.rootLayout.setVisibility(View.GONE);
        } else {
            binding.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public class GestationHistoryClickHandler{
        /**
         * Goes back to the previous fragment through the base class's backFragment.
         */
        public final SafeConsumer<View> backClick = new SafeConsumer<View>(v->goBack(v));

        private void goBack(View v) throws Exception{
            backFragment();
        }
    }
}
