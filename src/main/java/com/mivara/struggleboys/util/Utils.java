/*
 * Shared helpers for screens: toasts and view setters, asynchronous network images with a memory
 * cache, date arithmetic on fixed text formats, a private "setting" preference store, screen and
 * process queries, sound, sharing, and keyboard layout helpers. Image loading ties three static
 * pieces together. A pool of three threads downloads through BitMapUtil, the LruCache keeps
 * results keyed by URL, and a main-looper Handler hands each bitmap back to the UI thread. The
 * ImageView tag set at request time decides whether a late result is still wanted.
 */
package com.mivara.struggleboys.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 常用工具：提示、设置、图片、日期、屏幕和键盘
 */
public class Utils {

	/**
	 * Eleven digits starting with 1 whose second digit is 3 to 9; "13800000000" matches,
	 * "12800000000" does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * The limit is one eighth of the maximum heap in bytes, and sizeOf reports bytes per bitmap,
	 * so both use the same unit; least recently used entries are evicted past the limit.
	 */
	private static final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private static final ExecutorService imageLoader = Executors.newFixedThreadPool(3);
	/**
	 * Posts work to the UI thread, the only thread allowed to touch views.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void setEText(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	public static void setImage(View parent, int id, int resId) {
		((ImageView) parent.findViewById(id)).setImageResource(resId);
	}

	public static void setNetImage(Context context, String url, View parent, int id) {
		setNetImage(context, url, (ImageView) parent.findViewById(id));
	}

	/** 异步加载网络图片，加载过的图片留在内存缓存里 */
	public static void setNetImage(Context context, final String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		// The tag is set before the cache check, so a pending download for an earlier URL on a
		// reused view sees a different tag and does not overwrite this image.
		Bitmap cached = memCache.get(url);
		imageView.setTag(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageLoader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitMapUtil.returnBitMap(url);
				// A failed download leaves the view as it was; since nothing is cached, the next
				// request tries again.
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has since moved on, so the next request for this URL is
				// served from memory.
				memCache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread; skips the bitmap if the view was asked for
						// another URL meanwhile.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * The next setNetImage for this URL downloads the image again.
	 */
	public static void removeBitmapFromMemCache(String url) {
		if (url != null) {
			memCache.remove(url);
		}
	}

	/** 两个日期（yyyy-MM-dd）相差的天数：second - first */
	public static String getTimeDiff(String first, String second) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			long diff = format.parse(second).getTime() - format.parse(first).getTime();
			// Rounding absorbs daylight-saving shifts, so a 23-hour gap still counts as 1 day; a
			// negative result means second is earlier, and an unparseable date gives "0".
			return String.valueOf(Math.round(diff / (24 * 3600 * 1000.0)));
		} catch (ParseException e) {
			return "0";
		}
	}

	/** 时间（yyyy-MM-dd HH:mm:ss）换算成秒 */
	public static long getLongSeconds(String time) {
		try {
			// Milliseconds since the epoch divided by 1000, read in the device's default time
			// zone; a parse error returns 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 两个时间（yyyy-MM-dd HH:mm:ss）相差的分钟数 */
	public static long getMinutesBetween(String first, String second) {
		// abs makes the argument order irrelevant, and integer division truncates, so 119 seconds
		// apart gives 1.
		return Math.abs(getLongSeconds(second) - getLongSeconds(first)) / 60;
	}

	/**
	 * All settings live in one private preferences file named "setting".
	 */
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static void saveSetting(Context context, String key, String value) {
		// commit() writes synchronously before returning.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void saveSetting(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static void saveSetting(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * Missing keys read as "", -1 and false respectively, so callers cannot tell a stored -1 or
	 * false from an absent key.
	 */
	public static String getPreferencesString(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static int getPreferencesInt(Context context, String key) {
		return preferences(context).getInt(key, -1);
	}

	public static boolean getPreferencesBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static int dpToPx(Context context, double dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5
		// and becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 当前任务最上面的页面是否是 cls */
	public static boolean isTopActivity(Context context, Class<?> cls) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is requested; its top activity's class name is compared with cls.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& cls.getName().equals(tasks.get(0).topActivity.getClassName());
	}

	/** 应用是否在后台 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				// Finds this app's own process by package name; it counts as background unless its
				// importance is exactly foreground, and a null list or a missing process gives
				// false.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static void playSounds(Context context, int rawId) {
		// create() returns null when the resource cannot be played, and then nothing happens;
		// otherwise the player releases itself when playback completes.
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	public static String getLocalIp() {
		try {
			// Returns the first non-loopback IPv4 address in interface order, skipping IPv6; ""
			// comes back when none is found or enumeration fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress address = addrs.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return "";
	}

	/** 分享：交给系统的分享菜单 */
	public static void showShare(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// A null url shares a fixed default text instead.
		intent.putExtra(Intent.EXTRA_TEXT, url == null ? "就业帮" : url);
		Intent chooser = Intent.createChooser(intent, "分享");
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** 键盘弹出时把 root 往上滚，让 scrollToView 露在键盘上面 */
	public static void controlKeyboardLayout(final View root, final View scrollToView) {
		// The listener stays registered on root and recomputes on every layout pass.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				// Height of the window hidden below the visible frame; more than 100 px is taken
				// as the keyboard being open.
				int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
				if (invisibleHeight > 100) {
					int[] location = new int[2];
					scrollToView.getLocationInWindow(location);
					// How far the target's bottom reaches below the visible frame, e.g. a bottom
					// at 1500 with the frame ending at 1200 scrolls by 300; a target already
					// visible gives 0.
					int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					root.scrollTo(0, Math.max(scrollHeight, 0));
				} else {
					root.scrollTo(0, 0);
				}
			}
		});
	}

	/** 软键盘的高度（键盘没弹出时为 0） */
	public static int getKeyboardHeight(Activity activity, EditText editText) {
		Rect rect = new Rect();
		View decor = activity.getWindow().getDecorView();
		decor.getWindowVisibleDisplayFrame(rect);
		// Root height minus the bottom of the visible frame, clamped at 0.
		return Math.max(decor.getRootView().getHeight() - rect.bottom, 0);
	}

	/** 金额最多两位小数 */
	public static void setPricePoint(EditText editText) {
		// setFilters replaces any filters already on the field, including a maxLength from XML.
		editText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Rebuilds the text as it would read after the edit: dest before the replaced
				// range, the new input, then dest after it.
				String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length());
				int point = result.indexOf('.');
				// More than two digits after the first point rejects the whole edit, e.g. "12.34"
				// plus "5" would be "12.345"; returning null keeps the input as typed.
				if (point >= 0 && result.length() - point - 1 > 2) {
					return "";
				}
				return null;
			}
		} });
	}
}
