// Stand-in for the JPush push service (not available here): only the members the app calls.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

/** Accepts every alias: the callback answers 0 (success). */
public class JPushInterface {

	private static volatile String alias;

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** For tests: the alias this device is bound to now (null before any was set). */
	public static String alias() {
		return alias;
	}
}
