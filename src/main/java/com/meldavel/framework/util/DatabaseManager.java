/*
 * Reference-counts one shared SQLiteDatabase. init installs the singleton, each openDatabase
 * raises the count and opens the database when needed, and each closeDatabase lowers the count and
 * closes the database at zero. Every open needs a matching close or the database stays open; a
 * close with no matching open is ignored. Calling init again closes the current database at once,
 * even while callers still hold it.
 */
package com.meldavel.framework.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理: one shared SQLiteDatabase for all DAOs, opened on the first openDatabase() and
 * closed when the last user calls closeDatabase(). getDatabase()/releaseDatabase() are the same
 * pair under the names some DAOs use.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper mHelper;
    /**
     * Chosen once in init; every reopen uses the same read or write mode.
     */
    private final boolean mWritable;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    private DatabaseManager(SQLiteOpenHelper helper, boolean writable) {
        mHelper = helper;
        mWritable = writable;
    }

    /**
     * @param writable open the database for writing (true) or reading
     */
    public static synchronized void init(SQLiteOpenHelper helper, boolean writable) {
        if (instance != null) {
            instance.closeAll();
        }
        instance = new DatabaseManager(helper, writable);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call init(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Besides serving the first user, this also reopens a handle that a caller closed
        // directly, so a closed database is never returned.
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mWritable ? mHelper.getWritableDatabase() : mHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    public SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    public synchronized void beginTransaction() {
        // Does nothing before openDatabase has been called, so a transaction can only start on a
        // database that is already held.
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.beginTransaction();
        }
    }

    public synchronized void closeDatabase() {
        // The count never drops below zero, so an unmatched close cannot cancel out a later open.
        if (mOpenCounter > 0) {
            mOpenCounter--;
        }
        if (mOpenCounter == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public void releaseDatabase() {
        closeDatabase();
    }

    private synchronized void closeAll() {
        mOpenCounter = 0;
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
