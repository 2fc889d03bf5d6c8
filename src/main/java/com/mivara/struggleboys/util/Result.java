/*
 * A serializable holder, all in public fields, of a result code and message, one key object,
 * MyData lists, MyRow records and count strings. The code strings such as CODE_SUCCESS are static
 * but not final, so they can be reassigned.
 */
package com.mivara.struggleboys.util;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Result implements Serializable{
	public static String CODE_SUCCESS = "000000";
	public static String CODE_FAILURE = "000001";
	public static String CODE_NETWORK_TIMEOUT = "100001";
	public static String CODE_NETWORK_IVISIBLE = "100002";
	public static String CODE_SERVICE_ERROR = "100003";
	
	public String resultCode;
	public String resultMsg;
	public Object resultKey;
	
	public MyData data;
	public MyRow data2;
	
	public String count;
	public String collectCount;
	public String checkCount;
	public MyData dataTrain;
	public MyData dataEdu;
	public MyData dataWork;
	public MyData data3;
	public String offerCount;
	
	public MyRow data1;
	public String pid;
}
