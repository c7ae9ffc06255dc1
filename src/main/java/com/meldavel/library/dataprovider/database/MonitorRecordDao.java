/*
 * Writes monitor readings into the MonitorRecord table using the database that DatabaseManager
 * supplies. saveMonitorRecord builds one row from a MonitorRecord. For a type-1 reading, it first
 * asks findRecordId whether a row already exists with the same Value1, the same local calendar day
 * and the same user; if one does, that row is updated instead of a new one being inserted. Every
 * other case inserts. The save runs between the manager's beginTransaction call and
 * db.endTransaction, and the database goes back to the manager in finally.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.MonitorRecord;

import java.util.Date;

/**
 * 监测仪数据存储类
 */

public class MonitorRecordDao {
    public MonitorRecordDao() {
    }

    /**
     * 保存监测仪数据
     *
     * @param monitorRecord 监测仪数据
     * @return 是否保存成功
     */
    public boolean saveMonitorRecord(MonitorRecord monitorRecord) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                ContentValues contentValues = new ContentValues();
                // Integer.parseInt throws on a non-numeric type. The catch below swallows the
                // exception, so the method returns false.
                contentValues.put("RecordType", Integer.parseInt(monitorRecord.getMonitorType()));
                contentValues.put("Value1", monitorRecord.getValue1());
                contentValues.put("Value2", monitorRecord.getValue2());
                contentValues.put("MonitorUserId", monitorRecord.getMonitorUserId());
                contentValues.put("RecordTime", monitorRecord.getRecordTime());

                // _id is written only for a positive id. A zero or negative id leaves the column
                // out of the values.
                if (monitorRecord.getRecordId() > 0) {
                    contentValues.put("_id", monitorRecord.getRecordId());

                }

                if (Integer.parseInt(monitorRecord.getMonitorType()) == 1) {
                    //根据类型和记录时间和用户id查询数据存在记录id
                    String dateTime = DateUtils.formatDateTime(new Date(monitorRecord.getRecordTime() * 1000)).substring(0, 10);
                    // RecordTime is in seconds and is multiplied by 1000 to get milliseconds, so
                    // 60 becomes 60000. Only the first ten characters of the formatted text are
                    // kept, and they must match the yyyy-MM-dd text that SQLite's date() produces
                    // in findRecordId. Value1 is parsed and passed as the record type because the
                    // lookup filters on the Value1 column.
                    int recordId = findRecordId(db, Integer.parseInt(monitorRecord.getValue1()), dateTime, monitorRecord.getMonitorUserId());
                    // A matching row is overwritten in place unless Value1 is 7; in that case a
                    // new row is always added, even when a match was found.
                    if (recordId > 0 && Integer.parseInt(monitorRecord.getValue1()) != 7) {
                        if (db.update("MonitorRecord", contentValues, "_id=?",
                                new String[]{String.valueOf(recordId)}) > 0)
                            isSuccess = true;
                    } else {
                        if (db.insert("MonitorRecord", null, contentValues) > 0)
                            isSuccess = true;
                    }
                } else {
                    if (db.insert("MonitorRecord", null, contentValues) > 0)
                        isSuccess = true;
                }
            }
            // The transaction is marked successful only when insert returned a row id above 0 or
            // update changed at least one row.
            if (isSuccess) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Returns the _id of the first row for that Value1, local day and user, or 0 when no row
     * matches. The loop reads at most one row.
     */
    private int findRecordId(SQLiteDatabase db, int recordType, String recordDate, int monitorUserId) {
        int result = 0;
        if (db != null) {
            Cursor cursor = db.query("MonitorRecord", new String[]{"_id"},
                    "date(datetime(RecordTime, 'unixepoch', 'localtime')) = ? and Value1 = ? and MonitorUserId = ?",
                    new String[]{recordDate, String.valueOf(recordType), String.valueOf(monitorUserId)},
                    null, null, null);
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                break;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
