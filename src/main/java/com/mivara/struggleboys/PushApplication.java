/*
 * Keeps app-wide state in the Application object: a static instance, the job-search and
 * resume-search filter maps, the option arrays that filter screens pick from, and the city caches.
 * onCreate sets the instance, initialises UserInfoVo with the application context and fills both
 * filter maps with the same defaults.
 */
package com.mivara.struggleboys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Application;

import com.mivara.struggleboys.cityselect.MyRegion;
import com.mivara.struggleboys.login.UserInfoVo;

/**
 * 应用：登录状态、职位和简历搜索的筛选条件、选项列表、城市缓存
 */
public class PushApplication extends Application {

	/**
	 * Set in onCreate, which Android runs before any activity starts, so screens calling
	 * getInstance receive the running application.
	 */
	private static PushApplication instance;

	/** 职位搜索的筛选条件 */
	public HashMap<Integer, String> historySeek = new HashMap<Integer, String>();
	/** 简历搜索的筛选条件 */
	public HashMap<Integer, String> historySeekCompany = new HashMap<Integer, String>();
	/** 选中的行业 "组,子项,名称" */
	public ArrayList<String> hisHangYe = new ArrayList<String>();

	/**
	 * Index 0 of each option array is the no-limit entry, and the default filter values also begin
	 * with 0 and that label.
	 */
	public String[] timeStr = { "不限", "今天", "最近三天", "最近一周", "最近一个月" };
	public String[] xingZhi = { "不限", "国企", "外商独资", "代表处", "合资", "民营", "股份制企业", "上市公司",
			"国家机关", "事业单位", "其他" };
	public String[] guiMo = { "不限", "20人以下", "20-99人", "100-499人", "500-999人", "1000-9999人", "10000人以上" };
	public String[] jingYan = { "不限", "应届毕业生", "1年以下", "1-3年", "3-5年", "5-10年", "10年以上" };
	public String[] xueLi = { "不限", "中专及以下", "大专", "本科", "硕士", "MBA", "EMBA", "博士" };
	public String[] baoChou = { "不限", "面议", "1000以下", "1000-2000", "2000-3000", "3000-5000", "5000-8000",
			"8000-12000", "12000-20000", "20000以上" };
	public String[] xingBie = { "不限", "男", "女" };
	public String[] type = { "不限", "全职", "兼职", "实习", "校招" };
	public String[] ageStr = { "不限", "18-25岁", "26-30岁", "31-35岁", "36-40岁", "40岁以上" };
	/** 当前城市的区县 */
	public String[] qu;
	public List<List<MyRegion>> citys;
	public List<List<MyRegion>> citysEnglish;

	public static PushApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		UserInfoVo.getInstance(this);
		resetSeek(historySeek);
		resetSeek(historySeekCompany);
	}

	/** 筛选条件的默认值：西安市，其他不限 */
	private static void resetSeek(HashMap<Integer, String> seek) {
		// Key 1 stores the city as group, child, name and code. AddressAdapter reads the first two
		// fields to tick that city in its list.
		seek.put(1, "1,0,西安市,610100");
		for (int key : new int[] { 2, 3, 4, 5, 6, 8, 9, 11, 12 }) {
			seek.put(key, "0,不限");
		}
		seek.put(7, "0,0,不限");
		seek.put(10, "0,西安市");
		seek.put(13, "0,0,不限");
		seek.put(14, "0,0,不限");
	}
}
