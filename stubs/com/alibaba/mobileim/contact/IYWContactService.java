// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {
    IYWContact getContactProfileInfo(String userId, String appKey);

    void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback);

    void notifyContactProfileUpdate(String userId, String appKey);

    int getMsgRecFlagForContact(IYWContact contact);

    int getMsgRecFlagForContact(String userId, String appKey);

    void setContactMsgRecType(IYWContact contact, int msgRecType, int timeout, IWxCallback callback);
}
