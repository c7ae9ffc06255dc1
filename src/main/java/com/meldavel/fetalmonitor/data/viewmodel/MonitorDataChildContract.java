/*
 * Contract between the monitor-data child list's view model and its view. The view model exposes
 * the child model, database access, list adapter and page index, plus loading, load-more and
 * refresh actions for not uploaded and not synced records. The view takes list refreshes, appended
 * or reset items, reminders and load-more or refresh stop signals, and supplies the subscriber for
 * the latest monitor data.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import android.os.Bundle;

import com.meldavel.fetalmonitor.data.adapter.MonitorDataItemListAdapter;
import com.meldavel.fetalmonitor.data.bean.MonitorDataItem;
import com.meldavel.fetalmonitor.data.model.MonitorDataChildModel;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public class MonitorDataChildContract {

    public interface ViewModel {
        MonitorDataChildModel getChildModel();

        void getData();

        MonitorDataDao getMonitorDbHelper();

        MonitorDataItemListAdapter getDataAdapter();

        void loadMoreUploaded();

        void refreshNotUpload();

        void refreshNotSync();

        int getPageIndex();
    }

    public interface View {

        void refresh(List<MonitorDataItem> dataItems);

        void notifyItemChanged(Bundle bundle);

        void loadMoreData(List<MonitorDataItem> dataItems);

        void resetData(List<MonitorDataItem> dataItems);

        void showRemind(int remindType, String remindText);

        void hideRemind();

        void setLoadMoreMode();

        void stopLoadMore();

        void stopRefresh();

        HttpObservable<List<MonitorData>> getLatestMonitorData();
    }
}
