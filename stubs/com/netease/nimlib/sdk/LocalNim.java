/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services behind NIMClient.getService: one in-memory store of the logged-in account's
 * sessions, recent contacts and settings. There is no server: sent messages stay in their session,
 * and messages from others come in through receiveText / receiveCustom. Callbacks and observers
 * run on the main thread.
 */
public final class LocalNim implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        FriendService, MiscService {

    private static LocalNim instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private String chattingKey;
    private MsgAttachmentParser parser;
    private IMMessageFilter filter;
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, Recent> recents = new LinkedHashMap<>();
    private final Set<String> blackList = new HashSet<>();
    private final Set<String> muted = new HashSet<>();
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> msgStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();

    private LocalNim(Context context) {
        this.context = context;
    }

    static void reset(Context context) {
        instance = new LocalNim(context);
    }

    public static synchronized LocalNim get() {
        if (instance == null) {
            instance = new LocalNim(null);
        }
        return instance;
    }

    public String getAccount() {
        return account;
    }

    StatusCode getStatus() {
        return status;
    }

    private static String key(String id, SessionTypeEnum type) {
        return (type == null ? SessionTypeEnum.P2P : type).name() + "/" + id;
    }

    private <T> void fire(List<Observer<T>> observers, T event) {
        for (Observer<T> o : observers) {
            main.post(() -> o.onEvent(event));
        }
    }

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    // ---- auth

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token log in here at once, with no check. The real SDK
        // verifies them with its server and can fail, for example on a wrong token.
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new Future<>(main, null, ResponseCode.RES_EPASSWORD);
        }
        if (!info.getAccount().equals(account)) {
            // Another account sees none of the previous one's sessions.
            sessions.clear();
            recents.clear();
            chattingKey = null;
        }
        account = info.getAccount();
        status = StatusCode.LOGINED;
        fire(statusObservers, status);
        return new Future<>(main, info, ResponseCode.RES_SUCCESS);
    }

    @Override
    public void logout() {
        account = null;
        status = StatusCode.UNLOGIN;
        fire(statusObservers, status);
    }

    /**
     * Only LOGINED, from login, and UNLOGIN, from logout, are ever sent to these observers here.
     * The real SDK also reports states such as connecting, network loss and being kicked out.
     */
    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    // ---- messages

    /** A text message from another account arrives in its P2P session. */
    public IMMessage receiveText(String fromAccount, String text) {
        Msg msg = new Msg(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null);
        return receive(msg, fromAccount);
    }

    /** A custom message from another account arrives; its JSON goes through the registered parser. */
    public IMMessage receiveCustom(String fromAccount, String attachJson) {
        MsgAttachment attachment = parser != null ? parser.parse(attachJson) : null;
        Msg msg = new Msg(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.custom, null, attachment);
        return receive(msg, fromAccount);
    }

    private IMMessage receive(Msg msg, String fromAccount) {
        if (account == null || blackList.contains(fromAccount)) {
            return null;
        }
        msg.fromAccount = fromAccount;
        msg.direct = MsgDirectionEnum.In;
        msg.status = MsgStatusEnum.unread;
        Recent recent = store(msg, filter == null || !filter.shouldIgnore(msg));
        List<IMMessage> batch = new ArrayList<>();
        batch.add(msg);
        fire(receiveObservers, batch);
        fire(msgStatusObservers, msg);
        notifyRecent(recent);
        return msg;
    }

    private Recent store(Msg msg, boolean countUnread) {
        String key = key(msg.sessionId, msg.sessionType);
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        list.add(msg);
        Recent recent = recents.get(key);
        if (recent == null) {
            recent = new Recent(msg.sessionId, msg.sessionType, 0, msg.time);
            recents.put(key, recent);
        }
        recent.last = msg;
        recent.time = msg.time;
        if (countUnread && msg.direct == MsgDirectionEnum.In && !key.equals(chattingKey)) {
            recent.unreadCount++;
        }
        return recent;
    }

    private void notifyRecent(Recent recent) {
        List<RecentContact> changed = new ArrayList<>();
        if (recent != null) changed.add(recent);
        fire(recentObservers, changed);
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Msg msg = (Msg) message;
        if (account == null) {
            msg.status = MsgStatusEnum.fail;
            return new Future<>(main, null, ResponseCode.RES_ETIMEOUT);
        }
        msg.fromAccount = account;
        msg.direct = MsgDirectionEnum.Out;
        // The message is marked success straight away, and its time is reset to now. In the real
        // SDK it stays sending until the server answers with success or failure, which
        // observeMsgStatus then reports.
        msg.status = MsgStatusEnum.success;
        msg.time = System.currentTimeMillis();
        Recent recent = store(msg, false);
        fire(msgStatusObservers, msg);
        notifyRecent(recent);
        return new Future<>(main, null, ResponseCode.RES_SUCCESS);
    }

    @Override
    public InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount) {
        Msg msg = (Msg) message;
        msg.fromAccount = fromAccount;
        msg.direct = fromAccount != null && fromAccount.equals(account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        msg.status = MsgStatusEnum.success;
        Recent recent = store(msg, true);
        fire(msgStatusObservers, msg);
        notifyRecent(recent);
        return new Future<>(main, null, ResponseCode.RES_SUCCESS);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String id, SessionTypeEnum sessionType) {
        List<IMMessage> list = sessions.get(key(id, sessionType));
        return new Future<>(main, list == null ? new ArrayList<>() : new ArrayList<>(list), ResponseCode.RES_SUCCESS);
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessage(SessionTypeEnum sessionType, String sessionId, String keyword, int limit) {
        List<IMMessage> found = new ArrayList<>();
        List<IMMessage> list = sessions.get(key(sessionId, sessionType));
        if (list != null && !TextUtils.isEmpty(keyword)) {
            for (int i = list.size() - 1; i >= 0 && found.size() < limit; i--) {
                String content = list.get(i).getContent();
                if (content != null && content.contains(keyword)) {
                    found.add(list.get(i));
                }
            }
        }
        return new Future<>(main, found, ResponseCode.RES_SUCCESS);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new Future<>(main, list, ResponseCode.RES_SUCCESS);
    }

    @Override
    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return recents.get(key(contactId, sessionType));
    }

    @Override
    public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time, boolean saveToDB) {
        Recent recent = new Recent(contactId, sessionType, tag, time);
        if (saveToDB) {
            recents.put(key(contactId, sessionType), recent);
            notifyRecent(recent);
        }
        return recent;
    }

    @Override
    public void updateRecentAndNotify(RecentContact recent) {
        if (recent instanceof Recent) {
            recents.put(key(recent.getContactId(), recent.getSessionType()), (Recent) recent);
            notifyRecent((Recent) recent);
        }
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        for (Recent recent : recents.values()) {
            total += recent.unreadCount;
        }
        return total;
    }

    @Override
    public void setChattingAccount(String id, SessionTypeEnum sessionType) {
        chattingKey = id == null ? null : key(id, sessionType);
        if (id != null) {
            clearUnreadCount(id, sessionType);
        }
    }

    @Override
    public void clearUnreadCount(String id, SessionTypeEnum sessionType) {
        Recent recent = recents.get(key(id, sessionType));
        if (recent != null && recent.unreadCount != 0) {
            recent.unreadCount = 0;
            notifyRecent(recent);
        }
    }

    @Override
    public void clearChattingHistory(String id, SessionTypeEnum sessionType) {
        sessions.remove(key(id, sessionType));
        Recent recent = recents.get(key(id, sessionType));
        if (recent != null) {
            recent.last = null;
            recent.unreadCount = 0;
            notifyRecent(recent);
        }
    }

    @Override
    public void clearMsgDatabase(boolean clearRecent) {
        sessions.clear();
        if (clearRecent) {
            recents.clear();
        } else {
            for (Recent recent : recents.values()) {
                recent.last = null;
                recent.unreadCount = 0;
            }
        }
        notifyRecent(null);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        register(msgStatusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    /**
     * Observers are kept, but this stub never fires revoke events. The real SDK notifies them when
     * a message is recalled.
     */
    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        register(revokeObservers, observer, register);
    }

    // ---- friends

    @Override
    public boolean isInBlackList(String id) {
        return blackList.contains(id);
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String id) {
        blackList.add(id);
        return new Future<>(main, null, ResponseCode.RES_SUCCESS);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String id) {
        blackList.remove(id);
        return new Future<>(main, null, ResponseCode.RES_SUCCESS);
    }

    @Override
    public boolean isNeedMessageNotify(String id) {
        return !muted.contains(id);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String id, boolean notify) {
        if (notify) muted.remove(id);
        else muted.add(id);
        return new Future<>(main, null, ResponseCode.RES_SUCCESS);
    }

    // ---- cache folders: <cache dir>/nim/<type>

    private List<File> cacheDirs(List<DirCacheFileType> types) {
        List<File> dirs = new ArrayList<>();
        if (context != null && types != null) {
            for (DirCacheFileType type : types) {
                dirs.add(new File(new File(context.getCacheDir(), "nim"), type.name().toLowerCase()));
            }
        }
        return dirs;
    }

    public File getCacheDir(DirCacheFileType type) {
        List<DirCacheFileType> one = new ArrayList<>();
        one.add(type);
        List<File> dirs = cacheDirs(one);
        return dirs.isEmpty() ? null : dirs.get(0);
    }

    private static long size(File file) {
        if (file.isDirectory()) {
            long total = 0;
            File[] children = file.listFiles();
            if (children != null) for (File child : children) total += size(child);
            return total;
        }
        return file.length();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /**
     * startTime and endTime are ignored here, so every file under each folder counts. The real SDK
     * limits the result to files in that time span.
     */
    @Override
    public InvocationFuture<Long> getSizeOfDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        long total = 0;
        for (File dir : cacheDirs(types)) {
            if (dir.exists()) total += size(dir);
        }
        return new Future<>(main, total, ResponseCode.RES_SUCCESS);
    }

    /**
     * As with the size query, the time span is ignored and each folder is deleted whole.
     */
    @Override
    public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        for (File dir : cacheDirs(types)) {
            if (dir.exists()) delete(dir);
        }
        return new Future<>(main, null, ResponseCode.RES_SUCCESS);
    }

    // ---- model

    /** A message kept in its session. */
    public static class Msg implements IMMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum msgType;
        private String content;
        private MsgAttachment attachment;
        private String fromAccount;
        private MsgDirectionEnum direct = MsgDirectionEnum.Out;
        private MsgStatusEnum status = MsgStatusEnum.sending;
        private long time = System.currentTimeMillis();

        public Msg(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public MsgDirectionEnum getDirect() { return direct; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }
        @Override public long getTime() { return time; }
        @Override public MsgStatusEnum getStatus() { return status; }
    }

    /** A session in the recent list. */
    public static class Recent implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private long tag;
        private long time;
        private int unreadCount;
        private IMMessage last;

        Recent(String contactId, SessionTypeEnum sessionType, long tag, long time) {
            this.contactId = contactId;
            this.sessionType = sessionType;
            this.tag = tag;
            this.time = time;
        }

        @Override public String getContactId() { return contactId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getFromAccount() { return last == null ? null : last.getFromAccount(); }
        @Override public String getContent() { return last == null ? "" : last.getContent(); }
        @Override public MsgTypeEnum getMsgType() { return last == null ? MsgTypeEnum.undef : last.getMsgType(); }
        @Override public MsgAttachment getAttachment() { return last == null ? null : last.getAttachment(); }
        @Override public int getUnreadCount() { return unreadCount; }
        @Override public long getTime() { return time; }
        @Override public long getTag() { return tag; }
        @Override public void setTag(long tag) { this.tag = tag; }
    }

    /** A call's answer, handed to the callback on the main thread. */
    static class Future<T> implements AbortableFuture<T> {
        private final Handler main;
        private final T result;
        private final int code;
        private boolean aborted;

        Future(Handler main, T result, int code) {
            this.main = main;
            this.result = result;
            this.code = code;
        }

        /**
         * Only onSuccess or onFailed is ever called here, never onException.
         */
        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) return;
            main.post(() -> {
                if (aborted) return;
                if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(result);
                else callback.onFailed(code);
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
