/*
 * Collects a consignee name, mobile number, region and street address, then creates or updates a
 * delivery address on the server and returns the saved values to the caller. initializeViews picks
 * the mode: a non-empty "contacts" extra prefills the form and keeps addressPid, so commit sends
 * updAddress instead of insertAddress. The region comes back from CitySelectActivity through
 * onActivityResult. The field values are cached on commit so that onPostExecute can return exactly
 * what was sent.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.City;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 填写收货地址的页面
 */
public class InExchangeAddress extends BaseBizActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_phone;
    private TextView tv_area;
    private EditText et_address;
    /**
     * Snapshots taken on commit and read by onPostExecute to build the result intent, so they must
     * hold the submitted values until the response arrives.
     */
    private String name;
    private String phone;
    private String area;
    private String address;

    /**
     * Last region returned by the picker, null until the user picks one, and passed back to the
     * picker each time it reopens.
     */
    private City city;

    /**
     * 修改时地址的主键
     */
    private String addressPid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_address);
        initializeViews();
    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("填写收货地址");
        //退出页面
        findViewById(R.id.title_left_image).setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_address = (EditText) findViewById(R.id.et_address);
        //传来值就为修改
        if(!TextUtils.isEmpty(getIntent().getStringExtra("contacts"))) {
            addressPid = getIntent().getStringExtra("addressPid");
            et_name.setText(getIntent().getStringExtra("contacts"));
            et_phone.setText(getIntent().getStringExtra("tel"));
            // The stored address is the region and the detail joined by the first comma, the same
            // format commit sends. The limit of 2 keeps later commas in the detail, e.g.
            // "Region,Road 1,Room 2" gives "Region" and "Road 1,Room 2".
            String[] address = getIntent().getStringExtra("addressName").split(",", 2);
            tv_area.setText(address[0]);
            et_address.setText(address[1]);
        }
        tv_area.setOnClickListener(this);
        findViewById(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.tv_area:
                //选择省市区
                Intent in =new Intent(InExchangeAddress.this, CitySelectActivity.class);
                in.putExtra("city", city);
                startActivityForResult(in,1);
                break;
            case R.id.bt_commit:
                name = et_name.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                area = tv_area.getText().toString().trim();
                address = et_address.getText().toString().trim();
                // Checks run in the order name, phone, region, detail, and only the first failure
                // is toasted, e.g. a one-character name is rejected before the phone is examined.
                if (!TextUtils.isEmpty(name) && name.length() >= 2) {
                    if (Utils.isMobileNO(phone)) {
                        if (!TextUtils.isEmpty(area)) {
                            if (!TextUtils.isEmpty(address) && address.length() >= 2) {
                                //如果是新建
                                if (TextUtils.isEmpty(addressPid)) {
                                    String param = "?userPid=" + UserInfoVo.getUserInfo().userPid
                                            + "&contacts=" + name + "&tel=" + phone
                                            + "&addressName=" + area + "," + address;
                                    new MyAsyncTask(this, "insertAddress").execute(param);
                                } else {
                                    String param = "?addressPid=" + addressPid + "&contacts=" + name
                                            + "&tel=" + phone + "&addressName=" + area + "," + address;
                                    new MyAsyncTask(this, "updAddress").execute(param);
                                }
                            } else {
                                Utils.shortToast(this, "详细地址不少于两个字");
                            }
                        } else {
                            Utils.shortToast(this, "请选择省市区");
                        }
                    } else {
                        Utils.shortToast(this, "请输入正确的11位手机号码");
                    }
                } else {
                    Utils.shortToast(this, "收货人姓名不少于两个字");
                }

                break;
        }
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("insertAddress".equals(action) || "updAddress".equals(action)) {
                //去就结果回去
                Intent intent = new Intent();
                intent.putExtra("contacts", name);
                intent.putExtra("tel", phone);
                intent.putExtra("addressName", area + "," + address);
                // The caller gets result code 100 with the same contacts, tel and addressName keys
                // this screen reads when it is opened for editing.
                setResult(100, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 for request 1, the region picker, is handled; any other return leaves
        // the region unchanged.
        if (resultCode == 8) {
            if (requestCode == 1) {
                city = data.getParcelableExtra("city");
                // The three parts are joined with no separator, e.g. "A", "B", "C" shows "ABC",
                // and this text is what commit sends as the region.
                tv_area.setText(city.getProvince() + city.getCity() + city.getDistrict());
            }
        }
    }
}
