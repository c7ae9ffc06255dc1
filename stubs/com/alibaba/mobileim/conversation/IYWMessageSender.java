// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {
    void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback);
}
