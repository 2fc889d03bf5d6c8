/*
 * Sends HTTP requests to one service whose base address is C.HTTP_SERVICE, and turns the JSON
 * replies into Result objects. Each public facade method calls a request method with a path
 * segment, and that method builds the URL as base + segment + the action given to the constructor.
 * It then executes the request and stores the whole reply body in the json field through
 * getJsonString. The facade reads the top-level resultCode and, on Result.CODE_SUCCESS, copies
 * rows, lists or single values out of the reply with getDataRow, getDataList and getResultValue.
 * Every parser reads the shared json field, so a request must finish before parsing, and two calls
 * running at once on one instance overwrite each other's reply. Network errors and JSON errors are
 * not caught here; they propagate to the caller in place of a Result.
 */
package com.mivara.struggleboys.net;

import android.content.Context;
import android.text.TextUtils;

import com.mivara.struggleboys.util.Log;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to one action, the endpoint name appended to every URL it builds, while
 * each facade method fixes only the path segment before it and how the reply is read. A call such
 * as login on an instance built with a different action therefore goes to that other action and
 * parses its reply as a login reply.
 */
public class Connect {
	/**
	 * Overwritten by every request and read by every parser below. It stays null until the first
	 * request completes, so the parsers depend on a request having run first on this same
	 * instance.
	 */
	private String json;//存储接口json数据
	/**
	 * Set once in the constructor. Every URL built by this instance ends with it, trimmed in all
	 * the request methods except the query-string GET.
	 */
	private String action;
	
	public Connect(Context context, String action) {
		this.action = action;
	}
	
	// 上传文件接口
    public void httpRequest(HashMap<String, Object> hashMap, String mobile) throws ClientProtocolException, IOException {
        // Multipart POST: each map entry becomes one form part. The client is created for this
        // call alone and shut down in the finally block after the body has been read, so no
        // connection is reused between requests.
        HttpClient client = new DefaultHttpClient();
        // Passing null for the boundary and the charset leaves both to the library; the text parts
        // below set their own UTF-8 charset.
        MultipartEntity reqEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null, null);

        Set<String> keys = hashMap.keySet();
        for (Iterator<String> i = keys.iterator(); i.hasNext();) {
            String key = (String) i.next();
            String value = null;
			if (hashMap.containsKey(key)) {
				// The key always comes from the map's own key set, so this branch reads the stored
				// value; a null value makes toString throw NullPointerException before any request
				// is sent.
				value = hashMap.get(key).toString();
			}else{
				value = "";
			}


			// A value beginning with "/" is taken as an absolute file path and sent as a file
			// part; any other value is sent as UTF-8 text. For example "/sdcard/a.jpg" is uploaded
			// as a file while "abc" goes as text, so a plain text field that begins with "/" would
			// also be treated as a path.
			if(value.startsWith("/")){
				File file = new File(value);
				FileBody filebody = new FileBody(file);
				reqEntity.addPart(key, filebody);
			}else {
				StringBody stringBody = new StringBody(value, Charset.forName("UTF-8"));
				reqEntity.addPart(key, stringBody);
			}
        }

		// The mobile argument supplies the path segment. With segment "company/company/" and
		// action " x ", the URL is C.HTTP_SERVICE + "company/company/x", because trim drops the
		// spaces around the action.
		String url = C.HTTP_SERVICE + mobile + action.trim();
        HttpPost post = new HttpPost(url);
        post.setEntity(reqEntity);
       	Log.e(url);
        try {
            // getJsonString runs inside the try, so the body is consumed before shutdown closes
            // the connection; it fills the json field that the calling facade parses next.
            HttpResponse response = client.execute(post);
            getJsonString(response);
        } finally {
            client.getConnectionManager().shutdown();
        }

    }



	// 普通get请求接口
	public void httpRequest(String mobile) throws ClientProtocolException, IOException {
		// Plain GET to base + segment + action, with nothing appended after the action.
		HttpClient client = new DefaultHttpClient();
		String url = C.HTTP_SERVICE + mobile + action.trim();
		HttpGet post = new HttpGet(url);
		//设置连接超时和 Socket 超时
		HttpParams httpParameters = new BasicHttpParams();
		// Connect timeout and socket read timeout are both 8 seconds (8 * 1000 ms). Exceeding
		// either raises an IOException subtype, which reaches the caller after the finally block
		// has shut the client down.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 8*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 8*1000);
		// The timeouts go on the request's own params, not on the client's.
		post.setParams(httpParameters);
		Log.e(url);
		try {
			HttpResponse response = client.execute(post);
			getJsonString(response);
		} finally {
			client.getConnectionManager().shutdown();
		}

	}

	// 普通get请求接口
	public void httpRequest(String mobile, Object... objects) throws ClientProtocolException, IOException {
		// Only objects[0] is used: its toString text is appended after the action and any further
		// arguments are ignored. An empty objects array throws ArrayIndexOutOfBoundsException
		// here, before any request is made.
		HttpClient client = new DefaultHttpClient();
		// An "&" separates parameters only where a name and "=" follow it; one inside a value stays encoded.
		String url = C.HTTP_SERVICE + mobile + action.trim() + URLEncoder.encode(objects[0].toString(), "utf-8").replace("%3F","?").replaceAll("%26(?=\\w+%3D)","&").replace("%3D","=") ;
		HttpGet post = new HttpGet(url);
		//设置连接超时和 Socket 超时
		HttpParams httpParameters = new BasicHttpParams();
		// The same 8-second connect and read timeouts as the plain GET, again attached to the
		// request.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 8*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 8*1000);
		post.setParams(httpParameters);
		Log.e(url);
		try {
			HttpResponse response = client.execute(post);
			getJsonString(response);
		} finally {
			client.getConnectionManager().shutdown();
		}

	}

	/**
	 * HttpGet请求
	 * @param hashMap
	 * @param mobile
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public void httpGetRequest(HashMap<String, Object> hashMap, String mobile) throws ClientProtocolException, IOException {
		// Builds a GET whose query string comes from the map. Unlike the other request methods,
		// this one appends the action without trim.
		HttpClient client = new DefaultHttpClient();
		List<BasicNameValuePair> paris = new LinkedList<BasicNameValuePair>();
		Set<String> keys = hashMap.keySet();
		for (Iterator<String> i = keys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			// Each value is sent as its toString text; a null value throws NullPointerException
			// here, before the client is used.
			String value = hashMap.get(key).toString();
			paris.add(new BasicNameValuePair(key, value));
		}
		// URLEncodedUtils.format percent-encodes each name and value as UTF-8 and joins the pairs
		// with "&". For example {a=1, b=x y} becomes "a=1&b=x+y". Pairs follow the map's iteration
		// order, so a HashMap gives no fixed order.
		String param = URLEncodedUtils.format(paris, "UTF-8");
		String url = C.HTTP_SERVICE + mobile + action + "?" + param;
		HttpGet getMethod = new HttpGet(url);
		//设置连接超时和 Socket 超时
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8*1000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8*1000);
		Log.e(url);
		try {
			HttpResponse response = client.execute(getMethod);
			getJsonString(response);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	// 将response内的Json转成string类型
	private String getJsonString(HttpResponse response) throws IllegalStateException, IOException {
		// Reads the body line by line and joins the lines with nothing between them, so a reply
		// split over lines arrives as one string. JSON needs no whitespace between tokens, so
		// parsing still works on the joined text.
		StringBuilder builder = new StringBuilder();
		// InputStreamReader is given no charset, so it decodes the body with the platform default
		// charset rather than with a charset named in the response.
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		try {
			for (String s = reader.readLine(); s != null; s = reader.readLine()) {
				builder.append(s);
			}
		} finally {
			// Closing the reader in finally also closes the entity stream when a read fails part
			// way through.
			reader.close();
		}
		Log.e(builder.toString());
		// The stored string is what every parser reads; the request methods ignore the returned
		// value.
		json = builder.toString();
		return json;
	}

	//获取单条记录 Object
	private MyRow getDataRow(String dataName) throws JSONException {
		// Reparses the whole stored reply on each call, then descends to data and to the named
		// object inside it; a missing data key or named key throws JSONException. Every value,
		// nested objects included, enters the row as its string form from getString. For example
		// {"data":{"user":{"id":7}}} with dataName "user" gives a row holding id -> "7".
		JSONObject objectDate = new JSONObject(json).getJSONObject("data");
		JSONObject objectRow = objectDate.getJSONObject(dataName);
		MyRow myRow = new MyRow();
		for (Iterator<?> ite = objectRow.keys(); ite.hasNext();) {
			String key = ite.next().toString();
			String value = objectRow.getString(key);
			myRow.put(key, value);
		}
		return myRow;
	}

	//获取单条记录 data本身的全部字段
	private MyRow getDataRow() throws JSONException {
		// Same conversion as the named variant, applied to the data object itself, for replies
		// whose fields sit directly under data.
		JSONObject objectDate = new JSONObject(json).getJSONObject("data");
		MyRow myRow = new MyRow();
		for (Iterator<?> ite = objectDate.keys(); ite.hasNext();) {
			String key = ite.next().toString();
			String value = objectDate.getString(key);
			myRow.put(key, value);
		}
		return myRow;
	}

	//获取数据列表
	private MyData getDataList(String dataName) throws JSONException {
		// Each element of the named array must be a JSON object, otherwise getJSONObject throws
		// JSONException. Rows keep the array order, and an empty array yields an empty MyData
		// rather than null.
		MyData myData = new MyData();
		JSONObject objectDate = new JSONObject(json).getJSONObject("data");
		JSONArray array = objectDate.getJSONArray(dataName);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			MyRow myRow = new MyRow();
			for (Iterator<?> ite = object.keys(); ite.hasNext();) {
				String key = ite.next().toString();
				String value = object.getString(key);
				myRow.put(key, value);
			}
			myData.add(myRow);
		}
		return myData;
	}

	//獲取json返回結果--狀態碼
	private String getResultCode() throws JSONException {
		// resultCode is read with getString, so a numeric code in the reply comes back as its
		// text. Facades compare that text with Result.CODE_SUCCESS, and a reply with no resultCode
		// throws JSONException.
		JSONObject object = new JSONObject(json);
		return object.getString("resultCode");
	}

	//獲取json返回結果--狀態信息
	private String getResultMsg() throws JSONException {
		// Throws JSONException when the reply has no resultMsg. Facades that call this without
		// first checking the code therefore need resultMsg present on success and on failure
		// alike.
		JSONObject object = new JSONObject(json);
		return object.getString("resultMsg");
	}

	//獲取json返回結果--除狀態信息外key所對應的值
	private String getResultValue(String key) throws JSONException {
		// Reads any top-level key other than the two status keys, such as counters and flags that
		// facades copy into Result fields; a missing key throws JSONException, and a nested object
		// comes back as its JSON text.
		JSONObject object = new JSONObject(json);
		return object.getString(key);
	}

	/*******************************************************************************
	 * 登陸結構：
	 ******************************************************************************/
	/**
	 * 登陸校验邀请码
	 */
	public Result checkInCode(Object... objects) throws Exception {
		// Only the exact top-level text "true" under result counts as an accepted code. Any other
		// value on success gets a fixed local error message, and a failed call passes on the
		// server's resultMsg.
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultKey = getResultValue("result");
			if(!result.resultKey.equals("true")){
				result.resultMsg="邀请码有误";
			}else{
				result.resultMsg="";
			}
		} else {
			result.resultMsg = getResultMsg();
		}

		return result;
	}

	/**
	 * 找回密码
	 */
	public Result retrievePassword (Object... objects) throws Exception {
		// Copies code and message unconditionally, so the reply must carry both keys whatever the
		// outcome.
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 找回密码-验证验证码
	 */
	public Result validateCode(Object... objects) throws Exception {
		// On success only data.validateCode is read, into resultKey; the message is read
		// afterwards in every case.
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			JSONObject object = new JSONObject(json).getJSONObject("data");
			result.resultKey = object.getString("validateCode");
		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 用户注册 个人
	 */
	public Result insertUser(Object... objects) throws Exception {
		Result result = new Result();
		// Returns only the code and the server's message; nothing under data is read.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 用户注册 企业
	 */
	public Result insertCompany(Object... objects) throws Exception {
		Result result = new Result();
		// Same handling as the personal registration: code and message only.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 退出登录
	 * @return
	 * @throws Exception
	 */
	public Result exitLogin(Object... objects) throws Exception {
		Result result = new Result();
		// The server's message is never read; callers get an empty resultMsg whatever the code.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg="";
		return result;
	}

	/**
	 *用户找回密码 -- 验证旧密码
	 * @return
	 * @throws Exception
	 */
	public Result findPassword(Object... objects) throws Exception {
		Result result = new Result();
		// On success, top-level regPid goes to resultKey along with the server's message. On
		// failure the message is a fixed local wrong-password text, and the server's resultMsg is
		// not read.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultKey = getResultValue("regPid");
			result.resultMsg=getResultMsg();
		}else{
			result.resultMsg="密码不正确";
		}

		return result;
	}

	/**
	 *用户找回密码- 修改密码
	 * @return
	 * @throws Exception
	 */
	public Result updPassword(Object... objects) throws Exception {
		Result result = new Result();
		// Code and message only; the message is read whatever the code.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg=getResultMsg();
		return result;
	}

	/**
	 *用户更换手机号
	 * @return
	 * @throws Exception
	 */
	public Result updMobile(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg=getResultMsg();
		return result;
	}

	/**
	 *快速回复
	 * @return
	 * @throws Exception
	 */
	public Result sendFriendsMessage(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.messages is read as a single row object here, not as a list.
			result.data1 = getDataRow("messages");
		}
		result.resultMsg=getResultMsg();
		return result;
	}

	/**
	 * 第三方注册鉴权
	 * @return
	 * @throws Exception
	 */
	public Result registerInfo(Object... objects) throws Exception {
		Result result = new Result();
		// Code and message only, read unconditionally.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg=getResultMsg();
		return result;
	}

	/**
	 * 发送短信
	 */
	public Result sendSMS(Object... objects) throws Exception {
		Result result = new Result();
		// Uses the sms/smsCode/ segment; code and message are copied whatever the outcome.
		httpRequest("sms/smsCode/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 验证短信验证码
	 */
	public Result checkCaptcha(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("sms/smsCode/", objects);
		result.resultCode = getResultCode();
		// The outcome is carried by resultCode alone; resultMsg is blanked.
		result.resultMsg = "";
		return result;
	}

	/**
	 * 登录，返回用户个人or商家信息
	 */
	public Result login(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (result.resultCode.equals(Result.CODE_SUCCESS)) {
			// userType selects which object under data describes the account: "0" reads
			// data.userVO, "1" reads data.companyVO, and any other value leaves data1 unset while
			// resultKey still holds the type text.
			result.resultKey = getResultValue("userType");
			if(result.resultKey.equals("0")){
				result.data1 = getDataRow("userVO");
			}else if(result.resultKey.equals("1")) {
				result.data1 = getDataRow("companyVO");
			}

		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 第三方登录，返回用户个人or商家信息
	 */
	public Result thirdPartyLogin(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (result.resultCode.equals(Result.CODE_SUCCESS)) {
			// Unlike login, data.userVO is always read on success, with no type check.
			result.data1 = getDataRow("userVO");
		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 返回聊天信息
	 */
	public Result getMessage(Object... objects) throws Exception {
		Result result = new Result();
		// The first argument must be a MyRow, which is passed where a HashMap<String, Object> is
		// expected. Its entries become the query string of a GET on the smack/smack/ segment, and
		// any other argument type throws ClassCastException.
		MyRow request= (MyRow) objects[0];
		httpGetRequest(request, "smack/smack/");
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.messages is a list here, while the quick-reply and send methods read the same
			// key as one row.
			result.data = getDataList("messages");
		}
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 * 返回个人离线消息
	 */
	public Result getOffLineMessage(Object... objects) throws Exception {
		Result result = new Result();
		// Only code and message are copied; nothing under data is read.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 *个人消息读取反馈
	 */
	public Result messageFeedback(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		// Code only; resultMsg is blanked for both feedback calls.
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 *系统消息读取反馈
	 */
	public Result sysMessageFeedback(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 *发送面试通知
	 */
	public Result sendInterviewNotice(Object... objects) throws Exception {
		Result result = new Result();
		// The message is chosen locally: a fixed confirmation text on success and an empty string
		// otherwise, so the server's resultMsg is never read.
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "面试通知已成功发送";
		}else {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *企业记录用户信息
	 */
	public Result recordRecruitment(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// On success the top-level recruitmentPid goes to resultKey; resultMsg is blank either
			// way.
			result.resultKey = getResultValue("recruitmentPid");
		}
		result.resultMsg = "";
		return result;
	}

	/*******************************************************************************
	 * 商家接口
	 ******************************************************************************/

	/**
	 * 企业增值服务
	 */
	public Result companyAddVip(Object... objects) throws Exception {
		Result result = new Result();
		// The first argument must be the form map for a multipart POST; any other type throws
		// ClassCastException. Values beginning with "/" are uploaded as files and the rest as
		// UTF-8 text.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		httpRequest(hashMap, "company/company/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 查询企业增值服务
	 */
	public Result findCompanyVipInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.company is read as one row on success.
			result.data1 = getDataRow("company");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 企业查询单个统计数据
	 */
	public Result findCompanyCountInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Ten top-level values are joined with commas in a fixed order: surplusResumeCount,
			// applyCount, downResumeCount, offerCount, then surplusRecruitmentCount,
			// recommendRecruitmentCount, topRecruitmentCount, msRecruitmentCount, approveState,
			// adCount. Values 5,2,0,1,3,0,0,0,1,0 give "5,2,0,1,3,0,0,0,1,0", so a reader
			// splitting on "," finds approveState at index 8. Each value costs a full reparse of
			// the reply, and a missing key throws JSONException, so no Result is returned.
			result.resultKey = getResultValue("surplusResumeCount")+","+getResultValue("applyCount")+","+getResultValue("downResumeCount")+","+getResultValue("offerCount");
			result.resultKey = result.resultKey+","+getResultValue("surplusRecruitmentCount")+","+getResultValue("recommendRecruitmentCount")+","+getResultValue("topRecruitmentCount")+","+getResultValue("msRecruitmentCount")+","+getResultValue("approveState")+","+getResultValue("adCount");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 查询企业已下载简历
	 */
	public Result findDownloadResume(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.resumeList; resultMsg is blank whatever the code.
			result.data = getDataList("resumeList");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 获取招聘简历列表
	 */
	public Result getResumeList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// The list sits under data.resume, the same key that the lookup by recruitment pid
			// reads.
			result.data = getDataList("resume");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 删除下载简历简历
	 */
	public Result delGetResumeInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 * 根据PID查企业信息
	 */
	public Result findCompanyInfoByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success clears the message and reads data.entityVO; failure passes on the server's
			// resultMsg.
			result.data1 = getDataRow("entityVO");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}

		return result;
	}

	/**
	 * 编辑企业信息
	 */
	public Result updCompanyInfoByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		// Code only; resultMsg is blanked.
		result.resultMsg = "";
		return result;
	}

	/**
	 * 编辑企业信息(图片上传)
	 */
	public Result updCompanyImgByPid(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart upload of the form map, so values beginning with "/" go as files, for example
		// an image path.
		httpRequest(hashMap, "company/company/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 新增招聘信息
	 */
	public Result insertRecruitmentByCompanyPid(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Same multipart form path as the other map-based calls; code and message are read
		// whatever the outcome.
		httpRequest(hashMap, "company/company/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 查询所有招聘信息
	 */
	public Result findRecruitmentListByCompanyPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.pageRecruitmentInfo on success; resultMsg is blank either
			// way.
			result.data = getDataList("pageRecruitmentInfo");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 根据PID查询招聘信息
	 */
	public Result findRecruitmentInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.recruitment is read as one row on success.
			result.data1 = getDataRow("recruitment");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 编辑招聘信息
	 */
	public Result updRecruitmentByPid(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart POST of the form map; code and message are read unconditionally.
		httpRequest(hashMap, "company/company/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 删除招聘信息
	 */
	public Result delRecruitmentByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 * 查询所有offer信息
	 */
	public Result findOfferList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.offerList on success.
			result.data = getDataList("offerList");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 获取offer历史发放记录
	 */
	public Result findWageRecordList(Object... objects) throws Exception {
		Result result = new Result();
		// Uses the mem/userInfo/ segment, not the company one, and reads the list under
		// data.wageRecord.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("wageRecord");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 根据PID查询offer信息
	 */
	public Result findOfferInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.offerInfo is read as one row on success.
			result.data1 = getDataRow("offerInfo");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 编辑所有offer信息
	 */
	public Result updOfferInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success reads data.orderVO as one row and clears the message; failure passes on the
			// server's resultMsg.
			result.data1 = getDataRow("orderVO");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 * 企业发放offer
	 */
	public Result insertWageRecord(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		// Code and message are read whatever the outcome, for both the wage record and the refund
		// call.
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 企业退款
	 */
	public Result applicationRefund(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *查询简历收藏
	 */
	public Result findResumeCollect(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Only success assigns resultMsg; on any other code it is not set here.
			result.data = getDataList("CollectResume");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 删除下载简历
	 */
	public Result delDownloadResume(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 * 招聘者查询简历
	 */
	public Result findResumeList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.resumeList; the server's message is read afterwards in
			// every case.
			result.data = getDataList("resumeList");

		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 * 招聘者查询简历信息
	 */
	public Result findResumeRecordInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// On success four parts come from data: resumeVO as one row, and eduList, workInfoList
			// and trainingInfoList as lists. All four keys must exist, or JSONException aborts the
			// call. On failure resultMsg is not assigned.
			result.data1 = getDataRow("resumeVO");
			result.dataEdu = getDataList("eduList");
			result.dataWork = getDataList("workInfoList");
			result.dataTrain = getDataList("trainingInfoList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 招聘者查询简历信息
	 */
	public Result findResumeInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// resultKey packs three top-level values as collectResume,downResume,applyPid. When
			// applyPid is empty, the literal text "null" takes its place, so callers always get
			// three fields, for example "1,0,null". applyPid must still be present as a key, since
			// getResultValue throws on a missing one.
			if (!TextUtils.isEmpty(getResultValue("applyPid"))) {
				result.resultKey = getResultValue("collectResume") + ","
						+ getResultValue("downResume") + ","
						+ getResultValue("applyPid");
			} else {
				result.resultKey = getResultValue("collectResume") + ","
						+ getResultValue("downResume") + "," + "null";
			}

			// Writes the packed key to the Android log at info level under the tag "111".
			android.util.Log.i("111",
					"cccccc=" + result.resultKey.toString());
			// After the packed key, the same four resume parts as the record lookup are read from
			// data.
			result.data1 = getDataRow("resumeVO");
			result.dataEdu = getDataList("eduList");
			result.dataWork = getDataList("workInfoList");
			result.dataTrain = getDataList("trainingInfoList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 企业发送offer
	 */
	public Result insertOfferInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 * 企业收藏简历
	 */
	public Result collectResume(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		// Code and message are read whatever the outcome.
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 * 企业下载简历
	 */
	public Result downloadResume(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// On success the top-level applyPid goes to resultKey; the message is read in every
			// case.
			result.resultKey = getResultValue("applyPid");
		}
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 * 企业处理简历
	 */
	public Result processResume(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 *查询面试地址
	 */
	public Result findInterviewAddressInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.addressList on success.
			result.data = getDataList("addressList");
		}
		result.resultMsg = "";
		return result;
	}
	/**
	 *增加面试地址
	 */
	public Result insertInterviewAddressInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		// The insert, edit and delete calls for addresses all return the code only, with resultMsg
		// blanked.
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 *编辑面试地址
	 */
	public Result updInterviewAddressInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 *删除面试地址
	 */
	public Result delInterviewAddressInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 * 根据招聘信息ID查询简历
	 */
	public Result findResListByRecPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the same data.resume list key as the recruiter resume list.
			result.data = getDataList("resume");
		}
		result.resultMsg = "";
		return result;
	}
	/**
	 * 企业导出邮箱
	 */
	public Result sendMailByResume(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = getResultMsg();
		}else {
			// On failure the message is a fixed local text that asks the user to check the company
			// e-mail, whatever the server said; success passes the server's message on.
			result.resultMsg = "导出邮箱失败，请确认是否在企业信息中填写邮箱";
		}
		return result;
	}

	/**
	 *获取企业认证记录
	 */
	public Result approveRecord(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Top-level entity is copied with getString, so if it is a JSON object, resultKey
			// holds its JSON text.
			result.resultKey = getResultValue("entity");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}

		return result;
	}
	/**
	 *增加简历数量
	 */
	public Result receiveResumeCount(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		// Code and message are read unconditionally, as in the recruitment-count call.
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 *增加招聘信息数量
	 */
	public Result receiveRecruitmentCount(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *企业购买增值服务
	 */
	public Result buyValueAddedService(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success reads data.orderVO as one row; failure passes on the server's resultMsg.
			result.data1 = getDataRow("orderVO");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}

		return result;
	}

	/**
	 *企业发布广告
	 */
	public Result insertAdvertisement(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart POST of the form map, so values beginning with "/" are uploaded as files.
		httpRequest(hashMap, "company/company/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *企业添加增值服务
	 */
	public Result insertAddedService(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *企业查询增值服务列表
	 */
	public Result findValueAddedService(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success reads the list under data.addedService; failure passes on the server's
			// resultMsg.
			result.data = getDataList("addedService");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}

		return result;
	}

	/**
	 *企业查询增值服务信息
	 */
	public Result findValueAddedServiceInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success reads data.serviceInfo as one row; failure passes on the server's message.
			result.data1 = getDataRow("serviceInfo");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *查询招聘信息类型
	 */
	public Result findRecruitmentTypeList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.codeType on success.
			result.data = getDataList("codeType");
		}
		result.resultMsg = "";
		return result;
	}


	/*******************************************************************************
	 * 个人接口
	 ******************************************************************************/

	/**
	 * 查询商品列表
	 */
	public Result findWaresList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Here data.entity is an array read as a list, while other methods read a key of the
			// same name as a single row. On failure resultMsg is not assigned.
			result.data = getDataList("entity");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 查询商品详情及收货地址
	 */
	public Result findWaresInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Two separate objects under data, entity and address, are each read as a row; both
			// must be present.
			result.data1 = getDataRow("entity");
			result.data2 = getDataRow("address");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 获取兑换信用分接口
	 */
	public Result findCreditList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.individual is one row and data.userList is a list; both are needed on success.
			result.data1 = getDataRow("individual");
			result.data = getDataList("userList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 增加个人地址
	 */
	public Result insertAddress(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		// Code only; resultMsg is blanked for both address calls.
		result.resultMsg = "";
		return result;
	}

	/**
	 * 编辑个人地址
	 */
	public Result updAddress(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 * 兑换商品
	 */
	public Result exchangeWares(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 * 查询兑换记录
	 */
	public Result findExchangRecord(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.entity on success.
			result.data = getDataList("entity");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 个人增值服务
	 */
	public Result userAddVip(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart form POST on the individual segment.
		httpRequest(hashMap, "individual/individual/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 * 查询个人增值服务
	 */
	public Result findUserVipInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("entity");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 点赞或者取消赞
	 */
	public Result insertPraiseCount(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// On success the top-level count goes into the count field. resultMsg is set only for
			// CODE_SUCCESS and CODE_FAILURE; any other code leaves it unassigned.
			result.count = getResultValue("count");
			result.resultMsg = getResultMsg();
		}else if (Result.CODE_FAILURE.equals(result.resultCode)) {
			result.resultMsg = getResultMsg();
		}
		return result;
	}
	/**
	 * 查询该消息是否点赞和关注
	 */
	public Result findPraise(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// The top-level state is stored in count and attenState in checkCount, so two flags
			// travel in counter fields.
			result.count = getResultValue("state");
			result.checkCount = getResultValue("attenState");
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 * 个人中心查询详情
	 */
	public Result findIndividualInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("userVO");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 处理申请添加好友
	 */
	public Result findHandleFriend(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/friend/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Uses the mem/friend/ segment and reads the list under data.friendSysMessageList.
			result.data = getDataList("friendSysMessageList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 查询未处理消息
	 */
	public Result findUntreatedMessage(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// The whole data object becomes one row. resultMsg is never assigned in this method,
			// on success or on failure.
			result.data1 = getDataRow();
		}
		return result;
	}

	/**
	 * 查询个人用户指标数量
	 */
	public Result findIndividualCountInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Four top-level counters fill four Result fields, with creditCount placed in
			// resultKey.
			result.checkCount = getResultValue("checkCount");
			result.collectCount = getResultValue("collectCount");
			result.offerCount = getResultValue("offerCount");
			result.resultKey = getResultValue("creditCount");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *	获取面试通知未读条数
	 */
	public Result findUnreadInterviewNoticeCount(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// The whole data object becomes one row, as in the untreated-message query.
			result.data1 = getDataRow();
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *获取面试通知消息列表
	 */
	public Result findInterviewNoticeList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("interviewNoticeList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 获取面试通知消息实体
	 */
	public Result findInterviewNotice(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("interviewNotice");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *删除面试通知消息
	 */
	public Result delInterviewNotice(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 * 编辑用户信息
	 */
	public Result updIndividualInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Only success assigns resultMsg, as in all the edit and delete calls for resumes,
			// work, education and training that follow.
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 个人用户编辑信息头像上传
	 */
	public Result updIndividualImgByPid(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart form POST, so a value beginning with "/" is uploaded as the image file.
		httpRequest(hashMap, "individual/individual/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *注册发布简历
	 */
	public Result insertResumeByUserPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// resumePid is read from the top level, beside resultCode, not from data.
			result.pid = new JSONObject(json).getString("resumePid");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 根据PID查询用户信息
	 */
	public Result findUserInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/friend/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {

			JSONObject objdata = new JSONObject(json);
			// Reads the list under data.userInfoList on success.
			result.data = getDataList("userInfoList");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *处理好友申请
	 */
	public Result handleFriendRequest(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/friend/", objects);
		result.resultCode = getResultCode();
		// Code only; resultMsg is blanked.
		result.resultMsg = "";
		return result;
	}

	/**
	 *增加好友
	 */
	public Result addFriend(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/friend/", objects);
		result.resultCode = getResultCode();
		// Code and message are read whatever the outcome.
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *编辑简历
	 */
	public Result updResumeByResumePid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *删除简历
	 */
	public Result delResuemByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *设置简历为默认
	 */
	public Result resumeDefaultList(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *增加工作经验
	 */
	public Result insertWorkByUserPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// The saved item comes back under data.entity as one row, as in the education and
			// training inserts.
			result.data1 = getDataRow("entity");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *编辑工作经验
	 */
	public Result updWorkByWorkPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *删除工作经验
	 */
	public Result delWorkByWorkPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *增加教育经历
	 */
	public Result insertEducationaByUserPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("entity");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *编辑教育经历
	 */
	public Result updEducationaByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *删除教育经历
	 */
	public Result delEducationaByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *增加培训经历
	 */
	public Result insertTrainingByUserPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("entity");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *编辑培训经历
	 */
	public Result updTrainingByTrainingPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *删除培训经历
	 */
	public Result delTrainingByPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *编辑个人在校荣誉
	 */
	public Result updSchoolAwards(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *编辑在校职务
	 */
	public Result updSchoolPosition(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 个人用户查询简历
	 */
	public Result findResumeListByUserPid(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// totalCount is read from the top level, while resumeList and userVO come from data;
			// all three must be present on success.
			result.count= new JSONObject(json).getString("totalCount");
			result.data = getDataList("resumeList");
			result.data1 = getDataRow("userVO");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *更新简历刷新时间
	 */
	public Result updateResumeTime(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// The top-level updateDate is stored in the count field.
			result.count = getResultValue("updateDate");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *查询简历信息
	 */
	public Result userFindResumeInfo(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("resumeVO");
			result.dataEdu = getDataList("eduList");
			result.dataWork = getDataList("workInfoList");
			result.dataTrain = getDataList("trainingInfoList");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 我的offer
	 */
	public Result findMyOfferList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("offerList");
		}
		result.resultMsg = "";
		return result;
	}
	/**
	 * 查询个人offer
	 */
	public Result findMyOfferInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("offerInfo");
			// data.offerInfo is one row and the top-level receiveState goes to resultKey.
			result.resultKey=getResultValue("receiveState");
		}
		result.resultMsg = "";
		return result;
	}
	/**
	 *个人领取offer
	 */
	public Result receiveWages(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *查询报名记录
	 */
	public Result findEnrollList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.enrollList; resultMsg is blank either way.
			result.data = getDataList("enrollList");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *获取招聘信息
	 */
	public Result findRecruitmentList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("recruitment/recruitment/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Uses the recruitment/recruitment/ segment and reads data.recruitmentList.
			result.data = getDataList("recruitmentList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *个人查询申请记录
	 */
	public Result findApplyList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("recList");
			// The list comes from data.recList and totalCount from the top level.
			result.count= getResultValue("totalCount");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *个人查询申请记录
	 */
	public Result findApplyRecList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads data.data: an object named data nested inside the top-level data object.
			result.data1 = getDataRow("data");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *查询招聘记录
	 */
	public Result findZpRecruitmentInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("recruitment/recruitment/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.recruitment is read as one row, on the recruitment segment.
			result.data1 = getDataRow("recruitment");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *申请职位
	 */
	public Result applyRecruitment(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success clears the message; failure passes on the server's resultMsg.
			result.resultMsg = "";
		}else{
			result.resultMsg=getResultMsg();
		}
		return result;
	}

	/**
	 * Code only on the individual segment; resultMsg is blanked.
	 */
	public Result deleteApplyInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 * Runs on the company segment although it sits among the personal calls; code only.
	 */
	public Result delResumeCollect(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("company/company/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 *个人收藏招聘
	 */
	public Result collectRecruitment(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		} else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}
	/**
	 *个人查询招聘收藏
	 */
	public Result findRecruitmentCollect(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.CollectRecruitment on success.
			result.data= getDataList("CollectRecruitment");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *个人删除收藏招聘
	 */
	public Result delCollectRecruitment(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *个人关注企业
	 */
	public Result findAttentionInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		// Code and message are read unconditionally.
		result.resultMsg = getResultMsg();
		return result;
	}
	/**
	 *个人举报传招聘信息
	 */
	public Result reportCompanyInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *获取资讯列表
	 */
	public Result findInformationList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("news");
			// The list comes from data.news and totalCount from the top level.
			result.count= getResultValue("totalCount");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 *个人查询关注企业
	 */
	public Result findAttentionList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Uses the home/home/ segment; the list comes from data.companyList and totalCount
			// from the top level.
			result.data = getDataList("companyList");
			result.count= getResultValue("totalCount");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 *个人删除关注企业
	 */
	public Result delAttentionInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("individual/individual/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}
	/**
	 *个人查询资讯信息
	 */
	public Result findInformationInfoByPid(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("newsVO");
			// data.newsVO is one row and the top-level participa goes to resultKey.
			result.resultKey = getResultValue("participa");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 查询面试津贴
	 */
	public Result findMSRecruitment(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("recruitmentList");
			// The list comes from data.recruitmentList and totalCount from the top level.
			result.count = getResultValue("totalCount");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 查询热门招聘
	 */
	public Result findRecommendRecruitment(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("recruitmentList");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 查询推荐企业
	 */
	public Result findRecommendCompany(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data = getDataList("companyList");
			result.resultMsg = "";
		}
		return result;
	}

	/**
	 * 查询首页个数
	 */
	public Result findHomeCountInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Three top-level counters are spread over Result fields: ResumeCount into count,
			// offerCount into offerCount, and receiveResume into collectCount.
			result.count = getResultValue("ResumeCount");
			result.offerCount = getResultValue("offerCount");
			result.collectCount = getResultValue("receiveResume");
			result.resultMsg = "";
		}
		return result;
	}
	/**
	 * 面试津贴报名
	 */
	public Result insertEnrollInfo(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("home/home/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success reads data.orderVO and sets a fixed local sign-up confirmation message;
			// failure passes on the server's resultMsg.
			result.data1 = getDataRow("orderVO");
			result.resultMsg = "报名成功";
		}else{
			result.resultMsg=getResultMsg();
		}
		return result;
	}

	/**
	 * 信用分钱包
	 */
	public Result findUserWallet(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.wallet is read as one row on the wallet segment.
			result.data1 = getDataRow("wallet");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 查询个人收款账单
	 */
	public Result findCollectionBill(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.collectionBillList on success.
			result.data = getDataList("collectionBillList");
		}
		result.resultMsg = "";
		return result;
	}
	/**
	 * 查询个人交易明细
	 */
	public Result transactionDetailsList(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.transactionDetailsList on success.
			result.data = getDataList("transactionDetailsList");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 * 个人交易明细详情
	 */
	public Result findTransactionDetails(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.transactionDetails is read as one row on success.
			result.data1 = getDataRow("transactionDetails");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *获取支付签名
	 */
	public Result signature(Object... objects) throws Exception{
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart POST on the pay segment. The message is read before the code check, so
		// resultMsg must exist in every reply, and the top-level sign goes to resultKey only on
		// success.
		httpRequest(hashMap, "pay/pay/");
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultKey = getResultValue("sign");
		}
		return result;
	}

	/**
	 *支付调用通知
	 */
	public Result payInvokeNoyice(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("pay/pay/", objects);
		result.resultCode = getResultCode();
		// Code and message are read unconditionally.
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *支付调用
	 */
	public Result payInvoke(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("pay/pay/", objects);
		result.resultCode = getResultCode();
		// resultMsg is set only for CODE_SUCCESS (blank) and CODE_FAILURE (the server's text);
		// other codes leave it unassigned.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				result.resultMsg = "";
		}else if (Result.CODE_FAILURE.equals(result.resultCode)) {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *添加支付密码
	 */
	public Result addPayPassword(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		// Code and message are read unconditionally.
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *用户时候存在支付密码
	 */
	public Result existPayPassword(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success copies the top-level isPassword flag text into resultKey; failure passes on
			// the server's message.
			result.resultKey = getResultValue("isPassword");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *修改支付密码
	 */
	public Result updPayPassword(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Success clears the message; failure passes on the server's text, as in the recovery
			// call.
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *找回支付密码
	 */
	public Result backPayPassword(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *判断支付密码
	 */
	public Result judgePayPassword(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Same isPassword read as the existence check.
			result.resultKey=getResultValue("isPassword");
			result.resultMsg = "";
		}else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *获取用户姓名
	 */
	public Result findName(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Top-level userName goes into resultKey on success.
			result.resultKey=getResultValue("userName");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *查询支付宝账号
	 */
	public Result findPaymentId(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Top-level alipayPid goes into resultKey on success; resultMsg is blank either way.
			result.resultKey=getResultValue("alipayPid");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *绑定支付宝账号
	 */
	public Result bindingAlipayAccount(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// On success the top-level alipayInfoId is returned through resultKey.
			result.resultKey=getResultValue("alipayInfoId");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *查询银行卡绑定信息
	 */
	public Result findBankAccount(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Reads the list under data.bankCardInfoList on success.
			result.data= getDataList("bankCardInfoList");
		}
		result.resultMsg = "";
		return result;
	}
	/**
	 *绑定银行卡信息
	 */
	public Result bindingBankAccount(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = "";
		return result;
	}

	/**
	 *根据pid查询银行卡信息
	 */
	public Result findBankAccountById(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// data.bankCardInfo is read as one row on success.
			result.data1=getDataRow("bankCardInfo");
		}
		result.resultMsg = "";
		return result;
	}

	/**
	 *提现
	 */
	public Result withdrawals(Object... objects) throws Exception{
		Result result = new Result();
		httpRequest("wallet/wallet/", objects);
		result.resultCode = getResultCode();
		// Code and message are read unconditionally.
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *查询所有好友信息
	 */
	public Result findFriendAll(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/friend/", objects);
		result.resultCode = getResultCode();
		if (result.resultCode.equals(Result.CODE_SUCCESS)) {
			// Two lists come from data: userInfoList into data and companyInfoList into data3;
			// failure passes on the server's message.
			result.data = getDataList("userInfoList");
			result.data3 = getDataList("companyInfoList");
			result.resultMsg = "";
		} else {
			result.resultMsg = getResultMsg();
		}
		return result;
	}

	/**
	 *删除好友
	 */
	public Result delFriend(Object... objects) throws Exception {
		Result result = new Result();
		httpRequest("mem/friend/", objects);
		result.resultCode = getResultCode();
		// Code only; resultMsg is blanked.
		result.resultMsg = "";
		return result;
	}

	/**
	 *发送消息
	 */
	public Result sendChatMessagesGeneral(Object... objects) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) objects[0];
		// Multipart form POST on the friend segment; on success data.messages comes back as one
		// row.
		httpRequest(hashMap, "mem/friend/");
		result.resultCode = getResultCode();
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			result.data1 = getDataRow("messages");
		}
		result.resultMsg = getResultMsg();
		return result;
	}

	/**
	 *意见反馈
	 */
	public Result insertFeedbackInfo(Object... objects) throws Exception {
		Result result = new Result();
		// Code and message are read whatever the outcome.
		httpRequest("mem/userInfo/", objects);
		result.resultCode = getResultCode();
		result.resultMsg = getResultMsg();
		return result;
	}

}
