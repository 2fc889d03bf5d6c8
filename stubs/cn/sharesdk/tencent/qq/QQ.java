// Stand-in for the ShareSDK sign-in service (not available here): only the members the app calls.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
