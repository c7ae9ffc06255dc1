// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. No IM server is reachable here: nothing logs in,
// every list is empty and every request fails.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RecordButton extends Button {
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No recording here: the button is never held. */
    public boolean isLongPress() {
        return false;
    }
}
