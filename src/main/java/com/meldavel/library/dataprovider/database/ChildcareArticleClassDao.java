/*
 * Replaces the whole contents of the ChildcareArticleClass table with a given list of classes.
 * replaceAll first clears the table through deleteAll and, only if that reports success, inserts
 * every item through insertAll. Each step opens the database from the shared DatabaseManager,
 * begins a transaction there, ends it on the returned SQLiteDatabase in finally and closes the
 * database again. The delete and the inserts therefore run as two separate transactions.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.ChildcareArticleClass;

import java.util.List;

/**
 * 宝宝保健专题分类表
 */
public class ChildcareArticleClassDao {

    /**
     * Returns true only when both steps succeed, and a false from deleteAll skips the insert. An
     * empty list yields false even though the table has already been cleared, because insertAll
     * starts from false.
     */
    public boolean replaceAll(List<ChildcareArticleClass> childcareArticleClasses) {
        boolean bool = false;
        if (deleteAll()){
            bool = insertAll(childcareArticleClasses);
        }
        return bool;
    }

    private boolean insertAll(List<ChildcareArticleClass> childcareArticleClasses) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return false;
            }
            DatabaseManager.getInstance().beginTransaction();
            // a failed insert stops the loop and the result is false
            for (ChildcareArticleClass objChildcareArticleClass : childcareArticleClasses) {
                ContentValues values = new ContentValues();
                values.put("ChildcareArticleClassId", objChildcareArticleClass.getClassId());
                values.put("ChildcareArticleClassName", objChildcareArticleClass.getClassName());
                if (db.insert("ChildcareArticleClass", null, values) > 0) {
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }
            // The commit needs every insert to succeed. If any insert fails, every row is
            // rolled back, including earlier successes. An empty list commits nothing.
            if (result) {
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    private boolean deleteAll() {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return false;
            }
            DatabaseManager.getInstance().beginTransaction();
            // When the table is already empty the delete count is 0, so the transaction is not
            // marked successful. There is nothing to roll back, and the method still reports true.
            if (db.delete("ChildcareArticleClass", null, null) > 0) {
                db.setTransactionSuccessful();
            }
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

}
