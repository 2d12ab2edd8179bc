package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's PlatformDb (the ShareSDK library is not part of this build).
 * It holds the one local account of a platform in the stand-in's own SharedPreferences file
 * "sharesdk_" + platform name. A missing value reads as null.
 */
public class PlatformDb {

	static final String KEY_USERID = "userID";
	static final String KEY_NICKNAME = "nickname";
	static final String KEY_ICON = "icon";
	static final String KEY_UNIONID = "unionid";

	private SharedPreferences sp;

	PlatformDb(Context context, String platformName) {
		sp = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return sp.getString(key, null);
	}

	public String getUserId() {
		return get(KEY_USERID);
	}

	public String getUserName() {
		return get(KEY_NICKNAME);
	}

	public String getUserIcon() {
		return get(KEY_ICON);
	}

	void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	void removeAccount() {
		sp.edit().clear().commit();
	}
}
