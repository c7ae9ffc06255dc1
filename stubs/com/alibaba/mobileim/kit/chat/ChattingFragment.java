// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.kit.chat;

import androidx.fragment.app.Fragment;

/** The SDK's chat page: with no IM server, an empty page. */
public class ChattingFragment extends Fragment {
    public void scrollToBottom() {
    }
}
