package com.meldavel.library.dataprovider.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.HeartRate;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.bean.MonitorUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;


/**
 * The local database as the app opens it at start (DatabaseManager over DatabaseHelper) and the
 * DAOs on top of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    @Before
    public void openLikeTheAppStart() {
        DatabaseManager.init(new DatabaseHelper(RuntimeEnvironment.getApplication()), true);
    }

    @Test
    public void databaseOpensWithItsEighteenTables() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = ? AND name NOT IN (?, ?)",
                new String[]{"table", "android_metadata", "sqlite_sequence"});
        c.moveToFirst();
        int tables = c.getInt(0);
        c.close();
        assertEquals(DatabaseConfig.databaseVersion, db.getVersion());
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
        assertTrue(dao.save(gravida));
        assertTrue(dao.exists(42));

        Gravida read = dao.getGravida(42);
        assertNotNull(read);
        assertEquals("小美", read.getNickName());
        assertEquals("2030-01-02", read.getDueDate());
        assertTrue(read.getLeaseRemindState());

        assertTrue(dao.updateNickName(42, "小丽"));
        assertEquals("小丽", dao.getGravida(42).getNickName());
    }

    @Test
    public void noRowIsWrittenForAnIdBelowOne() {
        Gravida gravida = new Gravida();
        gravida.setGravidaId(0);
        GravidaDao dao = new GravidaDao();
        assertFalse(dao.save(gravida));
        assertFalse(dao.exists(0));
    }

    @Test
    public void familyMembersAreKeptByGravidaAndNameOnce() {
        MonitorUserDao dao = new MonitorUserDao();
        MonitorUser mother = new MonitorUser("妈妈", "3", "0", 56, 160, 55, 42);
        mother.setMonitorUserId(7);
        assertTrue(dao.saveMonitorUser(mother) > 0);
        // A second member of the same gravida with the same name is refused.
        assertEquals(-1, dao.saveMonitorUser(new MonitorUser("妈妈", "3", "0", 56, 160, 55, 42)));

        assertEquals(1, dao.listUsers(42).size());
        assertEquals("160", dao.getHeight(42, 7));
    }

    @Test
    public void aRecordingWaitsForItsSyncAndUpload() {
        MonitorDataDao dao = new MonitorDataDao();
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
        assertFalse(dao.insert(record));
        assertEquals(42, dao.findByFileName("1704182400").getGravidaId());
    }

    @Test
    public void homeArticlesAreReplacedAsAList() {
        ChildcareArticle article = new ChildcareArticle();
        article.setArticleId(3);
        article.setTitle("孕期营养");
        HomeRecommendArticleDao dao = new HomeRecommendArticleDao();
        assertTrue(dao.saveArticles(Collections.singletonList(article)));
        assertEquals("孕期营养", dao.getArticles().get(0).getTitle());
    }

    @Test
    public void menstrualCalendarKeepsCycleAndPeriods() {
        MenstrualDao dao = new MenstrualDao();
        assertTrue(dao.saveMenstrualInfo(new MenstrualInfo("2024-01-01", 28, 5)));
        assertEquals(28, dao.getMenstrualInfo().getCycle());
        assertTrue(dao.saveMenstrual(new Menstrual("2024-01-01", "2024-01-05")));
        assertTrue(dao.hasMenstrualOn("2024-01-03"));
        assertFalse(dao.hasMenstrualOn("2024-01-20"));
    }
}
