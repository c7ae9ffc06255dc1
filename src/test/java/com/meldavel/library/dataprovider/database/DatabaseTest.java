package com.meldavel.library.dataprovider.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.Gravida;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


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
}
