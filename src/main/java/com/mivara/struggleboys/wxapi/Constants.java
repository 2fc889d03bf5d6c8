/*
 * WeChat payment settings held as public string constants: merchant ID, app ID and API key.
 */
package com.mivara.struggleboys.wxapi;

/**
 * 微信相关初始化参数
 * 
 */
public class Constants {
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String API_KEY = "YOUR_API_KEY";// 密钥
}
