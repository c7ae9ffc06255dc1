/*
 * Callback taking an id, a date-time string and a millisecond count.
 */
package com.meldavel.library.util.fetalmonitor;

public interface OnUploadMonitorFileListener {

    void onNotify(int id, String dateTime, int millis);
}
