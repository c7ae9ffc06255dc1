/*
 * Tests GroupListView with GroupListViewAdapter. The choice items from GroupListItemFactory form
 * one group: a tap checks one row alone and passes that row to the click listener. setData, given
 * the adapter's own list back, keeps its rows. List rows follow the items list one to one: a plain
 * GroupListItem first, then the factory's title and choice rows.
 */
package com.meldavel.library.view.grouplistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Setting lists: a tap on one choice of a group checks it alone and reaches the list's listener
 * with the choice row and its key (as the paper-speed setting reads it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupListViewTest {

    @Test
    public void tappingAChoiceChecksItAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupListView listView = new GroupListView(activity);
        activity.setContentView(listView);

        // LinkedHashMap keeps insertion order, so the choices appear as 1, 2 and 3 cm/min, with
        // the first one checked.
        Map<String, Boolean> speeds = new LinkedHashMap<>();
        speeds.put("1cm/min", true);
        speeds.put("2cm/min", false);
        speeds.put("3cm/min", false);
        List<GroupListItem> items = new ArrayList<>();
        items.add(new GroupListItem("设备音量", "3"));
        // The factory adds the group title row and one row per choice, at items indices 1 to 4.
        items.addAll(GroupListItemFactory.createChoiceItems("speed", speeds, new ColorDrawable(), "纸速"));
        listView.setAdapter(new GroupListViewAdapter(activity, listView, items));

        List<String> heard = new ArrayList<>();
        listView.setItemClickListenerAdapter(new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem item, int position, long id) {
                ItemOperationOfRange choice = (ItemOperationOfRange) item;
                // getCheckedIndex counts among the choices only, so row 3, the second speed, gives
                // 1.
                heard.add(choice.getKey() + " " + ((ResolveItemOperationOfChoice) choice.getOperation()).getCheckedIndex());
            }
        });
        // Idling lets the list lay out before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        // Rows: 0 volume, 1 group title, 2..4 the three speeds.
        listView.performItemClick(null, 3, 3);
        assertEquals("[speed 1]", heard.toString());
        // Row 2, checked at the start, is now unchecked; the new check on row 3 is the only one.
        assertEquals(false, ((ItemOperationOfRange) items.get(2)).isChecked());
        assertEquals(true, ((ItemOperationOfRange) items.get(3)).isChecked());
    }

    @Test
    public void refreshingWithTheListItWasGivenKeepsTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupListView listView = new GroupListView(activity);
        List<GroupListItem> items = new ArrayList<>();
        items.add(new GroupListItem("设备音量", "3"));
        GroupListViewAdapter adapter = new GroupListViewAdapter(activity, listView, items);

        // the page edits its own list and hands the same list back to refresh
        items.add(new GroupListItem("报警音量", "5"));
        // Handing back the same list instance must leave it as it is: 2 rows in the adapter and
        // still 2 items in the list.
        adapter.setData(items);
        assertEquals(2, adapter.getCount());
        assertEquals("报警音量", adapter.getItem(1).getTitle());
        assertEquals(2, items.size());
    }
}
