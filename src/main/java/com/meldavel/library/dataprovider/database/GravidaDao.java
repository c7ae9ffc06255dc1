/*
 * Stores and reads Gravida records in the SQLite table "Gravida", keyed by the integer column
 * GravidaId. save calls exists and then picks insert or update. update writes only the fields that
 * are set on the object, so several setters such as updateNickName build a fresh Gravida holding
 * the id, the new value and usually a modify flag and timestamp, then pass it to update. Other
 * setters write one column directly, and updateBusinessType also copies its value into SPUtils,
 * which getBusinessType checks before the table. Each method gets its connection from
 * DatabaseManager; each write runs in a transaction that is marked successful only when a row was
 * affected, then ended and released in finally, and database errors are caught and reported as
 * false or null.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.Gravida;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * The class has no fields, so any instance works the same, and getCurrentGravida creates a new one
 * per call.
 */
public class GravidaDao {

    /**
     * Upserts by GravidaId. For an existing row, both modify flags are set to "0" on the caller's
     * object before update, and update writes them because "0" is non-empty, so the saved row ends
     * up marked unmodified. A new row goes through insert, which writes "0" for both flags on its
     * own. With an id of 0 or less, exists returns false and insert refuses the id, so save
     * returns false.
     */
    public boolean save(Gravida gravida) {
        boolean result;

        if (exists(gravida.getGravidaId())) {
            gravida.setIsModify("0");
            gravida.setModifyHeadPortraitState("0");
            result = update(gravida);
        } else {
            result = insert(gravida);
        }

        return result;
    }

    /**
     * Returns true only when a row with this GravidaId is found. An id of 0 or less skips the
     * query, and an unavailable database or any exception also gives false, so false can mean
     * either absent or not checked.
     */
    public boolean exists(int userId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        boolean isExist = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return false;

            // The id is passed as a bound argument in place of the ?, not formatted into the SQL
            // text.
            String where = String.format("%s = ?", "GravidaId");
            if (userId > 0) {
                c = db.query("Gravida", null, where, new String[]{String.valueOf(userId)}, null, null, null, null);
                if (c.getCount() > 0) {
                    isExist = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();

            // The connection goes back to DatabaseManager only when one was opened and is still
            // open; the early return for an unavailable database also passes through here, with
            // nothing to release.
            if (db != null && db.isOpen()){
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isExist;
    }

    /**
     * Builds a full row from the Gravida and inserts it. String fields that are null or empty are
     * left out, so those columns get the table's value for a missing column. Sex, the two modify
     * flags and the three lease columns are always written. Returns true only when SQLite reports
     * a new row id above 0.
     */
    private boolean insert(Gravida gravida) {
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return false;

            // The transaction is begun through DatabaseManager but ended directly on db in
            // finally; if setTransactionSuccessful was not called first, that endTransaction rolls
            // the insert back.
            DatabaseManager.getInstance().beginTransaction();

            // An id of 0 or less inserts nothing, so the transaction ends unmarked and the method
            // returns false.
            if (gravida.getGravidaId() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("GravidaId", gravida.getGravidaId());
                if (gravida.getNickName() != null && gravida.getNickName().length() > 0) {
                    contentValues.put("NickName", gravida.getNickName());
                }
                if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
                    contentValues.put("HeadPortrait", gravida.getHeadPortrait());
                }
                contentValues.put("Sex", gravida.getSex());
                if (gravida.getDueDate() != null && gravida.getDueDate().length() > 0) {
                    contentValues.put("DueDate", gravida.getDueDate());
                }
                if (gravida.getMobilePhone() != null && gravida.getMobilePhone().length() > 0) {
                    contentValues.put("MobilePhone", gravida.getMobilePhone());
                }
                if (gravida.getAccount() != null && gravida.getAccount().length() > 0) {
                    contentValues.put("Account", gravida.getAccount());
                }
                if (gravida.getPassword() != null && gravida.getPassword().length() > 0) {
                    contentValues.put("Password", gravida.getPassword());
                }
                // The phone list is stored as a JSON array string in ReceiveSMSMobilephone, and
                // getGravida parses it back with Gson into a List<String>. An empty list is
                // skipped in the same way as an empty string.
                if (gravida.getReceiveMobilephone() != null && gravida.getReceiveMobilephone().size() > 0) {
                    String valueArray = new Gson().toJson(gravida.getReceiveMobilephone());
                    contentValues.put("ReceiveSMSMobilephone", valueArray);
                }
                // GravidaName is stored in the RealName column, and getGravida reads RealName back
                // through setGravidaName.
                if (gravida.getGravidaName() != null && gravida.getGravidaName().length() > 0) {
                    contentValues.put("RealName", gravida.getGravidaName());
                }

                if (gravida.getDeviceId() != null && gravida.getDeviceId().length() > 0) {
                    contentValues.put("DeviceId", gravida.getDeviceId());
                }

                if (gravida.getChatId() != null && gravida.getChatId().length() > 0) {
                    contentValues.put("ChatId", gravida.getChatId());
                }

                if (gravida.getChatKey() != null && gravida.getChatKey().length() > 0) {
                    contentValues.put("ChatKey", gravida.getChatKey());
                }

                if (!TextUtils.isEmpty(gravida.getLastModifyTime())) {
                    contentValues.put("LastModifyTime", gravida.getLastModifyTime());
                }

                if (!TextUtils.isEmpty(gravida.getInformedConsentState())) {
                    contentValues.put("InformedConsentState", gravida.getInformedConsentState());
                }
                if (gravida.getBusinessType() != null && gravida.getBusinessType().length() > 0) {
                    contentValues.put("BusinessType", gravida.getBusinessType());
                }
                // A newly inserted row always starts with both modify flags "0", whatever the
                // object carries.
                contentValues.put("IsModify", "0");
                contentValues.put("IsModifyHeadPortrait", "0");

                contentValues.put("LeaseID",gravida.getLeaseId());
                contentValues.put("LeaseState",gravida.getLeaseServiceState());
                // LeaseRemind is stored inverted: true becomes "0" and false becomes "1".
                // getGravida reads it with getInt(...) == 0, so true is written as "0", read as 0
                // and comes back as true. updateLeaseRemind uses the same mapping.
                contentValues.put("LeaseRemind",gravida.getLeaseRemindState() ? "0" : "1");

                // db.insert returns the new row id, or -1 when the insert fails, so only a
                // positive id counts as success.
                if (db.insert("Gravida", null, contentValues) > 0)
                    isSuccess = true;

                if (isSuccess)
                    db.setTransactionSuccessful();
            }

        } catch (Exception ex) {

        } finally {
            // Skipped when db is null or closed. Otherwise it ends the transaction, committing
            // only if it was marked successful, and then releases the connection.
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }


    
    /**
     * Writes only the columns whose values on the object are non-null and non-empty, so other
     * columns keep their stored values and an empty string cannot clear a column here.
     * updateDeviceId and updateBusinessType, by contrast, write their column directly and can
     * store "". This method never writes Sex or the lease columns; updateSex and the lease setters
     * handle those. Returns true only when a row with the id was updated.
     */
    private boolean update(Gravida gravida) {
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return isSuccess;

            DatabaseManager.getInstance().beginTransaction();

            // An id of 0 or less writes nothing and returns false.
            if (gravida.getGravidaId() > 0) {
                ContentValues contentValues = new ContentValues();

                if (gravida.getChatId() != null && gravida.getChatId().length() > 0) {
                    contentValues.put("ChatId", gravida.getChatId());
                }
                if (gravida.getBusinessType() != null && gravida.getBusinessType().length() > 0) {
                    contentValues.put("BusinessType", gravida.getBusinessType());
                }

                if (gravida.getChatKey() != null && gravida.getChatKey().length() > 0) {
                    contentValues.put("ChatKey", gravida.getChatKey());
                }

                if (gravida.getNickName() != null && gravida.getNickName().length() > 0) {
                    contentValues.put("NickName", gravida.getNickName());
                }
                if (gravida.getHeadPortrait() != null && gravida.getHeadPortrait().length() > 0) {
                    contentValues.put("HeadPortrait", gravida.getHeadPortrait());
                }

                if (gravida.getDueDate() != null && gravida.getDueDate().length() > 0) {
                    contentValues.put("DueDate", gravida.getDueDate());
                }
                if (gravida.getMobilePhone() != null && gravida.getMobilePhone().length() > 0) {
                    contentValues.put("MobilePhone", gravida.getMobilePhone());
                }
                if (gravida.getAccount() != null && gravida.getAccount().length() > 0) {
                    contentValues.put("Account", gravida.getAccount());
                }
                if (gravida.getPassword() != null && gravida.getPassword().length() > 0) {
                    contentValues.put("Password", gravida.getPassword());
                }

                if (!TextUtils.isEmpty(gravida.getLastModifyTime())) {
                    contentValues.put("LastModifyTime", gravida.getLastModifyTime());
                }
                // The flags come from the object. save passes "0", while updateNickName,
                // updateRealName and updateDueDate pass "1" for IsModify, and updateHeadPortrait
                // passes "1" for the head-portrait flag. A null or empty flag leaves the stored
                // value as it is.
                if (!TextUtils.isEmpty(gravida.getIsModify())) {
                    contentValues.put("IsModify", gravida.getIsModify());
                }
                if (!TextUtils.isEmpty(gravida.getModifyHeadPortraitState())) {
                    contentValues.put("IsModifyHeadPortrait", gravida.getModifyHeadPortraitState());
                }
                if (gravida.getReceiveMobilephone() != null && gravida.getReceiveMobilephone().size() > 0) {
                    String valueArray = new Gson().toJson(gravida.getReceiveMobilephone());
                    contentValues.put("ReceiveSMSMobilephone", valueArray);
                }

                if (gravida.getGravidaName() != null && gravida.getGravidaName().length() > 0) {
                    contentValues.put("RealName", gravida.getGravidaName());
                }

                if (!TextUtils.isEmpty(gravida.getInformedConsentState())) {
                    contentValues.put("InformedConsentState", gravida.getInformedConsentState());
                }

                if (!TextUtils.isEmpty(gravida.getDeviceId())) {
                    contentValues.put("DeviceId", gravida.getDeviceId());
                }

                String where = String.format("%s = ?", "GravidaId");
                // If every field was null or empty, contentValues stays empty.
                // SQLiteDatabase.update rejects empty values with an exception, and the catch
                // turns that into false. When no row has the id, update returns 0, the transaction
                // ends unmarked, and the result is also false.
                if (db.update("Gravida", contentValues, where, new String[]{String.valueOf(gravida.getGravidaId())}) > 0)
                    isSuccess = true;

                if (isSuccess)
                    db.setTransactionSuccessful();
            }

        } catch (Exception ex) {

        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }

    /**
     * Loads the row for gravidaId into a new Gravida. It returns null when the id is 0 or less,
     * when no row matches, when the database is unavailable, or when reading fails. Column values
     * are copied as stored, nulls included. The one exception is ReceiveSMSMobilephone, which is
     * parsed from JSON and set only when the list is non-empty. BusinessType is not read here;
     * getBusinessType reads it.
     */
    public Gravida getGravida(int gravidaId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        Gravida gravida = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen()) {
                return null;
            }

            // This check comes after openDatabase, but returning inside try still runs finally,
            // which releases the connection just opened.
            if(gravidaId <= 0) {
                return null;
            }

            // The id is an int, so %d gives plain digits in the selection: for example, 42 becomes
            // GravidaId = 42.
            c = db.query("Gravida", null, String.format("%s = %d", "GravidaId", gravidaId), null, null, null, null);
            if (c.getCount() > 0) {

                String nickNameValue;
                String headPortraitValue;
                String sexValue;
                String dueDateValue;
                String mobilePhoneValue;
                String accountValue;
                String passwordValue;
                String lastModifyTimeValue;
                String isModifyValue;
                String modifyHeadPortraitStateValue;
                String receiveSMSMobilephoneValue;
                String realNameValue;
                String deviceIdValue;
                String chatIdValue;
                String chatKeyValue;
                String informedConsentStateValue;
                int leaseId;
                int leaseState;
                boolean leaseRemind;

                // moveToFirst puts the cursor on the first matching row; any further rows are
                // ignored.
                c.moveToFirst();
                gravida = new Gravida();
                gravida.setGravidaId(gravidaId);

                int nickNameIndex = c.getColumnIndex("NickName");
                int headPortraitIndex = c.getColumnIndex("HeadPortrait");
                int sexIndex = c.getColumnIndex("Sex");
                int dueDateIndex = c.getColumnIndex("DueDate");
                int mobilePhoneIndex = c.getColumnIndex("MobilePhone");
                int accountIndex = c.getColumnIndex("Account");
                int passwordIndex = c.getColumnIndex("Password");
                int lastModifyTimeIndex = c.getColumnIndex("LastModifyTime");
                int isModifyIndex = c.getColumnIndex("IsModify");
                int isModifyHeadPortraitIndex = c.getColumnIndex("IsModifyHeadPortrait");
                int receiveMobilephoneIndex = c.getColumnIndex("ReceiveSMSMobilephone");
                int realNameIndex = c.getColumnIndex("RealName");
                int deviceIdIndex = c.getColumnIndex("DeviceId");
                int chatIdIndex = c.getColumnIndex("ChatId");
                int chatKeyIndex = c.getColumnIndex("ChatKey");
                int informedConsentStateIndex = c.getColumnIndex("InformedConsentState");
                int leaseIdIndex = c.getColumnIndex("LeaseID");
                int leaseStateIndex = c.getColumnIndex("LeaseState");
                int leaseRemindIndex = c.getColumnIndex("LeaseRemind");
                nickNameValue = c.getString(nickNameIndex);
                headPortraitValue = c.getString(headPortraitIndex);
                sexValue = c.getString(sexIndex);
                dueDateValue = c.getString(dueDateIndex);
                mobilePhoneValue = c.getString(mobilePhoneIndex);
                accountValue = c.getString(accountIndex);
                passwordValue = c.getString(passwordIndex);
                lastModifyTimeValue = c.getString(lastModifyTimeIndex);
                isModifyValue = c.getString(isModifyIndex);
                modifyHeadPortraitStateValue = c.getString(isModifyHeadPortraitIndex);
                realNameValue = c.getString(realNameIndex);
                deviceIdValue = c.getString(deviceIdIndex);
                chatIdValue = c.getString(chatIdIndex);
                chatKeyValue = c.getString(chatKeyIndex);
                informedConsentStateValue = c.getString(informedConsentStateIndex);
                receiveSMSMobilephoneValue = c.getString(receiveMobilephoneIndex);
                leaseId = c.getInt(leaseIdIndex);
                leaseState = c.getInt(leaseStateIndex);
                // This reverses the inverted storage used by insert and updateLeaseRemind: a
                // stored 0 means true, and 1 or any other number means false.
                leaseRemind= c.getInt(leaseRemindIndex) == 0;

                gravida.setNickName(nickNameValue);
                gravida.setHeadPortrait(headPortraitValue);
                gravida.setSex(sexValue);
                gravida.setDueDate(dueDateValue);
                gravida.setMobilePhone(mobilePhoneValue);
                gravida.setAccount(accountValue);
                gravida.setPassword(passwordValue);
                gravida.setLastModifyTime(lastModifyTimeValue);
                gravida.setIsModify(isModifyValue);
                gravida.setModifyHeadPortraitState(modifyHeadPortraitStateValue);
                gravida.setGravidaName(realNameValue);
                gravida.setDeviceId(deviceIdValue);
                gravida.setChatId(chatIdValue);
                gravida.setChatKey(chatKeyValue);
                gravida.setInformedConsentState(informedConsentStateValue);
                gravida.setLeaseId(leaseId);
                gravida.setLeaseServiceState(leaseState);
                gravida.setLeaseRemindState(leaseRemind);

                // Gson throws on a malformed string. The catch below then discards the whole
                // record, not just the phone list.
                if (receiveSMSMobilephoneValue != null && receiveSMSMobilephoneValue.length() > 0) {
                    List<String> mobilePhoneList = new Gson().fromJson(receiveSMSMobilephoneValue, new TypeToken<List<String>>() {
                    }.getType());
                    if (mobilePhoneList != null && mobilePhoneList.size() > 0) {
                        gravida.setReceiveMobilephone(mobilePhoneList);
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception throws away the partly filled object, so callers get either a fully
            // read Gravida or null.
            gravida = null;
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            if (db != null && db.isOpen()){
                DatabaseManager.getInstance().closeDatabase();
            }


        }

        return gravida;
    }

    /**
     * Passes a fresh Gravida with the id, the new head portrait, IsModifyHeadPortrait "1" and the
     * current time formatted "yyyy-MM-dd HH:mm:ss" to update, which writes the non-empty ones. A
     * null or empty headPortrait is not written, so the stored one stays.
     */
    public boolean updateHeadPortrait(int gravidaId,String headPortrait) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setHeadPortrait(headPortrait);
        gravida.setModifyHeadPortraitState("1");
        gravida.setLastModifyTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return update(gravida);
    }

    /**
     * Same pattern as updateHeadPortrait, but it sets the NickName column and marks the row with
     * IsModify "1" plus a fresh LastModifyTime.
     */
    public boolean updateNickName(int gravidaId,String nickName) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setNickName(nickName);
        gravida.setIsModify("1");
        gravida.setLastModifyTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return update(gravida);
    }

    /**
     * The name is stored in the RealName column, since update maps GravidaName there, with
     * IsModify "1" and a fresh LastModifyTime.
     */
    public boolean updateRealName(int gravidaId,String realName) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setGravidaName(realName);
        gravida.setIsModify("1");
        gravida.setLastModifyTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return update(gravida);
    }

    /**
     * Writes Sex directly, because update never writes that column. It also sets IsModify to "1"
     * and LastModifyTime to the current time, for example storing "1" when isMale is true and "0"
     * when it is false.
     */
    public boolean updateSex(int gravidaId, boolean isMale)
    {
        SQLiteDatabase db = null;
        boolean isSuccess = false;

        // An id of 0 or less is rejected before any connection is opened, so finally has nothing
        // to release.
        if(gravidaId <= 0) {
            return isSuccess;
        }

        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return isSuccess;

            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();

            contentValues.put("Sex", isMale ? "1" : "0");
            contentValues.put("IsModify", "1");
            contentValues.put("LastModifyTime", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

            String where = String.format("%s = ?", "GravidaId");
            if (db.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                db.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }

    /**
     * Same pattern: DueDate plus IsModify "1" and a fresh LastModifyTime. A null or empty dueDate
     * leaves the stored date unchanged.
     */
    public boolean updateDueDate(int gravidaId,String dueDate) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setDueDate(dueDate);
        gravida.setIsModify("1");
        gravida.setLastModifyTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return update(gravida);
    }
    
    /**
     * Sets no modify flag and no timestamp. Each null or empty argument is skipped by update, so a
     * null password with a chat id and key changes only those two columns.
     */
    public boolean updateChatCredentials(int gravidaId, String password, String chatId, String chatKey) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setPassword(password);
        gravida.setChatId(chatId);
        gravida.setChatKey(chatKey);

        return update(gravida);
    }
    
    /**
     * Sets no modify flag and no timestamp. An empty mobilePhone leaves the stored number
     * unchanged.
     */
    public boolean updateMobilePhone(int gravidaId, String mobilePhone) {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(gravidaId);
        gravida.setMobilePhone(mobilePhone);

        return update(gravida);
    }
    
    /**
     * Writes LeaseID directly, because update never writes the lease columns. Any int, including 0
     * or a negative value, is stored as given, and no modify flag or timestamp is touched.
     */
    public boolean updateLeaseId(int gravidaId, int leaseId)
    {
        SQLiteDatabase db = null;
        boolean isSuccess = false;

        if(gravidaId <= 0) {
            return isSuccess;
        }

        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return isSuccess;

            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();

            contentValues.put("LeaseID", leaseId);

            String where = String.format("%s = ?", "GravidaId");
            if (db.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                db.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }

    /**
     * Writes LeaseState directly in the same way as updateLeaseId. Any int is stored as given,
     * with no modify flag or timestamp.
     */
    public boolean updateLeaseState(int gravidaId, int leaseState)
    {
        SQLiteDatabase db = null;
        boolean isSuccess = false;

        if(gravidaId <= 0) {
            return isSuccess;
        }

        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return isSuccess;

            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();

            contentValues.put("LeaseState", leaseState);


            String where = String.format("%s = ?", "GravidaId");
            if (db.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                db.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }

    public boolean updateLeaseRemind(int gravidaId, boolean leaseRemind)
    {
        SQLiteDatabase db = null;
        boolean isSuccess = false;

        if(gravidaId <= 0) {
            return isSuccess;
        }

        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return isSuccess;

            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();
            // Uses the same inverted mapping as insert: true is stored as 0 and false as 1, which
            // getGravida reads back with == 0.
            contentValues.put("LeaseRemind", leaseRemind ? 0 : 1);


            String where = String.format("%s = ?", "GravidaId");
            if (db.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                db.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }

    /**
     * Writes DeviceId directly. Unlike update, a null or empty deviceId is stored as "", so this
     * method can clear the column.
     */
    public boolean updateDeviceId(int gravidaId, String deviceId) {
        boolean isSuccess = false;

        if (gravidaId <= 0) {
            return isSuccess;
        }

        SQLiteDatabase database = null;

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }

        try {
            database = DatabaseManager.getInstance().openDatabase();
            if (database == null || !database.isOpen()) {
                return isSuccess;
            }
            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("DeviceId", deviceId);

            String where = String.format("%s = ?", "GravidaId");
            if (database.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                database.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }

        return isSuccess;
    }

    /**
     * Writes BusinessType for one row and caches it in SPUtils only after the transaction has
     * ended and the connection has been released. The cache key is not tied to the id. A null or
     * empty value is stored as "" in both the table and the cache. Because getBusinessType treats
     * an empty cached value as missing, it then falls back to the table and reads "" from there.
     */
    public boolean updateBusinessType(int gravidaId, String businessType) {
        // The value under "BusinessType" is only changed after the database write succeeds.
        // getBusinessType reads that key first.
        boolean isSuccess = false;

        if (gravidaId <= 0) {
            return isSuccess;
        }

        if (TextUtils.isEmpty(businessType)) {
            businessType = "";
        }

        SQLiteDatabase database = null;

        try {
            database = DatabaseManager.getInstance().openDatabase();
            if (database == null || !database.isOpen()) {
                return isSuccess;
            }

            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("BusinessType", businessType);

            String where = String.format("%s = ?", "GravidaId");
            if (database.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                database.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (database != null && database.isOpen()) {

                database.endTransaction();

                DatabaseManager.getInstance().closeDatabase();
            }

        }

        if (isSuccess)
            SPUtils.getInstance().put("BusinessType",businessType);

        return isSuccess;
    }

    /**
     * A non-empty cached value is returned for any gravidaId, because the SPUtils key holds one
     * value for all ids. Otherwise the column is read for this id. The result is null when no row
     * matches, when the database is unavailable, or when the read fails.
     */
    public String getBusinessType(int gravidaId) {
        // The cached value takes precedence over the database
        String bizType = SPUtils.getInstance().getString("BusinessType");
        if(!TextUtils.isEmpty(bizType)){
            return bizType;
        }
        // Reset so an empty cached string is never returned; with no matching row the method
        // yields null rather than "".
        bizType = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = DatabaseManager.getInstance().openDatabase();
            if (database == null || !database.isOpen())
                return null;

            // The read runs inside a transaction that is never marked successful. finally ends it
            // only when inTransaction reports one open, and nothing is written, so nothing is
            // lost.
            DatabaseManager.getInstance().beginTransaction();

            cursor = database.query("Gravida", null, String.format("%s = ?", "GravidaId"), new String[]{String.valueOf(gravidaId)}, null, null, null);

            // If several rows matched, the loop keeps the last one's value.
            while (cursor.moveToNext()) {
                int bizTypeIndex = cursor.getColumnIndex("BusinessType");
                bizType = cursor.getString(bizTypeIndex);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (database != null && database.isOpen())  {
                if (database.inTransaction())
                {
                    database.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return bizType;
    }

    /**
     * Writes InformedConsentState directly as "1" for true and "0" for false. No modify flag or
     * timestamp is set, and an id of 0 or less returns false before any connection is opened.
     */
    public boolean updateInformedConsentState(int gravidaId, boolean isInformedConsentState) {
        SQLiteDatabase db = null;
        boolean isSuccess = false;

        if (gravidaId <= 0) {
            return false;
        }

        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db == null || !db.isOpen())
                return false;

            DatabaseManager.getInstance().beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("InformedConsentState", isInformedConsentState ? "1" : "0");

            String where = String.format("%s = ?", "GravidaId");
            if (db.update("Gravida", contentValues, where, new String[]{String.valueOf(gravidaId)}) > 0)
                isSuccess = true;

            if (isSuccess)
                db.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }

        }
        return isSuccess;
    }

    /**
     * Reads the id from UserStorage and loads that row. It returns null in the same cases as
     * getGravida, including when the stored id is 0 or less.
     */
    public static Gravida getCurrentGravida() {
        int gravidaId = UserStorage.getGravidaId();

        return new GravidaDao().getGravida(gravidaId);
    }
}
