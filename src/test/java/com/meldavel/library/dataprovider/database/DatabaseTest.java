/*
 * Exercises the local SQLite database, opened the way the app opens it at start
 * (DatabaseManager.init over a DatabaseHelper), and the DAOs built on it. Each test writes through
 * a DAO and then reads back through the same DAO or checks its return value. The cases cover the
 * table count and version, refusals of duplicates and invalid ids, date-range lookups and the chat
 * paging queries. The chat helper builds protobuf messages between doctor 7 and gravida 42 so that
 * MessageDao gets rows from both sides of one conversation.
 */
package com.meldavel.library.dataprovider.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.ByteString;
import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.HeartRate;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.messageservice.protocol.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * The local database as the app opens it at start (DatabaseManager over DatabaseHelper) and the
 * DAOs on top of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    @Before
    public void openLikeTheAppStart() {
        // Runs before each test so every DAO created afterwards finds DatabaseManager initialised.
        DatabaseManager.init(new DatabaseHelper(RuntimeEnvironment.getApplication()), true);
    }

    @Test
    public void databaseOpensWithItsEighteenTables() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Counts only the schema's own tables, leaving out the bookkeeping tables android_metadata
        // and sqlite_sequence.
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = ? AND name NOT IN (?, ?)",
                new String[]{"table", "android_metadata", "sqlite_sequence"});
        c.moveToFirst();
        int tables = c.getInt(0);
        c.close();
        assertEquals(DatabaseConfig.databaseVersion, db.getVersion());
        // The database is handed back before the count is asserted, so a wrong count does not
        // leave it open.
        DatabaseManager.getInstance().closeDatabase();
        assertEquals(18, tables);
    }

    @Test
    public void gravidaRoundTripsThroughTheDao() {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(42);
        gravida.setNickName("小美");
        gravida.setDueDate("2030-01-02");
        gravida.setMobilePhone("13800000000");
        gravida.setLeaseRemindState(true);

        GravidaDao dao = new GravidaDao();
        // save reports success with true; exists and getGravida both look the row up by gravida id
        // 42.
        assertTrue(dao.save(gravida));
        assertTrue(dao.exists(42));

        Gravida read = dao.getGravida(42);
        assertNotNull(read);
        assertEquals("小美", read.getNickName());
        assertEquals("2030-01-02", read.getDueDate());
        // The boolean lease reminder comes back as true after the round trip.
        assertTrue(read.getLeaseRemindState());

        // updateNickName works by gravida id, and a fresh getGravida shows the new name.
        assertTrue(dao.updateNickName(42, "小丽"));
        assertEquals("小丽", dao.getGravida(42).getNickName());
    }

    @Test
    public void noRowIsWrittenForAnIdBelowOne() {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(0);
        GravidaDao dao = new GravidaDao();
        // With id 0, save returns false and no row with that id exists afterwards.
        assertFalse(dao.save(gravida));
        assertFalse(dao.exists(0));
    }

    @Test
    public void familyMembersAreKeptByGravidaAndNameOnce() {
        MonitorUserDao dao = new MonitorUserDao();
        // The last constructor argument, 42, is the gravida the member is listed under, and 160 is
        // the value getHeight returns below; listUsers(42) and getHeight(42, 7) rely on both.
        MonitorUser mother = new MonitorUser("妈妈", "3", "0", 56, 160, 55, 42);
        mother.setMonitorUserId(7);
        // A positive return signals an insert; -1 below signals a refusal.
        assertTrue(dao.saveMonitorUser(mother) > 0);
        // A second member of the same gravida with the same name is refused.
        assertEquals(-1, dao.saveMonitorUser(new MonitorUser("妈妈", "3", "0", 56, 160, 55, 42)));

        assertEquals(1, dao.listUsers(42).size());
        // The height comes back as the String "160" although it was passed as an int.
        assertEquals("160", dao.getHeight(42, 7));
    }

    @Test
    public void aRecordingWaitsForItsSyncAndUpload() {
        MonitorDataDao dao = new MonitorDataDao();
        // The pending record is stored under gravida 42 and identity CACHE1; that pair finds it,
        // and it is not yet marked synced.
        assertTrue(dao.insertPendingRecord(42, "2024-01-02 08:00:00", "f1.dat", "CACHE1"));
        assertTrue(dao.hasMonitorDataForIdentity(42, "CACHE1"));
        assertFalse(dao.isSynced(42, "CACHE1"));
        // No gravida, no row.
        assertFalse(dao.insertPendingRecord(0, "2024-01-02 08:00:00", "f2.dat", "CACHE2"));
    }

    @Test
    public void heartRateRecordsAreFoundByFileName() {
        HeartRate record = new HeartRate();
        record.setFileName("1704182400");
        record.setGravidaId(42);
        record.setMonitorUserId(7);
        HeartRateDao dao = new HeartRateDao();
        assertTrue(dao.insert(record));
        // A second insert with the same file name returns false, so one file name maps to one
        // record.
        assertFalse(dao.insert(record));
        assertEquals(42, dao.findByFileName("1704182400").getGravidaId());
    }

    @Test
    public void homeArticlesAreReplacedAsAList() {
        ChildcareArticle article = new ChildcareArticle();
        article.setArticleId(3);
        article.setTitle("孕期营养");
        HomeRecommendArticleDao dao = new HomeRecommendArticleDao();
        // saveArticles takes a whole list, and the single saved article comes back at index 0 of
        // getArticles.
        assertTrue(dao.saveArticles(Collections.singletonList(article)));
        assertEquals("孕期营养", dao.getArticles().get(0).getTitle());
    }

    @Test
    public void menstrualCalendarKeepsCycleAndPeriods() {
        MenstrualDao dao = new MenstrualDao();
        assertTrue(dao.saveMenstrualInfo(new MenstrualInfo("2024-01-01", 28, 5)));
        assertEquals(28, dao.getMenstrualInfo().getCycle());
        // hasMenstrualOn is true for 2024-01-03, inside the saved 01-01 to 01-05 period, and false
        // for 2024-01-20, outside it.
        assertTrue(dao.saveMenstrual(new Menstrual("2024-01-01", "2024-01-05")));
        assertTrue(dao.hasMenstrualOn("2024-01-03"));
        assertFalse(dao.hasMenstrualOn("2024-01-20"));
    }

    /**
     * Builds a text message whose id is also its content. fromDoctor sets the direction, doctor 7
     * to gravida 42 or the reverse, with both user types set to match.
     */
    private static Message.CMessage chat(String id, boolean fromDoctor, String sendTime) {
        Message.CMessage.UserType doctor = Message.CMessage.UserType.Doctor;
        Message.CMessage.UserType gravida = Message.CMessage.UserType.Gravida;
        return Message.CMessage.newBuilder()
                .setMessageId(id)
                .setMessageType(Message.CMessage.MessageType.Text)
                .setContent(ByteString.copyFromUtf8(id))
                .setFromUserId(fromDoctor ? "7" : "42").setFromUserType(fromDoctor ? doctor : gravida)
                .setToUserId(fromDoctor ? "42" : "7").setToUserType(fromDoctor ? gravida : doctor)
                .setSendTime(sendTime)
                .build();
    }

    /**
     * Reduces the DAO's message list to its ids so that whole pages can be compared as lists.
     */
    private static List<String> ids(List<com.meldavel.message.service.aidl.Message> messages) {
        List<String> ids = new ArrayList<>();
        for (com.meldavel.message.service.aidl.Message message : messages) {
            ids.add(message.getMessageId());
        }
        return ids;
    }

    @Test
    public void chatPagingCutsBothSidesOfTheConversationAtTheTime() {
        MessageDao dao = new MessageDao();
        dao.insertMessages(42, Arrays.asList(
                chat("d1", true, "2024-05-06 10:00:00"), chat("g1", false, "2024-05-06 10:01:00"),
                chat("d2", true, "2024-05-06 10:02:00"), chat("g2", false, "2024-05-06 10:03:00")));
        // Both queries take gravida 42, doctor 7 and the doctor user type's number, and each
        // returns messages from both senders.
        int doctor = Message.CMessage.UserType.Doctor.getNumber();
        long d2 = DateUtils.toDate("2024-05-06 10:02:00").getTime();
        long g1 = DateUtils.toDate("2024-05-06 10:01:00").getTime();

        // The older page pulled down above d2, and the newer messages appended after g1.
        assertEquals(Arrays.asList("d1", "g1"), ids(dao.queryMessagesAfterLimit(42, 7, doctor, d2, 10)));
        // With the cut at d2 (10:02), queryMessagesAfterLimit returns d1 and g1, sent at 10:00 and
        // 10:01. With the cut at g1 (10:01), queryMessagesBefore returns d2 and g2, sent at 10:02
        // and 10:03. Neither result includes the message sent at the cut time.
        assertEquals(Arrays.asList("d2", "g2"), ids(dao.queryMessagesBefore(42, 7, doctor, g1)));
    }
}
