/*
 * Shows a two-row group list whose rows open the folic acid and vitamin detection screens. A
 * handler object bound to the layout handles the back button and row clicks. The rows are built in
 * onActivityCreatedProxy, and onItemClick maps positions to fragments, so the row order in
 * initList must match the position checks there. The back button and the hardware back key both
 * finish the host activity instead of returning to a previous fragment.
 */
package com.meldavel.monitor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.databinding.bindingadapter.grouplist.ItemClickEvent;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.GroupListBinding;

import java.util.ArrayList;
import java.util.List;

public class DnaDetectionFragment extends PermissionCheckFragment {

    private GroupListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dna_detection, container, false);
        binding.setGroupListViewModel(new DnaClickHandler());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initList();
    }

    private void initList() {
        // One drawable instance serves as the right-hand arrow for both rows.
        Drawable right = getResources().getDrawable(R.drawable.ic_direction_right);
        List<GroupListItem> items = new ArrayList<>();
        items.add(new GroupListItem(mActivity.getResources().getString(R.string.folic_detection),
                right));
        items.add(new GroupListItem(mActivity.getResources().getString(R.string.vitamin_detection),
                right));
        GroupListViewAdapter adapter = new GroupListViewAdapter(mActivity, binding.groupListView, items);
        binding.groupListView.setAdapter(adapter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        int action = event.getAction();

        // A back press finishes the activity outright. Other events go to the superclass.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            mActivity.finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Bound as the layout's group list view model. It exposes the back and item click consumers as
     * public final fields for the binding.
     */
    public class DnaClickHandler {

        // back
        public final SafeConsumer<View> backClickListener = new SafeConsumer<>(this::onBackClick);
        // item click
        public final SafeConsumer<ItemClickEvent>
                itemClickListener = new SafeConsumer<>(this::onItemClick);

        private void onBackClick(View v) throws Exception {
            mActivity.finish();
        }

        private void onItemClick(ItemClickEvent event) throws Exception {
            int position = event.getPosition();
            // Positions other than 0 and 1 are ignored.
            if (position == 0) {
                // 跳转到叶酸检测 fragment
                forwardFragment(FolicAcidFragment.class);
            } else if (position == 1) {
                // 跳转到维生素检测 fragment
                forwardFragment(GeneTestWebFragment.class);
            }
        }

    }
}
