/*
 * Shows one company's profile, read from the first map of the "arrayList" extra, and saves each
 * field the user changes. Each row opens an editor for a result: EditInfo for the text fields,
 * EditAddress for the address, SearchDetailActivity for property and scale, and
 * SearchHangYeActivity for industry. onActivityResult shows the returned value, builds a one-field
 * query fragment in params and starts an "updCompanyInfoByPid" MyAsyncTask keyed by the user's
 * pid. onPostExecute flags the shared user info for refresh once that task reports success.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_2.SearchHangYeActivity;
import com.mivara.struggleboys.util.Result;

import java.util.ArrayList;
import java.util.HashMap;

public class EditCompanyInfo extends BaseBizActivity implements
		View.OnClickListener {
	/**
	 * 公司简称
	 */
	private TextView tv_simple_name;
	/**
	 * 公司全称
	 */
	private TextView tv_name;
	/**
	 * 个性签名
	 */
	private TextView tv_signature;
	/**
	 * 行业
	 */
	private TextView tv_trade;
	/**
	 * 公司性质
	 */
	private TextView tv_property;
	/**
	 * 公司规模
	 */
	private TextView tv_scale;
	/**
	 * 公司地址
	 */
	private TextView tv_address;
	/**
	 * 公司网址
	 */
	private TextView tv_net;
	/**
	 * 公司邮箱
	 */
	private TextView tv_mail;
	/**
	 * 简介
	 */
	private TextView tv_info;
	/**
	 * Replaced in onCreate by the serialized extra; every read uses only index 0, so the list must
	 * be non-empty before initializeViews runs.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	// 行业code
	private String hangYeStr = "";
	/**
	 * Raw industry entries, each a comma-separated string whose third part is the display name;
	 * sent to SearchHangYeActivity as the current selection and replaced by its result.
	 */
	private ArrayList<String> hangYelist;
	/**
	 * Query fragment for the last edited field, such as "&companyEmail=..."; the update task
	 * appends it to "?companyPid=<pid>".
	 */
	private String params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_companyinfo);
		// Must be set before initializeViews, which reads the profile from this list.
		dataList = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("arrayList");
		initializeViews();
		initAction();
	}

	/**
	 * 初始化界面
	 */
	private void initializeViews() {
		TextView title_middle_text = (TextView) findViewById(R.id.title_middle_text);
		ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
		title_middle_text.setText("企业信息");
		title_left_image.setOnClickListener(this);
		tv_simple_name = (TextView) findViewById(R.id.tv_simple_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_trade = (TextView) findViewById(R.id.tv_trade);
		tv_property = (TextView) findViewById(R.id.tv_property);
		tv_scale = (TextView) findViewById(R.id.tv_scale);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_net = (TextView) findViewById(R.id.tv_net);
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_info = (TextView) findViewById(R.id.tv_info);
		hangYelist = new ArrayList<String>();
		String[] strs;
		// The stored industry value joins entries with "_", and each entry has at least three
		// comma-separated parts. The loop keeps the raw entries and joins the third parts with
		// "-", so "1,10,IT_2,20,Finance" gives the list ["1,10,IT", "2,20,Finance"] and the row
		// shows "IT-Finance".
		hangYeStr = dataList.get(0).get("industryCategory") == null ? ""
				: dataList.get(0).get("industryCategory") + "";
		if (!TextUtils.isEmpty(hangYeStr)) {
			strs = hangYeStr.split("_");
		} else {
			strs = new String[] {};
		}
		String industryCategory = "";
		for (int i = 0; i < strs.length; i++) {
			if (i == 0) {
				industryCategory = strs[i].split(",")[2];
			} else {
				industryCategory = industryCategory + "-"
						+ strs[i].split(",")[2];
			}
			hangYelist.add(strs[i]);
		}
		tv_simple_name
				.setText(dataList.get(0).get("companySimpleName") == null ? ""
						: dataList.get(0).get("companySimpleName").toString());
		tv_name.setText(dataList.get(0).get("companyFullName") == null ? ""
				: dataList.get(0).get("companyFullName").toString());
		tv_signature
				.setText(dataList.get(0).get("corporateCulture") == null ? ""
						: dataList.get(0).get("corporateCulture").toString());
		tv_trade.setText(dataList.get(0).get("industryCategory") == null ? ""
				: industryCategory);
		tv_property.setText(dataList.get(0).get("companyProperty") == null ? ""
				: dataList.get(0).get("companyProperty").toString());
		tv_scale.setText(dataList.get(0).get("companyScale") == null ? ""
				: dataList.get(0).get("companyScale").toString());
		// Shows city followed by district with no separator, or "未填写" (not filled in) when city is
		// null; district is read only when city is present.
		tv_address
				.setText(dataList.get(0).get("city") == null ? "未填写"
						: dataList.get(0).get("city").toString()
								+ dataList.get(0).get("district").toString());
		tv_net.setText(dataList.get(0).get("website") == null ? ""
				: dataList.get(0).get("website").toString());
		tv_mail.setText(dataList.get(0).get("companyEmail") == null ? ""
				: dataList.get(0).get("companyEmail").toString());
		tv_info.setText(dataList.get(0).get("introduction") == null ? ""
				: dataList.get(0).get("introduction").toString());
	}

	/**
	 * 设置点击事件
	 */
	private void initAction() {
		findViewById(R.id.layout_simple_name).setOnClickListener(this);
		findViewById(R.id.layout_name).setOnClickListener(this);
		findViewById(R.id.layout_signature).setOnClickListener(this);
		findViewById(R.id.layout_trade).setOnClickListener(this);
		findViewById(R.id.layout_property).setOnClickListener(this);
		findViewById(R.id.layout_scale).setOnClickListener(this);
		findViewById(R.id.layout_address).setOnClickListener(this);
		findViewById(R.id.layout_net).setOnClickListener(this);
		findViewById(R.id.layout_mail).setOnClickListener(this);
		findViewById(R.id.layout_info).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Shared by the property and scale rows; the "code" extra tells SearchDetailActivity which
		// option list to show (3 for property, 4 for scale), and request codes 100 and 150 tell
		// the replies apart.
		Intent intent1 = new Intent(this, SearchDetailActivity.class);
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.layout_simple_name:
			// Every EditInfo launch uses request code 200; the extra key chosen here ("semple",
			// "name", and so on) decides which field EditInfo edits and which result code from 11
			// to 16 it returns.
			Intent intent = new Intent(EditCompanyInfo.this, EditInfo.class);
			intent.putExtra("semple", tv_simple_name.getText().toString()
					.trim());
			startActivityForResult(intent, 200);
			break;
		case R.id.layout_name:
			Intent intent5 = new Intent(EditCompanyInfo.this, EditInfo.class);
			intent5.putExtra("name", tv_name.getText().toString().trim());
			startActivityForResult(intent5, 200);
			break;
		case R.id.layout_signature:
			Intent intent6 = new Intent(EditCompanyInfo.this, EditInfo.class);
			intent6.putExtra("signature", tv_signature.getText().toString()
					.trim());
			startActivityForResult(intent6, 200);
			break;
		case R.id.layout_net:
			Intent intent7 = new Intent(EditCompanyInfo.this, EditInfo.class);
			intent7.putExtra("net", tv_net.getText().toString().trim());
			startActivityForResult(intent7, 200);
			break;
		case R.id.layout_mail:
			Intent intent8 = new Intent(EditCompanyInfo.this, EditInfo.class);
			intent8.putExtra("mail", tv_mail.getText().toString().trim());
			startActivityForResult(intent8, 200);
			break;
		case R.id.layout_info:
			Intent intent9 = new Intent(EditCompanyInfo.this, EditInfo.class);
			intent9.putExtra("info", tv_info.getText().toString().trim());
			startActivityForResult(intent9, 200);
			break;
		case R.id.layout_trade:
			Intent intentHangYe = new Intent(EditCompanyInfo.this,
					SearchHangYeActivity.class);
			// Request 107; the current raw entries go in a bundle under "yetList" so the picker
			// starts with them, and its reply is read back under the same keys.
			intentHangYe.putExtra("code", 7);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("yetList", hangYelist);
			intentHangYe.putExtra("bundle", bundle);
			startActivityForResult(intentHangYe, 107);
			break;
		case R.id.layout_property:
			intent1.putExtra("code", 3);
			startActivityForResult(intent1, 100);
			break;
		case R.id.layout_scale:
			intent1.putExtra("code", 4);
			startActivityForResult(intent1, 150);
			break;
		case R.id.layout_address:
			Intent intent3 = new Intent(EditCompanyInfo.this, EditAddress.class);
			// Existing address parts are passed only when a province is stored; city, district and
			// address are then read without null checks.
			if (dataList != null
					&& dataList.get(0).get("province") != null) {
				intent3.putExtra("province", dataList.get(0).get("province")
						.toString());
				intent3.putExtra("city", dataList.get(0).get("city").toString());
				intent3.putExtra("district", dataList.get(0).get("district")
						.toString());
				intent3.putExtra("address", dataList.get(0).get("address")
						.toString());
			}
			startActivityForResult(intent3, 200);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Only a successful company-info update marks the cached user info for refresh; other
		// actions and failures leave it unchanged.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("updCompanyInfoByPid".equals(action)) {
				UserInfoVo.getUserInfo().isRefresh = true;
			}
		}
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditInfo and EditAddress both reply under request 200, so the result code picks the
		// field: 11 to 16 for the text fields, 20 for the address.
		if (requestCode == 200) {
			switch (resultCode) {
			case 11: // 修改简称
				tv_simple_name.setText(data.getStringExtra("result"));
				params = "&companySimpleName=" + data.getStringExtra("result");
				break;
			case 12: // 修改公司全称
				tv_name.setText(data.getStringExtra("result"));
				params = "&companyFullName=" + data.getStringExtra("result");
				break;
			case 13: // 修改个性签名
				tv_signature.setText(data.getStringExtra("result"));
				params = "&corporateCulture=" + data.getStringExtra("result");
				break;
			case 14: // 修改公司网址
				tv_net.setText(data.getStringExtra("result"));
				params = "&website=" + data.getStringExtra("result");
				break;
			case 15: // 修改公司邮箱
				tv_mail.setText(data.getStringExtra("result"));
				params = "&companyEmail=" + data.getStringExtra("result");
				break;
			case 16: // 修改公司简介
				tv_info.setText(data.getStringExtra("result"));
				params = "&introduction=" + data.getStringExtra("result");
				break;
			case 20: // 修改公司地址
				tv_address.setText(data.getStringExtra("city")
						+ data.getStringExtra("district"));
				params = "&province=" + data.getStringExtra("province")
						+ "&city=" + data.getStringExtra("city") + "&district="
						+ data.getStringExtra("district") + "&address="
						+ data.getStringExtra("address");
				break;
			default:
				break;
			}
			if (data != null) {
				MyAsyncTask task = new MyAsyncTask(this, "updCompanyInfoByPid");
				task.execute("?companyPid="
						+ UserInfoVo.getUserInfo().userPid + params);
			}
		}
		// Property and scale come back from SearchDetailActivity with result code 101 and the
		// chosen label in "seekName"; each one is saved at once.
		if (requestCode == 100 && resultCode == 101) {
			String seekName = data.getStringExtra("seekName");
			tv_property.setText(seekName);
			params = "&companyProperty=" + seekName;
			MyAsyncTask task = new MyAsyncTask(this, "updCompanyInfoByPid");
			task.execute("?companyPid="
					+ UserInfoVo.getUserInfo().userPid + params);
		}
		if (requestCode == 150 && resultCode == 101) {
			String seekName = data.getStringExtra("seekName");
			tv_scale.setText(seekName);
			params = "&companyScale=" + seekName;
			MyAsyncTask task = new MyAsyncTask(this, "updCompanyInfoByPid");
			task.execute("?companyPid="
					+ UserInfoVo.getUserInfo().userPid + params);
		}

		// The picker returns the new entries under "bundle"/"yetList"; seekCode must be positive
		// for the change to be shown and saved.
		if (requestCode == 107 && resultCode == 101) {
			int seekCode = data.getIntExtra("seekCode", 0);
			hangYelist = data.getBundleExtra("bundle").getStringArrayList(
					"yetList");
			String result = "不限";
			String param = "";
			for (String hangYe : hangYelist) {
				// Builds the stored form by joining raw entries with "_" and the label by joining
				// third parts with "—"; "不限" only marks that no label is set yet. For ["1,10,IT",
				// "2,20,Finance"], param ends as "1,10,IT_2,20,Finance" and result as
				// "IT—Finance".
				param += hangYe + "_";
				String[] strs = hangYe.split(",");
				if (result.equals("不限")) {
					result = strs[2].trim();
				} else {
					result = result + "—" + strs[2].trim();
				}
			}
			// Drops the "_" added after the last entry.
			int index = param.lastIndexOf("_");
			param = param.substring(0, index);
			if (seekCode > 0) {
				tv_trade.setText(result);
				// 修改行业
				params = "&industryCategory=" + param;
				MyAsyncTask task = new MyAsyncTask(this,
						"updCompanyInfoByPid");
				task.execute("?companyPid="
						+ UserInfoVo.getUserInfo().userPid + params);
			}
		}
	}
}
