/*
 * Stores and reads the people attached to a GravidaId in the MonitorUser table, each one
 * identified within that GravidaId by MonitorUserId. Every public method gets the shared database
 * from DatabaseManager, calls the manager's beginTransaction and works on this one table. In
 * finally it closes any cursor, ends the transaction and hands the database back through
 * closeDatabase, so no caller keeps a connection between calls. Only saveMonitorUser and
 * deleteUsers mark the transaction successful; the four readers never do. Failures are printed and
 * turned into the method's default result rather than thrown.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.MonitorUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 监测仪使用者的存储类
 */

public class MonitorUserDao {
    public MonitorUserDao() {
    }

    /**
     * 保存监测仪使用者数据
     *
     * @param monitorUser 监测仪使用者
     * @return 1：添加成功；-1：同名用户已存在；0：添加失败。
     */
    public int saveMonitorUser(MonitorUser monitorUser) {
        // Starts at 0, so an exception, a null database or a closed database all yield the failure
        // code 0.
        int isSuccess = 0;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();

                // 检查是否存在同名用户
                if (existsUser(db, monitorUser.getGravidaId(), monitorUser.getUserName())) {
                    // Returning here still runs finally. That ends the transaction without marking
                    // it successful and hands the database back, so the duplicate check leaves
                    // nothing behind.
                    return -1;
                }

                ContentValues contentValues = new ContentValues();
                // Only a positive id is written. Otherwise the MonitorUserId column is left out of
                // the insert entirely.
                if (monitorUser.getMonitorUserId() > 0) {
                    contentValues.put("MonitorUserId", monitorUser.getMonitorUserId());
                }

                // HasOwn is set only when the text is non-empty. Null or "" leaves the column out
                // of the row.
                if (!TextUtils.isEmpty(monitorUser.getHasOwn())) {
                    contentValues.put("HasOwn", monitorUser.getHasOwn());
                }
                contentValues.put("UserType", monitorUser.getUserType());
                contentValues.put("UserName", monitorUser.getUserName());
                contentValues.put("DueDate", monitorUser.getDueDate());
                contentValues.put("Sex", monitorUser.getSex());
                contentValues.put("Age", monitorUser.getAge());
                contentValues.put("Height", monitorUser.getHeight());
                contentValues.put("Weight", monitorUser.getWeight());
                contentValues.put("GravidaId", monitorUser.getGravidaId());

                // Formats with the device's default time zone and locale, producing 19-character
                // text in the yyyy-MM-dd HH:mm:ss layout.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowTime = format.format(new Date().getTime());
                contentValues.put("LastModifyTime", nowTime);

                // A missing AddTime is also written back onto the caller's MonitorUser object. The
                // row then gets the same text for AddTime and LastModifyTime.
                if (TextUtils.isEmpty(monitorUser.getAddTime())) {
                    monitorUser.setAddTime(nowTime);
                }
                contentValues.put("AddTime", monitorUser.getAddTime());

                // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive
                // id counts as success.
                if (db.insert("MonitorUser", null, contentValues) > 0)
                    isSuccess = 1;

                if (isSuccess > 0) {
                    db.setTransactionSuccessful();
                }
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
     * 检查是否存在同名用户
     */
    private boolean existsUser(SQLiteDatabase db, int gravidaId, String userName) {
        // Matches on UserName and GravidaId together, so the same name under a different GravidaId
        // is allowed. Only the first row is read, and it counts only if its MonitorUserId is
        // positive.
        boolean result = false;

        // Uses the db handed in by saveMonitorUser, after that method's beginTransaction call. It
        // closes only its own cursor and leaves the database open for the insert that follows.
        if (db != null) {
            Cursor cursor = db.query("MonitorUser", new String[]{"MonitorUserId"},
                    "UserName = ? And GravidaId = ?",
                    new String[]{userName, String.valueOf(gravidaId)},
                    null, null, null);

            while (cursor.moveToNext()) {
                int monitorUserId = cursor.getInt(cursor
                        .getColumnIndex("MonitorUserId"));
                if (monitorUserId > 0)
                    result = true;
                break;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 校验用户是否设置有主账号
     */
    public boolean hasOwnUser(int gravidaId) {
        // True only when the first row for this GravidaId whose HasOwn equals the text "1" has a
        // positive _id. Rows with any other HasOwn value are ignored, and an exception leaves the
        // result false.
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                cursor = db.query("MonitorUser", new String[]{"_id"},
                        "GravidaId = ? And HasOwn = ?",
                        new String[]{String.valueOf(gravidaId), "1"},
                        null, null, null);
                while (cursor.moveToNext()) {
                    int monitorUserId = cursor.getInt(cursor
                            .getColumnIndex("_id"));

                    if (monitorUserId > 0) {
                        result = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * 根据监测用户id获取用户身高
     */
    public String getHeight(int gravidaId, int monitorUserId) {
        // Stays null when the database is unavailable, the query throws or no row matches both
        // ids. Otherwise it holds Height read as text from the first matching row.
        String result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                cursor = db.query("MonitorUser", new String[]{"Height"},
                        "MonitorUserId = ? And GravidaId = ?",
                        new String[]{String.valueOf(monitorUserId), String.valueOf(gravidaId)},
                        null, null, null);

                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor
                            .getColumnIndex("Height"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * 获取用户列表
     */
    public List<MonitorUser> listUsers(int gravidaId) {
        // Null means the database could not be used at all. An empty list means the query ran but
        // no row has this GravidaId; a failure partway through returns the users read so far.
        List<MonitorUser> monitorUserList = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                monitorUserList = new ArrayList<>();
                // Fetches all columns and sorts rows by MonitorUserId in ascending order, so
                // stored ids 3, 1, 2 come back as 1, 2, 3.
                cursor = db.query("MonitorUser", null, "GravidaId = ?",
                        new String[]{String.valueOf(gravidaId)},
                        null, null, "MonitorUserId asc");

                while (cursor.moveToNext()) {
                    int monitorUserId = cursor.getInt(cursor
                            .getColumnIndex("MonitorUserId"));

                    // Height, Weight and Age are read with getInt here, while getHeight reads
                    // Height with getString.
                    int height = cursor.getInt(cursor
                            .getColumnIndex("Height"));

                    int weight = cursor.getInt(cursor
                            .getColumnIndex("Weight"));

                    int age = cursor.getInt(cursor
                            .getColumnIndex("Age"));

                    String userName = cursor.getString(cursor
                            .getColumnIndex("UserName"));

                    String hasOwn = cursor.getString(cursor
                            .getColumnIndex("HasOwn"));

                    String dueDate = cursor.getString(cursor
                            .getColumnIndex("DueDate"));

                    String userType = cursor.getString(cursor
                            .getColumnIndex("UserType"));

                    String sex = cursor.getString(cursor
                            .getColumnIndex("Sex"));

                    String lastModifyTime = cursor.getString(cursor
                            .getColumnIndex("LastModifyTime"));

                    String addTime = cursor.getString(cursor
                            .getColumnIndex("AddTime"));

                    // GravidaId is not passed to the constructor, so the built objects do not
                    // carry the row's GravidaId.
                    MonitorUser monitorUser = new MonitorUser(monitorUserId, userType, userName, hasOwn, height, weight,
                            sex, age, addTime, lastModifyTime,dueDate);
                    monitorUserList.add(monitorUser);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return monitorUserList;
    }

    /**
     * 根据受检者id删除用户
     */
    public boolean deleteUsers(int gravidaId) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;

        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();

                // delete returns the number of rows removed, not a row id. Removing zero rows, for
                // example for an unknown GravidaId, is reported as false and the transaction is
                // not marked successful.
                int rowId = db.delete("MonitorUser", "GravidaId = ?",
                        new String[]{String.valueOf(gravidaId)});
                if (rowId > 0) {
                    isSuccess = true;
                }

                if (isSuccess) {
                    db.setTransactionSuccessful();
                }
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
     * 根据受检者id和监测用户id获取用户
     */
    public MonitorUser getUser(int gravidaId, int monitorUserId) {
        // Stays null when the database is unavailable, the query throws or no row matches both
        // ids.
        MonitorUser monitorUser = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                cursor = db.query("MonitorUser", null,
                        "GravidaId = ? And MonitorUserId = ?",
                        new String[]{String.valueOf(gravidaId), String.valueOf(monitorUserId)},
                        null, null, null);
                while (cursor.moveToNext()) {
                    int height = cursor.getInt(cursor
                            .getColumnIndex("Height"));

                    int weight = cursor.getInt(cursor
                            .getColumnIndex("Weight"));

                    int age = cursor.getInt(cursor
                            .getColumnIndex("Age"));

                    String userName = cursor.getString(cursor
                            .getColumnIndex("UserName"));

                    String hasOwn = cursor.getString(cursor
                            .getColumnIndex("HasOwn"));

                    String dueDate = cursor.getString(cursor
                            .getColumnIndex("DueDate"));

                    String userType = cursor.getString(cursor
                            .getColumnIndex("UserType"));

                    String sex = cursor.getString(cursor
                            .getColumnIndex("Sex"));

                    String lastModifyTime = cursor.getString(cursor
                            .getColumnIndex("LastModifyTime"));

                    String addTime = cursor.getString(cursor
                            .getColumnIndex("AddTime"));

                    // monitorUserId comes from the argument rather than the cursor. The where
                    // clause makes them equal for any row returned, so the value is the same.
                    monitorUser = new MonitorUser(monitorUserId, userType, userName, hasOwn, height, weight, sex, age, addTime, lastModifyTime,dueDate);

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                // Unlike the other methods, endTransaction is called here only when
                // db.inTransaction() reports an open transaction.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return monitorUser;
    }
}
