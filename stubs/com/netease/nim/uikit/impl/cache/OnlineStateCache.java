/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.impl.cache;

import androidx.lifecycle.MutableLiveData;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Online-state events of the accounts the app follows. */
public class OnlineStateCache {
    public static final int EVENT_ONLINE = 1;

    public static final MutableLiveData<List<Event>> ON_LINE_OBSERVABLE = new MutableLiveData<>();
    public static final Map<String, Event> ON_LINE_MAP = new HashMap<>();

    /** Asked to follow these accounts' online state; this stand-in publishes no state events. */
    public static void subscribeEvent(List<String> accounts) {
    }

    public static String parseConfig(Event event) {
        return event != null && event.getEventValue() == EVENT_ONLINE ? "在线" : "离线请留言";
    }
}
