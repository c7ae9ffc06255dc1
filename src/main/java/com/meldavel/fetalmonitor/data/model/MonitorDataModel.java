/*
 * Declares an empty class with no fields or behaviour.
 */
package com.meldavel.fetalmonitor.data.model;

public class MonitorDataModel {
}
