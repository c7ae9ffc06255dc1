/*
 * Writes and removes rows of the MessageContact table, with each call running inside one
 * transaction begun through DatabaseManager. saveContacts inserts one row per usable contact,
 * marking it as new and stamping it with the current time, and commits only if every insert it
 * tries succeeds. deleteContacts removes all contacts that share one gravida id. Both methods
 * close the database in a finally block and end the transaction only while one is still active.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.Contact;

import java.util.Date;
import java.util.List;

/**
 * 消息联系人数据库操作类
 */
public class MessageContactDao {

	/**
	 * 添加消息联系人
	 * 
	 * @param contacts 联系人集合
	 */
	public boolean saveContacts(List<Contact> contacts) {
		boolean state = false;
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance().openDatabase();
			if (database != null && database.isOpen()) {
				DatabaseManager.getInstance().beginTransaction();
				// Because state is true before the loop, an empty list, or one whose contacts are
				// all skipped, still commits and returns true.
				state = true;
				for (int i = 0, size = contacts.size(); i < size; i++) {
					Contact contact = contacts.get(i);
					// A contact without both a positive user id and a positive gravida id is
					// skipped instead of failing the whole batch.
					if (contact.getUserId() <= 0 || contact.getGravidaId() <= 0) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("UserId", contact.getUserId());
					values.put("UserType", contact.getUserType());
					values.put("UserName", contact.getNickName());
					// The boolean is stored as the text 1 or 0, and HasNew is always 1 for a
					// contact saved here.
					values.put("SendState", contact.getSendState() ? "1" : "0");
					values.put("GravidaId", contact.getGravidaId());
					values.put("HasNew", "1");
					// A null or empty avatar or intro is left out of the values, so the insert
					// uses whatever the column holds by default.
					if (contact.getHeadPortrait() != null && contact.getHeadPortrait().length() > 0) {
						values.put("HeadPortrait", contact.getHeadPortrait());
					}
					if (contact.getDescription() != null && contact.getDescription().length() > 0) {
						values.put("Intro", contact.getDescription());
					}
					values.put("LastModifyTime", DateUtils.formatDate(new Date()));
					// The first failed insert stops the loop and decides the result.
					state = database.insert("MessageContact", null, values) > 0 ? true : false;
					if (!state) {
						break;
					}
				}
				if (state) {
					database.setTransactionSuccessful();
				}
			} else {
				// A database that cannot be opened counts as success here, while deleteContacts
				// returns false in the same case.
				state = true;
			}
		} catch (Exception e) {
			state = false;
		} finally {
			if (database != null && database.isOpen()) {
				if (database.inTransaction()) {
					database.endTransaction();
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return state;
	}

	/**
	 * 删除消息联系人
	 * 
	 * @param gravidaId
	 *            孕妈用户ID
	 * @return 成功返回true，失败返回false
	 */
	public boolean deleteContacts(int gravidaId) {
		boolean state = false;
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance().openDatabase();
			if (database != null && database.isOpen()) {
				DatabaseManager.getInstance().beginTransaction();
				// A gravida id of zero or less leaves state false, so nothing is deleted or
				// committed and the call returns false.
				if (gravidaId > 0) {
					state = true;
					String whereClause = String.format("%s = ?", "GravidaId");
					String[] whereArgs = new String[] { String.valueOf(gravidaId) };
					// 删除消息联系人信息
					if (database.delete("MessageContact", whereClause, whereArgs) < 0) {
						state = false;
					}
				}
				if (state) {
					database.setTransactionSuccessful();
				}
			}
		} catch (Exception ex) {
			state = false;
		} finally {
			if (database != null && database.isOpen()) {
				if (database.inTransaction()) {
					database.endTransaction();
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return state;
	}
}
