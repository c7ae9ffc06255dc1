/*
 * Runs a screen that shows a diagnosis and its progress. The list is made of a header row, four
 * check rows taken from DiagnoseController and a footer row. One button starts or stops the
 * controller depending on the running flag. The controller reports back through setDiagnoseState,
 * updateItem and setRunning, and these change the data-bound model and the adapter.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.MonitorDiagnoseAdapter;
import com.meldavel.monitor.bean.MonitorDiagnoseBean;
import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.listener.IMonitorDiagnoseView;
import com.meldavel.monitor.model.MonitorDiagnoseModel;

import java.util.ArrayList;
import java.util.List;

public class MonitorDiagnoseViewModel extends TopBarViewModel {

    private MonitorDiagnoseModel model;
    private MonitorDiagnoseAdapter adapter;

    /**
     * Created in the constructor before the adapter, because buildItems reads this controller's
     * checks.
     */
    private com.meldavel.monitor.diagnose.controller.DiagnoseController presenter;
    private IMonitorDiagnoseView view;

    private boolean running;

    public MonitorDiagnoseViewModel(Context context, IMonitorDiagnoseView view) {
        super(context);
        this.view = view;
        model = new MonitorDiagnoseModel();
        presenter = new com.meldavel.monitor.diagnose.controller.DiagnoseController(this);
        adapter = new MonitorDiagnoseAdapter(context, model, buildItems());
    }

    public void initView() {
        model.setOnClickListener(this::onClick);
        model.setAdapter(adapter);
        model.setLayoutManager(new LinearLayoutManager(getContext()));

        // The starting count text has four as its total, matching the four check rows that
        // buildItems adds.
        model.diagnoseTotal.set("0/4");
        setDiagnoseState("请点击底部按钮开始诊断");
        model.btnText.set(view.getFuncText(running));
    }

    public MonitorDiagnoseModel getModel() {
        return model;
    }

    private void onClick(View view) {
        if (view.getId() == R.id.btn_monitor_diagnose_func) {
            // 诊断功能
            if (running) {
                // stop
                presenter.stop();
            } else {
                // start
                presenter.start();
            }
        }
    }

    /**
     * 更新头部的诊断状态
     *
     * @param diagnoseState 诊断状态文字
     */
    public void setDiagnoseState(String diagnoseState) {
        model.diagnoseState.set(diagnoseState);
    }

    /**
     * Always changes the controller's current step item. position only tells the adapter which row
     * to redraw, and the header row takes index 0, so check rows are at 1 to 4.
     */
    public void updateItem(int position, String stateText, boolean result) {
        MonitorDiagnoseItem item = presenter.getCurrentStep().getDiagnoseItem();
        if (item != null) {
            item.setItemNormal(result);
            item.setStateText(stateText);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Updates the progress bar, the wave and the button text, then stores the flag that onClick
     * reads to choose stop or start.
     */
    public void setRunning(boolean running) {
        model.progressBarState.set(running);
        model.waveViewState.set(running);
        model.btnText.set(view.getFuncText(running));
        this.running = running;
    }

    /**
     * Builds six rows: header bean 1 at index 0, the device, permission, service and Bluetooth
     * checks at 1 to 4, and footer bean 3 at index 5.
     */
    private List<MonitorDiagnoseBean> buildItems() {
        List<MonitorDiagnoseBean> items = new ArrayList<>();
        // 头部
        items.add(new MonitorDiagnoseBean(1));
        items.add(presenter.getDeviceCheck().getDiagnoseItem());
        items.add(presenter.getPermissionCheck().getDiagnoseItem());
        items.add(presenter.getServiceCheck().getDiagnoseItem());
        items.add(presenter.getBluetoothCheck().getDiagnoseItem());
        // 底部
        items.add(new MonitorDiagnoseBean(3));
        return items;
    }

    public void stopDiagnose() {
        if (presenter != null) {
            presenter.stop();
        }
    }

}
