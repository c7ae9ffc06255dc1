/*
 * Stores monitoring records and their replies in two SQLite tables, MonitorData and DutyReply, and
 * reads them back as MonitorData beans with an optional DoctorAdvice and a list of Reply items.
 * Public methods without an SQLiteDatabase parameter get a connection from DatabaseManager, do
 * their work in one try block and close it in finally. The private helpers and the methods that
 * take a db argument use the caller's connection and leave closing to the caller. Locally cached
 * records move through two string flags: insertPendingRecord writes SyncState and UploadState "0",
 * updateSyncState sets SyncState "1", and updateUploadState sets UploadState "1" and assigns the
 * MonitorDataId; listNotSynced, listPendingUpload and listUploaded select rows at each step, while
 * records built from server data are written already at "1"/"1". Most methods catch their
 * exceptions and report failure as false, -1 or an empty result.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.message.service.aidl.DoctorReply;

import java.util.ArrayList;
import java.util.List;

/**
 * MonitorData
 * <p>
 * MonitorData 表及 DutyReply 表的 SQLite 读写
 */

public class MonitorDataDao {

    /**
     * Writes a batch of server records for one gravidaId in a single transaction. An unknown
     * MonitorDataId gets a new row plus its replies; a known one gets its advice and state
     * overwritten and its replies replaced. Returns true only when every write succeeded, and only
     * then is setTransactionSuccessful called; otherwise the transaction is ended without the
     * success mark. An empty list returns true with nothing written, and a null list throws inside
     * the try and yields false.
     */
    public boolean saveMonitorDataList(String gravidaId, List<MonitorData> monitorDataList) {
        SQLiteDatabase db = null;
        boolean flag = true;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            // When the database cannot be opened, nothing is written and false is returned.
            if (db == null || !db.isOpen())
                return false;
            // The transaction is begun through DatabaseManager but marked and ended on db, so
            // every path after this line has to reach the finally block, which ends it whenever db
            // is open.
            DatabaseManager.getInstance().beginTransaction();
            for (MonitorData monitorData : monitorDataList) {
                // hasMonitorData decides insert or update per record, querying on the same
                // connection inside the open transaction.
                if (!hasMonitorData(db, monitorData.getMonitorDataId())) {
                    long rs = insertMonitorData(db, gravidaId, monitorData);
                    // insertMonitorData returns the new row id, or -1 on any failure, so anything
                    // below 1 counts as failure and the first failed insert stops the whole batch.
                    if (rs < 1L) {
                        flag = false;
                        break;
                    }
                } else {
                    int monitorDataId = monitorData.getMonitorDataId();
                    MonitorData.DoctorAdvice doctorAdvice = monitorData.getDoctorAdvice();
                    List<MonitorData.Reply> dutyReplies = monitorData.getDutyReply();
                    // Advice is only overwritten when the record carries one; a record without
                    // advice keeps the Grade, Content and HandleDate already stored, and its
                    // MonitorDataState is not updated either. The int state becomes a string by
                    // concatenation, so 3 is written as "3".
                    if (doctorAdvice != null &&
                            !updateDoctorAdvice(db, monitorDataId, doctorAdvice.getGrade(),
                                                doctorAdvice.getContent(), doctorAdvice.getHandleTime(),
                                                monitorData.getMonitorDataState() + "")) {
                        // Unlike a failed reply write, an advice update that matches no row ends
                        // the outer loop at once.
                        flag = false;
                        break;
                    }
                    // Replies are replaced, not merged: every stored DutyReply row for the id is
                    // removed first, so a row with three stored replies and two incoming ends with
                    // two, and a null reply list leaves none. Delete errors are swallowed, so this
                    // step never fails the batch.
                    deleteDutyReplies(db, monitorDataId);
                    if (dutyReplies != null) {
                        // Only content and handle time are taken from each reply; DoctorName is
                        // written as an empty string.
                        for (MonitorData.Reply dutyReply : dutyReplies) {
                            // 回复写入失败时不再提交事务，但继续处理后续记录
                            if (!insertDutyReply(db, monitorDataId, "", dutyReply.getContent(),
                                                 dutyReply
                                                         .getHandleTime())) {
                                flag = false;
                                break;
                            }
                        }
                    }
                }
            }
            // flag is false after any failure in the loop, including reply failures that let the
            // outer loop continue, so a single failed write keeps the whole batch from being
            // marked successful.
            if (flag)
                db.setTransactionSuccessful();
        }
        catch (Exception e) {
            // Any exception, such as a null element in the list, reports failure and leaves the
            // transaction without the success mark.
            flag = false;
        }
        finally {
            // The isOpen guard means the early return above, taken before any transaction was
            // begun, skips endTransaction; closeDatabase sits inside the same guard.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return flag;
    }

    /**
     * Inserts one server record with SyncState and UploadState both "1", so it never appears in
     * listNotSynced or listPendingUpload, then stores its replies under the record's own
     * MonitorDataId. Returns the row id from insert, or -1 when insert fails or any reply write
     * fails; in the latter case the MonitorData row is already written, and the only caller,
     * saveMonitorDataList, then leaves its transaction without the success mark.
     */
    private long insertMonitorData(SQLiteDatabase db, String gravidaId, MonitorData monitorData) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("MonitorDataId", monitorData.getMonitorDataId());
            initialValues.put("GravidaId", gravidaId);
            initialValues.put("StartTime", monitorData.getMonitorStartTime());
            initialValues.put("TimeLong", monitorData.getTimeLong());
            initialValues.put("FileName", monitorData.getFileName());
            initialValues.put("MonitorDataState",
                              monitorData.getMonitorDataState());
            initialValues.put("UploadTime", monitorData.getMonitorUploadTime());
            initialValues.put("ValidStatus", monitorData.getValidStatus());
            initialValues.put("SyncState", "1");
            initialValues.put("UploadState", "1");
            initialValues.put("MonitorDataState",
                              monitorData.getMonitorDataState());
            // Advice columns stay unset without advice, and every reader tests Grade for NULL
            // before building a DoctorAdvice, so a record saved here without advice reads back
            // with none.
            MonitorData.DoctorAdvice doctorAdvice = monitorData.getDoctorAdvice();
            if (doctorAdvice != null) {
                initialValues.put("Grade", doctorAdvice.getGrade());
                initialValues.put("Content", doctorAdvice.getContent());
                initialValues.put("HandleDate", doctorAdvice.getHandleTime());
                initialValues.put("ValidStatus", monitorData.getValidStatus());
            }
            long mdid = db.insert("MonitorData", null, initialValues);
            // Replies are written only after the parent row exists; the thrown exception is just a
            // jump to the -1 return in the catch.
            if (mdid > 0) {
                List<MonitorData.Reply> dutyReplies = monitorData.getDutyReply();
                if (dutyReplies != null) {
                    for (MonitorData.Reply dutyReply : dutyReplies) {
                        if (!insertDutyReply(db, monitorData.getMonitorDataId(), "",
                                             dutyReply.getContent(), dutyReply.getHandleTime())) {
                            throw new Exception();
                        }
                    }
                }
            }
            return mdid;
        }
        catch (Exception ex) {
            return -1L;
        }
    }

    /**
     * Inserts one DutyReply row linked by MonitorDataId and returns true when insert gave a
     * positive row id. SQLiteDatabase.insert already turns SQL errors into -1, so those arrive as
     * false; any other exception is not caught here, so insertMonitorData and saveMonitorDataList
     * catch it while saveDoctorReply lets it propagate to its caller.
     */
    private boolean insertDutyReply(SQLiteDatabase db, int monitorDataId, String DoctorName,
                                    String doctorReply, String HandleTime) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("DoctorName", DoctorName);
        initialValues.put("Content", doctorReply);
        initialValues.put("HandleTime", HandleTime);
        initialValues.put("MonitorDataId", monitorDataId);
        long rs = db.insert("DutyReply", null, initialValues);
        return rs > 0L;
    }

    /**
     * Inserts a MonitorData row with the advice columns filled from separate values and both state
     * flags at "1". Any exception is swallowed, and a non-positive row id or exception returns
     * false. saveDoctorReply uses it when advice (DoctorType 0) arrives for a record not yet
     * stored.
     */
    private boolean insertFullRecord(SQLiteDatabase db, int gravidaId, int monitorDataId,
                                     String startTime, String uploadTime, int timeLong,
                                     String fileName, int grade, String content, String handleDate,
                                     int validStatus, String monitorDataState) {
        boolean flag = false;
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("MonitorDataId", monitorDataId);
            initialValues.put("GravidaId", gravidaId);
            initialValues.put("StartTime", startTime);
            initialValues.put("TimeLong", timeLong);
            initialValues.put("FileName", fileName);
            initialValues.put("UploadTime", uploadTime);
            initialValues.put("Grade", grade);
            initialValues.put("Content", content);
            initialValues.put("HandleDate", handleDate);
            initialValues.put("ValidStatus", validStatus);
            initialValues.put("SyncState", "1");
            initialValues.put("UploadState", "1");
            initialValues.put("MonitorDataState", monitorDataState);
            long idx = db.insert("MonitorData", null, initialValues);
            if (idx > 0L)
                flag = true;
        }
        catch (Exception ex) {
        }
        return flag;
    }

    /**
     * Same insert minus Grade, Content and HandleDate, which stay NULL so later reads build no
     * DoctorAdvice; saveDoctorReply uses it before adding the first duty reply of an unknown
     * record.
     */
    private boolean insertRecordWithoutAdvice(SQLiteDatabase db, int gravidaId, int monitorDataId,
                                              String startTime, String uploadTime, int timeLong,
                                              String fileName, int validStatus,
                                              String monitorDataState) {
        boolean flag = false;
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("MonitorDataId", monitorDataId);
            initialValues.put("GravidaId", gravidaId);
            initialValues.put("StartTime", startTime);
            initialValues.put("TimeLong", timeLong);
            initialValues.put("FileName", fileName);
            initialValues.put("UploadTime", uploadTime);
            initialValues.put("ValidStatus", validStatus);
            initialValues.put("SyncState", "1");
            initialValues.put("UploadState", "1");
            initialValues.put("MonitorDataState", monitorDataState);
            long idx = db.insert("MonitorData", null, initialValues);
            if (idx > 0L)
                flag = true;
        }
        catch (Exception ex) {
        }
        return flag;
    }

    /**
     * Opens its own connection and transaction to set MonitorDataState on every row with the given
     * MonitorDataId. An unopened database returns false before any transaction is begun; an id
     * that matches no row or an exception leaves the transaction without the success mark and
     * gives false.
     */
    public boolean updateMonitorDataState(int monitorDataId, String monitorDataState) {
        SQLiteDatabase db = null;
        boolean flag = false;
        long mdid = -1L;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return flag;
            DatabaseManager.getInstance().beginTransaction();
            String[] args = {Integer.toString(monitorDataId)};
            ContentValues values = new ContentValues();
            values.put("MonitorDataState", monitorDataState);
            // update returns the number of rows changed, which is kept in mdid and is the only
            // source of the result.
            mdid = db.update("MonitorData", values, "MonitorDataId=?", args);
            if (mdid > 0)
                db.setTransactionSuccessful();
        }
        catch (Exception e) {
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        // flag is derived after the finally block from mdid, which stays -1 when an exception hit
        // before update, so only a matched row gives true.
        flag = mdid > 0;
        return flag;
    }

    /**
     * Overwrites the advice columns and MonitorDataState on the caller's connection without
     * opening, closing or starting a transaction, so it runs inside whatever transaction the
     * caller holds. A null db or a swallowed exception leaves mdid at -1; the result is true only
     * when at least one row matched. Values are written as given, so a null content clears the
     * stored Content.
     */
    public boolean updateDoctorAdvice(SQLiteDatabase db, int monitorDataId, int grade,
                                      String content, String handleDate, String monitorDataState) {
        boolean ret = false;
        long mdid = -1L;
        if (db != null) {
            try {
                String[] args = {Integer.toString(monitorDataId)};
                ContentValues values = new ContentValues();
                values.put("Grade", grade);
                values.put("Content", content);
                values.put("HandleDate", handleDate);
                values.put("MonitorDataState", monitorDataState);
                mdid = db.update("MonitorData", values, "MonitorDataId=?", args);
            }
            catch (Exception e) {
            }
        }
        ret = mdid > 0;
        return ret;
    }

    /**
     * Pages backwards through one gravida's records: up to limit rows whose MonitorDataId is below
     * the given id, highest first, each with its advice and replies. With stored ids 1 to 10,
     * monitorDataId 8 and limit 3 the result is 7, 6, 5. On an exception the rows mapped so far
     * are returned.
     */
    public List<MonitorData> listPreviousMonitorData(int gravidaId, int monitorDataId, int limit) {
        List<MonitorData> monitorDataList = new ArrayList<MonitorData>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorDataList;
            // gravidaId is formatted straight into the selection, giving for example
            // "MonitorDataId < ? and GravidaId = 12", while monitorDataId is bound through the
            // argument array and limit is passed as the LIMIT string.
            cursor = db.query("MonitorData", null,
                              String.format("%s < ? and %s = %s", new Object[] {
                                  "MonitorDataId",
                                  "GravidaId", gravidaId
                              }), new String[] {
                                  String.valueOf(monitorDataId)
                              }, null, null,
                              "MonitorDataId DESC", String.valueOf(limit));
            // For an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs and the empty list is returned.
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                int mId = cursor.getInt(cursor.getColumnIndex("MonitorDataId"));
                // Rows whose MonitorDataId reads as zero or below are skipped here;
                // listNextMonitorData has no such check.
                if (mId > 0) {
                    MonitorData md = new MonitorData();
                    md.setMonitorDataId(mId);
                    md.setMonitorStartTime(cursor.getString(cursor
                                                           .getColumnIndex("StartTime")));
                    md.setMonitorUploadTime(cursor.getString(cursor
                                                            .getColumnIndex("UploadTime")));
                    md.setTimeLong(cursor.getInt(cursor.getColumnIndex("TimeLong")));
                    md.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                    md.setValidStatus(cursor.getInt(cursor.getColumnIndex("ValidStatus")));
                    md.setMonitorDataState(cursor.getInt(cursor
                                                        .getColumnIndex("MonitorDataState")));
                    // A NULL Grade marks a row stored without advice, such as one from
                    // insertRecordWithoutAdvice, insertPendingRecord, or insertMonitorData with no
                    // advice; only a non-NULL Grade yields a DoctorAdvice.
                    int grade_idx = cursor.getColumnIndex("Grade");
                    if (!cursor.isNull(grade_idx)) {
                        MonitorData.DoctorAdvice da = new MonitorData.DoctorAdvice();
                        da.setGrade(cursor.getInt(grade_idx));
                        da.setContent(cursor.getString(cursor
                                                      .getColumnIndex("Content")));
                        da.setHandleTime(cursor.getString(cursor
                                                         .getColumnIndex("HandleDate")));
                        md.setDoctorAdvice(da);
                    }
                    // Replies come from a second query on the same connection while this cursor is
                    // still open; an empty list is not set, so the bean keeps its own default for
                    // replies.
                    List<MonitorData.Reply> dutyReplies = queryDutyReplies(db, md.getMonitorDataId());
                    if (dutyReplies.size() > 0)
                        md.setDutyReply(dutyReplies);
                    monitorDataList.add(md);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorDataList;
    }

    /**
     * Selects records of the gravida with MonitorDataId above the given id, ordered descending, so
     * LIMIT keeps the highest ids: with ids 1 to 10, monitorDataId 3 and limit 2 it returns 10 and
     * 9. Field mapping, advice and replies follow listPreviousMonitorData, but rows are mapped
     * whatever their id.
     */
    public List<MonitorData> listNextMonitorData(int gravidaId, int monitorDataId, int limit) {
        List<MonitorData> monitorDataList = new ArrayList<MonitorData>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorDataList;
            cursor = db.query("MonitorData", null,
                              String.format("%s > ? and %s = %s", new Object[] {
                                  "MonitorDataId",
                                  "GravidaId", gravidaId
                              }), new String[] {
                                  String.valueOf(monitorDataId)
                              }, null, null,
                              "MonitorDataId DESC", String.valueOf(limit));
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                MonitorData md = new MonitorData();
                md.setMonitorDataId(cursor.getInt(cursor
                                                 .getColumnIndex("MonitorDataId")));
                md.setMonitorStartTime(cursor.getString(cursor
                                                       .getColumnIndex("StartTime")));
                md.setMonitorUploadTime(cursor.getString(cursor
                                                        .getColumnIndex("UploadTime")));
                md.setTimeLong(cursor.getInt(cursor.getColumnIndex("TimeLong")));
                md.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                md.setMonitorDataState(cursor.getInt(cursor
                                                    .getColumnIndex("MonitorDataState")));
                md.setValidStatus(cursor.getInt(cursor.getColumnIndex("ValidStatus")));
                md.setMonitorDataState(cursor.getInt(cursor
                                                    .getColumnIndex("MonitorDataState")));
                int grade_idx = cursor.getColumnIndex("Grade");
                if (!cursor.isNull(grade_idx)) {
                    MonitorData.DoctorAdvice da = new MonitorData.DoctorAdvice();
                    da.setGrade(cursor.getInt(grade_idx));
                    da.setContent(cursor
                                 .getString(cursor.getColumnIndex("Content")));
                    da.setHandleTime(cursor
                                    .getString(cursor.getColumnIndex("HandleDate")));
                    md.setDoctorAdvice(da);
                }
                List<MonitorData.Reply> dutyReplies = queryDutyReplies(db, md.getMonitorDataId());
                if (dutyReplies.size() > 0)
                    md.setDutyReply(dutyReplies);
                monitorDataList.add(md);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorDataList;
    }

    /**
     * Loads every DutyReply row of one record, ordered by HandleTime descending, and maps Content
     * and HandleTime into Reply beans. It uses the caller's connection and closes only its own
     * cursor; an exception is printed and the replies read so far are returned, so callers always
     * get a list, never null.
     */
    private List<MonitorData.Reply> queryDutyReplies(SQLiteDatabase db, int monitorDataId) {
        List<MonitorData.Reply> replyList = new ArrayList<MonitorData.Reply>();
        Cursor cursor = null;
        try {
            cursor = db.query("DutyReply", null,
                              String.format("%s = ?", new Object[] {
                                  "MonitorDataId"
                              }), new String[] {
                                  String.valueOf(monitorDataId)
                              }, null, null,
                              "HandleTime DESC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                cursor.getString(cursor
                                .getColumnIndex("DoctorName"));
                MonitorData.Reply reply = new MonitorData.Reply();
                reply.setContent(cursor.getString(cursor
                                                 .getColumnIndex("Content")));
                reply.setHandleTime(cursor.getString(cursor
                                                    .getColumnIndex("HandleTime")));
                replyList.add(reply);
                cursor.moveToNext();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return replyList;
    }

    /**
     * Removes every reply of one record on the caller's connection. A null db or an id of zero or
     * below is ignored, and exceptions are swallowed, so callers cannot tell whether anything was
     * deleted.
     */
    private void deleteDutyReplies(SQLiteDatabase db, int monitorDataId) {
        if (db == null || monitorDataId <= 0)
            return;
        try {
            db.delete("DutyReply",
                      String.format("%s = ?", new Object[] {
                          "MonitorDataId"
                      }), new String[] {
                          String.valueOf(monitorDataId)
                      });
        }
        catch (Exception e) {
        }
    }

    /**
     * Loads the row with the given MonitorDataId, with its advice and replies. It never returns
     * null: when the database is not open, no row matches or reading fails, the caller gets a new
     * MonitorData carrying only the fields set before that point, so whether a row was found has
     * to be judged from the returned fields.
     */
    public MonitorData findMonitorData(int monitorDataId) {
        MonitorData monitorData = new MonitorData();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorData;
            cursor = db.query("MonitorData", null,
                              String.format("%s = ?", new Object[] {
                                  "MonitorDataId"
                              }), new String[] {
                                  String.valueOf(monitorDataId)
                              }, null, null,
                              null);
            // moveToNext from the starting position lands on the first row; any further matches
            // are ignored.
            if (cursor.moveToNext()) {
                monitorData.setMonitorDataId(cursor.getInt(cursor
                                                          .getColumnIndex("MonitorDataId")));
                monitorData.setMonitorStartTime(cursor.getString(cursor
                                                                .getColumnIndex("StartTime")));
                monitorData.setMonitorUploadTime(cursor.getString(cursor
                                                                 .getColumnIndex("UploadTime")));
                monitorData.setTimeLong(cursor.getInt(cursor.getColumnIndex("TimeLong")));
                monitorData.setMonitorDataState(cursor.getInt(cursor
                                                             .getColumnIndex("MonitorDataState")));
                monitorData.setFileName(cursor.getString(cursor
                                                        .getColumnIndex("FileName")));
                monitorData.setValidStatus(cursor.getInt(cursor
                                                        .getColumnIndex("ValidStatus")));
                monitorData.setMonitorDataState(cursor.getInt(cursor
                                                             .getColumnIndex("MonitorDataState")));
                int grade_idx = cursor.getColumnIndex("Grade");
                if (!cursor.isNull(grade_idx)) {
                    MonitorData.DoctorAdvice da = new MonitorData.DoctorAdvice();
                    da.setGrade(cursor.getInt(grade_idx));
                    da.setContent(cursor
                                 .getString(cursor.getColumnIndex("Content")));
                    da.setHandleTime(cursor
                                    .getString(cursor.getColumnIndex("HandleDate")));
                    monitorData.setDoctorAdvice(da);
                }
                List<MonitorData.Reply> dutyReplies = queryDutyReplies(db, monitorData.getMonitorDataId());
                if (dutyReplies.size() > 0) {
                    monitorData.setDutyReply(dutyReplies);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorData;
    }

    /**
     * Existence check on the caller's connection: true when at least one MonitorData row has this
     * id. A query exception is printed and reported as false, which sends saveMonitorDataList down
     * the insert path and saveDoctorReply down its create branches.
     */
    private boolean hasMonitorData(SQLiteDatabase db, int monitorDataId) {
        Cursor cursor = null;
        boolean ret = false;
        try {
            cursor = db.query("MonitorData", null,
                              String.format("%s = ?", new Object[] {
                                  "MonitorDataId"
                              }), new String[] {
                                  String.valueOf(monitorDataId)
                              }, null, null,
                              null, null);
            if (cursor.getCount() > 0)
                ret = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return ret;
    }

    /**
     * Checks for a row matching both the gravida and the CacheIdentity written by
     * insertPendingRecord, opening and closing its own connection; a miss, an unopened database or
     * an exception gives false.
     */
    public boolean hasMonitorDataForIdentity(int gravidaId, String cacheIdentity) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean ret = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return ret;
            cursor = db.query("MonitorData", null,
                              String.format("%s = ? and %s = ?", new Object[] {
                                  "GravidaId",
                                  "CacheIdentity"
                              }), new String[] {
                                  String.valueOf(gravidaId), cacheIdentity
                              }, null, null,
                              null, null);
            if (cursor.getCount() > 0)
                ret = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * Reads SyncState of the first row matching gravida and CacheIdentity and returns true only
     * for the string "1" that updateSyncState writes. No matching row gives false, and a NULL
     * SyncState makes equals throw, which the catch also turns into false.
     */
    public boolean isSynced(int gravidaId, String cacheIdentity) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean flag = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return flag;
            cursor = db.query("MonitorData", null,
                              String.format("%s = ? and %s = ?", new Object[] {
                                  "GravidaId",
                                  "CacheIdentity"
                              }), new String[] {
                                  String.valueOf(gravidaId), cacheIdentity
                              }, null, null,
                              null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String state = cursor.getString(cursor
                                               .getColumnIndex("SyncState"));
                flag = state.equals("1");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return flag;
    }

    /**
     * Creates the local row for a cached record before sync: no MonitorDataId, SyncState and
     * UploadState "0", ValidStatus 2, keyed by gravida and CacheIdentity. Both keys are required;
     * a gravidaId of zero or below or a null or empty cacheIdentity writes nothing and returns
     * false, with the transaction still begun and ended. The method itself does not check for an
     * existing row with these keys.
     */
    public boolean insertPendingRecord(int gravidaId, String startTime, String fileName,
                                       String cacheIdentity) {
        SQLiteDatabase db = null;
        boolean rs = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return rs;
            DatabaseManager.getInstance().beginTransaction();
            if (gravidaId > 0 && cacheIdentity != null && cacheIdentity.length() > 0) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("GravidaId", gravidaId);
                initialValues.put("StartTime", startTime);
                initialValues.put("FileName", fileName);
                initialValues.put("CacheIdentity", cacheIdentity);
                initialValues.put("SyncState", "0");
                initialValues.put("UploadState", "0");
                initialValues.put("ValidStatus", 2);
                long mdid = db.insert("MonitorData", null, initialValues);
                if (mdid > 0L)
                    rs = true;
                if (rs) {
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return rs;
    }

    /**
     * Marks the cached row for gravida and CacheIdentity as synced, writing SyncState "1" together
     * with TimeLong, FmCount and FileName, which moves a row from insertPendingRecord out of
     * listNotSynced and into listPendingUpload. Key rules match insertPendingRecord. Every row
     * with both keys is updated and true means at least one matched; the inputs, a zero-row update
     * and any exception are logged at error level.
     */
    public boolean updateSyncState(int gravidaId, String cacheIdentity, int timeLong, int fmCount,
                                   String fileName) {
        SQLiteDatabase db = null;
        boolean rs = false;
        AppLogger.getLogger().error("sync write updateSyncState: gravidaId: " + gravidaId +
                ", cacheIdentity: " + cacheIdentity + ", timeLong: " + timeLong +
                ", fileName: " + fileName);
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return rs;
            }
            DatabaseManager.getInstance().beginTransaction();
            if (gravidaId > 0 && cacheIdentity != null && cacheIdentity.length() > 0) {
                ContentValues values = new ContentValues();
                values.put("TimeLong", timeLong);
                values.put("FmCount", fmCount);
                values.put("SyncState", "1");
                values.put("FileName", fileName);
                // Both keys are bound as arguments, so the cacheIdentity text is never placed into
                // the SQL string.
                int record = db.update("MonitorData",
                                       values,
                                       String.format("%s = ? and %s = ?",
                                                     "GravidaId",
                                                     "CacheIdentity"),
                                       new String[] {
                                           String.valueOf(gravidaId),
                                           cacheIdentity
                                       });
                if (record > 0) {
                    rs = true;
                }
                if (rs) {
                    db.setTransactionSuccessful();
                } else {
                    // Reached only when the keys were valid but no row matched, since an exception
                    // skips straight to the catch.
                    AppLogger.getLogger().error("sync write updateSyncState: 2");
                }
            }
        }
        catch (Exception e) {
            AppLogger.getLogger().error("sync write updateSyncState: " + e.toString());
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return rs;
    }

    /**
     * Last step for a cached row: stores the server's MonitorDataId and UploadTime and sets
     * UploadState "1". From then on the row is returned by listUploaded once synced and can be
     * reached by id through findMonitorData, deleteMonitorData and the paged lists. Key
     * preconditions and the result rule are the same as in updateSyncState, without logging.
     */
    public boolean updateUploadState(int gravidaId, String cacheIdentity, String uploadTime,
                                     int monitorDataId) {
        SQLiteDatabase db = null;
        boolean rs = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return rs;
            DatabaseManager.getInstance().beginTransaction();
            if (gravidaId > 0 && cacheIdentity != null && cacheIdentity.length() > 0) {
                ContentValues values = new ContentValues();
                values.put("UploadTime", uploadTime);
                values.put("MonitorDataId", monitorDataId);
                values.put("UploadState", "1");
                int record = db.update("MonitorData",
                                       values,
                                       String.format("%s = ? and %s = ?",
                                                     "GravidaId",
                                                     "CacheIdentity"),
                                       new String[] {
                                           String.valueOf(gravidaId),
                                           cacheIdentity
                                       });
                if (record > 0)
                    rs = true;
                if (rs) {
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return rs;
    }

    /**
     * Returns only StartTime, TimeLong and FileName of the first row matching gravida and
     * CacheIdentity; all other fields stay as a new MonitorData has them. A miss, an unopened
     * database or an exception returns that bare bean, never null.
     */
    public MonitorData findMonitorDataByIdentity(int gravidaId, String cacheIdentity) {
        MonitorData monitorData = new MonitorData();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorData;
            cursor = db.query("MonitorData", null,
                              String.format("%s = ? and %s = ?", new Object[] {
                                  "GravidaId",
                                  "CacheIdentity"
                              }), new String[] {
                                  String.valueOf(gravidaId), cacheIdentity
                              }, null, null,
                              null);
            if (cursor.moveToNext()) {
                monitorData.setMonitorStartTime(cursor.getString(cursor
                                                                .getColumnIndex("StartTime")));
                monitorData.setTimeLong(cursor.getInt(cursor.getColumnIndex("TimeLong")));
                monitorData.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorData;
    }

    /**
     * Deletes every MonitorData row matching both keys in a transaction marked successful only
     * when at least one row was removed. DutyReply rows are not touched here; deleteMonitorData is
     * the method that also clears replies.
     */
    public boolean deleteByIdentity(int gravidaId, String cacheIdentity) {
        SQLiteDatabase db = null;
        boolean rs = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return rs;
            }

            DatabaseManager.getInstance().beginTransaction();

            if (gravidaId > 0 && cacheIdentity != null && cacheIdentity.length() > 0) {
                int record = db.delete("MonitorData",
                                       String.format("%s = ? and %s = ?",
                                                     "GravidaId",
                                                     "CacheIdentity"),
                                       new String[] { String.valueOf(gravidaId), cacheIdentity });

                if (record > 0) {
                    rs = true;
                }

                if (rs) {
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return rs;
    }

    /**
     * Deletes a record by MonitorDataId and, only when a row was removed, its DutyReply rows in
     * the same transaction. An id of zero or below returns false without deleting anything.
     */
    public boolean deleteMonitorData(int monitorDataId) {
        SQLiteDatabase db = null;
        boolean rs = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return rs;
            }

            DatabaseManager.getInstance().beginTransaction();

            if (monitorDataId > 0) {
                int record = db.delete("MonitorData",
                                       String.format("%s = ?", "MonitorDataId"),
                                       new String[] {
                                           String.valueOf(monitorDataId)
                                       });

                if (record > 0) {
                    rs = true;
                }

                if (rs) {
                    // Runs only after the parent delete matched; since deleteDutyReplies swallows
                    // its errors, a failed reply delete still lets the transaction be marked
                    // successful.
                    deleteDutyReplies(db, monitorDataId);
                }

                if (rs) {
                    db.setTransactionSuccessful();
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return rs;
    }

    /**
     * Rows that are synced but not uploaded (SyncState "1", UploadState "0"), newest _id first,
     * without advice or replies. CacheIdentity is filled in, which is the key updateUploadState
     * takes.
     */
    public List<MonitorData> listPendingUpload(int gravidaId) {
        List<MonitorData> monitorDataList = new ArrayList<MonitorData>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorDataList;
            // The flag values are bound as the strings "1" and "0", the same strings the writers
            // store in these columns.
            cursor = db.query("MonitorData", null,
                              String.format("%s = ? and %s = ? and %s = ?", new Object[] {
                                  "GravidaId",
                                  "SyncState",
                                  "UploadState"
                              }), new String[] {
                                  String.valueOf(gravidaId), "1", "0"
                              }, null, null,
                              "_id DESC");
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                MonitorData md = new MonitorData();
                md.setMonitorDataId(cursor.getInt(cursor
                                                 .getColumnIndex("MonitorDataId")));
                md.setMonitorStartTime(cursor.getString(cursor
                                                       .getColumnIndex("StartTime")));
                md.setMonitorUploadTime(cursor.getString(cursor
                                                        .getColumnIndex("UploadTime")));
                md.setTimeLong(cursor.getInt(cursor.getColumnIndex("TimeLong")));
                md.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                md.setMonitorDataState(cursor.getInt(cursor
                                                    .getColumnIndex("MonitorDataState")));
                md.setValidStatus(cursor.getInt(cursor.getColumnIndex("ValidStatus")));
                md.setCacheIdentity(cursor.getString(cursor.getColumnIndex("CacheIdentity")));
                monitorDataList.add(md);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorDataList;
    }

    /**
     * Rows still in the state insertPendingRecord writes (both flags "0"), newest _id first;
     * insertPendingRecord never writes MonitorDataId for these rows, so CacheIdentity is the field
     * that identifies them.
     */
    public List<MonitorData> listNotSynced(int gravidaId) {
        List<MonitorData> monitorDataList = new ArrayList<MonitorData>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorDataList;
            cursor = db.query("MonitorData", null,
                              String.format("%s = ? and %s = ? and %s = ?", new Object[] {
                                  "GravidaId",
                                  "SyncState",
                                  "UploadState"
                              }), new String[] {
                                  String.valueOf(gravidaId), "0", "0"
                              }, null, null,
                              "_id DESC");
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                MonitorData md = new MonitorData();
                md.setMonitorDataId(cursor.getInt(cursor
                                                 .getColumnIndex("MonitorDataId")));
                md.setMonitorStartTime(cursor.getString(cursor
                                                       .getColumnIndex("StartTime")));
                md.setMonitorUploadTime(cursor.getString(cursor
                                                        .getColumnIndex("UploadTime")));
                md.setTimeLong(cursor.getInt(cursor.getColumnIndex("TimeLong")));
                md.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                md.setMonitorDataState(cursor.getInt(cursor
                                                    .getColumnIndex("MonitorDataState")));
                md.setValidStatus(cursor.getInt(cursor.getColumnIndex("ValidStatus")));
                md.setCacheIdentity(cursor.getString(cursor.getColumnIndex("CacheIdentity")));
                monitorDataList.add(md);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorDataList;
    }

    /**
     * Rows with both flags "1", which covers uploaded cached rows and every record written from
     * server data by insertMonitorData, insertFullRecord and insertRecordWithoutAdvice; only
     * MonitorDataId and FileName are mapped.
     */
    public List<MonitorData> listUploaded(int gravidaId) {
        List<MonitorData> monitorDataList = new ArrayList<MonitorData>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return monitorDataList;
            cursor = db.query("MonitorData", null,
                              String.format("%s = ? and %s = ? and %s = ?", new Object[] {
                                  "GravidaId",
                                  "SyncState",
                                  "UploadState"
                              }), new String[] {
                                  String.valueOf(gravidaId), "1", "1"
                              }, null, null,
                              "_id DESC");
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                MonitorData md = new MonitorData();
                md.setMonitorDataId(cursor.getInt(cursor
                                                 .getColumnIndex("MonitorDataId")));
                md.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                monitorDataList.add(md);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                DatabaseManager.getInstance().closeDatabase();
        }
        return monitorDataList;
    }

    /**
     * Applies one incoming DoctorReply on the caller's connection. DoctorType 0 is treated as
     * advice: it updates the advice of an existing record or creates the full record with advice.
     * Any other type is a duty reply: it is appended to an existing record whose state is then
     * updated, or a record without advice is created first and the reply added to it. ValidStatus
     * is 1 when getHandleState is true and 0 otherwise.
     */
    public boolean saveDoctorReply(SQLiteDatabase db, int gravidaId, int monitorDataId,
                                   DoctorReply doctorReply) {
        boolean ret = true;
        // Existence is checked with the monitorDataId argument, while every write below uses
        // doctorReply.getMonitorDataId().
        boolean has = hasMonitorData(db, monitorDataId);
        if (has) {
            if (doctorReply.getDoctorType() == 0) {
                ret = updateDoctorAdvice(db, doctorReply.getMonitorDataId(),
                                         doctorReply.getGrade(), doctorReply.getContent(),
                                         doctorReply.getHandleDate(),
                                         doctorReply.getMonitorDataState());
            }
            else {
                // Duty replies are appended here, whereas saveMonitorDataList clears the stored
                // replies before writing.
                ret = insertDutyReply(db, doctorReply.getMonitorDataId(),
                                      doctorReply.getDoctorName(),
                                      doctorReply.getContent(), doctorReply.getHandleDate());
                if (ret) {
                    // updateMonitorDataState gets and closes its own connection through
                    // DatabaseManager instead of using db, and runs only after the reply row was
                    // inserted.
                    ret = updateMonitorDataState(doctorReply.getMonitorDataId(),
                                                 doctorReply.getMonitorDataState());
                }
            }
        }
        else {
            if (doctorReply.getDoctorType() != 0) {
                ret = insertRecordWithoutAdvice(db, gravidaId, doctorReply.getMonitorDataId(),
                                                doctorReply
                                                        .getMonitorStartTime(), doctorReply
                                                        .getMonitorUploadTime(), doctorReply
                                                        .getTimeLong(), doctorReply
                                                        .getFileName(), doctorReply
                                                        .getHandleState() ? 1 : 0, doctorReply
                                                        .getMonitorDataState());
                // The reply is added only once the new record row exists; if that insert fails,
                // ret stays false and no reply is written.
                if (ret) {
                    ret = insertDutyReply(db, doctorReply.getMonitorDataId(), doctorReply
                            .getDoctorName(), doctorReply
                            .getContent(), doctorReply
                            .getHandleDate());
                }
            }
            else {
                ret = insertFullRecord(db, gravidaId, doctorReply
                        .getMonitorDataId(), doctorReply
                        .getMonitorStartTime(), doctorReply
                        .getMonitorUploadTime(), doctorReply
                        .getTimeLong(), doctorReply.getFileName(), doctorReply
                        .getGrade(), doctorReply.getContent(), doctorReply
                        .getHandleDate(), doctorReply
                        .getHandleState() ? 1 : 0, doctorReply
                        .getMonitorDataState());
            }
        }
        return ret;
    }

}
