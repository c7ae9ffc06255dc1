/*
 * Lists the monitor users stored locally for the current gravida id, or shows an empty view when
 * there are none. The list is loaded in onInitial, not in onCreateView. Back, whether from the
 * back key or the back handler, finishes the whole activity instead of popping a fragment. The add
 * handler forwards to the monitor provider's insert-or-update page.
 */
package com.meldavel.my.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.my.R;
import com.meldavel.my.adapter.MonitorUserAdapter;
import com.meldavel.my.databinding.MonitorListBinding;
import com.meldavel.user.UserStorage;

import java.util.List;

/**
 * 关注关爱列表
 */
public class MonitorUserFragment extends PermissionCheckFragment {
    private MonitorListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor_user, container, false);
        binding.setPresenter(new MonitorUserHandlers());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        loadMonitorUsers();
    }

    private void loadMonitorUsers() {
        // A staggered grid with one vertical span lays items out as a plain vertical list. Each
        // call reads the users from the DAO again.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        List<MonitorUser> users = new MonitorUserDao().listUsers(UserStorage.getGravidaId());
        if (users.size() == 0) {
            binding.emptyView.show(0);
        } else {
            binding.emptyView.hidden();
            MonitorUserAdapter adapter = new MonitorUserAdapter(users, mActivity);
            binding.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //监听‘返回’按钮按下事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mActivity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public class MonitorUserHandlers {
        public final SafeConsumer<View> backClick = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<View> insertMonitorUserClick = new SafeConsumer<>(this::openInsertOrUpdatePage);

        private void onBackClick(View view) throws Exception {
            mActivity.finish();
        }

        private void openInsertOrUpdatePage(View view) throws Exception {
            // The page comes from the monitor provider, which ProviderLocator supplies.
            forwardFragment(ProviderLocator.getInstance().getMonitorProvider().getInsertOrUpdateMonitorUserPage());
        }
    }
}
