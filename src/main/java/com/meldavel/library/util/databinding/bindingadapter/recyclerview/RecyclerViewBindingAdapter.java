/*
 * Connects MyRecyclerView item clicks, long clicks, pull-to-refresh and load-more to optional
 * SafeConsumer and SafeFunction commands. Each binding sets one listener object through the view's
 * setter, and each callback checks its command for null before building an ItemClickInfo or
 * passing a view on. Click and refresh commands return nothing, while the long-click command
 * decides what the callback returns.
 */
package com.meldavel.library.util.databinding.bindingadapter.recyclerview;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.library.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecyclerViewBindingAdapter {
    /**
     * recyclerview点击事件绑定
     * @param itemClickCommand   点击item
     * @param itemLongClickCommand  长按item
     */
    @BindingAdapter(value = {"onItemClickCommand", "onItemLongClickCommand"}, requireAll = false)
    public static void bindItemClickCommands(MyRecyclerView myRecyclerView, final SafeConsumer<ItemClickInfo> itemClickCommand, final SafeFunction<ItemClickInfo, Boolean> itemLongClickCommand) {
        // One listener serves both attributes, and either command may be absent.
        myRecyclerView.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickCommand != null) {
                    // A new ItemClickInfo is built for each click, so a command can keep it
                    // without a later click changing it.
                    ItemClickInfo info = new ItemClickInfo(view, holder, position);
                    itemClickCommand.accept(info);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemLongClickCommand != null) {
                    ItemClickInfo info = new ItemClickInfo(view, holder, position);
                    // The command's Boolean is unboxed here, so it must not return null; true
                    // reports the long click as handled.
                    return itemLongClickCommand.apply(info);
                }
                // With no long-click command the press is reported as not handled.
                return false;
            }
        });
    }

    /**
     * recyclerview刷新加载事件绑定
     *
     * @param refreshCommand  下拉刷新
     * @param loadMoreCommand  加载更多
     */
    @BindingAdapter(value = {"onRefreshBeginCommand", "onLoadMoreBeginCommand"}, requireAll = false)
    public static void bindRefreshLoadCommands(final MyRecyclerView myRecyclerView, final SafeConsumer<PtrFrameLayout> refreshCommand, final SafeConsumer<View> loadMoreCommand) {
        // Only refresh and load-more are overridden; the other DefaultOnMyRecyclerViewListener
        // callbacks keep their inherited behaviour.
        myRecyclerView.setOnMyRecyclerViewListener(new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
                                                       @Override
                                                       public void onRefreshBegin(PtrFrameLayout frame) {
                                                           if (refreshCommand != null) {
                                                               // The refresh command receives the PtrFrameLayout
                                                               // that started the refresh.
                                                               refreshCommand.accept(frame);
                                                           }
                                                       }

                                                       @Override
                                                       public void onLoadMoreBegin() {
                                                           if (loadMoreCommand != null) {
                                                               // This callback has no argument, so the load-more
                                                               // command receives the recycler view itself.
                                                               loadMoreCommand.accept(myRecyclerView);
                                                           }
                                                       }
        });
    }
}
