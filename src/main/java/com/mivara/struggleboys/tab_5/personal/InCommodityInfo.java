/*
 * Shows one exchangeable ware and lets the user exchange it for credits. onCreate requests
 * findWaresInfo for the waresPid extra and the current user. onPostExecute shows the picture,
 * name, credit cost, struck-through cash price and HTML description, and takes the default
 * delivery address from data2. Tapping the address opens InExchangeAddress under request 100. The
 * exchange button either opens it for a first address under request 200, which reloads the page on
 * return, or asks for confirmation and sends exchangeWares. A successful exchange, or a failed
 * first load, closes the screen.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 描述：商品详情
 */
public class InCommodityInfo extends BaseBizActivity implements View.OnClickListener {
    private ImageView img;
    private TextView tv_name, tv_commodity, tv_price;
    private WebView wb_connext;
    /**
     * Ware id taken from the load response and sent as waresPid in exchangeWares.
     */
    private String pid;
    private TextView tv_user_name, tv_user_phone, tv_user_address;
    /**
     * Delivery contact: allAddress is the raw addressName and address is the text shown. While
     * addressPid is empty, the exchange button opens the address picker instead of the
     * confirmation.
     */
    private String contacts, tel, address, allAddress,addressPid;
    /**
     * Replaced by data2 of each successful load.
     */
    private MyRow row = new MyRow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_info);
        initializeViews();
        String waresPid = getIntent().getStringExtra("waresPid");
        String userPid = UserInfoVo.getUserInfo().userPid;
        String params = "?waresPid=" + waresPid + "&userPid=" + userPid;
        MyAsyncTask task = new MyAsyncTask(this, "findWaresInfo");
        task.execute(params);
    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("商品详情");
        findViewById(R.id.title_left_image).setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_commodity = (TextView) findViewById(R.id.tv_commodity);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // The cash price is shown struck through; the flag is set again after setText in
        // onPostExecute.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        wb_connext = (WebView) findViewById(R.id.wb_connext);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.goto_change).setOnClickListener(this);
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        // The base onPostExecute runs first for every answer; a failed exchangeWares leaves the
        // screen open.
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findWaresInfo".equals(action)) {
                findViewById(R.id.context).setVisibility(View.VISIBLE);
                ImageView img = (ImageView) findViewById(R.id.img);
                Utils.setNetImage(this, result.data1.getString("waresImg"), img);
                tv_name.setText(result.data1.getString("waresName"));
                tv_commodity.setText(result.data1.getString("waresCredit") + " 积分");
                tv_price.setText("￥" + result.data1.getString("waresPrice"));
                tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                String htmlText = result.data1.getString("content");
                wb_connext.getSettings().setDefaultTextEncodingName("utf-8");
                wb_connext.loadData(htmlText, "text/html", "gbk");
                wb_connext.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", null);
                WebSettings settings = wb_connext.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                // densityDpi picks the zoom: 120 gives CLOSE; 213, 240 and 320 give FAR; 160 and
                // any other value, such as 480, give MEDIUM.
                int scale = dm.densityDpi;
                if (scale == 240) {   //高密度
                    wb_connext.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (scale == 160) {  //中密度
                    wb_connext.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                } else if (scale == 120) { //低密度
                    wb_connext.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                } else if (scale == 320) {
                    wb_connext.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (scale == 213) {
                    wb_connext.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else {
                    wb_connext.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }
                pid = result.data1.getString("pid");

                row = result.data2;
                // Without a contact in data2, the address views keep their current state and
                // addressPid keeps its earlier value (null on the first load), so the exchange
                // button leads to the address picker.
                if (!TextUtils.isEmpty(row.getString("contacts"))) {
                    findViewById(R.id.tv_user_address).setVisibility(View.VISIBLE);
                    contacts = row.getString("contacts");
                    tel = row.getString("tel");
                    tv_user_name.setText(contacts);
                    tv_user_phone.setText(tel);
                    allAddress = row.getString("addressName");
                    // addressName is the area and the detail joined by the first comma, and must
                    // have one; they are shown with no separator, e.g. "A,B,C" shows "AB,C".
                    String[] add = allAddress.split(",", 2);
                    address = add[0] + add[1];
                    tv_user_address.setText(address);
                    // addressPid is set only here in this class; onActivityResult does not change
                    // it.
                    addressPid = result.data2.getString("addressPid");
                }
            } else if ("exchangeWares".equals(action)) {
                finish();
            }

        } else {
            if ("findWaresInfo".equals(action)) {
                finish();
            }

        }

    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every click, but only the two address cases use it.
        Intent intent = new Intent(this, InExchangeAddress.class);
        switch (v.getId()) {
            case R.id.layout_address:
                intent.putExtra("addressPid", addressPid);
                intent.putExtra("contacts", contacts);
                intent.putExtra("tel", tel);
                intent.putExtra("addressName", allAddress);
                startActivityForResult(intent, 100);
                break;
            case R.id.title_left_image:
                finish();
                break;
            case R.id.goto_change:
                // An empty addressPid, null included, opens the picker under request 200 instead
                // of the confirmation dialog.
                if (TextUtils.isEmpty(addressPid)){
                    intent.putExtra("addressPid", addressPid);
                    intent.putExtra("contacts", contacts);
                    intent.putExtra("tel", tel);
                    intent.putExtra("addressName", allAddress);
                    startActivityForResult(intent, 200);
                }else {
                    dialog();
                }
                break;
        }
    }

    private void dialog() {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        // 设置对话框标题
        ibuilder.setTitle("提示");
        ibuilder.setMessage("确认兑换？");
        // 设置确定按钮
        ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The pid from the load response, not the waresPid extra, is sent as waresPid; the
                // answer is handled in onPostExecute.
                String params = "?userPid=" + UserInfoVo.getUserInfo().userPid + "&waresPid=" + pid + "&addressPid=" + addressPid;
                MyAsyncTask task = new MyAsyncTask(InCommodityInfo.this, "exchangeWares");
                task.execute(params);
                dialogInterface.dismiss();
            }
        });
        // 设置取消按钮
        ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        ibuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is acted on, so any other, RESULT_CANCELED included, changes
        // nothing. Code 100 copies contacts, tel and addressName from the returned Intent, and the
        // split needs a comma as in onPostExecute.
        if (requestCode == 100) {
            if (resultCode == 100) {
                findViewById(R.id.tv_user_address).setVisibility(View.VISIBLE);
                contacts = data.getStringExtra("contacts");
                tel = data.getStringExtra("tel");
                allAddress = data.getStringExtra("addressName");
                tv_user_name.setText(contacts);
                tv_user_phone.setText(tel);
                String[] add = allAddress.split(",", 2);
                address = add[0] + add[1];
                tv_user_address.setText(address);
            }
        } else {
            // After a first address is chosen, the whole ware page is requested again, so the
            // address shown comes from the new load's data2.
            if (requestCode == 200) {
                if (resultCode == 100) {
                    String waresPid = getIntent().getStringExtra("waresPid");
                    String userPid = UserInfoVo.getUserInfo().userPid;
                    String params = "?waresPid=" + waresPid + "&userPid=" + userPid;
                    MyAsyncTask task = new MyAsyncTask(this, "findWaresInfo");
                    task.execute(params);
                }
            }
        }

    }
}
