// Stand-in for the ShareSDK sign-in service (not available here): only the members the app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

/**
 * Hands out the three sign-in platforms. Sign-in answers cancelled unless a test's own call to
 * {@link #setIdentity} hands a platform an identity first.
 */
public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** For tests: the next showUser of this platform completes with this identity. */
	public static void setIdentity(String name, String userId, String userName, String userIcon,
			HashMap<String, Object> userInfo) {
		getPlatform(name).identity(userId, userName, userIcon, userInfo);
	}
}
