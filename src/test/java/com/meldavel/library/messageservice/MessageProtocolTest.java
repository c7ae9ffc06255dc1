/*
 * Round-trips protobuf packets through their byte form and feeds a parsed message list into
 * MessageDao, which stores the messages for one user id and links the JSON reply to a monitor
 * record. The @Before method opens the database through DatabaseManager before every test, because
 * the DAOs used later read and write through it. The message helper gives each CMessage the same
 * sender, recipient and send time, so entries differ only in id, type and content.
 */
package com.meldavel.library.messageservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.dataprovider.database.DatabaseHelper;
import com.meldavel.library.dataprovider.database.MessageDao;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.messageservice.protocol.ConnectRequest;
import com.meldavel.library.messageservice.protocol.Message;
import com.meldavel.library.messageservice.protocol.MessageList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Push-service packets: the protobuf messages on the wire, and a received message list stored in
 * the Message table (a doctor's reply also lands on its monitor record).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageProtocolTest {

    @Before
    public void openDatabase() {
        DatabaseManager.init(new DatabaseHelper(RuntimeEnvironment.getApplication()), true);
    }

    /**
     * Content is stored as UTF-8 bytes. The recipient id 15 matches the user id that the storage
     * test passes to insertMessages and countUnreadMessages.
     */
    private static Message.CMessage message(String id, Message.CMessage.MessageType type, String content) {
        return Message.CMessage.newBuilder()
                .setMessageId(id)
                .setMessageType(type)
                .setContent(ByteString.copyFromUtf8(content))
                .setFromUserId("0")
                .setFromUserType(Message.CMessage.UserType.System)
                .setToUserId("15")
                .setToUserType(Message.CMessage.UserType.Gravida)
                .setSendTime("2024-01-02 10:00:00")
                .build();
    }

    @Test
    public void connectRequestGoesOverTheWire() throws Exception {
        ConnectRequest.CConnectRequest request = ConnectRequest.CConnectRequest.newBuilder()
                .setPacketType(ConnectRequest.CConnectRequest.PacketType.Request)
                .setClientId("client-1")
                .setUserType(ConnectRequest.CConnectRequest.UserType.Gravida)
                .setUserId("15")
                .build();

        // Parsing the serialized bytes checks that the fields survive encoding. The field-count
        // assertion below fails whenever a field is added to or removed from the CConnectRequest
        // schema, so it must change with the protocol.
        ConnectRequest.CConnectRequest read = ConnectRequest.CConnectRequest.parseFrom(request.toByteArray());

        assertEquals("client-1", read.getClientId());
        assertEquals(ConnectRequest.CConnectRequest.UserType.Gravida, read.getUserType());
        assertEquals(4, ConnectRequest.CConnectRequest.getDescriptor().getFields().size());
    }

    @Test
    public void receivedMessagesAreStoredOnceWithTheDoctorsReply() throws Exception {
        // This is the JsonText payload. Its top-level Message becomes the stored row's content.
        // Content.MonitorDataId (7) becomes the row's extra data and is the monitor record looked
        // up at the end.
        String reply = "{\"Type\":0,\"Message\":\"医生已回复\",\"Content\":{\"MonitorDataId\":7,\"DoctorType\":0,"
                + "\"Grade\":1,\"Content\":\"正常\",\"HandleDate\":\"2024-01-02 09:00:00\",\"MonitorDataState\":\"2\","
                + "\"MonitorStartTime\":\"2024-01-02 08:00:00\",\"TimeLong\":1200,\"FileName\":\"f7\"}}";
        byte[] wire = MessageList.CMessageList.newBuilder()
                .addMessage(message("m1", Message.CMessage.MessageType.Text, "你好"))
                .addMessage(message("m2", Message.CMessage.MessageType.JsonText, reply))
                .build().toByteArray();
        // Parsing from bytes gives the DAO the messages exactly as they are decoded from the wire.
        List<Message.CMessage> received = MessageList.CMessageList.parseFrom(wire).getMessageList();

        MessageDao dao = new MessageDao();
        // insertMessages returns the rows it actually stored, in input order: the text message
        // first and the JSON reply second.
        List<com.meldavel.message.service.aidl.Message> stored = dao.insertMessages(15, received);

        assertEquals(2, stored.size());
        assertEquals("医生已回复", stored.get(1).getContent());
        assertEquals("7", stored.get(1).getExtraData());
        // Both newly stored messages count as unread for user 15.
        assertEquals(2, dao.countUnreadMessages(15));
        assertNotNull(new MonitorDataDao().findMonitorData(7));

        // The same ids again store nothing new.
        assertTrue(dao.insertMessages(15, received).isEmpty());
        // The unread count stays at 2, so a repeated message id neither adds a row nor raises the
        // count.
        assertEquals(2, dao.countUnreadMessages(15));
    }
}
