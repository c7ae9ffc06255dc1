package com.meldavel.fetalmonitor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldavel.fetalmonitor.FetalScreens;
import com.meldavel.fetalmonitor.data.monitor.MonitorDataFragment;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The records tab (tab 1 of the main screen): uploaded records from the server. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTabTest {

    @Test
    public void theUploadedTabListsTheRecordsOnTheServer() {
        JsonObject account = FetalScreens.account("13900000201");
        FetalScreens.serverRecord(account, "2024-05-06 09:30:00", 1200);
        FetalScreens.serverRecord(account, "2024-05-07 10:00:00", 1500);
        FetalScreens.signedIn(account);
        RecordsTabHostActivity host = org.robolectric.Robolectric.buildActivity(RecordsTabHostActivity.class).setup().get();
        com.meldavel.library.ServerTests.await(() -> false);
        List<String> texts = FetalScreens.texts(FetalScreens.lists(host.getWindow().getDecorView()).get(0));
        RecyclerView rv = FetalScreens.lists(host.getWindow().getDecorView()).get(0);
        System.out.println("TEXTS " + texts + " h=" + rv.getHeight() + " children=" + rv.getChildCount() + " count=" + rv.getAdapter().getItemCount() + " parent h=" + ((android.view.View) rv.getParent()).getHeight());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("时间:") && t.contains("09:30")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("时间:") && t.contains("10:00")));
    }
}
