/*
 * Single callback signalling that a monitor refresh has completed.
 */
package com.meldavel.monitor.helper;

public interface IMonitorMainListener {
    void refreshCompleted();
}
