/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
