/*
 * Drives a list of monitor users for the current gravida. initView wires a linear layout, the
 * adapter and click commands into the model, then fetches the list over HTTP. While a request
 * runs, the view shows a loading dialog. A non-empty result fills the adapter. An empty result, a
 * missing current gravida or an HTTP error becomes an empty view built from a state code. Item
 * clicks and the top-bar action both ask the view to add or edit a user, and tapping the empty
 * view fetches again.
 */
package com.meldavel.my.user.presenter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.my.http.AccountService;
import com.meldavel.my.user.adapter.MonitorUserListAdapter;
import com.meldavel.my.user.listener.MonitorUserListView;
import com.meldavel.my.user.model.MonitorUserListModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MonitorUserListPresenter extends TopBarViewModel {

    private MonitorUserListAdapter adapter;

    private MonitorUserListView view;

    private MonitorUserListModel model;

    /**
     * A single observer receives every fetch, and each new subscription's disposable is attached
     * to it in doOnSubscribe.
     */
    private HttpObservable privateListener;

    private AccountService userApi;

    public MonitorUserListPresenter(Context context, final MonitorUserListView view) {
        super(context);
        this.view = view;
        this.model = new MonitorUserListModel();
        this.privateListener = new HttpObservable<>();
        this.userApi = new AccountService();
        this.adapter = new MonitorUserListAdapter(context);
    }

    /**
     * Must run once after construction, because it installs the layout manager, adapter and
     * commands before the first fetch is made.
     */
    public void initView() {
        model.setManager(new LinearLayoutManager(getContext()));
        model.setAdapter(adapter);

        model.setOnEmptyViewClickCommand(emptyViewClickCommand);
        adapter.setItemClickListener(itemClickListener);
        loadMonitorUsers();
    }

    /**
     * Pushes a user added or edited elsewhere into the adapter and hides the empty view, because
     * the list now has at least one row.
     */
    public void addUser(MonitorUser user) {
        adapter.updateUser(user);
        view.hiddenEmptyView();
    }

    private void loadMonitorUsers() {
        // Clears any earlier empty view first, so a retry from the empty view starts from a blank
        // state.
        view.hiddenEmptyView();
        Gravida gravida = GravidaDao.getCurrentGravida();
        // Without a current gravida no request is made: the empty view is shown with state 0 and
        // no loading dialog appears.
        if (gravida == null) {
            showEmptyState(0);
            return;
        }
        view.showLoadingDialog();

        userApi.getMonitorUser(gravida.getGravidaId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        attachDisposable(disposable);
                    }
                })
                .compose(bindToLifecycle())
                .map(new TapFunction<List<MonitorUser>>() {

                    @Override
                    public void onValue(List<MonitorUser> monitorUsers) {
                        // The dialog is dismissed before branching, so both outcomes leave it
                        // closed.
                        view.dismissLoadingDialog();
                        if (monitorUsers != null && monitorUsers.size() > 0) {
                            adapter.setUsers(monitorUsers);
                        } else {
                            // An empty or null list shows the empty view with state 2. setUsers is
                            // not called, so rows from an earlier load stay in the adapter.
                            showEmptyState(2);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorUser>>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.dismissLoadingDialog();
                        // The error is treated as an HttpRequestException so that its HTTP state
                        // picks the empty-view icon and text.
                        HttpRequestException ex = (HttpRequestException) throwable;
                        showEmptyState(ex.getHttpState());
                    }
                })
                .subscribe(privateListener);
    }

    private void attachDisposable(Disposable disposable) throws Exception {
        privateListener.doOnSubscribe(disposable);
    }

    /**
     * 顶部条点击命令，添加监护人
     */
    @Override
    protected void onTopBarRightAction() {
        // Passes null, unlike item clicks, which pass the tapped user.
        view.addOrUpdateUser(null);
    }

    /**
     * 列表的条目点击事件
     */
    private MonitorUserListAdapter.ItemClickListener itemClickListener = new MonitorUserListAdapter.ItemClickListener() {

        @Override
        public void onClick(MonitorUser user) {
            onUserSelected(user);
        }
    };

    /**
     * 监护人为空时的点击事件
     */
    private SafeConsumer<View> emptyViewClickCommand = new SafeConsumer<>(new Consumer<View>() {
        @Override
        public void accept(View view) throws Exception {
            // Tapping the empty view goes through onTopBarRightClick, which re-runs
            // loadMonitorUsers, so the tap retries the fetch.
            onTopBarRightClick(view);
        }
    });

    private void onUserSelected(MonitorUser user) {
        view.addOrUpdateUser(user);
    }

    private void onTopBarRightClick(View v) throws Exception {
        loadMonitorUsers();
    }


    private void showEmptyState(int state) {
        // HttpResultHelper maps the state code to an icon and a message, with false as its third
        // argument. The same path serves the no-gravida, empty-list and error cases.
        HttpResultBean resultBean = HttpResultHelper.createResultBean(getContext(), state, false);
        view.showEmptyView(resultBean.getResultDrawable(), resultBean.getResultText());
    }

    public MonitorUserListModel getModel() {
        return model;
    }
}
