// Stand-in for the ShareSDK sign-in service (not available here): only the members the app calls.
package cn.sharesdk.framework;

/** The signed-in identity of a platform. */
public class PlatformDb {

	String userId;
	String userName;
	String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
