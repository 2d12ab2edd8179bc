package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat platform (the ShareSDK library is not part of this build).
 * Its account also has the "unionid" that LoginActivity reads for WeChat (the same as the user id).
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME, "微信");
	}
}
