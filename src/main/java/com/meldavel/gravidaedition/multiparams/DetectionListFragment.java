/*
 * Builds a list of monitor types from the fragment arguments, showing each type's latest locally
 * stored reading, and forwards item taps to a host listener. fillData turns each string in the
 * "list" argument into an item through createData, which reads MonitorRecordDao, and then installs
 * a new adapter. The public add, remove and reset methods let the host change the adapter later,
 * and they do nothing once the fragment is no longer alive. A tap checks MonitorUserDao and calls
 * onForward with either the type itself or "-1" as the status.
 */
package com.meldavel.gravidaedition.multiparams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.FragmentUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.DetectionListAdapter;
import com.meldavel.gravidaedition.entity.DetectionListItem;
import com.meldavel.gravidaedition.entity.MonitorRecord;
import com.meldavel.gravidaedition.storage.MonitorRecordDao;
import com.meldavel.gravidaedition.storage.MonitorUserDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetectionListFragment extends FragmentPageBase implements AdapterView.OnItemClickListener {

    private ListView mListView;

    private DetectionListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; fillData clears and refills it from the arguments on
     * each call.
     */
    private ArrayList<DetectionListItem> mMonitorDatas = new ArrayList<DetectionListItem>();
    private onForwardListener mOnForwardListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmnet_detection_list, container, false);

        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        init();
    }

    private void init() {
        mListView = (ListView) getActivity().findViewById(R.id.lv_detection_list);
        mListView.setOnItemClickListener(this);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.detection_list_footer_view, null);
        // The footer is added before fillData calls setAdapter, an order that older ListView
        // versions require for footers.
        mListView.addFooterView(footView);
        fillData();
    }

    public void fillData() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // When arguments exist, they must carry a "list" entry, and each value in it must
            // parse as an integer in createData.
            List<String> list = bundle.getStringArrayList("list");
            mMonitorDatas.clear();
            if (list.size() > 0) {

                for (String s : list) {
                    mMonitorDatas.add(createData(s));
                }
            }
        }

        // A new adapter is created on every call, so items added earlier through addItem are
        // replaced by the argument list.
        mAdapter = new DetectionListAdapter(getActivity(), mMonitorDatas);
        mListView.setAdapter(mAdapter);
    }

    public void setItemAddState() {
        if (FragmentUtil.isFragmentAlive(this)) {
            mAdapter.setItemAddState(false);
        }
    }

    public void reSetDelectItem() {
        if (FragmentUtil.isFragmentAlive(this)) {
            mAdapter.reSetDelectItem();
        }
    }

    public void removeItem(String monitorType) {
        // The adapter null check covers calls made before fillData has run.
        if (FragmentUtil.isFragmentAlive(this)) {
            if (mAdapter != null) {
                mAdapter.removeItem(monitorType, false);
            }
        }
    }

    public void addItem(String monitorType) {
        if (FragmentUtil.isFragmentAlive(this)) {
            if (mAdapter != null) {
                mAdapter.addItem(createData(monitorType), true);
            }
        }
    }

    private DetectionListItem createData(String s) {
        MonitorRecordDao monitorRecordDao = new MonitorRecordDao();
        // The current user id is the owner key passed to every record query below.
        int gravidaId = MyApplication.getInstance().getUserId();

        String remake = "暂无数据";
        String title = "";
        // A non-numeric string throws NumberFormatException here.
        int type = Integer.parseInt(s);
        if (type == 0) {
            // Reads up to ten records of this type and shows the first one. When none exist, the
            // placeholder remark stays and the title stays empty.
            List<MonitorRecord> recordList = monitorRecordDao.getRecords(0, 10, 0, gravidaId);
            if (recordList.size() > 0) {
                // Stored times are in seconds, so they are multiplied by 1000L to get milliseconds
                // in long arithmetic. For example, 2,000,000,000 seconds becomes 2,000,000,000,000
                // ms.
                remake = "最近检测时间: " + DateUtil.formatDateTime(new Date(recordList.get(0).getRecordTime() * 1000L));
                // Type 0 shows value2, a dash, then value1 in mmHg.
                title = recordList.get(0).getValue2() + " - " + recordList.get(0).getValue1() + "mmHg";
            }
        } else if (type == 1) {
            List<MonitorRecord> recordList = monitorRecordDao.getRecords(0, 10, 1, gravidaId);
            if (recordList.size() > 0) {
                remake = "最近检测时间: " + DateUtil.formatDateTime(new Date(recordList.get(0).getRecordTime() * 1000L));
                title = recordList.get(0).getValue2() + "mmol/L";
            }
        } else if (type == 2) {
            List<MonitorRecord> recordList = monitorRecordDao.getRecords(0, 10, 2, gravidaId);
            if (recordList.size() > 0) {
                remake = "最近检测时间: " + DateUtil.formatDateTime(new Date(recordList.get(0).getRecordTime() * 1000L));
                title = recordList.get(0).getValue1() + "kg";
            }
        } else if (type == 3) {
            List<MonitorRecord> recordList = monitorRecordDao.getRecords(0, 10, 3, gravidaId);
            if (recordList.size() > 0) {
                remake = "最近检测时间: " + DateUtil.formatDateTime(new Date(recordList.get(0).getRecordTime() * 1000L));
                title = recordList.get(0).getValue1() + "℃";
            }
        } else if (type == 6) {

            // Types 6 and 7 blank both texts; any type not handled keeps the placeholder remark
            // and an empty title.
            remake = "";
            title = "";
        } else if (type == 7) {

            remake = "";
            title = "";
        }

        return new DetectionListItem(s, remake, title);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DetectionListItem detectionListItem = (DetectionListItem) mAdapter.getItem(position);
        // Whether a monitor user exists decides the status: with one, the monitor type is passed
        // as both arguments; without one, the status is "-1".
        boolean flag = new MonitorUserDao().hasMonitorUser(MyApplication.getInstance().getGravidaId());
        // A null item or an unset listener means the tap does nothing.
        if (detectionListItem != null && flag && mOnForwardListener != null) {
            mOnForwardListener.onForward(detectionListItem.getMonitorType(), detectionListItem.getMonitorType());

        } else if (detectionListItem != null && mOnForwardListener != null) {
            mOnForwardListener.onForward(String.valueOf(-1), detectionListItem.getMonitorType());
        }
    }

    public DetectionListAdapter getAdapter() {
        // Returns null when the fragment is not alive or fillData has not yet created the adapter.
        return FragmentUtil.isFragmentAlive(this) ? (mAdapter != null ? mAdapter : null) : null;
    }

    public void setOnForwardListener(onForwardListener onForwardListener) {
        this.mOnForwardListener = onForwardListener;
    }

    public interface onForwardListener {

        abstract void onForward(String userStatus, String monitorType);
    }

}
