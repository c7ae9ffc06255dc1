/*
 * Shows doctor replies in a single-column list, each group headed by a timestamp title drawn by a
 * custom decoration. onActivityCreatedProxy runs init, then pulls the monitor id and reply list
 * from the host listener. It falls back to the empty view when there is no listener or no data.
 * mList mirrors the adapter's list because the decoration reads titles from it by position, so
 * setData updates both together.
 */
package com.meldavel.gravidaedition.multiparams;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.appmonitor.tiptool.DensityUtil;
import com.meldavel.framework.util.CollectionUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.HeartRateDoctorReplyAdapter;
import com.meldavel.gravidaedition.databinding.FragmentHeartDoctorReplyBinding;
import com.meldavel.gravidaedition.entity.HeartRateData;
import com.meldavel.gravidaedition.view.customdecoration.DoctorReplyDecoration;
import com.meldavel.gravidaedition.view.customdecoration.GroupTitleListener;

import java.util.ArrayList;
import java.util.List;

public class HeartDoctorReplyFragment extends FragmentPageBase {

    private FragmentHeartDoctorReplyBinding mBinding;

    private EmptyViewForIndicator mEmptyiew;
    private RecyclerView mRecyclerview;

    private int mMonitorDataId;
    private boolean mInitState = false;
    /**
     * Copy of the displayed replies that the decoration's title lookup reads; it must match the
     * adapter's list position for position.
     */
    private List<HeartRateData.DoctorReply> mList;

    private OnDoctorReplyListener mOnDoctorReplyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_doctor_reply, container, false);
        View view = mBinding.getRoot();

        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        mInitState = true;

        init();

        // The listener is read only here, so it must be set before this lifecycle step.
        if (mOnDoctorReplyListener != null) {
            mMonitorDataId = mOnDoctorReplyListener.getMonitorDataId();
            List<HeartRateData.DoctorReply> list = mOnDoctorReplyListener.getData();
            if (list != null && list.size() != 0) {
                mList.addAll(list);
                // The adapter receives the listener's list, while mList holds a separate copy for
                // the titles.
                mRecyclerview.setAdapter(new HeartRateDoctorReplyAdapter(list, mActivity));
            } else {
                dataNull();
            }
        } else {
            dataNull();
        }

    }

    private void init() {
        // Created in init, so setData must not be called before onActivityCreatedProxy.
        mList = new ArrayList<>();

        mRecyclerview = mBinding.rvDoctorReply;
        mEmptyiew = mBinding.emptyView;
        // One span in vertical orientation (1 is StaggeredGridLayoutManager.VERTICAL), which gives
        // a plain single-column list.
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, 1));

        setDecoration();
    }

    private void setDecoration() {
        DoctorReplyDecoration decoration = DoctorReplyDecoration.Builder
                .create(new GroupTitleListener() {

                    @Override
                    public String getGroupName(int position) {

                        // Returns an empty title when there are no replies or the position is past
                        // the end; otherwise it returns the first sixteen characters of the add
                        // time.
                        return CollectionUtil.isEmpty(mList) || position >= mList.size()
                                ? "" : mList.get(position).getAddTime().substring(0, 16);
                    }
                })
                .setGroupTextColor(mActivity.getResources().getColor(R.color.text_black))
                .setTextSize(DensityUtil.dip2px(mActivity, 16f))
                .setHeaderCount(0)
                .build();

        mRecyclerview.addItemDecoration(decoration);
    }

    public void setData(List<HeartRateData.DoctorReply> list) {
        // A null list throws here. An empty list shows the empty view and leaves the previous rows
        // and mList in place.
        if (list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            // Each call replaces the old adapter with a new one and hides the empty view.
            mRecyclerview.setAdapter(new HeartRateDoctorReplyAdapter(list, mActivity));
            mEmptyiew.hidden();
        } else {
            dataNull();
        }
    }

    private void dataNull() {
        mEmptyiew.show(0, "暂无建议");
    }

    public void setOnDoctorReplyListener(OnDoctorReplyListener onDoctorReplyListener) {
        mOnDoctorReplyListener = onDoctorReplyListener;
    }

    public interface OnDoctorReplyListener {

        abstract int getMonitorDataId();

        abstract List<HeartRateData.DoctorReply> getData();
    }
}
