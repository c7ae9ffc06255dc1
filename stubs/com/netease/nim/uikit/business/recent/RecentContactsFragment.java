/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The list of sessions: pinned ones (tag 1) first, then the newest. Each row shows the name, the
 * digest of the last message, its time and the unread count. Any change reloads the list.
 */
public class RecentContactsFragment extends Fragment {
    public static final long TAG_STICKY = 1;

    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private TextView emptyView;
    private int lastUnread = -1;

    private final Observer<List<RecentContact>> recentObserver = changed -> load();
    private final OnlineStateChangeObservable.OnlineStateChangeObserver onlineObserver = this::onOnlineStateChange;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public List<RecentContact> getItems() {
        return items;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("还没有会话");
        emptyView.setGravity(Gravity.CENTER);
        if (NimUIKit.emptyBackground != 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, NimUIKit.emptyBackground, 0, 0);
        }
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineObserver, true);
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineObserver, false);
    }

    private void onOnlineStateChange(Set<String> accounts) {
        adapter.notifyDataSetChanged();
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null || getView() == null) return;
                boolean first = lastUnread < 0;
                items.clear();
                items.addAll(result);
                Collections.sort(items, (a, b) -> {
                    boolean pa = CommonUtil.isTagSet(a, TAG_STICKY), pb = CommonUtil.isTagSet(b, TAG_STICKY);
                    if (pa != pb) return pa ? -1 : 1;
                    return Long.compare(b.getTime(), a.getTime());
                });
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                int unread = 0;
                for (RecentContact recent : items) unread += recent.getUnreadCount();
                if (callback != null) {
                    if (first) callback.onRecentContactsLoaded();
                    if (unread != lastUnread) callback.onUnreadCountChange(unread);
                }
                lastUnread = unread;
            }
        });
    }

    private String digest(RecentContact recent) {
        String digest = null;
        if (callback != null) {
            if (recent.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            } else if (recent.getAttachment() != null) {
                digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
            }
        }
        if (digest == null) {
            RecentCustomization customization = NimUIKit.getRecentCustomization();
            digest = (customization != null ? customization : new DefaultRecentCustomization()).getDefaultDigest(recent);
        }
        return digest;
    }

    private class Adapter extends RecyclerView.Adapter<Row> {
        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            RecentContact recent = items.get(position);
            String name = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId()).getName();
            String online = NimUIKit.enableOnlineState()
                    ? NimUIKit.getOnlineStateContentProvider().getSimpleDisplay(recent.getContactId()) : null;
            row.name.setText(TextUtils.isEmpty(online) ? name : name + " " + online);
            row.digest.setText(digest(recent));
            row.time.setText(recent.getTime() > 0 ? DateFormat.format("MM-dd HH:mm", recent.getTime()) : "");
            int unread = recent.getUnreadCount();
            row.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            row.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            row.itemView.setBackgroundColor(CommonUtil.isTagSet(recent, TAG_STICKY) ? Color.rgb(0xF5, 0xF5, 0xF5) : Color.WHITE);
            row.itemView.setOnClickListener(v -> {
                if (callback != null) callback.onItemClick(recent);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class Row extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView digest;
        final TextView time;
        final TextView unread;

        Row(Context context) {
            super(new LinearLayout(context));
            LinearLayout line = (LinearLayout) itemView;
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            line.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextSize(16);
            name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            digest = new TextView(context);
            digest.setSingleLine(true);
            digest.setTextColor(Color.rgb(0x88, 0x88, 0x88));
            texts.addView(name);
            texts.addView(digest);
            line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            time = new TextView(context);
            time.setTextColor(Color.rgb(0xAA, 0xAA, 0xAA));
            line.addView(time);
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setColor(Color.rgb(0xE5, 0x39, 0x35));
            unread.setBackground(badge);
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            line.addView(unread, new LinearLayout.LayoutParams(size, size));
        }
    }
}
