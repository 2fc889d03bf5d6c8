/*
 * Screen for entering or editing one work-experience entry of the English résumé. Each row opens
 * another screen with a numeric code: ActivityEditAbout for free text, ChooseEnglishActivity for
 * the two pick lists. onActivityResult uses the code that comes back to route the returned "str"
 * into the matching field and label. Start and end dates come from a SlideDateTimePicker, and
 * selectCode tells the shared listener which of the two is being set. On confirm the required
 * fields are checked in order, then sent as a query string through MyAsyncTask, with an update
 * action when editFlag is set and an insert action otherwise.
 */
package com.mivara.struggleboys.englishresume;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_5.myabout.ActivityEditAbout;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 功能: 工作经验
 */
public class ActivityAddWork extends BaseBizActivity implements View.OnClickListener {

    private ImageView imgBack;
    private Button yesBtn, exitBtn;
    private TextView tvTitle;
    private String title;

    private TextView tv_companyname, tv_starttime, tv_endtime, tv_zhiwei, tv_xinzi, tv_xingzhi, tv_guimo, tv_state;
    private LinearLayout lineCompanyName, lineStartTime, lineEndTime, lineZhiWei, lineXinZi,
            lineXingZhi, lineGuiMo, lineState;

    /**
     * Dates are stored, shown and parsed with this day-only pattern, so the start/end comparison
     * ignores time of day.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * String copies of the form values; validation and the request read these, not the TextViews.
     * pid is only assigned in edit mode.
     */
    private String startDate, endDate, companyName, positionName, monthlySalary, companyProperty,
            companySize, workDescription, pid;

    /**
     * -1 means the start-date picker is open and -2 the end-date picker. onActivityResult also
     * overwrites it with codes 7–12, but each date row sets it again before its picker is shown.
     */
    private int selectCode; //用于判断时间

    /**
     * Taken from the caller's intent and returned unchanged in the success result.
     */
    private int code;

    /**
     * getBooleanExtra supplies false when the extra is absent, so this is never null by the time
     * it is unboxed.
     */
    private Boolean editFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work2);
        findViews();
    }

    /**
     * Reads the launch extras and binds every view; it depends on setContentView having run first.
     */
    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.title_left_image);
        imgBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.title_middle_text);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        code = intent.getIntExtra("code", 0);
        editFlag = intent.getBooleanExtra("editFlag", false);

        tvTitle.setText(title);

        lineCompanyName = (LinearLayout) findViewById(R.id.lineCompanyName);
        lineStartTime = (LinearLayout) findViewById(R.id.lineStartTime);
        lineEndTime = (LinearLayout) findViewById(R.id.lineEndTime);
        lineZhiWei = (LinearLayout) findViewById(R.id.lineZhiWei);
        lineXinZi = (LinearLayout) findViewById(R.id.lineXinZi);
        lineXingZhi = (LinearLayout) findViewById(R.id.lineXingZhi);
        lineGuiMo = (LinearLayout) findViewById(R.id.lineGuiMo);
        lineState = (LinearLayout) findViewById(R.id.lineState);

        lineCompanyName.setOnClickListener(this);
        lineStartTime.setOnClickListener(this);
        lineEndTime.setOnClickListener(this);
        lineZhiWei.setOnClickListener(this);
        lineXinZi.setOnClickListener(this);
        lineXingZhi.setOnClickListener(this);
        lineGuiMo.setOnClickListener(this);
        lineState.setOnClickListener(this);

        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_zhiwei = (TextView) findViewById(R.id.tv_zhiwei);
        tv_xinzi = (TextView) findViewById(R.id.tv_xinzi);
        tv_xingzhi = (TextView) findViewById(R.id.tv_xingzhi);
        tv_guimo = (TextView) findViewById(R.id.tv_guimo);
        tv_state = (TextView) findViewById(R.id.tv_state);

        yesBtn = (Button) findViewById(R.id.yesBtn);
        exitBtn = (Button) findViewById(R.id.exitBtn);

        yesBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        if (editFlag) {
            //是编辑
            HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("dataWork");
            // Every key read here must be present in the "dataWork" map, because toString on a
            // missing entry throws NullPointerException. Labels and fields are filled from the
            // same values, so confirming without changes resubmits the stored record.
            pid = map.get("pid").toString();
            tv_companyname.setText(map.get("companyName").toString());
            tv_starttime.setText(map.get("startDate").toString());
            tv_endtime.setText(map.get("endDate").toString());
            tv_zhiwei.setText(map.get("positionName").toString());
            tv_xinzi.setText(map.get("monthlySalary").toString());
            tv_xingzhi.setText(map.get("companyProperty").toString());
            tv_guimo.setText(map.get("companySize").toString());
            tv_state.setText(map.get("workDescription").toString());
            startDate = map.get("startDate").toString();
            endDate = map.get("endDate").toString();
            companyName = map.get("companyName").toString();
            positionName = map.get("positionName").toString();
            monthlySalary = map.get("monthlySalary").toString();
            companyProperty = map.get("companyProperty").toString();
            companySize = map.get("companySize").toString();
            workDescription = map.get("workDescription").toString();
        }
    }

    /**
     * Asks before leaving; only the positive button finishes the activity, which discards whatever
     * was entered.
     */
    private void dialog() {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("该信息未保存,您确定要退出吗？");
        ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        ibuilder.create().show();
    }

    @Override
    public void onClick(View view) {
        // Default target for the free-text rows; the two pick-list rows send their own intent to
        // ChooseEnglishActivity instead.
        Intent intent = new Intent(this, ActivityEditAbout.class);
        switch (view.getId()) {
            case R.id.lineStartTime:
                // Must be set before the picker shows, because the shared listener reads it to
                // decide whether the chosen date is the start or the end.
                selectCode = -1;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;
            case R.id.lineEndTime:
                selectCode = -2;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;
            case R.id.yesBtn:
                UserInfoVo userinfo = UserInfoVo.getUserInfo();
                String userPid = userinfo.userPid;

                // Checks run in this order and only the first empty field is reported.
                // monthlySalary is not among them, so it can be sent without ever being set.
                if (TextUtils.isEmpty(startDate)) {
                    Utils.shortToast(this, "开始时间不能为空");
                } else if (TextUtils.isEmpty(endDate)) {
                    Utils.shortToast(this, "结束时间不能为空");
                } else if (TextUtils.isEmpty(companyName)) {
                    Utils.shortToast(this, "公司名称不能为空");
                } else if (TextUtils.isEmpty(positionName)) {
                    Utils.shortToast(this, "职位不能为空");
                } else if (TextUtils.isEmpty(companyProperty)) {
                    Utils.shortToast(this, "公司性质不能为空");
                } else if (TextUtils.isEmpty(companySize)) {
                    Utils.shortToast(this, "公司规模不能为空");
                } else if (TextUtils.isEmpty(workDescription)) {
                    Utils.shortToast(this, "工作描述不能为空");
                } else {
                    // Both branches send the same fields. An edit identifies the record by
                    // workPid, while an insert attaches the logged-in user's userPid instead.
                    if (editFlag) {
                        //说明是编辑
                        String params = "?workPid=" + pid +
                                "&startDate=" + startDate +
                                "&endDate=" + endDate +
                                "&companyName=" + companyName +
                                "&positionName=" + positionName +
                                "&monthlySalary=" + monthlySalary +
                                "&companyProperty=" + companyProperty +
                                "&companySize=" + companySize +
                                "&workDescription=" + workDescription;
                        new MyAsyncTask(this, "updWorkByWorkPid", true).execute(params);
                    } else {
                        //说明是新增
                        String params = "?userPid=" + userPid +
                                "&startDate=" + startDate +
                                "&endDate=" + endDate +
                                "&companyName=" + companyName +
                                "&positionName=" + positionName +
                                "&monthlySalary=" + monthlySalary +
                                "&companyProperty=" + companyProperty +
                                "&companySize=" + companySize +
                                "&workDescription=" + workDescription;
                        new MyAsyncTask(this, "insertWorkByUserPid", true).execute(params);
                    }
                }
                break;
            case R.id.exitBtn:
                dialog();

                break;
            case R.id.lineState:
                // Every row uses request code 100. The "code" extra is what tells the rows apart
                // when the result arrives, and "content" passes the current value to the editor.
                intent.putExtra("code", 12);
                intent.putExtra("title", "工作描述");
                intent.putExtra("content", workDescription);
                startActivityForResult(intent, 100);
                break;
            case R.id.lineCompanyName:
                intent.putExtra("code", 7);
                intent.putExtra("title", "公司名称");
                intent.putExtra("content", companyName);
                startActivityForResult(intent, 100);
                break;
            case R.id.lineZhiWei:
                intent.putExtra("code", 8);
                intent.putExtra("title", "职位名称");
                intent.putExtra("content", positionName);
                startActivityForResult(intent, 100);
                break;
            case R.id.lineXinZi:
                intent.putExtra("code", 9);
                intent.putExtra("title", "薪资");
                intent.putExtra("content", monthlySalary);
                startActivityForResult(intent, 100);
                break;
            case R.id.lineXingZhi:
                // Company type and company size are chosen from a list rather than typed. The
                // current value is passed as "content" so the chooser can show it.
                Intent intent1 = new Intent(this, ChooseEnglishActivity.class);
                intent1.putExtra("code", 10);
                intent1.putExtra("title", "公司性质");
                intent1.putExtra("content", companyProperty);
                startActivityForResult(intent1, 100);

                break;
            case R.id.lineGuiMo:
                intent = new Intent(this, ChooseEnglishActivity.class);
                intent.putExtra("code", 11);
                intent.putExtra("title", "公司规模");
                intent.putExtra("content", companySize);
                startActivityForResult(intent, 100);
                break;
            case R.id.title_left_image:
                dialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for request 100 with result code 101. Any other result, such as
        // leaving the editor with back, leaves the fields and labels unchanged.
        if (requestCode == 100) {
            if (resultCode == 101) {
                // The returned code picks the field to fill: 7 company name, 8 position, 9 salary,
                // 10 company type, 11 size, 12 description. Any other value is ignored.
                selectCode = data.getIntExtra("code", 0);
                switch (selectCode) {
                    case 7:
                        companyName = data.getStringExtra("str");
                        tv_companyname.setText(companyName);
                        break;
                    case 8:
                        positionName = data.getStringExtra("str");
                        tv_zhiwei.setText(positionName);
                        break;
                    case 9:
                        monthlySalary = data.getStringExtra("str");
                        tv_xinzi.setText(monthlySalary);
                        break;
                    case 10:
                        companyProperty = data.getStringExtra("str");
                        tv_xingzhi.setText(companyProperty);
                        break;
                    case 11:
                        companySize = data.getStringExtra("str");
                        tv_guimo.setText(companySize);
                        break;
                    case 12:
                        workDescription = data.getStringExtra("str");
                        tv_state.setText(workDescription);
                        break;
                }
            }
        }
    }

    /**
     * Shared by both date pickers; selectCode decides which date the chosen value belongs to.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            Date thisDate = new Date();
            // A date later than now is rejected with a toast, and neither date field changes.
            if (thisDate.getTime() < date.getTime()) {
                Utils.shortToast(ActivityAddWork.this, "所选时间不能大于当前时间");
            } else {
                // The new value is stored first and checked against the other date afterwards.
                // This lets the order check use the stored strings for both dates.
                if (selectCode == -1) {//-1为startDate
                    startDate = mFormatter.format(date);
                } else if (selectCode == -2) {
                    endDate = mFormatter.format(date);
                }
                Date startTime = null;
                Date endTime = null;
                if (!TextUtils.isEmpty(startDate)) {
                    try {
                        startTime = mFormatter.parse(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(endDate)) {
                    try {
                        endTime = mFormatter.parse(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The order is checked only when both dates are set. Example: end already set to
                // 2020-03-01 and start picked as 2020-05-01, so the start parses later. startDate
                // then falls back to the label text (the last accepted start, or empty) and a
                // toast is shown.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    if (startTime.getTime() > endTime.getTime()) {
                        if (selectCode == -1) {//-1为startDate
                            startDate = tv_starttime.getText().toString();
                        } else if (selectCode == -2) {
                            endDate = tv_endtime.getText().toString();
                        }
                        Utils.shortToast(ActivityAddWork.this, "开始时间不能大于结束时间");
                    } else {
                        // Only an accepted date reaches its label, so the label always holds the
                        // last valid value that a rejection falls back to.
                        if (selectCode == -1) {//-1为startDate
                            tv_starttime.setText(startDate);
                        } else if (selectCode == -2) {
                            tv_endtime.setText(endDate);
                        }
                    }
                } else {
                    // With only one date set there is nothing to compare against, so the new date
                    // is shown as is.
                    if (selectCode == -1) {//-1为startDate
                        tv_starttime.setText(startDate);
                    } else if (selectCode == -2) {
                        tv_endtime.setText(endDate);
                    }
                }
            }
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        Intent intent = new Intent();
        if ("insertWorkByUserPid".equals(action)) {
            if (Result.CODE_SUCCESS.equals(result.resultCode)) {
                String pid = result.data1.get("pid").toString();
                intent.putExtra("code", code);
                intent.putExtra("entity", result.data1);
                intent.putExtra("workPid", pid);
                setResult(101, intent);
                finish();
            }

        }
        if ("updWorkByWorkPid".equals(action)) {
            if (Result.CODE_SUCCESS.equals(result.resultCode)) {
                intent.putExtra("code", code);
                //仅是为了判断更新是否成功而返回所用
                intent.putExtra("editCode", true);
                setResult(101, intent);
                finish();
            }

        }
    }
}
