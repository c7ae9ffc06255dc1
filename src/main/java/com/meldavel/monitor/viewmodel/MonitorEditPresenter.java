/*
 * Backs a two-list editor for monitor tiles: loadData reads two code strings from MonitorConfig,
 * turns each character into a MonitorEditModel through createModel, and wraps the selected and
 * available lists in adapters. In edit mode, moveItem transfers models between the lists and the
 * ItemTouchHelper reorders the selected list, while saveSelection writes each list's item indexes
 * back as strings. Tile clicks route to a screen by view id and record currentType for later
 * launches. loadData must run before setEditMode, saveSelection, moveItem or the adapter getters,
 * since they use the lists and adapters it creates.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.MonitorBluetoothDeviceActivity;
import com.meldavel.monitor.activity.MonitorOrdinaryDeviceActivity;
import com.meldavel.monitor.adapter.MonitorEditAdapter;
import com.meldavel.monitor.listener.IMonitorEditView;
import com.meldavel.monitor.model.MonitorEditModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonitorEditPresenter {

    private boolean editMode = false;// 默认当前是非编辑状态
    private IMonitorEditView editView;
    private Context context;
    private List<MonitorEditModel> selectedModels;
    private List<MonitorEditModel> availableModels;
    private MonitorEditAdapter adapterSelected;
    private MonitorEditAdapter adapterAvailable;
    /**
     * Raw code strings read by loadData, one character per tile, in display order.
     */
    private String selectedCodes;
    private String availableCodes;
    /**
     * Tile type from the latest click; stays -1 until one happens and is read by
     * startMonitorActivity.
     */
    private int currentType = -1;


    public MonitorEditPresenter(Context context, IMonitorEditView editView){
        this.context = context;
        this.editView = editView;
    }

    public void loadData() {
        selectedCodes = MonitorConfig.getSelectedMonitorCodes();
        availableCodes = MonitorConfig.getAvailableMonitorCodes();

        // Defaults apply only when both stored strings are empty; if just one is empty, that list
        // loads empty. The default selected string ends in '0', which createModel turns into a
        // dotted placeholder.
        if (TextUtils.isEmpty(selectedCodes) && TextUtils.isEmpty(availableCodes)) {
            selectedCodes = "12345670";
            availableCodes = "89";
        }

        // The lists are kept across calls and cleared below, so a second loadData replaces rather
        // than appends entries.
        if (selectedModels == null) {
            selectedModels = new ArrayList<>();
        }
        if (availableModels == null) {
            availableModels = new ArrayList<>();
        }
        selectedModels.clear();
        availableModels.clear();

        for (int i = 0; i < selectedCodes.length(); i++) {
            selectedModels.add(createModel(String.valueOf(selectedCodes.charAt(i))));
        }
        for (int i = 0; i < availableCodes.length(); i++) {
            availableModels.add(createModel(String.valueOf(availableCodes.charAt(i))));
        }

        // New adapters are built on every load, so views must fetch them again through the getters
        // after calling loadData.
        adapterSelected = new MonitorEditAdapter(context, selectedModels, 1);
        adapterAvailable = new MonitorEditAdapter(context, availableModels, 2);
        adapterSelected.setItemClickListener(itemClickListener);
        adapterAvailable.setItemClickListener(itemClickListener);
    }

    /**
     * The flag is inverted: setEditMode(true) leaves edit mode and setEditMode(false) enters it,
     * as the call in saveSelection shows. Both adapters always get the same state.
     */
    public void setEditMode(boolean notify) {
        editMode = !notify;
        adapterSelected.setEditMode(editMode);
        adapterAvailable.setEditMode(editMode);
    }

    /**
     * Maps one code character to a tile's view id, icon and label. Any character outside '1' to
     * '9', such as '0', yields a model with a dotted background and no view id, icon or text set.
     */
    private MonitorEditModel createModel(String index) {
        MonitorEditModel model = new MonitorEditModel();
        model.setItemIndex(index);
        switch (index) {
            case "1":
                model.setViewId(R.id.monitor_view_fetus_monitor);
                model.setItemResId(R.drawable.icon_monitor_fetus_monitor);
                model.setItemText("胎监");
                break;
            case "2":
                model.setViewId(R.id.monitor_view_blood_glucose);
                model.setItemResId(R.drawable.icon_monitor_blood_glucose);
                model.setItemText("血糖");
                break;
            case "3":
                model.setViewId(R.id.monitor_view_blood_pressure);
                model.setItemResId(R.drawable.icon_monitor_blood_pressure);
                model.setItemText("血压");
                break;
            case "4":
                model.setViewId(R.id.monitor_view_blood_oxygen);
                model.setItemResId(R.drawable.icon_monitor_blood_oxygen);
                model.setItemText("血氧");
                break;
            case "5":
                model.setViewId(R.id.monitor_view_weight);
                model.setItemResId(R.drawable.icon_monitor_weight);
                model.setItemText("体重");
                break;
            case "6":
                model.setViewId(R.id.monitor_view_temperature);
                model.setItemResId(R.drawable.icon_monitor_temperature);
                model.setItemText("体温");
                break;
            case "7":
                model.setViewId(R.id.monitor_view_heart_rate);
                model.setItemResId(R.drawable.icon_monitor_heart_rate);
                model.setItemText("心率");
                break;
            case "8":
                model.setViewId(R.id.monitor_view_gene);
                model.setItemResId(R.drawable.icon_monitor_gene);
                model.setItemText("基因");
                break;
            case "9":
                model.setViewId(R.id.monitor_view_sleep);
                model.setItemResId(R.drawable.icon_monitor_sleep);
                model.setItemText("睡眠");
                break;
            default:
                model.setDottedBg(true);
                model.setBgResId(R.drawable.bg_dotted_line);
                break;
        }

        return model;
    }

    /**
     * Persists each list's order as concatenated item indexes, e.g. models "1", "3", "0" save as
     * "130", then leaves edit mode.
     */
    public void saveSelection(){
        // save
        StringBuilder builder = new StringBuilder();
        for (MonitorEditModel model : selectedModels) {
            builder.append(model.getItemIndex());
        }
        MonitorConfig.saveSelectedMonitorCodes(builder.toString());
        // The builder is reused, so it must be emptied or the available string would start with
        // the selected codes.
        builder.delete(0, builder.length());
        for (MonitorEditModel model : availableModels) {
            builder.append(model.getItemIndex());
        }
        MonitorConfig.saveAvailableMonitorCodes(builder.toString());
        setEditMode(true);
    }

    /**
     * Records the type so startMonitorActivity can reuse it, then opens the screen with the type
     * extra.
     */
    private void startOrdinaryDevice(int type) {
        currentType = type;
        Intent intent = new Intent(context, MonitorOrdinaryDeviceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    private void startBluetoothDevice(int type) {
        currentType = type;
        Intent intent = new Intent(context, MonitorBluetoothDeviceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Checks whether the current gravida id has its own user record in the DAO; the result decides
     * between opening a device screen and showing the view's dialog.
     */
    private Boolean hasBoundDevice() {
        MonitorUserDao dao = new MonitorUserDao();
        return dao.hasOwnUser(UserStorage.getGravidaId());
    }

    /**
     * Opens the ordinary device screen with type -1 and passes the last clicked type as
     * monitorType instead; before any click this is -1.
     */
    public void startMonitorActivity() {
        Intent intent = new Intent(context, MonitorOrdinaryDeviceActivity.class);
        intent.putExtra("type", -1);//不设置type跳转
        intent.putExtra("monitorType", currentType);
        context.startActivity(intent);
    }

    private View.OnClickListener itemClickListener = (v) -> onItemClick(v);

    /**
     * Fetal monitor goes through ARouter; blood glucose, blood pressure, weight and heart rate
     * need a bound device for the Bluetooth screen, temperature needs one for the ordinary screen,
     * and blood oxygen, gene and sleep open the ordinary screen directly.
     */
    private void onItemClick(View view) {
        if (view.getId() == R.id.monitor_view_fetus_monitor) {
            ARouter.getInstance().build("/fetal_monitor/main_activity").navigation();
        } else if (view.getId() == R.id.monitor_view_blood_glucose) {
            // currentType is set before the check, so after the dialog a later
            // startMonitorActivity still carries this type.
            currentType = 1;
            if (hasBoundDevice()) {
                startBluetoothDevice(1);
            } else {
                editView.showDialog();
            }
        } else if (view.getId() == R.id.monitor_view_blood_pressure) {
            currentType = 0;
            if (hasBoundDevice()) {
                startBluetoothDevice(0);
            } else {
                editView.showDialog();
            }
        } else if (view.getId() == R.id.monitor_view_blood_oxygen) {
            currentType = 4;
            startOrdinaryDevice(4);
        } else if (view.getId() == R.id.monitor_view_weight) {
            currentType = 2;
            if (hasBoundDevice()) {
                startBluetoothDevice(2);
            } else {
                editView.showDialog();
            }
        } else if (view.getId() == R.id.monitor_view_temperature) {
            currentType = 3;
            if (hasBoundDevice()) {
                startOrdinaryDevice(3);
            } else {
                editView.showDialog();
            }
        } else if (view.getId() == R.id.monitor_view_heart_rate) {
            currentType = 7;
            if (hasBoundDevice()) {
                startBluetoothDevice(7);
            } else {
                editView.showDialog();
            }
        } else if (view.getId() == R.id.monitor_view_gene) {
            currentType = 6;
            startOrdinaryDevice(6);
        } else if (view.getId() == R.id.monitor_view_sleep) {
            currentType = 5;
            startOrdinaryDevice(5);
        }
    }

    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Nothing drags outside edit mode, and the item at the last child position never does,
            // which keeps the trailing slot in place. Swipe flags are 0 below, so only dragging is
            // enabled.
            if (!editMode || viewHolder.getLayoutPosition() == (recyclerView.getChildCount() - 1)) {
                return 0;
            }
            int dragFlags;
            // A grid allows drags in all four directions; any other layout only vertically.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }

            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The item moves by adjacent swaps, e.g. from 1 to 3 swaps (1,2) then (2,3), so it
            // lands at 3 and the items between shift back by one. Only selectedModels and
            // adapterSelected change, so this helper serves the selected list alone.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // A target in the last child slot is ignored, though true is still returned.
            if (toPosition != recyclerView.getChildCount() - 1) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedModels, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedModels, i, i - 1);
                    }
                }
                adapterSelected.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    /**
     * Status 1 moves a tile from selected to available; any other value moves one from available
     * into selected.
     */
    public void moveItem(RecyclerView.ViewHolder viewHolder, int status) {
        if (!editMode) return;

        int position = viewHolder.getLayoutPosition();
        if (status == 1) {
            // The size includes the trailing slot; at five entries or fewer removal is refused, so
            // the selected list never shrinks below five.
            if (selectedModels.size() <= 5) {
                Toast.makeText(context, "最少需要有4个监护应用!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The last position is excluded so the trailing slot is never moved out.
            if (position < (selectedModels.size() - 1)) {
                MonitorEditModel model = selectedModels.get(position);
                selectedModels.remove(model);
                availableModels.add(model);
                adapterSelected.notifyDataSetChanged();
                adapterAvailable.notifyDataSetChanged();
            }
        } else {
            // At eight entries, trailing slot included, no more tiles are added.
            if (selectedModels.size() >= 8) {
                Toast.makeText(context, "主页最多只能显示7个监护应用.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (position < availableModels.size()) {
                MonitorEditModel model = availableModels.get(position);
                availableModels.remove(model);
                // Inserting at size - 1 places the new tile just before the trailing slot, which
                // stays last.
                selectedModels.add(selectedModels.size() - 1, model);
                adapterAvailable.notifyDataSetChanged();
                adapterSelected.notifyDataSetChanged();
            }
        }
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Same limits as getMovementFlags, except the last index here comes from the list size
        // rather than the child count.
        if (!editMode || viewHolder.getLayoutPosition() == (selectedModels.size() - 1)) {
            return;
        }

        itemTouchHelper.startDrag(viewHolder);
        // A 70 ms vibration signals that the drag has started.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(70);
    }

    /**
     * Returns the adapter from the latest loadData; null before the first call.
     */
    public MonitorEditAdapter getAdapterSelected(){
        return adapterSelected;
    }

    public MonitorEditAdapter getAdapterAvailable(){
        return adapterAvailable;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
