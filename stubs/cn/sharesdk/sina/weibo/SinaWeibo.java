// Stand-in for the ShareSDK sign-in service (not available here): only the members the app calls.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
