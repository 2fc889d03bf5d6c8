// Stand-in for the ShareSDK sign-in service (not available here): only the members the app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** A sign-in platform: showUser answers through the listener, cancelled without an identity. */
public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private HashMap<String, Object> userInfo;

	Platform(String name) {
		this.name = name;
	}

	void identity(String userId, String userName, String userIcon, HashMap<String, Object> info) {
		db.userId = userId;
		db.userName = userName;
		db.userIcon = userIcon;
		userInfo = info;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		if (listener == null) {
			return;
		}
		if (userInfo == null) {
			listener.onCancel(this, ACTION_USER_INFOR);
		} else {
			listener.onComplete(this, ACTION_USER_INFOR, userInfo);
		}
	}

	public void removeAccount(boolean removeCookie) {
		identity(null, null, null, null);
	}
}
