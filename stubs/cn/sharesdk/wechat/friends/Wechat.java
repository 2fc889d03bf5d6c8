// Stand-in for the ShareSDK sign-in service (not available here): only the members the app calls.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
