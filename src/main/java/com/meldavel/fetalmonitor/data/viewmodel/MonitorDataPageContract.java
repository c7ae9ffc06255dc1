/*
 * Callbacks between a monitor data page and its child lists: the parent handles clicks on not
 * uploaded and not synced items, and children refresh, load the latest or clear their data.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

public class MonitorDataPageContract {

    public interface ParentView {
        void onClickForNotUploadItem(String remoteId, String monitorDate, String timeLong, boolean addNew, boolean needShowAdvice);

        void onClickForNotSyncItem(String monitorDate, String timeLong, String id);

    }

    public interface ChildView {

        void refreshNotUpload();

        void refreshNotSync();

        void loadLatest();

        void clearData();
    }
}
