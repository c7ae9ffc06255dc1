/*
 * Routes a TabLayout's selected, unselected and reselected events to three optional SafeConsumer
 * commands, each receiving the Tab involved.
 */
package com.meldavel.library.util.databinding.bindingadapter.tablayout;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.google.android.material.tabs.TabLayout;

public class TabLayoutBindingAdapter {
    /**
     * 绑定点击事件
     */
    @BindingAdapter(value = { "onTabSelectedCommand","onTabUnselectedCommand","onTabReselectedCommand"}, requireAll = false)
    public static void bindTabCommands(final TabLayout tabLayout, final SafeConsumer<TabLayout.Tab> onTabSelectedCommand,
                                       final SafeConsumer<TabLayout.Tab> onTabUnselectedCommand, final SafeConsumer<TabLayout.Tab> onTabReselectedCommand) {
        // addOnTabSelectedListener adds rather than replaces, so running this adapter again on the
        // same TabLayout keeps the earlier listeners, and each event reaches all of them.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (onTabSelectedCommand != null) {
                    onTabSelectedCommand.accept(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (onTabUnselectedCommand != null) {
                    onTabUnselectedCommand.accept(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection fires when the tab that is already selected is tapped again; with a
                // null command it is ignored.
                if (onTabReselectedCommand != null) {
                    onTabReselectedCommand.accept(tab);
                }
            }
        });
    }


}
