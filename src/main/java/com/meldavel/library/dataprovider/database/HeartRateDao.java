/*
 * Stores and reads heart-rate records in the HeartRate table, using the FileName column to
 * identify one record. Every public method follows the same pattern: open the database through the
 * shared DatabaseManager, begin a transaction there, and run one query or write. Only a write that
 * changed rows marks the transaction successful, and finally then ends any open transaction and
 * closes the database. insert refuses a record whose FileName is already stored, checked by
 * hasRecord on the same open database inside that transaction. Failures come back as false, null
 * or an empty string rather than as exceptions.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.HeartRate;

public class HeartRateDao {
    public boolean insert(HeartRate obj) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            // If the database is null or closed, the method returns before a transaction is begun,
            // and the finally block then does nothing for that database.
            if (db == null || !db.isOpen()) {
                return false;
            }
            DatabaseManager.getInstance().beginTransaction();
            // The duplicate check runs inside the transaction. On a match the early return still
            // passes through finally, which ends the unmarked transaction and closes the database,
            // so nothing is written.
            if(hasRecord(db,obj.getFileName())) {
                return false;
            }
                ContentValues values = new ContentValues();
                values.put("StartRecordDate", obj.getStartRecordDate());
                values.put("StopRecordDate", obj.getStopRecordDate());
                values.put("HeartRate", obj.getHeartRate());
                values.put("MaxHeartRate", obj.getMaxHeartRate());
                values.put("MinHeartRate", obj.getMinHeartRate());
                values.put("BreathRate", obj.getBreathRate());
                values.put("MaxBreathRate", obj.getMaxBreathRate());
                values.put("MinBreathRate", obj.getMinBreathRate());
                values.put("CalorieConsume", obj.getCalorieConsume());
                values.put("FileName", obj.getFileName());
                values.put("HasUpload", obj.getHasUpload());
                values.put("MonitorUserId", obj.getMonitorUserId());
                values.put("GravidaId", obj.getGravidaId());
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive
                // id leads to the commit below.
                if (db.insert("HeartRate", null, values) > 0) {
                    result = true;
                }
            if (result) {
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * Looks up rows whose FileName equals the given name and reports true only when a first row
     * exists and its FileName is not NULL. A null db returns false without querying.
     */
    private boolean hasRecord(SQLiteDatabase db, String fileName) {
        boolean result = false;
        if (db != null) {
            String[] columns = new String[]{
                    "FileName"
            };
            String selection = "FileName = ?";
            String[] selectionArgs = new String[]{
                    fileName
            };
            Cursor cursor = db.query("HeartRate", columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                if (!cursor.isNull(cursor.getColumnIndex("FileName"))) {
                    result = true;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rewrites every column of the row whose FileName matches obj's, including FileName itself
     * with the same value. Nothing is attempted unless both GravidaId and MonitorUserId are
     * positive; for example, GravidaId 0 returns false without touching the table.
     */
    public boolean update(HeartRate obj) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return false;
            DatabaseManager.getInstance().beginTransaction();
            if (obj.getGravidaId() > 0 && obj.getMonitorUserId() > 0) {
                ContentValues values = new ContentValues();
                values.put("StartRecordDate", obj.getStartRecordDate());
                values.put("StopRecordDate", obj.getStopRecordDate());
                values.put("HeartRate", obj.getHeartRate());
                values.put("MaxHeartRate", obj.getMaxHeartRate());
                values.put("MinHeartRate", obj.getMinHeartRate());
                values.put("BreathRate", obj.getBreathRate());
                values.put("MaxBreathRate", obj.getMaxBreathRate());
                values.put("MinBreathRate", obj.getMinBreathRate());
                values.put("CalorieConsume", obj.getCalorieConsume());
                values.put("FileName", obj.getFileName());
                values.put("HasUpload", obj.getHasUpload());
                values.put("MonitorUserId", obj.getMonitorUserId());
                values.put("GravidaId", obj.getGravidaId());

                // The format produces "FileName = ?". String.valueOf turns a null file name into
                // the text "null", which then becomes the value matched.
                String whereClause = String.format("%s = ?", new Object[]{"FileName"});
                String[] whereArgs = new String[]{String.valueOf(obj.getFileName())};
                // A match count of 0, meaning no row has that FileName, leaves result false and
                // the transaction ends unmarked. An exception from the update is swallowed with
                // the same outcome.
                if (db.update("HeartRate", values, whereClause, whereArgs) > 0) {
                    result = true;
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * Reads all columns of the first row whose FileName matches and copies them into a new
     * HeartRate. Returns null when there is no match, when the database is unavailable, or when an
     * exception occurs. The transaction is only begun and ended, never marked successful, since
     * nothing is written.
     */
    public HeartRate findByFileName(String fileName) {
        HeartRate result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return null;
            }
            DatabaseManager.getInstance().beginTransaction();

            String[] columns = null;
            String selection = "FileName = ? ";
            String[] selectionArgs = new String[]{
                    fileName
            };
            cursor = db.query("HeartRate", columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                String startRecordDate = cursor.getString(cursor.getColumnIndex("StartRecordDate"));
                String stopRecordDate = cursor.getString(cursor.getColumnIndex("StopRecordDate"));
                int HeartRate = cursor.getInt(cursor.getColumnIndex("HeartRate"));
                int MaxHeartRate = cursor.getInt(cursor.getColumnIndex("MaxHeartRate"));
                int MinHeartRate = cursor.getInt(cursor.getColumnIndex("MinHeartRate"));
                int BreathRate = cursor.getInt(cursor.getColumnIndex("BreathRate"));
                int MaxBreathRate = cursor.getInt(cursor.getColumnIndex("MaxBreathRate"));
                int MinBreathRate = cursor.getInt(cursor.getColumnIndex("MinBreathRate"));
                String calorieConsume = cursor.getString(cursor.getColumnIndex("CalorieConsume"));
                String hasUpload = cursor.getString(cursor.getColumnIndex("HasUpload"));
                int gravidaId = cursor.getInt(cursor.getColumnIndex("GravidaId"));
                int monitorUserId = cursor.getInt(cursor.getColumnIndex("MonitorUserId"));

                result = new HeartRate();
                result.setStartRecordDate(startRecordDate);
                result.setStopRecordDate(stopRecordDate);
                result.setHeartRate(HeartRate);
                result.setMaxHeartRate(MaxHeartRate);
                result.setMinHeartRate(MinHeartRate);
                result.setBreathRate(BreathRate);
                result.setMaxBreathRate(MaxBreathRate);
                result.setMinBreathRate(MinBreathRate);
                result.setCalorieConsume(calorieConsume);
                // FileName is taken from the argument rather than from the cursor, because the
                // selection makes the two equal.
                result.setFileName(fileName);
                result.setHasUpload(hasUpload);
                result.setMonitorUserId(monitorUserId);
                result.setGravidaId(gravidaId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed before the transaction is ended and the database is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * Returns the FileName of the first row whose StartRecordDate equals dateStr. It returns ""
     * when no row matches or on failure, and null if that row's FileName is NULL.
     */
    public String findFileNameByStartDate(String dateStr) {
        String result = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return result;
            }
            DatabaseManager.getInstance().beginTransaction();

            String[] columns = null;
            String selection = "StartRecordDate = ? ";
            String[] selectionArgs = new String[]{
                    dateStr
            };
            cursor = db.query("HeartRate", columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex("FileName"));
                result = fileName;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * All three values must match for a row to be removed. gravidaId must be positive or nothing
     * is tried, while userId is used as given. Example: gravidaId 3, userId 7 and fileName "f1"
     * build "GravidaId = ? And MonitorUserId = ? And FileName = ? " with the arguments "3", "7",
     * "f1".
     */
    public boolean delete(int gravidaId, int userId, String fileName) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return false;
            }
            DatabaseManager.getInstance().beginTransaction();

            if (gravidaId > 0) {
                String whereClause = String.format("%s = ? And %s = ? And %s = ? ", "GravidaId", "MonitorUserId", "FileName");
                String[] whereArgs = new String[]{String.valueOf(gravidaId), String.valueOf(userId),fileName};
                // Only a positive delete count marks the transaction successful. With 0 rows
                // matched, the method returns false.
                if (db.delete("HeartRate", whereClause, whereArgs) > 0) {
                    result = true;
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }
}
