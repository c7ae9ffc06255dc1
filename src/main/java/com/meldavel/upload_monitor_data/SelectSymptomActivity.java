/*
 * Screen that lists MedicalRecordTextInfo items received in the "text_info" intent extra and lets
 * the user toggle them. Tapping a row calls change() on that item and redraws the list. The top
 * bar's left button closes the screen without posting anything. The right button posts the list on
 * the default EventBus and then closes.
 */
package com.meldavel.upload_monitor_data;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;
import com.meldavel.storage.MedicalRecordTextInfo;
import com.meldavel.upload_monitor_data.adapter.MedicalHistoryOptionAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectSymptomActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ArrayList<MedicalRecordTextInfo> mTextInfos;
    private MedicalHistoryOptionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_symptom);
        // getParcelableArrayListExtra yields null when the extra is missing, and that null is then
        // given to the adapter and posted on confirm.
        mTextInfos = getIntent().getParcelableArrayListExtra("text_info");
        mRecyclerView = findViewById(R.id.rv_medical_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created empty; the list is supplied afterwards through setNewData.
        mAdapter = new MedicalHistoryOptionAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mTextInfos);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ((MedicalRecordTextInfo) mAdapter.getItem(position)).change();
            // Redraws every row rather than only the tapped one.
            mAdapter.notifyDataSetChanged();
        });
        TopBar tbarGravidaMedicalSelectTop = findViewById(R.id.tbar_gravida_medical_select_top);
        tbarGravidaMedicalSelectTop.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Posts the list object itself as the event, so a subscriber must accept an
                // ArrayList parameter; finish runs right after.
                EventBus.getDefault().post(mTextInfos);
                finish();
            }
        });
    }
}
