/*
 * Edit screen for the user's monitor items, with two four-column grids whose adapters, drag helper
 * and data come from MonitorEditPresenter. The top grid holds the selected items and the bottom
 * grid holds the available ones. A tap in the top grid calls moveItem with 1, a tap in the bottom
 * grid calls it with 2, and a long press in the top grid starts a drag. The top bar's right button
 * switches the edit UI, save commits the selection and closes the screen. The presenter can ask
 * for the "complete personal info" dialog, and a positive answer starts the monitor activity.
 */
package com.meldavel.monitor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.listener.IMonitorEditView;
import com.meldavel.monitor.listener.RecyclerItemTouchListener;
import com.meldavel.monitor.viewmodel.MonitorEditPresenter;

public class MonitorEditActivity extends BaseActivity implements IMonitorEditView {

    /**
     * The same tag shows the dialog and recognises its result in onDialogDone.
     */
    private static final String ALERT_PERFECT_INFO_DIALOG = "alert-perfect_info_dialog";

    private MonitorEditPresenter mViewModel;

    private TopBar mTopBar;
    private TextView mMineDesc;
    private RecyclerView mMineRecycler;
    private RecyclerView mMoreRecycler;
    private TextView mMoreDesc;
    private Button mBtnSave;
    private AlertDialogFragment mPerfectInfoDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_edit);

        initView();
        initListener();
    }

    private void initView() {
        mViewModel = new MonitorEditPresenter(this, this);
        mViewModel.loadData();

        mTopBar = (TopBar) findViewById(R.id.tb_top_bar);
        mMineDesc = (TextView) findViewById(R.id.tv_mine_desc);
        mMoreDesc = (TextView) findViewById(R.id.tv_more_desc);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mMineRecycler = (RecyclerView) findViewById(R.id.rv_mine_custody);
        mMoreRecycler = (RecyclerView) findViewById(R.id.rv_more_custody);

        mMineRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mMoreRecycler.setLayoutManager(new GridLayoutManager(this, 4));

        mMineRecycler.setAdapter(mViewModel.getAdapterSelected());
        mMoreRecycler.setAdapter(mViewModel.getAdapterAvailable());
        // The drag helper is attached only to the selected grid, so only those items can be
        // reordered.
        mViewModel.getItemTouchHelper().attachToRecyclerView(mMineRecycler);
        // Built once with a remind title, a fixed message, a "go complete" positive button and a
        // cancel button, then reused by showDialog.
        mPerfectInfoDialog = AlertDialogFragment
                .newInstance(getResources().getString(R.string.dialog_remind), "使用本功能，需先完善个人信息哦.", getResources()
                        .getString(R.string
                                .go_perfect), getResources()
                        .getString(R.string
                                .cancel), false, false);

    }

    /**
     * True hides both descriptions and the save button and labels the right button "编辑"; false
     * shows them and labels it "取消". The same value is then handed to setEditMode.
     */
    private void changeEditState(boolean isEdit) {
        if (isEdit) {
            mTopBar.setRightButtonText("编辑");
            mMineDesc.setVisibility(View.GONE);
            mMoreDesc.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
        } else {
            mTopBar.setRightButtonText("取消");
            mMineDesc.setVisibility(View.VISIBLE);
            mMoreDesc.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        }

        if (mViewModel != null) {
            mViewModel.setEditMode(isEdit);
        }
    }

    private void initListener() {
        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override public void onLeftClick(View v) {
                finish();
            }

            @Override public void onRightClick(View v) {
                if (mViewModel != null) {
                    // The presenter's current edit flag is passed straight to changeEditState.
                    changeEditState(mViewModel.isEditMode());
                }
            }
        });

        // Save commits the selection, resets the bar with changeEditState(true) and always
        // finishes, even when the presenter is null.
        mBtnSave.setOnClickListener(v -> {
            if (mViewModel != null) {
                mViewModel.saveSelection();
                changeEditState(true);
            }
            finish();
        });

        mMineRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(mMineRecycler) {

            @Override public void onItemClick(RecyclerView.ViewHolder vh) {
                if (mViewModel != null) {
                    // 1 marks a tap from the selected grid; the bottom grid passes 2.
                    mViewModel.moveItem(vh, 1);
                }
            }

            @Override public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (mViewModel != null) {
                    mViewModel.startDrag(vh);
                }
            }
        });

        mMoreRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(mMoreRecycler) {
            @Override public void onItemClick(RecyclerView.ViewHolder vh) {
                if (mViewModel != null) {
                    mViewModel.moveItem(vh, 2);
                }
            }

            // A long press in the available grid does nothing, so those items cannot be dragged.
            @Override public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });


    }

    @Override public void onDialogDone(String tag, boolean isCancel, int which) {
        super.onDialogDone(tag, isCancel, which);
        // Other tags are left to the base class; the negative button or a cancel just dismisses
        // the dialog.
        if (tag.equals(ALERT_PERFECT_INFO_DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mViewModel.startMonitorActivity();
            } else {
                dismissDialog();
            }
        }
    }

    @Override public void showDialog() {
        // Shown under the fixed tag so onDialogDone can identify its result.
        mPerfectInfoDialog.show(getSupportFragmentManager(), ALERT_PERFECT_INFO_DIALOG);
    }

    @Override public void dismissDialog() {
        mPerfectInfoDialog.dismissAllowingStateLoss();
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
