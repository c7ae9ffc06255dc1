/*
 * Weibo open platform settings: the app key, used for the AuthInfo and for the token and profile
 * requests; the redirect URL passed to AuthInfo; and a comma-separated permission scope.
 */
package com.meldavel.my.thirdpartylogin.sina;

public interface Constants {
	// 新浪微博开放平台中申请应用时获得的APP KEY
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	// 新浪微博开放平台中申请应用时获得的REDIRECT_URL
	public static final String REDIRECT_URL = "http://www.sina.com";

	// 新浪微博开放平台中申请应用时获得的权限
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
}
