/*
 * Stores and reads chat messages for one gravida in a SQLite table named Message, using the shared
 * DatabaseManager to open and close the database around each call. insertMessages turns incoming
 * protocol messages into AIDL messages through toAidlMessage, skips any already stored (checked by
 * existsMessage) and inserts the rest in one transaction, also saving any doctor reply through
 * MonitorDataDao. The query methods select messages exchanged with one partner, given by user id
 * and user type as either sender or receiver, on one side of a send time. The update methods
 * switch the ReadState text column between "0" and "1", and countUnreadMessages counts rows still
 * at "0". Every public method opens the database first and, in finally, closes it if it is open;
 * the write methods also end their transaction there, so changes are committed only when
 * setTransactionSuccessful was reached.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.MessageContentWrapper;
import com.meldavel.library.messageservice.protocol.Message;
import com.meldavel.message.service.aidl.DoctorReply;
import com.meldavel.message.service.aidl.LeaseApply;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 消息记录数据访问
 */
public class MessageDao {

    /**
     * 保存消息，失败时返回null
     */
    public List<com.meldavel.message.service.aidl.Message> insertMessages(int gravidaId, List<Message.CMessage> cMessages) {
        // Collects only the rows inserted by this call, so messages skipped as duplicates are not
        // in the returned list.
        List<com.meldavel.message.service.aidl.Message> messages = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        boolean success = false;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            // If the database cannot be opened, success is set to true below and an empty list is
            // returned rather than null.
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                // The transaction is begun through the manager, while setTransactionSuccessful and
                // endTransaction are called on the database object returned by openDatabase.
                DatabaseManager.getInstance().beginTransaction();
                // Starts true so that an empty input list, or one holding only duplicates, still
                // commits and returns an empty list.
                boolean inserted = true;
                for (Message.CMessage cMessage : cMessages) {
                    com.meldavel.message.service.aidl.Message message = toAidlMessage(gravidaId, cMessage);
                    //当前表中不存在
                    if (!existsMessage(sqLiteDatabase, gravidaId, message.getMessageId())) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("MessageId", message.getMessageId());//消息ID
                        contentValues.put("MessageType", message.getMessageType());//消息类型
                        contentValues.put("Content", message.getContent());//消息内容
                        contentValues.put("SendTime", message.getSendTime());//发送时间
                        contentValues.put("FromUserId", message.getFromUserId());//发送者ID
                        contentValues.put("FromUserType", message.getFromUserType());//发送者类型
                        contentValues.put("ToUserId", message.getToUserId());//接受者
                        contentValues.put("ToUserType", message.getToUserType());//接受者类型
                        contentValues.put("GraviadId", message.getGravidaId());//孕妇ID
                        // New rows always start unread; the read and count methods treat "0" as
                        // unread and "1" as read.
                        contentValues.put("ReadState", "0");//读取状态
                        //扩展数据
                        if (message.getExtraDataType() >= 0) {
                            // toAidlMessage sets an extra data type only for JsonText content
                            // whose JSON Type is 0 or 1.
                            contentValues.put("ExtraDataType", message.getExtraDataType());
                            contentValues.put("ExtraData", message.getExtraData());
                            //如果带有医生回复
                            if (message.getDoctorReply() != null){
                                //将医生回复保存到监测表
                                DoctorReply doctorReply = message.getDoctorReply();
                                // For type 0 the extra data is the monitor data id as decimal
                                // text, parsed back here. The reply is saved on the same database
                                // object inside this transaction, so a failed save breaks the loop
                                // with inserted false, nothing is committed and null is returned.
                                inserted = new MonitorDataDao().saveDoctorReply(sqLiteDatabase,gravidaId,Integer.valueOf(message.getExtraData()),doctorReply);
                                if (!inserted){
                                    break;
                                }
                            }
                        } else {
                            contentValues.put("ExtraDataType", -1);
                        }
                        // insert returns the new row id or -1 on failure, so a result that is not
                        // positive counts as a failed insert.
                        inserted = sqLiteDatabase.insert("Message", null, contentValues) > 0;
                        if (!inserted) {
                            break;
                        }
                        messages.add(message);
                    }
                }
                // Commits only when no insert or doctor reply save failed; any failure leaves the
                // whole batch uncommitted.
                if (inserted){
                    sqLiteDatabase.setTransactionSuccessful();
                }
                success = inserted;
            } else {
                success = true;
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON content, makes the method return null, and the
            // open transaction ends uncommitted in finally.
            success = false;
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        // null means the batch failed; an empty list means there was nothing new to store.
        return success?messages:null;
    }

    /**
     * 转换为内部数据实体
     */
    private com.meldavel.message.service.aidl.Message toAidlMessage(int gravidaId, Message.CMessage cMessage) {
        // Builds the stored form of one protocol message. For JsonText content the text is parsed
        // as JSON, and its Type field decides how the content is split into display text and extra
        // data.
        com.meldavel.message.service.aidl.Message message = new com.meldavel.message.service.aidl.Message();
        message.setMessageId(cMessage.getMessageId());
        //解析扩展数据
        if (cMessage.getMessageType() == Message.CMessage.MessageType.JsonText){
            String content = cMessage.getContent().toStringUtf8();
            //Json字段名为首字母大写
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            JsonObject jsonObject = gson.fromJson(content,JsonObject.class);
            if (jsonObject.has("Type")){
                int type = jsonObject.get("Type").getAsInt();
                if (type == 0){
                    // The anonymous TypeToken keeps the generic argument, so Gson builds the
                    // wrapper with a typed DoctorReply as its content.
                    MessageContentWrapper<DoctorReply> wrapper = gson.fromJson(content,new TypeToken<MessageContentWrapper<DoctorReply>>(){}.getType());
                    message.setExtraDataType(type);
                    // Concatenating with an empty string turns the monitor data id into text;
                    // insertMessages parses it back with Integer.valueOf.
                    message.setExtraData(wrapper.getContent().getMonitorDataId() + "");
                    message.setContent(wrapper.getMessage());
                    //保存医生回复
                    message.setDoctorReply(wrapper.getContent());
                }else if (type == 1){
                    MessageContentWrapper<LeaseApply> wrapper = gson.fromJson(content,new TypeToken<MessageContentWrapper<LeaseApply>>(){}.getType());
                    message.setExtraDataType(type);
                    // For type 1 the LeaseApply object is serialised back to JSON and stored whole
                    // as the extra data.
                    message.setExtraData(gson.toJson(wrapper.getContent()));
                    message.setContent(wrapper.getMessage());
                }
            }
        }else {
            message.setContent(cMessage.getContent().toStringUtf8());
        }
        // User ids are passed through Integer.valueOf, while the user types are stored as the enum
        // numbers.
        message.setFromUserId(Integer.valueOf(cMessage.getFromUserId()));
        message.setFromUserType(cMessage.getFromUserType().getNumber());
        message.setToUserId(Integer.valueOf(cMessage.getToUserId()));
        message.setToUserType(cMessage.getToUserType().getNumber());
        message.setMessageType(cMessage.getMessageType().getNumber());
        message.setGravidaId(gravidaId);
        // DateUtils turns the protocol send time into a Date, and getTime gives epoch
        // milliseconds, the unit that SendTime holds and that the queries compare against.
        message.setSendTime(DateUtils.toDate(cMessage.getSendTime()).getTime());
        return message;
    }

    /**
     * 检查消息表中是否存在指定孕妇的指定messageId消息
     */
    private boolean existsMessage(SQLiteDatabase sqLiteDatabase, int gravidaId, String messageId) {
        Cursor cursor = null;
        try {
            if (sqLiteDatabase != null) {
                // Both values are bound as arguments, so the message id text is never part of the
                // SQL string.
                String selection = String.format("%s = ? and %s = ?", "GraviadId", "MessageId");
                String[] selectionArgs = {String.valueOf(gravidaId), messageId};
                cursor = sqLiteDatabase.query("Message", null, selection, selectionArgs, null, null, null, null);
                // Any matching row counts as a duplicate. An exception is printed and treated as
                // not existing, so the caller goes on to insert the message.
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 分页查询两人的消息记录，按发送时间升序返回
     */
    public List<com.meldavel.message.service.aidl.Message> queryMessagesBeforeLimit(int gravidaId, int fromUserId, int fromUserType, long sendTime, int pageSize) {
        List<com.meldavel.message.service.aidl.Message> messages = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursorFrom = null;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                // The values are formatted straight into the SQL. The query keeps rows where the
                // partner, by id and type, is either the sender or the receiver, with SendTime
                // strictly below sendTime, newest first, at most pageSize rows. Example: times 10,
                // 20, 30 and 40 with sendTime 35 and pageSize 2 select 30 and then 20.
                String sql = String.format("select * from %s where %s = %s and ((%s = %s and %s = %s) or (%s = %s and %s = %s)) and %s < %s order by %s desc limit %s", "Message",
                        "GraviadId", gravidaId,
                        "FromUserId", fromUserId, "FromUserType", fromUserType,
                        "ToUserId", fromUserId, "ToUserType", fromUserType, "SendTime", sendTime,
                        "SendTime", pageSize);
                cursorFrom = sqLiteDatabase.rawQuery(sql, null);
                while (cursorFrom.moveToNext()) {
                    com.meldavel.message.service.aidl.Message message = new com.meldavel.message.service.aidl.Message();
                    message.setMessageId(cursorFrom.getString(cursorFrom.getColumnIndex("MessageId")));
                    message.setMessageType(cursorFrom.getInt(cursorFrom.getColumnIndex("MessageType")));
                    message.setContent(cursorFrom.getString(cursorFrom.getColumnIndex("Content")));
                    message.setFromUserId(cursorFrom.getInt(cursorFrom.getColumnIndex("FromUserId")));
                    message.setFromUserType(cursorFrom.getInt(cursorFrom.getColumnIndex("FromUserType")));
                    message.setToUserId(cursorFrom.getInt(cursorFrom.getColumnIndex("ToUserId")));
                    message.setToUserType(cursorFrom.getInt(cursorFrom.getColumnIndex("ToUserType")));
                    message.setSendTime(cursorFrom.getLong(cursorFrom.getColumnIndex("SendTime")));
                    // ReadState is stored as text, and only "1" reads as true.
                    message.setReadState("1".equals(cursorFrom.getString(cursorFrom.getColumnIndex("ReadState"))));
                    message.setExtraDataType(cursorFrom.getInt(cursorFrom.getColumnIndex("ExtraDataType")));
                    message.setExtraData(cursorFrom.getString(cursorFrom.getColumnIndex("ExtraData")));
                    messages.add(message);
                }
            }
        } catch (Exception e) {
            // On an exception, any rows already read are still returned, after sorting.
            e.printStackTrace();
        } finally {
            if (cursorFrom != null && !cursorFrom.isClosed()) {
                cursorFrom.close();
            }
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        // Sorting ascending after the descending LIMIT returns the page nearest before sendTime in
        // time order; the example above yields 20 and then 30.
        Collections.sort(messages, (m1, m2) -> Long.compare(m1.getSendTime(), m2.getSendTime()));
        return messages;
    }

    /**
     * 查询两人的消息记录，按发送时间升序返回
     */
    public List<com.meldavel.message.service.aidl.Message> queryMessagesBefore(int gravidaId, int fromUserId, int fromUserType, long sendTime){
        List<com.meldavel.message.service.aidl.Message> messages = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursorFrom = null;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                // Selects every row with SendTime strictly above sendTime, with no limit, and lets
                // SQL order them ascending, so no sort follows. Example: times 10, 20 and 30 with
                // sendTime 15 return 20 and then 30.
                String sql = String.format("select * from %s where %s = %s and ((%s = %s and %s = %s) or (%s = %s and %s = %s)) and %s > %s order by %s", "Message",
                        "GraviadId", gravidaId,
                        "FromUserId", fromUserId, "FromUserType", fromUserType,
                        "ToUserId", fromUserId, "ToUserType", fromUserType, "SendTime", sendTime,
                        "SendTime");
                cursorFrom = sqLiteDatabase.rawQuery(sql, null);
                while (cursorFrom.moveToNext()) {
                    com.meldavel.message.service.aidl.Message message = new com.meldavel.message.service.aidl.Message();
                    message.setMessageId(cursorFrom.getString(cursorFrom.getColumnIndex("MessageId")));
                    message.setMessageType(cursorFrom.getInt(cursorFrom.getColumnIndex("MessageType")));
                    message.setContent(cursorFrom.getString(cursorFrom.getColumnIndex("Content")));
                    message.setFromUserId(cursorFrom.getInt(cursorFrom.getColumnIndex("FromUserId")));
                    message.setFromUserType(cursorFrom.getInt(cursorFrom.getColumnIndex("FromUserType")));
                    message.setToUserId(cursorFrom.getInt(cursorFrom.getColumnIndex("ToUserId")));
                    message.setToUserType(cursorFrom.getInt(cursorFrom.getColumnIndex("ToUserType")));
                    message.setSendTime(cursorFrom.getLong(cursorFrom.getColumnIndex("SendTime")));
                    message.setReadState("1".equals(cursorFrom.getString(cursorFrom.getColumnIndex("ReadState"))));
                    message.setExtraDataType(cursorFrom.getInt(cursorFrom.getColumnIndex("ExtraDataType")));
                    message.setExtraData(cursorFrom.getString(cursorFrom.getColumnIndex("ExtraData")));
                    messages.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorFrom != null && !cursorFrom.isClosed()) {
                cursorFrom.close();
            }
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return messages;
    }

    /**
     * 分页查询两人的消息记录，按发送时间升序返回
     */
    public List<com.meldavel.message.service.aidl.Message> queryMessagesAfterLimit(int gravidaId, int fromUserId, int fromUserType, long sendTime, int pageSize) {
        List<com.meldavel.message.service.aidl.Message> messages = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursorFrom = null;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                // The SQL is the same as in queryMessagesBeforeLimit: rows with SendTime below
                // sendTime, newest first, at most pageSize, then sorted ascending below.
                String sql = String.format("select * from %s where %s = %s and ((%s = %s and %s = %s) or (%s = %s and %s = %s)) and %s < %s order by %s desc limit %s",
                        "Message",
                        "GraviadId", gravidaId,
                        "FromUserId", fromUserId, "FromUserType", fromUserType,
                        "ToUserId", fromUserId, "ToUserType", fromUserType, "SendTime", sendTime,
                        "SendTime", pageSize);
                cursorFrom = sqLiteDatabase.rawQuery(sql, null);
                while (cursorFrom.moveToNext()) {
                    com.meldavel.message.service.aidl.Message message = new com.meldavel.message.service.aidl.Message();
                    message.setMessageId(cursorFrom.getString(cursorFrom.getColumnIndex("MessageId")));
                    message.setMessageType(cursorFrom.getInt(cursorFrom.getColumnIndex("MessageType")));
                    message.setContent(cursorFrom.getString(cursorFrom.getColumnIndex("Content")));
                    message.setFromUserId(cursorFrom.getInt(cursorFrom.getColumnIndex("FromUserId")));
                    message.setFromUserType(cursorFrom.getInt(cursorFrom.getColumnIndex("FromUserType")));
                    message.setToUserId(cursorFrom.getInt(cursorFrom.getColumnIndex("ToUserId")));
                    message.setToUserType(cursorFrom.getInt(cursorFrom.getColumnIndex("ToUserType")));
                    message.setSendTime(cursorFrom.getLong(cursorFrom.getColumnIndex("SendTime")));
                    message.setReadState("1".equals(cursorFrom.getString(cursorFrom.getColumnIndex("ReadState"))));
                    message.setExtraDataType(cursorFrom.getInt(cursorFrom.getColumnIndex("ExtraDataType")));
                    message.setExtraData(cursorFrom.getString(cursorFrom.getColumnIndex("ExtraData")));
                    messages.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorFrom != null && !cursorFrom.isClosed()) {
                cursorFrom.close();
            }
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        Collections.sort(messages, (m1, m2) -> Long.compare(m1.getSendTime(), m2.getSendTime()));
        return messages;
    }

    /**
     * 修改两人的所有消息已读状态
     */
    public int updateReadStateByUser(int gravidaId, int friendUserId, int friendUserType, boolean isRead) {
        // Stays -1 when the database cannot be opened or an exception occurs.
        int affectedRows = -1;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();

                // Only rows that are currently in the opposite state match, so the returned count
                // is the number of rows that actually changed state.
                String whereClause = String.format("%s = ? and ((%s = ? and %s = ?) or (%s = ? and %s = ?)) and %s = ?",
                        "GraviadId",
                        "FromUserId", "FromUserType",
                        "ToUserId", "ToUserType",
                        "ReadState");
                // The partner id and type are bound twice, once for the sender side and once for
                // the receiver side. Example: isRead true with three unread rows matches ReadState
                // "0", sets them to "1" and returns 3.
                String[] whereArgs = {String.valueOf(gravidaId),
                        String.valueOf(friendUserId), String.valueOf(friendUserType),
                        String.valueOf(friendUserId), String.valueOf(friendUserType), isRead ? "0" : "1"};
                ContentValues contentValues = new ContentValues();
                contentValues.put("ReadState", isRead ? "1" : "0");
                int update = sqLiteDatabase.update("Message", contentValues, whereClause, whereArgs);
                // Commits only when something changed; when no row matches, 0 is returned and the
                // transaction ends with nothing to commit.
                if (update > 0) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
                affectedRows = update;
            }
        } catch (Exception e) {
            // 出错时返回-1
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return affectedRows;
    }

    /**
     * 修改指定消息已读状态
     */
    public boolean updateReadStateById(String messageId, boolean isRead) {
        SQLiteDatabase sqLiteDatabase = null;
        boolean success = false;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                // Matches on message id alone, across every gravida, and does not check the
                // current state.
                String condition = String.format("%s = ?", "MessageId");
                String[] args = {messageId};
                ContentValues cv = new ContentValues();
                cv.put("ReadState", isRead ? "1" : "0");
                int update = sqLiteDatabase.update("Message", cv, condition, args);
                // SQLite counts every matched row as updated, so setting a message to the state it
                // already has still returns true.
                if (update > 0) {
                    sqLiteDatabase.setTransactionSuccessful();
                    success = true;
                }
            }
        } catch (Exception e) {
            // 出错时忽略
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return success;
    }

    /**
     * 统计当前用户未读消息的数量
     */
    public int countUnreadMessages(int gravidaId) {
        int count = 0;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursorFrom = null;
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                // gravidaId is formatted into the SQL, and the unread value '0' is quoted as text
                // to match how ReadState is written.
                String sql = String.format("select count(*) from %s where %s = %s and %s = '0'", "Message",
                        "GraviadId", gravidaId,
                        "ReadState");
                cursorFrom = sqLiteDatabase.rawQuery(sql, null);
                // count(*) yields exactly one row, so the loop reads that single value. On an
                // exception the count stays 0.
                while (cursorFrom.moveToNext()) {
                    count = cursorFrom.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorFrom != null && !cursorFrom.isClosed()) {
                cursorFrom.close();
            }
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return count;
    }
}
