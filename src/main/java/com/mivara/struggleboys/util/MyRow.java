/*
 * A serializable string-keyed HashMap holding one record, with typed getters that never throw. A
 * missing key, a null value or text that does not parse returns a fixed default.
 */
package com.mivara.struggleboys.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyRow extends HashMap<String, Object>  implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys become their toString() text, so keys that print alike collapse into one entry, and a
	 * null map returns null.
	 */
	public static MyRow fromMap(Map<?, ?> map) {
		if (map == null) {
			return null;
		} else {
			MyRow row = new MyRow();
			Iterator<?> it = map.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				row.put(key.toString(), map.get(key));
			}
			return row;
		}
	}

	public String getString(String name) {
		String ret = "";
		try {
			if (!containsKey(name)) {
				ret = "";
			} else {
				ret = get(name).toString();
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public int getInt(String name) {
		int ret = -1;
		try {
			if (!containsKey(name)) {
				ret = -1;
			} else {
				// -1 comes back both for a missing key and for text such as "abc", so a stored -1
				// cannot be told apart from either.
				ret = Integer.parseInt(get(name).toString());
			}
		} catch (Exception e) {
		}
		return ret;
	}
	public double getDouble(String name) {
		double ret = 0.0;
		try {
			if (!containsKey(name)) {
				ret = 0.0;
			} else {
				ret = Double.parseDouble(get(name).toString());
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean getBoolean(String name) {
		boolean ret = false;
		try {
			if (!containsKey(name)) {
				ret = false;
			} else {
				// parseBoolean gives true only for "true" in any letter case; "1" or "yes" give
				// false.
				ret = Boolean.parseBoolean(get(name).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
