/*
 * Collects the fields of a personal verification request: real name, birth date, phone, an address
 * split into province, city, district and street, and photos of both sides of an ID card. It then
 * sends them all as one "userAddVip" request. Name and phone are edited in ActivityEdit and the
 * address in EditAddress, each launched with request code 200 and read back in onActivityResult.
 * Card photos come from the camera (request 1, then a crop as request 2) or the gallery (request
 * 2). cardSide and creatFile are set before launch and read when the result arrives, so only one
 * photo pick can be in flight. When started with "updateBool", the fields are prefilled from a
 * passed map.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_5.company.EditAddress;
import com.mivara.struggleboys.util.BitMapUtil;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityApplyVip extends BaseBizActivity implements View.OnClickListener {

    private LinearLayout lineRelaName, lineBirthday, lineAddress, linePhone;
    private TextView tv_birthday, tv_phone, tv_address, tv_relaName;
    private Intent intent = null;
    private String userBirthDate;
    private String userRealName, mobile;
    /**
     * Address parts are kept separately because each is submitted as its own field; they are
     * joined without separators only for display.
     */
    private String preProvince, preCity, preDistrict, preAddress;
    private Map<String, String> myRow;
    private int cardSide = 0;//判断身份证的正反面（0正面，1反面）
    /**
     * Target file of the photo pick in progress; it is replaced on every pick, and the result
     * handler reads whichever file was set last.
     */
    private File creatFile;
    /**
     * Key "1" holds the front card path and "2" the back; submission requires exactly these two
     * entries.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private ImageView idCardImg, idCardImg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comvip_person);
        initializeViews();

    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("认证");
        findViewById(R.id.title_left_image).setOnClickListener(this);

        findViewById(R.id.btn_apply).setOnClickListener(this);
        lineRelaName = (LinearLayout) findViewById(R.id.lineRelaName);
        lineBirthday = (LinearLayout) findViewById(R.id.lineBirthday);
        lineAddress = (LinearLayout) findViewById(R.id.lineAddress);
        linePhone = (LinearLayout) findViewById(R.id.linePhone);
        lineRelaName.setOnClickListener(ActivityApplyVip.this);
        lineBirthday.setOnClickListener(ActivityApplyVip.this);
        lineAddress.setOnClickListener(ActivityApplyVip.this);
        linePhone.setOnClickListener(ActivityApplyVip.this);
        tv_relaName = (TextView) findViewById(R.id.tv_relaName);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        idCardImg = (ImageView) findViewById(R.id.idCardImg);
        idCardImg1 = (ImageView) findViewById(R.id.idCardImg1);
        idCardImg.setOnClickListener(this);
        idCardImg1.setOnClickListener(this);
        Intent intent = getIntent();
        Boolean updateBool = intent.getBooleanExtra("updateBool", false);
        if (updateBool) {
            // Every key read below must map to a non-null value, because calling toString on a
            // null entry throws NullPointerException.
            myRow = (Map<String, String>) intent.getSerializableExtra("myRow");
            userBirthDate = myRow.get("userBirthDate").toString();
            mobile = myRow.get("userMobile").toString();
            userRealName = myRow.get("userRealName").toString();
            preProvince = myRow.get("preProvince").toString();
            preCity = myRow.get("preCity").toString();
            preDistrict = myRow.get("preDistrict").toString();
            preAddress = myRow.get("preAddress").toString();
            tv_relaName.setText(userRealName);
            tv_birthday.setText(userBirthDate);
            tv_address.setText(preProvince + preCity + preDistrict + preAddress);
            tv_phone.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.btn_apply:
                // Checks run in order and stop at the first empty field, so only one toast is
                // shown per tap.
                boolean flag = true;
                if (TextUtils.isEmpty(userRealName)) {
                    flag = false;
                    Utils.shortToast(this, "请填写您的真实姓名!");
                } else if (TextUtils.isEmpty(userBirthDate)) {
                    flag = false;
                    Utils.shortToast(this, "请填写您的生日!");
                } else if (TextUtils.isEmpty(mobile)) {
                    flag = false;
                    Utils.shortToast(this, "请填写您的联系方式!");
                } else if (TextUtils.isEmpty(preProvince)) {
                    flag = false;
                    Utils.shortToast(this, "请填写居住地址详细信息");
                } else if (TextUtils.isEmpty(preCity)) {
                    flag = false;
                    Utils.shortToast(this, "请填写居住地址详细信息");
                } else if (TextUtils.isEmpty(preDistrict)) {
                    flag = false;
                    Utils.shortToast(this, "请填写居住地址详细信息");
                } else if (TextUtils.isEmpty(preAddress)) {
                    flag = false;
                    Utils.shortToast(this, "请填写居住地址详细信息");
                } else if (map.size() != 2) {
                    flag = false;
                    Utils.shortToast(this, "请上传身份证正反照片!");
                }
                if (flag) {
                    MyRow myrow = new MyRow();
                    myrow.put("userPid", UserInfoVo.getUserInfo().userPid);
                    myrow.put("userRealName", userRealName);
                    myrow.put("userBirthDate", userBirthDate);
                    myrow.put("mobile", mobile);
                    myrow.put("preProvince", preProvince);
                    myrow.put("preCity", preCity);
                    myrow.put("preDistrict", preDistrict);
                    myrow.put("preAddress", preAddress);
                    myrow.put("preDistrict", preDistrict);
                    // The value stored under "1" is sent as cardImgZ (front) and the value under
                    // "2" as cardImgF (back); both are local absolute file paths.
                    myrow.put("cardImgZ", map.get("1"));
                    myrow.put("cardImgF", map.get("2"));
                    // The outcome comes back through onPostExecute under the action name
                    // "userAddVip".
                    new MyAsyncTask(ActivityApplyVip.this, "userAddVip").execute(myrow);
                }
                break;
            case R.id.lineRelaName:
                intent = new Intent(ActivityApplyVip.this, ActivityEdit.class);
                intent.putExtra("content", tv_relaName.getText().toString());
                // The code is echoed back in the result's "code" extra; 1 routes the returned text
                // to the real name and 4 to the phone.
                intent.putExtra("code", 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.lineBirthday:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener).setInitialDate(new Date()).build().show();
                break;
            case R.id.lineAddress:
                intent = new Intent(ActivityApplyVip.this, EditAddress.class);
                intent.putExtra("title", "联系地址");
                intent.putExtra("province", preProvince);
                intent.putExtra("city", preCity);
                intent.putExtra("district", preDistrict);
                intent.putExtra("address", preAddress);
                // EditAddress answers with result code 20 and the four address extras, so this
                // code value is not used to route its result.
                intent.putExtra("code", 7);
                startActivityForResult(intent, 200);
                break;
            case R.id.linePhone:
                intent = new Intent(ActivityApplyVip.this, ActivityEdit.class);
                intent.putExtra("content", tv_phone.getText().toString());
                intent.putExtra("code", 4);
                startActivityForResult(intent, 200);
                break;
            case R.id.idCardImg:
                dialog(true);
                break;
            case R.id.idCardImg1:
                dialog(false);
                break;
        }

    }

    /**
     * Formats chosen dates as year-month-day with zero padding, so a pick of 5 March 1990 is
     * stored and shown as "1990-03-05".
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat(
            "yyyy-MM-dd");
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            Date thisDate = new Date();
            // Only dates later than now in milliseconds are rejected; a rejected pick leaves
            // userBirthDate and the label unchanged.
            if (thisDate.getTime() < date.getTime()) {
                Utils.shortToast(ActivityApplyVip.this, "出生日期不能大于当前时间");
            } else {
                userBirthDate = mFormatter.format(date);
                tv_birthday.setText(userBirthDate);
            }

        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        // Failed results are left to the base class, and the form stays open so the user can
        // retry.
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("userAddVip".equals(action)) {
                Utils.shortToast(ActivityApplyVip.this, "提交信息成功,等待审核中");
                finish();
            }
        }

    }


    /**
     * Requests a 140×100 crop and returns it under request code 2, so a camera photo ends up in
     * the same handler as a gallery pick.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
        intent.putExtra("crop", "true");
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 100);
        // The handler reads creatFile rather than the returned data; it copies from the result
        // only when that file does not yet exist.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        startActivityForResult(intent, 2); // 设置标记
    }


    /**
     * type true selects the front of the card (cardSide 0) and false the back (cardSide 1).
     */
    protected void dialog(final boolean type) {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);

        ibuilder.setTitle("提示");
        ibuilder.setMessage("请选择上传图片方式");
        ibuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent4 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (type) {
                    cardSide = 0;
                } else {
                    cardSide = 1;
                }
                // Naming the file by the current time in milliseconds gives each capture a new
                // file, so a previous photo of the other side is not overwritten.
                creatFile = new File("/sdcard/employmentWith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");

                File temp = new File("/sdcard/employmentWith/");
                // mkdir creates only the last path level and does nothing if the parent is
                // missing.
                if (!temp.exists()) {
                    temp.mkdir();
                }
                // The camera writes the full image to creatFile, and its result (request 1) is
                // then passed on to the crop step.
                intent4.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(creatFile));
                startActivityForResult(intent4, 1);
                dialogInterface.dismiss();

            }
        });
        ibuilder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent5 = new Intent();
                intent5.setType("image/*");
                intent5.putExtra("crop", "true");
                intent5.setAction("android.intent.action.GET_CONTENT");
                if (type) {
                    cardSide = 0;
                } else {
                    cardSide = 1;
                }
                intent5.putExtra("outputX", 280);
                intent5.putExtra("outputY", 200);
                intent5.setType("image/*");
                File temp = new File("sdcard/employmentWith/");
                if (!temp.exists()) {
                    temp.mkdir();
                }

                creatFile = new File("sdcard/employmentWith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                intent5.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(creatFile));
                intent5.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // The chooser wraps intent5, and request code 2 sends the pick to the same branch
                // as a cropped camera photo.
                Intent wrapperIntent = Intent.createChooser(intent5, "选择图片");
                intent5.putExtra("aspectX", 14);
                intent5.putExtra("aspectY", 10);
                startActivityForResult(wrapperIntent, 2);
                dialogInterface.dismiss();
            }
        });
        ibuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results are handled only on RESULT_OK. Request 200 is checked separately below
        // because the edit screens answer with custom result codes 1 and 20.
        if (Activity.RESULT_OK == resultCode) {
            if (2 == requestCode) {
                // Gallery apps may ignore EXTRA_OUTPUT, so the picked content is copied into
                // creatFile; if it is still missing, the pick is dropped and the map is unchanged.
                if (!creatFile.exists()) {
                    PictureUtils.copyUriToFile(this, data, creatFile);
                }
                if (!creatFile.exists()) {
                    return;
                }
                if (cardSide == 0) {
                    // Decodes a preview scaled to 140×100 dp, while the map keeps the full-file
                    // path for submission.
                    Bitmap bitmap = BitMapUtil.getBitmap(creatFile.getAbsolutePath()
                            , Utils.dpToPx(this, 140), Utils.dpToPx(this, 100));
                    map.put("1", creatFile.getAbsolutePath());
                    idCardImg.setImageBitmap(bitmap);
                } else if (cardSide == 1) {
                    Bitmap bitmap = BitMapUtil.getBitmap(creatFile.getAbsolutePath()
                            , Utils.dpToPx(this, 140), Utils.dpToPx(this, 100));
                    map.put("2", creatFile.getAbsolutePath());
                    idCardImg1.setImageBitmap(bitmap);
                }
            } else if (1 == requestCode) {
                // A camera shot goes to the crop screen next, and the cropped result comes back
                // here as request 2.
                startPhotoZoom(Uri.fromFile(creatFile));
            }
        }
        if (requestCode == 200) {
            // Result code 1 comes from ActivityEdit; codes other than 1 and 4 are ignored.
            if (resultCode == 1) {
                String content = data.getStringExtra("str");
                int code = data.getIntExtra("code", 0);
                switch (code) {
                    case 1:
                        userRealName = content;
                        tv_relaName.setText(content);
                        break;
                    case 4:
                        mobile = content;
                        tv_phone.setText(content);
                        break;
                }

            }
            // Result code 20 comes from EditAddress and replaces all four parts at once; a missing
            // extra yields null, which concatenation shows as the text "null".
            if (resultCode == 20) {
                preProvince = data.getStringExtra("province");
                preCity = data.getStringExtra("city");
                preDistrict = data.getStringExtra("district");
                preAddress = data.getStringExtra("address");
                String fullAddress = preProvince + preCity + preDistrict + preAddress;
                tv_address.setText(fullAddress);
            }
        }
    }

}
