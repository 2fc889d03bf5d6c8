/*
 * Keeps five search-history strings in one shared instance, stored in preferences through Utils.
 * The first getInstance call builds it with that call's context and loads all five values. Later
 * calls return the same object and ignore their context, and getSearchBean returns null until the
 * first call. Each per-slot setter updates one field and saves only that key, setSearchBean
 * replaces and saves all five, and both clear methods save null into every slot.
 */
package com.mivara.struggleboys.util;

import android.content.Context;

public class SearchBean {
	// 静态，（只允许程序有一个实例对象，节省资源）
	private static SearchBean searchBean = null;

	private Context context;

	public String hisSearchOne;
	public String hisSearchTwo;
	public String hisSearchThree;
	public String hisSearchFour;
	public String hisSearchFive;

	// 私有的构造方法
	private SearchBean(Context context) {
		this.context = context;
		initSearchBean(); // 初始化信息
	}

	public static SearchBean getInstance(Context context) {
		if (searchBean == null) {
			searchBean = new SearchBean(context);
		}
		return searchBean;
	}

	public static SearchBean getSearchBean() {
		return searchBean;
	}

	/**
	 * The keys saved here, "hisSearchOne" through "hisSearchFive", are the same ones
	 * initSearchBean reads back when the instance is next created.
	 */
	public void setSearchBean(String value1, String value2, String value3, String value4, String value5) {
		this.hisSearchOne = value1;
		this.hisSearchTwo = value2;
		this.hisSearchThree = value3;
		this.hisSearchFour = value4;
		this.hisSearchFive = value5;
		saveSearchBean(); // 持久SharedPreferences
	}

	public void setSearchOne(String value1) {
		this.hisSearchOne = value1;
		Utils.saveSetting(context,"hisSearchOne", value1);
	}
	public void setSearchTwo(String value2) {
		this.hisSearchTwo = value2;
		Utils.saveSetting(context,"hisSearchTwo", value2);
	}
	public void setSearchThree(String value3) {
		this.hisSearchThree = value3;
		Utils.saveSetting(context,"hisSearchThree", value3);
	}
	public void setSearchFour(String value4) {
		this.hisSearchFour = value4;
		Utils.saveSetting(context,"hisSearchFour", value4);
	}
	public void setSearchFive(String value5) {
		this.hisSearchFive = value5;
		Utils.saveSetting(context,"hisSearchFive", value5);
	}

	private void initSearchBean() {
		hisSearchOne = Utils.getPreferencesString(context, "hisSearchOne");
		hisSearchTwo = Utils.getPreferencesString(context, "hisSearchTwo");
		hisSearchThree = Utils.getPreferencesString(context, "hisSearchThree");
		hisSearchFour = Utils.getPreferencesString(context, "hisSearchFour");
		hisSearchFive = Utils.getPreferencesString(context, "hisSearchFive");
	}

	public void saveSearchBean() {
		Utils.saveSetting(context,"hisSearchOne", hisSearchOne);
		Utils.saveSetting(context,"hisSearchTwo", hisSearchTwo);
		Utils.saveSetting(context,"hisSearchThree", hisSearchThree);
		Utils.saveSetting(context,"hisSearchFour", hisSearchFour);
		Utils.saveSetting(context,"hisSearchFive", hisSearchFive);
	}

	// 清空数据
	public void clearUserInfo() {
		setSearchBean(null, null, null, null, null);
	}

	/**
	 * This clears all five slots, not only the first, by passing nulls to setSearchBean.
	 */
	public void clearSearchOne() {
		setSearchBean(null, null,null,null,null);
	}
}
