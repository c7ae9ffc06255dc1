/*
 * Shared database settings: the schema version that DatabaseHelper opens with, and date-time
 * patterns at second and minute precision.
 */
package com.meldavel.library.dataprovider.database;

public class DatabaseConfig {
    /**
     * 数据库Version
     */
    public static int databaseVersion = 23;
	
	/**秒时间字符串格式（“yyyy-MM-dd HH:mm:ss”）**/
	public static String secondTimeFormat = "yyyy-MM-dd HH:mm:ss";
	
	/**分钟时间字符串格式（“yyyy-MM-dd HH:mm”）**/
	public static String minuteTimeFormat = "yyyy-MM-dd HH:mm";

}
