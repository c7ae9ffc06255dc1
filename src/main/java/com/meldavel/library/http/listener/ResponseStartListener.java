/*
 * Single-method callback with no arguments, notified when a request starts.
 */
package com.meldavel.library.http.listener;

public interface ResponseStartListener {
    void startRequest();
}
