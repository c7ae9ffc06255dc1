/*
 * Callback that receives a Bundle describing the selected custom message.
 */
package com.meldavel.imbridge;

import android.os.Bundle;

public interface ISelectCustomMessageListener {
    void onSelectCustomMessage(Bundle bundle);
}
