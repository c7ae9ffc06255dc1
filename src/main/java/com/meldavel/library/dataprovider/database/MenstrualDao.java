/*
 * Reads and writes five SQLite tables for cycle tracking: settings rows in MensturalInfo (begin
 * date, cycle length, day count), period rows in Menstural, pregnancy rows in Gestation, and
 * single-date marker rows in BeginSign and EndSign. Each method takes the database from the
 * DatabaseManager singleton, checks that it is non-null and open, and in a finally block hands it
 * back with releaseDatabase if it is still open. Writes start a transaction through the manager
 * and end it on the database, marking it successful only when the insert, update or delete touched
 * a row, so a write with no effect is rolled back. Exceptions are caught inside each method, and
 * callers get false, an empty list, null or an empty string instead. The month queries take up to
 * three yyyy-MM strings, and the nearest-marker queries pair a marker with a Menstural subquery so
 * that a marker is skipped when a recorded period falls between it and the given date.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.Gestation;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 月经、孕期及开始/结束标记的 SQLite 存取
 */
public class MenstrualDao
{
    /**
     * Inserts one settings row with BeginDate, MenstrualCycle and MenstrualDays. Nothing checks
     * for an existing row, so each call adds another one. getMenstrualInfo reads back whichever
     * row its cursor yields last, and updateMenstrualInfo rewrites all of them at once.
     */
    public boolean saveMenstrualInfo(MenstrualInfo menstrualInfo)
    {
        boolean success = false;
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            // When the handle is missing or closed, nothing is written and success stays false.
            if (db != null && db.isOpen())
            {
                DatabaseManager.getInstance().beginTransaction();
                ContentValues values = new ContentValues();
                values.put("BeginDate", menstrualInfo.getBeginDate());
                values.put("MenstrualCycle", menstrualInfo.getCycle());
                values.put("MenstrualDays", menstrualInfo.getDays());

                // insert returns the new row id, or -1 on failure, so the comparison with 0 turns
                // it into a yes or no. A false result leaves the transaction unmarked, and
                // endTransaction in finally then rolls it back.
                success = db.insert("MensturalInfo", null, values) > 0;
            }
            // success can only be true when db was non-null and open, so this guard also keeps
            // setTransactionSuccessful from running on a null handle.
            if (success)
                db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The transaction ends and the handle is released only when a database was obtained
            // and is still open; after a failed getDatabase both steps are skipped.
            if (db != null && db.isOpen())
            {
                db.endTransaction();
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
        return success;
    }

    /**
     * Partial update of the settings rows. Only a non-empty BeginDate and a positive cycle or day
     * count are written, so zero or empty fields keep their stored values. Example: cycle 28 with
     * days 0 updates MenstrualCycle alone.
     */
    public boolean updateMenstrualInfo(MenstrualInfo menstrualInfo)
    {
        boolean success = false;
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                DatabaseManager.getInstance().beginTransaction();
                ContentValues values = new ContentValues();
                if (menstrualInfo.getBeginDate() != null && menstrualInfo.getBeginDate().length() > 0)
                    values.put("BeginDate", menstrualInfo.getBeginDate());
                // A value of 0 or below means "leave unchanged", so this method can never set
                // these columns to zero.
                if (menstrualInfo.getCycle() > 0)
                    values.put("MenstrualCycle", menstrualInfo.getCycle());
                if (menstrualInfo.getDays() > 0)
                    values.put("MenstrualDays", menstrualInfo.getDays());

                // A null where clause updates every row in MensturalInfo, not just one. If no
                // field was set above, the values are empty and Android's update throws. That
                // exception is caught and logged here and reported as false.
                success = db.update("MensturalInfo", values, null, null) > 0;
            }

            if (success)
                db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null && db.isOpen())
            {
                db.endTransaction();
                DatabaseManager.getInstance().releaseDatabase();
            }
        }

        return success;
    }

    /**
     * Every MensturalInfo row is visited and each one replaces menstrualInfo, so the result is the
     * last row the cursor returns. It stays null when the table is empty or the database is
     * unavailable.
     */
    public MenstrualInfo getMenstrualInfo()
    {
        MenstrualInfo menstrualInfo = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                // Null columns, selection and order fetch every column of every row, in no fixed
                // order.
                cursor = db.query("MensturalInfo", null, null, null, null, null, null);

                while (cursor.moveToNext())
                {
                    menstrualInfo = new MenstrualInfo();
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int cycleIndex = cursor.getColumnIndex("MenstrualCycle");
                    int daysIndex = cursor.getColumnIndex("MenstrualDays");

                    menstrualInfo.setBeginDate(cursor.getString(beginDateIndex));
                    // cursor.getInt yields 0 for a NULL column, so a missing cycle or day count
                    // reads back as 0.
                    menstrualInfo.setCycle(cursor.getInt(cycleIndex));
                    menstrualInfo.setDays(cursor.getInt(daysIndex));
                }
            }
        }
        catch (Exception e)
        {
            // Returning from inside catch still runs the finally block below, so the cursor is
            // closed and the database released before null reaches the caller. Unlike the other
            // methods, this one does not print the failure.
            return null;
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return menstrualInfo;
    }

    /**
     * Adds a period row only if no row already has exactly the same BeginDate and EndDate. It
     * returns false both for a duplicate and for a failed insert, so a caller cannot tell those
     * two cases apart.
     */
    public boolean saveMenstrual(Menstrual menstrual)
    {
        boolean success = false;
        // The duplicate lookup obtains and releases the database on its own before this method
        // obtains it again and opens the transaction. The check and the insert are therefore two
        // separate steps, not one transaction.
        if (!hasMenstrualRecord(menstrual)) {
            SQLiteDatabase db = null;

            try {
                db = DatabaseManager.getInstance().getDatabase();

                if (db != null && db.isOpen()) {
                    DatabaseManager.getInstance().beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("BeginDate", menstrual.getBeginDate());
                    values.put("EndDate", menstrual.getEndDate());

                    // The dates are stored as text exactly as given. Later lookups compare them
                    // both as raw strings and through SQLite's date(), and the two kinds of
                    // comparison agree for values in yyyy-MM-dd form.
                    success = db.insert("Menstural", null, values) > 0;
                }

                if (success)
                    db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                    DatabaseManager.getInstance().releaseDatabase();
                }
            }
        }

        return success;
    }

    /**
     * Rewrites the period rows whose BeginDate and EndDate equal the old pair exactly as text. An
     * empty new value leaves that column as it is.
     */
    public boolean updateMenstrual(String newBeginDate, String newEndDate, String oldBeginDate, String oldEndDate)
    {
        boolean success = false;
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                DatabaseManager.getInstance().beginTransaction();
                ContentValues values = new ContentValues();
                if (!TextUtils.isEmpty(newBeginDate))
                    values.put("BeginDate", newBeginDate);
                if (!TextUtils.isEmpty(newEndDate))
                    values.put("EndDate", newEndDate);

                // If both new dates are empty, values stays empty and Android's update throws; the
                // exception is caught below and false is returned. If several rows share the old
                // pair, all of them change, and any count above zero reports true.
                success = db.update("Menstural", values, "BeginDate = ? And EndDate = ? ", new String[]{oldBeginDate, oldEndDate}) > 0;
            }

            if (success)
                db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null && db.isOpen())
            {
                db.endTransaction();
                DatabaseManager.getInstance().releaseDatabase();
            }
        }

        return success;
    }

    /**
     * Adds a BeginSign date unless hasBeginSignRecord finds an equal one. An empty or null date
     * makes that check return false without querying, so the insert is still attempted.
     */
    public boolean saveBeginSign(String beginDate) {
        boolean success = false;
        if (!hasBeginSignRecord(beginDate)) {
            SQLiteDatabase db = null;

            try {
                db = DatabaseManager.getInstance().getDatabase();

                if (db != null && db.isOpen()) {
                    DatabaseManager.getInstance().beginTransaction();
                    ContentValues values = new ContentValues();

                    values.put("BeginDate", beginDate);

                    success = db.insert("BeginSign", null, values) > 0;
                }

                if (success)
                    db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                    DatabaseManager.getInstance().releaseDatabase();
                }
            }
        }

        return success;
    }

    /**
     * Mirrors saveBeginSign for the EndSign table, using hasEndSignRecord as the duplicate check
     * and storing the value in EndDate.
     */
    public boolean saveEndSign(String endDate) {
        boolean success = false;
        if (!hasEndSignRecord(endDate)) {
            SQLiteDatabase db = null;

            try {
                db = DatabaseManager.getInstance().getDatabase();

                if (db != null && db.isOpen()) {
                    DatabaseManager.getInstance().beginTransaction();
                    ContentValues values = new ContentValues();

                    values.put("EndDate", endDate);

                    success = db.insert("EndSign", null, values) > 0;
                }

                if (success)
                    db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                    DatabaseManager.getInstance().releaseDatabase();
                }
            }
        }

        return success;
    }

    /**
     * Returns every period row, sorted by BeginDate as text, which is chronological for yyyy-MM-dd
     * values.
     */
    public List<Menstrual> getAllMenstrual()
    {
        // The list is created up front so that callers get an empty list, never null, when the
        // database is unavailable; after a failure partway through, the rows read so far are
        // returned.
        List<Menstrual> menstruals = new ArrayList<Menstrual>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                cursor = db.query("Menstural", null, null, null, null, null, "BeginDate");

                while (cursor.moveToNext())
                {
                    Menstrual menstrual;
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);

                    menstrual = new Menstrual(beginDate, endDate);
                    menstruals.add(menstrual);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return menstruals;
    }

    /**
     * Returns the earliest period by BeginDate text order. The query sorts ascending and limits
     * the result to one row, so the loop runs at most once. The result is null when the table is
     * empty.
     */
    public Menstrual getFirstMenstrual()
    {
        Menstrual menstrual = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                // The eighth argument of query is the LIMIT clause, given here as the string "1".
                cursor = db.query("Menstural", null, null, null, null, null, "BeginDate", "1");

                while (cursor.moveToNext())
                {
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);

                    menstrual = new Menstrual(beginDate, endDate);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return menstrual;
    }

    /**
     * Uses the same one-row query with a descending sort, so the row with the greatest BeginDate
     * comes back, or null.
     */
    public Menstrual getLatestMenstrual()
    {
        Menstrual menstrual = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                cursor = db.query("Menstural", null, null, null, null, null, "BeginDate desc", "1");

                while (cursor.moveToNext())
                {
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);

                    menstrual = new Menstrual(beginDate, endDate);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return menstrual;
    }

    /**
     * @param yearMonth1 yyyy-MM
     */
    public List<Menstrual> getMenstrualsByMonths(String yearMonth1, String yearMonth2, String yearMonth3)
    {
        // Collects the periods that begin or end in any of the chosen months, sorted by BeginDate.
        // A period that starts before a month and ends after it, without touching that month at
        // either end, is not returned for it.
        List<Menstrual> menstruals = new ArrayList<Menstrual>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                // date() returns a stored value in yyyy-MM-dd form and substr(...,1,7) keeps
                // yyyy-MM, so each argument must be a yyyy-MM string. A value that date() cannot
                // parse gives NULL, which never matches.
                String sqlString1 = "substr(date(BeginDate),1,7) = ? or substr(date(EndDate),1,7) = ?";
                String sqlString2 = "substr(date(BeginDate),1,7) = ? or substr(date(EndDate),1,7) = ?";
                String sqlString3 = "substr(date(BeginDate),1,7) = ? or substr(date(EndDate),1,7) = ?";

                // Month 2 is used alone when months 1 and 3 are empty. Month 3 is used alone when
                // only month 1 is empty, and month 2 is then ignored. Month 1 is used alone when
                // month 2 is empty, and month 3 is then ignored. Otherwise the three clauses are
                // joined with or. Each month fills both placeholders of its clause, so there are
                // two arguments per clause used.
                String sqlString = "";
                String[] selectionArgs;
                if (TextUtils.isEmpty(yearMonth1) && TextUtils.isEmpty(yearMonth3))
                {
                    sqlString = sqlString2;
                    selectionArgs = new String[]{yearMonth2, yearMonth2};
                }
                else if (TextUtils.isEmpty(yearMonth1))
                {
                    sqlString = sqlString3;
                    selectionArgs = new String[]{yearMonth3, yearMonth3};
                }
                else if (TextUtils.isEmpty(yearMonth2))
                {
                    sqlString = sqlString1;
                    selectionArgs = new String[]{yearMonth1, yearMonth1};
                }
                else
                {
                    // Months 1 and 2 are non-empty in this branch, but month 3 may be null.
                    // String.valueOf then turns a null month 3 into the text "null", which matches
                    // no yyyy-MM value, instead of leaving a null bind argument.
                    sqlString = sqlString1 + " or " + sqlString2 + " or " + sqlString3;
                    selectionArgs = new String[]{yearMonth1, yearMonth1, yearMonth2, yearMonth2,
                            String.valueOf(yearMonth3), String.valueOf(yearMonth3)};
                }

                cursor = db.query("Menstural", null, sqlString, selectionArgs, null, null, "BeginDate");
                while (cursor.moveToNext())
                {
                    Menstrual menstrual;
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);

                    menstrual = new Menstrual(beginDate, endDate);
                    menstruals.add(menstrual);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return menstruals;
    }

    /**
     * Finds a period whose date range contains date, inclusive at both ends. If several rows
     * match, the last one the cursor returns is kept, and with no ORDER BY SQLite does not fix
     * which row that is. The result is null when none match.
     */
    public Menstrual getMenstrualContaining(String date)
    {
        Menstrual menstrual = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                // The placeholder is compared as raw text against date() of both columns, so date
                // must be passed in the same yyyy-MM-dd form that date() produces.
                String selection = String.format("? between date(%s) and date(%s)", "BeginDate", "EndDate");
                cursor = db.query("Menstural", null, selection, new String[]{date}, null, null, null);

                while (cursor.moveToNext())
                {
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);

                    menstrual = new Menstrual(beginDate, endDate);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return menstrual;
    }

    /**
     * Returns true when at least one period contains date, using the same inclusive range test as
     * getMenstrualContaining. Only the row count is read.
     */
    public boolean hasMenstrualOn(String date)
    {
        boolean has = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                String selection = String.format("? between date(%s) and date(%s)", "BeginDate", "EndDate");
                cursor = db.query("Menstural", null, selection, new String[]{date}, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * Returns true when a BeginSign row equals beginDate exactly as text. An empty or null
     * beginDate skips the query and gives false.
     */
    public boolean hasBeginSign(String beginDate) {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen() && !TextUtils.isEmpty(beginDate)) {
                String selection = String.format("%s = ?", "BeginDate");
                cursor = db.query("BeginSign", null, selection, new String[]{beginDate}, null, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * Returns true when an EndSign row equals endDate exactly as text. An empty or null endDate
     * skips the query and gives false.
     */
    public boolean hasEndSign(String endDate)
    {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen() && !TextUtils.isEmpty(endDate))
            {
                String selection = String.format("%s = ?", "EndDate");
                cursor = db.query("EndSign", null, selection, new String[]{endDate}, null, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * Returns the BeginSign dates whose yyyy-MM part is one of the chosen months, sorted
     * ascending. The choice of months follows the same branches as getMenstrualsByMonths, but each
     * clause has a single placeholder, so there is one argument per month.
     */
    public List<String> getBeginSignsByMonths(String yearMonth1, String yearMonth2, String yearMonth3)
    {
        List<String> beginSigns = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                String sqlString1 = "substr(date(BeginDate),1,7) = ?";
                String sqlString2 = "substr(date(BeginDate),1,7) = ?";
                String sqlString3 = "substr(date(BeginDate),1,7) = ?";

                String sqlString = "";
                String[] selectionArgs;

                if (TextUtils.isEmpty(yearMonth1) && TextUtils.isEmpty(yearMonth3)) {
                    sqlString = sqlString2;
                    selectionArgs = new String[]{yearMonth2};
                }
                else if (TextUtils.isEmpty(yearMonth1)) {
                    sqlString = sqlString3;
                    selectionArgs = new String[]{yearMonth3};
                }
                else if (TextUtils.isEmpty(yearMonth2)) {
                    sqlString = sqlString1;
                    selectionArgs = new String[]{yearMonth1};
                }
                else {
                    sqlString = sqlString1 + " or " + sqlString2 + " or " + sqlString3;
                    selectionArgs = new String[]{yearMonth1, yearMonth2, String.valueOf(yearMonth3)};
                }
                cursor = db.query("BeginSign", null, sqlString, selectionArgs, null, null, "BeginDate");

                while (cursor.moveToNext()) {
                    beginSigns.add(cursor.getString(cursor.getColumnIndex("BeginDate")));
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
                DatabaseManager.getInstance().releaseDatabase();
        }

        return beginSigns;
    }

    /**
     * Returns true when any BeginSign falls strictly after date. The stored side goes through
     * date() while date is bound as given, so date should be in yyyy-MM-dd form. Every matching
     * row is read into a list only to test whether the list is empty.
     */
    public boolean hasBeginSignAfter(String date) {
        List<String> beginSigns = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen()) {
                String selection = "date(BeginDate) > ?";
                cursor = db.query("BeginSign", null, selection, new String[]{date}, null, null, "BeginDate");
                while (cursor.moveToNext()) {
                    beginSigns.add(cursor.getString(cursor.getColumnIndex("BeginDate")));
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
                DatabaseManager.getInstance().releaseDatabase();
        }

        return beginSigns.size() > 0 ? true : false;
    }

    /**
     * Mirrors getBeginSignsByMonths for the EndSign table: it uses the yyyy-MM part of EndDate,
     * follows the same month branches and sorts by EndDate.
     */
    public List<String> getEndSignsByMonths(String yearMonth1, String yearMonth2, String yearMonth3)
    {
        List<String> endSigns = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                String sqlString1 = "substr(date(EndDate),1,7) = ?";
                String sqlString2 = "substr(date(EndDate),1,7) = ?";
                String sqlString3 = "substr(date(EndDate),1,7) = ?";

                String sqlString = "";
                String[] selectionArgs;
                if (TextUtils.isEmpty(yearMonth1) && TextUtils.isEmpty(yearMonth3))
                {
                    sqlString = sqlString2;
                    selectionArgs = new String[]{yearMonth2};
                }
                else if (TextUtils.isEmpty(yearMonth1))
                {
                    sqlString = sqlString3;
                    selectionArgs = new String[]{yearMonth3};
                }
                else if (TextUtils.isEmpty(yearMonth2))
                {
                    sqlString = sqlString1;
                    selectionArgs = new String[]{yearMonth1};
                }
                else
                {
                    sqlString = sqlString1 + " or " + sqlString2 + " or " + sqlString3;
                    selectionArgs = new String[]{yearMonth1, yearMonth2, String.valueOf(yearMonth3)};
                }

                cursor = db.query("EndSign", null, sqlString, selectionArgs, null, null, "EndDate");
                while (cursor.moveToNext())
                {
                    endSigns.add(cursor.getString(cursor.getColumnIndex("EndDate")));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return endSigns;
    }

    /**
     * Deletes every BeginSign row whose text equals beginDate. It returns true when at least one
     * row was removed; when nothing matched, the empty transaction is rolled back and false is
     * returned.
     */
    public boolean deleteBeginSign(String beginDate) {
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();

                String whereClause = String.format("%s = ?", "BeginDate");
                success = db.delete("BeginSign", whereClause, new String[]{beginDate}) > 0;
            }

            if (success)
                db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DatabaseManager.getInstance().releaseDatabase();
            }
        }

        return success;
    }


    /**
     * Deletes every EndSign row whose text equals endDate, with the same true-only-if-removed
     * result as deleteBeginSign.
     */
    public boolean deleteEndSign(String endDate)
    {
        boolean success = false;
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                DatabaseManager.getInstance().beginTransaction();

                String whereClause = String.format("%s = ?", "EndDate");
                success = db.delete("EndSign", whereClause, new String[]{endDate}) > 0;
            }

            if (success)
                db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null && db.isOpen())
            {
                db.endTransaction();
                DatabaseManager.getInstance().releaseDatabase();
            }
        }

        return success;
    }

    /**
     * Adds a pregnancy row with its EndType unless a row with the same BeginDate and EndDate
     * exists. EndType plays no part in that test, so saving the same range again with a different
     * EndType is skipped and returns false.
     */
    public boolean saveGestation(Gestation gestation)
    {
        boolean success = false;
        if (!hasGestationRecord(gestation)) {
            SQLiteDatabase db = null;

            try {
                db = DatabaseManager.getInstance().getDatabase();

                if (db != null && db.isOpen()) {
                    DatabaseManager.getInstance().beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("BeginDate", gestation.getBeginDate());
                    values.put("EndDate", gestation.getEndDate());
                    values.put("EndType", gestation.getEndType());

                    success = db.insert("Gestation", null, values) > 0;
                }

                if (success)
                    db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                    DatabaseManager.getInstance().releaseDatabase();
                }
            }
        }

        return success;
    }

    /**
     * Works like updateMenstrual but always writes EndType, so values is never empty and the
     * update always runs. newEndType replaces the stored type even when both new dates are empty.
     */
    public boolean updateGestation(String newBeginDate, String newEndDate, String oldBeginDate, String oldEndDate, int
            newEndType)
    {
        boolean success = false;
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                DatabaseManager.getInstance().beginTransaction();
                ContentValues values = new ContentValues();
                if (!TextUtils.isEmpty(newBeginDate))
                    values.put("BeginDate", newBeginDate);
                if (!TextUtils.isEmpty(newEndDate))
                    values.put("EndDate", newEndDate);
                values.put("EndType", newEndType);

                // Rows are matched by exact text equality on the old pair, not through date().
                success = db.update("Gestation", values, "BeginDate = ? And EndDate = ? ", new String[]{oldBeginDate,
                        oldEndDate}) > 0;
            }

            if (success)
                db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null && db.isOpen())
            {
                db.endTransaction();
                DatabaseManager.getInstance().releaseDatabase();
            }
        }

        return success;
    }

    /**
     * Returns true when date lies inside a pregnancy range, inclusive at both ends. Unlike
     * hasMenstrualOn, the argument also goes through date(), so both sides are normalised before
     * they are compared.
     */
    public boolean isInGestation(String date)
    {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            // Returning here from inside try still runs finally, which releases the database if it
            // is open. An empty date returns false without querying.
            if (db == null || !db.isOpen() || TextUtils.isEmpty(date))
                return false;

            String selection = String.format("date(?) between date(%s) and date(%s)", "BeginDate",
                    "EndDate");
            cursor = db.query("Gestation", null, selection, new String[]{date}, null, null, null, null);

            has = cursor.getCount() > 0 ? true : false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * @param yearMonth1 日历中的第一个月
     * @param yearMonth2 日历中的第二个月
     * @param yearMonth3 日历中的第三个月
     * @return 指定月份的怀孕记录
     */
    public List<Gestation> getGestationsByMonths(String yearMonth1, String yearMonth2, String yearMonth3)
    {
        // Finds pregnancies that overlap any chosen month. A row matches a month when its begin
        // yyyy-MM is at or before that month and its end yyyy-MM is at or after it. Example: a row
        // beginning in month 1 and ending in month 3 matches month 2's clause. The branches follow
        // getMenstrualsByMonths, and with no ORDER BY the order of the results is not fixed.
        List<Gestation> gestations = new ArrayList<Gestation>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                String sqlString1 = "substr(date(BeginDate),1,7) <= ? and substr(date(EndDate),1,7) >= ?";
                String sqlString2 = "substr(date(BeginDate),1,7) <= ? and substr(date(EndDate),1,7) >= ?";
                String sqlString3 = "substr(date(BeginDate),1,7) <= ? and substr(date(EndDate),1,7) >= ?";

                String sqlString = "";
                String[] selectionArgs;
                if (TextUtils.isEmpty(yearMonth1) && TextUtils.isEmpty(yearMonth3))
                {
                    sqlString = sqlString2;
                    selectionArgs = new String[]{yearMonth2, yearMonth2};
                }
                else if (TextUtils.isEmpty(yearMonth1))
                {
                    sqlString = sqlString3;
                    selectionArgs = new String[]{yearMonth3, yearMonth3};
                }
                else if (TextUtils.isEmpty(yearMonth2))
                {
                    sqlString = sqlString1;
                    selectionArgs = new String[]{yearMonth1, yearMonth1};
                }
                else
                {
                    sqlString = sqlString1 + " or " + sqlString2 + " or " + sqlString3;
                    selectionArgs = new String[]{yearMonth1, yearMonth1, yearMonth2, yearMonth2,
                            String.valueOf(yearMonth3), String.valueOf(yearMonth3)};
                }
                cursor = db.query("Gestation", null, sqlString, selectionArgs, null, null, null);

                while (cursor.moveToNext())
                {
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");
                    int endTypeIndex = cursor.getColumnIndex("EndType");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);
                    int endType = cursor.getInt(endTypeIndex);

                    Gestation gestation = new Gestation(beginDate, endDate, endType);
                    gestations.add(gestation);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return gestations;
    }

    /**
     * Returns true when any pregnancy has date(EndDate) on or after date; because the test is >=,
     * a row ending on date itself counts. Each matching row is still built into a Gestation and
     * collected only to test whether the list is empty.
     */
    public boolean hasGestationEndingAfter(String date)
    {
        List<Gestation> gestations = new ArrayList<Gestation>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                String selection = "date(EndDate) >= ?";
                cursor = db.query("Gestation", null, selection, new String[]{date}, null, null, null);

                while (cursor.moveToNext())
                {
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");
                    int endTypeIndex = cursor.getColumnIndex("EndType");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);
                    int endType = cursor.getInt(endTypeIndex);

                    Gestation gestation = new Gestation(beginDate, endDate, endType);
                    gestations.add(gestation);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return gestations.size() > 0 ? true : false;
    }

    /**
     * Returns all pregnancies sorted by BeginDate text, each with its stored EndType; getInt
     * yields 0 for a NULL type.
     */
    public List<Gestation> getAllGestations()
    {
        List<Gestation> gestations = new ArrayList<Gestation>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                cursor = db.query("Gestation", null, null, null, null, null, "BeginDate");

                while (cursor.moveToNext())
                {
                    int beginDateIndex = cursor.getColumnIndex("BeginDate");
                    int endDateIndex = cursor.getColumnIndex("EndDate");
                    int endTypeIndex = cursor.getColumnIndex("EndType");

                    String beginDate = cursor.getString(beginDateIndex);
                    String endDate = cursor.getString(endDateIndex);
                    int endType = cursor.getInt(endTypeIndex);
                    Gestation gestation = new Gestation(beginDate, endDate, endType);
                    gestations.add(gestation);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return gestations;
    }

    /**
     * Runs the same exact-text lookup as hasBeginSign; saveBeginSign calls this method to skip
     * duplicates.
     */
    public boolean hasBeginSignRecord(String beginDate) {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen() && !TextUtils.isEmpty(beginDate)) {
                String selection = String.format("%s = ?", "BeginDate");
                cursor = db.query("BeginSign", null, selection, new String[]{beginDate}, null, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * Runs the same exact-text lookup as hasEndSign; saveEndSign calls this method to skip
     * duplicates.
     */
    public boolean hasEndSignRecord(String endDate)
    {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen() && !TextUtils.isEmpty(endDate))
            {
                String selection = String.format("%s = ?", "EndDate");
                cursor = db.query("EndSign", null, selection, new String[]{endDate}, null, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * Duplicate test for saveMenstrual, an exact text match on both dates. A null date puts null
     * in the argument array, which Android rejects while binding. That exception is caught and the
     * result stays false, so the save goes ahead.
     */
    private boolean hasMenstrualRecord(Menstrual menstrual)
    {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();

            if (db != null && db.isOpen())
            {
                cursor = db.query("Menstural", null, "BeginDate = ? And EndDate = ? ", new String[]{menstrual.getBeginDate(), menstrual.getEndDate()}, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    /**
     * Duplicate test for saveGestation, an exact text match on BeginDate and EndDate only; EndType
     * is not compared.
     */
    private boolean hasGestationRecord(Gestation gestation)
    {
        boolean has = false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                cursor = db.query("Gestation", null, "BeginDate = ? And EndDate = ? ", new String[]
                        {gestation.getBeginDate(), gestation.getEndDate()}, null, null, null);

                has = cursor.getCount() > 0 ? true : false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return has;
    }

    // 查找 date 当天或之后最早的结束标记, 其间不能有在 date 之后结束的月经记录
    public String getNextEndSign(String date)
    {
        // An empty string, not null, tells the caller that no marker qualified.
        String endDate = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                // A marker qualifies when it is on or after date and no period ends before it
                // while also ending on or after date. The earliest qualifying marker wins.
                // Example, counting days from D: with markers at D+2 and D+6 and a period ending
                // at D+4, D+2 is returned. With only the D+6 marker, that period blocks it and ""
                // comes back. All comparisons here use raw text.
                String sql = "select en.EndDate from EndSign en where en.EndDate >= ? and " +
                        "(select count(*) from Menstural where BeginDate < en.EndDate and EndDate < en.EndDate and EndDate >= ?) == 0" +
                        " order by en.EndDate asc limit 1";
                cursor = db.rawQuery(sql, new String[]{date, date});
                while (cursor.moveToNext())
                {
                    endDate = cursor.getString(cursor.getColumnIndex("EndDate"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return endDate;
    }

    // 查找 date 之后最早的结束标记, 其间不能有在 date 之后开始的月经记录
    public String getNextEndSignAfter(String date) {
        String endDate = "";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                // Works like getNextEndSign but looks strictly after date, and the blocking
                // periods are those that begin after date and end before the candidate. Example: a
                // period from D+1 to D+3 blocks a marker at D+5, while a period from D-2 to D+1
                // does not, because it began before date.
                String sql = "select en.EndDate from EndSign en where en.EndDate > ? and " +
                        "(select count(*) from Menstural where BeginDate < en.EndDate and EndDate < en.EndDate and BeginDate > ?) == 0" +
                        " order by en.EndDate asc limit 1";
                cursor = db.rawQuery(sql, new String[]{date, date});
                while (cursor.moveToNext()) {
                    endDate = cursor.getString(cursor.getColumnIndex("EndDate"));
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
                DatabaseManager.getInstance().releaseDatabase();
        }

        return endDate;
    }


    // 查找 date 当天或之前最近的开始标记
    public String getPreviousBeginSign(String date) {
        String beginDate = "";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                // The latest BeginSign on or before date wins, unless some period begins after
                // that marker, no later than date, and ends after the marker. Example: with
                // markers at D-5 and D-10 and a period from D-3 to D-1, that period starts after
                // both markers, so the result is "".
                String sql = "select be.BeginDate from BeginSign be where be.BeginDate <= ? and " +
                        "(select count(*) from Menstural where BeginDate > be.BeginDate and EndDate > be.BeginDate and BeginDate <= ? ) == 0 " +
                        "order by be.BeginDate desc limit 1";
                cursor = db.rawQuery(sql, new String[]{date, date});
                while (cursor.moveToNext()) {
                    beginDate = cursor.getString(cursor.getColumnIndex("BeginDate"));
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
                DatabaseManager.getInstance().releaseDatabase();
        }

        return beginDate;
    }

    // 查找 date 之前最近的开始标记
    public String getPreviousBeginSignBefore(String date)
    {
        String beginDate = "";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseManager.getInstance().getDatabase();
            if (db != null && db.isOpen())
            {
                // Works like getPreviousBeginSign but looks strictly before date, and a blocking
                // period must end before date instead of beginning by it. Example: with a marker
                // at D-5 and a period from D-3 to D+2, the period ends after date, so D-5 is
                // returned; if that period ended at D-1, D-5 would be skipped.
                String sql = "select be.BeginDate from BeginSign be where be.BeginDate < ? and " +
                        "(select count(*) from Menstural where BeginDate > be.BeginDate and EndDate > be.BeginDate and EndDate < ? ) == 0 " +
                        "order by be.BeginDate desc limit 1";
                cursor = db.rawQuery(sql, new String[]{date, date});
                while (cursor.moveToNext())
                {
                    beginDate = cursor.getString(cursor.getColumnIndex("BeginDate"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db != null && db.isOpen())
                DatabaseManager.getInstance().releaseDatabase();
        }

        return beginDate;
    }
}
