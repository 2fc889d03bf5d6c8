/*
 * Reads the raw city resource on a new thread and posts the matching regions to the handler. The
 * three public init methods only pick a what code and a parentId filter for load. load runs read
 * on the worker thread, and read rereads the whole file on every call.
 */
package com.mivara.struggleboys.cityselect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Log;
import com.mivara.struggleboys.view.sort.CharacterParser;

/**
 * 从 R.raw.city（每行：编码、名称、上级编码，以 Tab 分隔）读取行政区，在子线程加载后发给 handler
 */
public class CityUtils {

	/** 所有城市：what=4 */
	public static final int CITYS = 4;
	/** 某城市的区县：what=3 */
	public static final int DISTRICTS = 3;
	/** 所有省份：what=5 */
	public static final int PROVINCES = 5;

	private Context context;
	private Handler handler;

	public CityUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void initCs() {
		load(CITYS, null);
	}

	/** 下级行政区（省的城市、城市的区县） */
	public void initDistricts(String cityId) {
		// A null cityId is not a district filter: read treats null as "all cities".
		load(DISTRICTS, cityId);
	}

	public void initProvinces() {
		// The empty string matches lines whose parent field is empty, which are the provinces.
		load(PROVINCES, "");
	}

	private void load(final int what, final String parentId) {
		new Thread() {
			@Override
			public void run() {
				// The list travels as the message obj, and what tells it apart from other loads,
				// since concurrent calls may finish in any order.
				Message msg = handler.obtainMessage(what, read(parentId));
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** parentId 为 null 时返回所有城市，"" 返回所有省份，否则返回它的下级 */
	private ArrayList<MyRegion> read(String parentId) {
		ArrayList<MyRegion> regions = new ArrayList<MyRegion>();
		ArrayList<String> provinces = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.city), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// The -1 limit keeps trailing empty fields, so a province line "code\tname\t"
					// still yields fields[2] == "" instead of a two-element array.
					String[] fields = line.split("\t", -1);
					if (fields[2].isEmpty()) {
						provinces.add(fields[0]);
					}
					// With a null parentId, a line matches when its parent code is a province
					// already seen, so a city is found only if its province's line comes earlier
					// in the file.
					if (parentId == null ? provinces.contains(fields[2]) : parentId.equals(fields[2])) {
						MyRegion region = new MyRegion();
						region.setId(fields[0]);
						region.setName(fields[1]);
						region.setPinyin_name(english(fields[1]));
						regions.add(region);
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, including a line with fewer than three fields, ends the read here, and
			// the regions collected so far are still returned.
			Log.e(e.toString());
		}
		return regions;
	}

	/** 英文界面用的名称，写法同 SearchAddressActivtyEnglish：去掉"市"，每字拼音首字母大写，如 西安市 → Xi'An */
	private static String english(String name) {
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			String pinyin = CharacterParser.getInstance().getSelling(name.substring(i, i + 1));
			// Every syllable after the first that starts with a, e or o gets an apostrophe before
			// it. getSelling must return a non-empty string, because charAt(0) is read without a
			// check.
			if (sb.length() > 0 && "aeo".indexOf(pinyin.charAt(0)) >= 0) {
				sb.append('\'');
			}
			sb.append(Character.toUpperCase(pinyin.charAt(0))).append(pinyin.substring(1));
		}
		return sb.toString();
	}
}
