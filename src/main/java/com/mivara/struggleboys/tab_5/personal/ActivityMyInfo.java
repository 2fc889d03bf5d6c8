/*
 * Shows the signed-in user's profile and lets them replace the background and head pictures. Each
 * onResume asks the server for findIndividualInfo. onPostExecute then fills the text views,
 * rebuilds the photo strip in imgAdd and keeps the response so the edit screens can be opened with
 * it. Tapping img_bg or img_head opens dialog; the camera or gallery choice comes back through
 * onActivityResult, sometimes after a crop started by startPhotoZoom. The chosen file path goes
 * into param and is uploaded as updIndividualImgByPid. When that upload answers, onPostExecute
 * evicts the old cached picture, clears param and empties the temporary picture folder.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.BitMapUtil;
import com.mivara.struggleboys.util.DataCleanManager;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ActivityMyInfo extends BaseBizActivity implements View.OnClickListener {
    private TextView tvZan;
    private TextView tvNickName;
    private TextView tvRelaName;
    private LinearLayout imgAdd;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvBirthday;
    private TextView tvXueLi;
    private TextView tvAddress;
    private TextView tvBack;
    private Button btnEdit;
    private TextView tvQianMing;
    /**
     * URLs of the head and background pictures from the last successful profile load; after an
     * upload answers, the matching one is removed from the image memory cache.
     */
    private String head = "";
    private String background = "";
    /**
     * Pending upload request: onActivityResult puts either "img" or "head" with a local file path,
     * then userPid, and it is cleared only when the upload answers; whether it is empty decides if
     * onActivityResult sends anything.
     */
    private MyRow param = new MyRow();
    /**
     * Screen size in pixels, read once in findViews and used to size each tile of the photo strip.
     */
    private int windowsWight;
    private int windowsHeight;
    private ImageView img_bg, img_head;
    /**
     * Request codes for startActivityForResult: the two GALLERY codes carry the finished picture,
     * and the two UPDATE codes are answered by starting a crop.
     */
    private static final int UPDATE_PHOTO_BG = 6;
    private static final int UPDATE_PHOTO_HEAD = 7;
    private static final int PHOTO_REQUEST_GALLERY_BG = 8;
    private static final int PHOTO_REQUEST_GALLERY_HEAD = 9;
    private String imgPath;
    private Bitmap bmp;
    /**
     * Last successful findIndividualInfo response, passed as the "result" extra to
     * ActivityEditInfo and MyPhotoEditPerson; it stays null until the first load succeeds.
     */
    private Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        findViews();
    }

    /**
     * Reloads the profile on every resume, so changes made on the edit screens opened from here
     * show when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String pid = UserInfoVo.getUserInfo().userPid;
        String params = "?userPid=" + pid;
        MyAsyncTask mTask = new MyAsyncTask(this, "findIndividualInfo", false);
        mTask.execute(params);
    }

    private void findViews() {
        // Screen pixels are measured before the views are bound; onPostExecute sizes the photo
        // tiles from them.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        windowsWight = metric.widthPixels;    // 屏幕宽度（像素）
        windowsHeight = metric.heightPixels;
        imgAdd = (LinearLayout) findViewById(R.id.imgAdd);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_head = (ImageView) findViewById(R.id.img_head);
        tvBack = (TextView) findViewById(R.id.title_left_text);
        tvNickName = (TextView) findViewById(R.id.nickName);
        tvRelaName = (TextView) findViewById(R.id.tvRelaName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvXueLi = (TextView) findViewById(R.id.tvXueli);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvQianMing = (TextView) findViewById(R.id.tvQianMing);
        tvZan = (TextView) findViewById(R.id.tvZan);
        btnEdit = (Button) findViewById(R.id.editBtn);
        // This activity is the click listener for the edit button, back text, photo strip and both
        // pictures; onClick dispatches on the view id.
        btnEdit.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        img_bg.setOnClickListener(this);
        img_head.setOnClickListener(this);
    }

    @Override
    public void onPostExecute(String action, Result result) {
        // Only a successful findIndividualInfo fills the screen; a failed one leaves the previous
        // contents in place.
        if ("findIndividualInfo".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
            String imgCount = result.data1.getString("imgCount");
            int count = 0;
            // An empty imgCount means no photos; a non-numeric value makes Integer.valueOf throw.
            if (!imgCount.equals("")) {
                count = Integer.valueOf(imgCount);
            }
            String imgUrl = result.data1.getString("userPhotoImg");
            String nickName = result.data1.getString("userNickName");
            // An empty userSex falls back to 3; Integer.valueOf throws on a non-numeric value.
            // Codes 0, 1 and 3 map to labels; any other code leaves the sex text empty.
            String sexNum = result.data1.getString("userSex");
            int sex = TextUtils.isEmpty(sexNum) ? 3 : Integer.valueOf(sexNum);
            String phone = result.data1.getString("userMobile");
            String email = result.data1.getString("userEmail");
            String birthday = result.data1.getString("userBirthDate");
            String userImg = result.data1.getString("userImg");
            String headImg = result.data1.getString("headImg");
            String userRelaName = result.data1.getString("userRealName");
            String praiseCount = result.data1.getString("praiseCount");
            String userSignature = result.data1.getString("userSignature");
            String userDegree = result.data1.getString("userDegree");
            String preProvince = result.data1.getString("preProvince");
            String preCity = result.data1.getString("preCity");
            String preDistrict = result.data1.getString("preDistrict");
            String preAddress = result.data1.getString("preAddress");
            // Address parts are joined with no separator, so if all four are empty the result is
            // empty and the placeholder below is shown.
            String address = preProvince + preCity + preDistrict + preAddress;
            String sexStr = "";
            switch (sex) {
                case 0:
                    sexStr = "男";
                    break;
                case 1:
                    sexStr = "女";
                    break;
                case 3:
                    sexStr = "保密";
                    break;
            }
            // Stored before the views are filled, so the add tile and the edit button pass this
            // response on.
            this.result = result;
            head = headImg;
            background = userImg;

            // Empty fields show a placeholder instead of a blank. The signature, address and
            // praise count are trimmed first, so values of only whitespace also count as empty.
            tvNickName.setText(nickName.equals("") ? "未填写" : nickName);
            tvRelaName.setText(userRelaName.equals("") ? "未填写" : userRelaName);
            tvSex.setText(sexStr);
            tvPhone.setText(phone.equals("") ? "未填写" : phone);
            tvEmail.setText(email.equals("") ? "未填写" : email);
            tvBirthday.setText(birthday.equals("") ? "未填写" : birthday);
            tvXueLi.setText(userDegree.equals("") ? "学历未填写" : userDegree);
            tvQianMing.setText(userSignature.trim().equals("") ? "签名未填写" : userSignature.trim());
            tvAddress.setText(address.trim().equals("") ? "联系地址未填写" : address.trim());
            tvZan.setText(praiseCount.trim().equals("") ? "0" : praiseCount.trim());
            // The strip is rebuilt on each load: old tiles are removed, one tile is added per
            // photo, and the add tile goes last.
            imgAdd.removeAllViews();
            // Each tile is two thirds of the screen width by one third of its height. On a 1080 x
            // 1920 screen that is 720 x 640 pixels, and the (int) cast drops any fraction.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (windowsWight / 1.5), windowsHeight / 3);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Photo URLs are the userPhotoImg prefix plus an index and a size suffix, e.g. i =
                // 2 gives imgUrl + "img2_640_640".
                String url = imgUrl + "img" + i + "_640_640";
                Utils.setNetImage(this, url, imageView);
                imgAdd.addView(imageView);
            }
            // The trailing add tile opens MyPhotoEditPerson with the stored response, as the view
            // with id 100 does in onClick.
            ImageView imgJia = new ImageView(this);
            imgJia.setLayoutParams(params);
            imgJia.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgJia.setBackgroundResource(R.drawable.gridview_addpic);
            imgAdd.addView(imgJia);
            imgJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityMyInfo.this, MyPhotoEditPerson.class);
                    intent.putExtra("result", ActivityMyInfo.this.result);
                    startActivity(intent);
                }
            });

            // An empty picture URL leaves the current ImageView contents untouched.
            if (!userImg.equals("")) {
                Utils.setNetImage(this, userImg, img_bg);
            }
            if (!headImg.equals("")) {
                Utils.setNetImage(this, headImg, img_head);
            }
        }
        // Runs whatever the upload's resultCode: it evicts one cached picture, clears param so the
        // next onActivityResult starts empty, and deletes the files in the folder where camera and
        // gallery pictures were written.
        if (action.equals("updIndividualImgByPid")) {
            // The "head" key put in onActivityResult marks a head upload; otherwise the background changed.
            if (!TextUtils.isEmpty(param.getString("head"))) {
                Utils.removeBitmapFromMemCache(head);
            } else {
                Utils.removeBitmapFromMemCache(background);
            }
            param.clear();
            DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentwith"));

        }
    }


    @Override
    public void onClick(View v) {
        // The editBtn and id 100 cases pass result, which is null until a profile load has
        // succeeded.
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            case R.id.editBtn:
                Intent intent = new Intent(this, ActivityEditInfo.class);
                intent.putExtra("result", result);
                startActivity(intent);
                break;
            case R.id.img_bg:
                dialog(true);
                break;
            case R.id.img_head:
                dialog(false);
                break;
            case 100:
                Intent intent1 = new Intent(this, MyPhotoEditPerson.class);
                intent1.putExtra("result", result);
                startActivity(intent1);
                break;
        }
    }

    /**
     * type true means the background picture and false the head picture. Both buttons point
     * EXTRA_OUTPUT at a new JPEG named by the current time in milliseconds, inside
     * /sdcard/employmentwith, and keep that file in tempFile.
     */
    protected void dialog(final boolean type) {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        // 设置对话框标题
        ibuilder.setTitle("提示");
        ibuilder.setMessage("请选择上传图片方式");
        // 设置拍照按钮
        ibuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // tempFile is replaced on each choice, so onActivityResult works on the file named
                // for the latest request; mkdir creates only the last folder level.
                tempFile = new File("/sdcard/employmentwith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                File temp = new File("/sdcard/employmentwith/");
                if (!temp.exists()) {
                    temp.mkdir();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                // A background photo goes straight to the PHOTO_REQUEST_GALLERY_BG handling with
                // no crop. A head photo returns as UPDATE_PHOTO_HEAD and is then cropped by
                // startPhotoZoom.
                if (type) {
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY_BG);
                } else {
                    startActivityForResult(intent, UPDATE_PHOTO_HEAD);
                }
                dialogInterface.dismiss();
            }
        });
        // 设置相册按钮
        ibuilder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                tempFile = new File("/sdcard/employmentwith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                File temp = new File("/sdcard/employmentwith/");
                if (!temp.exists()) {
                    temp.mkdir();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                intent.putExtra("outputFormat", "JPEG");
                // The chooser lets the user pick which gallery app handles the request; its result
                // arrives under the request code given below.
                Intent wrapperIntent = Intent.createChooser(intent, "选择图片");

                // aspectX aspectY 是宽高的比例，头像为正方形（长宽比为1:1）
                if (type) {
                    // The background aspect is screen width to a third of screen height, e.g.
                    // 1080:640 on a 1080 x 1920 screen, the same size onActivityResult decodes to.
                    intent.putExtra("aspectX", getWindowManager().getDefaultDisplay().getWidth());
                    intent.putExtra("aspectY", getWindowManager().getDefaultDisplay().getHeight() / 3);
                    startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY_BG);
                } else {
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY_HEAD);
                }
                dialogInterface.dismiss();
            }
        });
        ibuilder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers skip decoding.
        if (RESULT_OK == resultCode) {
            // These codes are reached both from the gallery and from the crop started by
            // startPhotoZoom; the picture is read from imgPath if set, else from tempFile; a head
            // crop returned in the Intent, or a picked picture returned only as its address, is
            // first written to tempFile.
            if (PHOTO_REQUEST_GALLERY_BG == requestCode) {
                Bitmap bitmap = null;
                if (imgPath == null) {
                    if (!tempFile.exists()) {
                        PictureUtils.copyUriToFile(this, data, tempFile);
                    }
                    // The bitmap is decoded at screen width by a third of screen height, e.g. 1080
                    // x 640, to fit img_bg; the full file path is what gets uploaded.
                    bitmap = BitMapUtil.getBitmap(tempFile.getAbsolutePath(), getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() / 3);
                    param.put("img", tempFile.getAbsolutePath());
                } else {
                    bitmap = BitMapUtil.getBitmap(imgPath, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() / 3);
                    param.put("img", imgPath);
                }
                img_bg.setImageBitmap(bitmap);
            } else if (PHOTO_REQUEST_GALLERY_HEAD == requestCode) {
                Bitmap bitmap = null;
                if (imgPath == null) {
                    Bitmap cropped = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                    if (cropped != null) {
                        saveBitmap(cropped, tempFile);
                    } else if (!tempFile.exists()) {
                        PictureUtils.copyUriToFile(this, data, tempFile);
                    }
                    // The head preview is decoded at 35 dp square, converted to pixels, while the
                    // uploaded file keeps its own size.
                    bitmap = BitMapUtil.getBitmap(tempFile.getAbsolutePath(), Utils.dpToPx(this, 35), Utils.dpToPx(this, 35));
                    param.put("head", tempFile.getAbsolutePath());
                } else {
                    bitmap = BitMapUtil.getBitmap(imgPath, Utils.dpToPx(this, 35), Utils.dpToPx(this, 35));
                    param.put("head", imgPath);
                }
                img_head.setImageBitmap(bitmap);
            } else if (UPDATE_PHOTO_BG == requestCode) {
                // The camera wrote the full picture to tempFile; the crop returns under a GALLERY
                // code, so this method runs again for the final picture.
                startPhotoZoom(Uri.fromFile(tempFile), true);
            } else if (UPDATE_PHOTO_HEAD == requestCode) {
                startPhotoZoom(Uri.fromFile(tempFile), false);
            }
        }
        // Runs after every result, cancelled ones included. param is non-empty only when a picture
        // was just chosen or an earlier upload has not answered yet, and userPid is added after
        // the log line.
        if (param.size() != 0) {
            String pid = UserInfoVo.getUserInfo().userPid;
            Log.i("111", "param=" + param);
            param.put("userPid", pid);
            MyAsyncTask task = new MyAsyncTask(this, "updIndividualImgByPid");
            task.execute(param);
        }
    }

    /**
     * Writes the crop returned in the Intent as a JPEG at quality 100. The stream is closed even
     * if compress fails, and an IOException is only logged, so the caller goes on to decode
     * whatever tempFile holds.
     */
    private void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("ActivityMyInfo", "save cropped image failed", e);
        }
    }

    /**
     * 调用系统的图片裁剪功能
     */
    private void startPhotoZoom(Uri uri, boolean type) {
        // Asks the system crop activity for a 300 x 300 result. type picks either the background
        // ratio with PHOTO_REQUEST_GALLERY_BG, or a 1:1 ratio with PHOTO_REQUEST_GALLERY_HEAD.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data brings the crop back as a Bitmap in the Intent's "data" extra; the head
        // branch of onActivityResult saves it into tempFile.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        // aspectX aspectY 是宽高的比例，头像为正方形（长宽比为1:1）
        if (type) {
            intent.putExtra("aspectX", getWindowManager().getDefaultDisplay().getWidth());
            intent.putExtra("aspectY", getWindowManager().getDefaultDisplay().getHeight() / 3);
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY_BG);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY_HEAD);
        }
    }


}
