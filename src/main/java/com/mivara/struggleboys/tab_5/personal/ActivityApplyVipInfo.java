/*
 * Shows the current user's verification application as the server returns it. Each onResume sends
 * a "findUserVipInfo" request for the user's pid, so the screen reloads whenever it returns to the
 * front. onPostExecute fills the labels and both card images from the returned row and keeps that
 * row in myRow. The edit button passes the row to ActivityApplyVip with updateBool set, then
 * closes this screen.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.BitMapUtil;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;

import java.util.HashMap;
import java.util.Map;

public class ActivityApplyVipInfo extends BaseBizActivity implements View.OnClickListener {

    private TextView tv_birthday, tv_phone, tv_address, tv_relaName, tv_state, tv_time, tv_problem;
    private LinearLayout lineProblem;
    private Intent intent = null;
    private Button repealBtn, editBtn;//撤回,编辑
    private RelativeLayout relaBianJi;
    /**
     * Null until the first successful load; it is sent whole to the edit form, which reads its
     * values back as a string map.
     */
    private MyRow myRow;

    private Map<String, String> map = new HashMap<String, String>();
    private ImageView idCardImg, idCardImg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comvipinfo_person);
        initializeViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        String pid = UserInfoVo.getUserInfo().userPid;
        // The task receives a query string, so a pid of "42" becomes "?userPid=42".
        String params = "?userPid=" + pid;
        new MyAsyncTask(this, "findUserVipInfo", true).execute(params);
    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("个人认证信息");
        findViewById(R.id.title_left_image).setOnClickListener(this);
        relaBianJi = (RelativeLayout) findViewById(R.id.relaBianJi);
        editBtn = (Button) findViewById(R.id.editBtn);
        repealBtn = (Button) findViewById(R.id.repealBtn);
        editBtn.setOnClickListener(ActivityApplyVipInfo.this);
        repealBtn.setOnClickListener(ActivityApplyVipInfo.this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_relaName = (TextView) findViewById(R.id.tv_relaName);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        idCardImg = (ImageView) findViewById(R.id.idCardImg);
        idCardImg1 = (ImageView) findViewById(R.id.idCardImg1);
        lineProblem = (LinearLayout) findViewById(R.id.lineProblem);
        tv_problem = (TextView) findViewById(R.id.tv_problem);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;

            case R.id.editBtn:
                intent = new Intent(ActivityApplyVipInfo.this, ActivityApplyVip.class);
                intent.putExtra("updateBool", true);
                // ActivityApplyVip reads this back with getSerializableExtra and casts it to a
                // Map, reading each address, name, phone and birth date key from it.
                intent.putExtra("myRow", myRow);
                startActivity(intent);
                // Closing here means that once the edit form finishes, navigation returns to the
                // screen that opened this one, not to this stale view.
                finish();
                break;
            case R.id.repealBtn:
                finish();
                break;
        }

    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findUserVipInfo".equals(action)) {
                myRow = result.data1;
                // State "1" means under review, "2" approved and "3" rejected; an empty value or
                // "0" clears the label, and any other value leaves it unchanged.
                String vipState = myRow.getString("approveState").toString().trim();
                if (!TextUtils.isEmpty(vipState) && !vipState.equals("0")) {
                    if (vipState.equals("1")) {
                        tv_state.setText("审核中");
                    } else if (vipState.equals("2")) {
                        tv_state.setText("申请通过");
                    } else if (vipState.equals("3")) {
                        tv_state.setText("申请失败");
                        // Only a rejection reveals the reason line and the edit panel; no branch
                        // here hides them again.
                        lineProblem.setVisibility(View.VISIBLE);
                        String problem = myRow.getString("approveMsg").toString();
                        tv_problem.setText(problem);
                        relaBianJi.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_state.setText("");
                }
                String applyTime = myRow.getString("createDate").toString();
                myRow.getString("approveTime").toString();
                String userBirthDate = myRow.getString("userBirthDate").toString();
                String userMobile = myRow.getString("userMobile").toString();
                String userRealName = myRow.getString("userRealName").toString();
                String preProvince = myRow.getString("preProvince").toString();
                String preCity = myRow.getString("preCity").toString();
                String preDistrict = myRow.getString("preDistrict").toString();
                String preAddress = myRow.getString("preAddress").toString();
                String cardImgZ = myRow.getString("cardImgZ").toString();
                String cardImgF = myRow.getString("cardImgF").toString();
                // The submission time from createDate is shown with a "submitted for review" label
                // after it.
                tv_time.setText(applyTime + "   提交审核");
                tv_relaName.setText(userRealName);
                tv_birthday.setText(userBirthDate);
                tv_phone.setText(userMobile);
                tv_address.setText(preProvince + preCity + preDistrict + preAddress);
                // The card images come from the stored cardImgZ (front) and cardImgF (back) values
                // rather than from local files.
                Bitmap bitmap1 = BitMapUtil.returnBitMap(cardImgZ);
                Bitmap bitmap2 = BitMapUtil.returnBitMap(cardImgF);
                idCardImg.setImageBitmap(bitmap1);
                idCardImg1.setImageBitmap(bitmap2);
            }
        }
    }
}
