package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's Platform (the ShareSDK library is not part of this build).
 * There is no authorisation with QQ or WeChat: each platform keeps one local account on the
 * device, made on the first user lookup (a random id and a name, no avatar), until removeAccount.
 */
public abstract class Platform {

	/** action of the user lookup started by showUser */
	public static final int ACTION_USER_INFOR = 8;

	private String title;
	private PlatformDb db;
	private PlatformActionListener listener;

	/**
	 * @param title
	 *            name shown to the user, e.g. "QQ", used for the account's nickname
	 */
	protected Platform(Context context, String name, String title) {
		this.title = title;
		db = new PlatformDb(context.getApplicationContext(), name);
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * true while the platform's local account exists
	 */
	public boolean isValid() {
		String userid = db.getUserId();
		return userid != null && userid.length() > 0;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Looks up the user (the account argument is ignored: the stand-in only knows the device's own
	 * account, made here on first use) and reports it to the listener's onComplete with
	 * ACTION_USER_INFOR, posted to the main thread.
	 */
	public void showUser(String account) {
		if (!isValid()) {
			String userid = UUID.randomUUID().toString().replace("-", "");
			db.put(PlatformDb.KEY_USERID, userid);
			db.put(PlatformDb.KEY_UNIONID, userid);
			db.put(PlatformDb.KEY_NICKNAME, title + "用户" + userid.substring(0, 6));
			db.put(PlatformDb.KEY_ICON, "");
		}
		final HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(PlatformDb.KEY_USERID, db.getUserId());
		data.put(PlatformDb.KEY_NICKNAME, db.getUserName());
		data.put(PlatformDb.KEY_ICON, db.getUserIcon());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, data);
				}
			}
		});
	}
}
