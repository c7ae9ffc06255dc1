package com.meldavel.my.bean;

/**
 * Reply of Gravida/GetBirthQueueInfo and BindBirthQueueNo.
 */
public class BirthQueueInfo {
}
