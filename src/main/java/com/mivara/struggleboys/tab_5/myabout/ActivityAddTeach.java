/*
 * Adds or edits one education entry (school, start date, end date, major, degree) and returns it
 * to the caller. School and major are filled by launching ActivityEditAbout, and degree by
 * launching ChooseActivity. Each is started for a result with a code of 1, 2 or 3 that comes back
 * with the chosen string. The two dates come from a SlideDateTimePicker, whose shared listener
 * learns through code1 which date is pending. Values live in str1 to str5 and are mirrored in the
 * TextViews. On save, the required fields are checked and either "updEducationaByPid" (edit mode)
 * or "insertEducationaByUserPid" is sent. On success the activity returns result code 101 with the
 * caller's "code" extra and finishes.
 */
package com.mivara.struggleboys.tab_5.myabout;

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
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * @ClassName ActivityAddTeach
 * @Description 添加教育信息
 */

public class ActivityAddTeach extends BaseBizActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout lineSchoolName, lineStartTime, lineEndTime, lineMajor,
            lineXueLi;
    private TextView tv_schoolname, tv_starttime, tv_endtime, tv_major, tv_xueli;
    private Button yesBtn, exitBtn;
    private String title;
    /**
     * code is the caller's value, echoed unchanged in the result. code1 is -1 or -2 while a start
     * or end date pick is pending, and otherwise holds the code from the last returned text
     * selection.
     */
    private int code, code1;
    /**
     * Read from the "editFlag" extra and false when absent. When true, the existing entry is
     * loaded and save switches to the update call.
     */
    private Boolean editFlag;
    private String pid;
    /**
     * Formatting and parsing share this pattern, so picked dates are stored as year-month-day text
     * and read back the same way for comparison.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * str1 is the school name, str4 the major, str5 the degree. These are the values sent on save;
     * the TextViews only display them.
     */
    private String str1, str4, str5;
    /**
     * Start and end date strings. The date listener may rewrite them, or restore them from the
     * TextViews when a pick is rejected.
     */
    private String str2, str3;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_teach);
        findViews();
    }

    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.title_left_image);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_middle_text);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        code = intent.getIntExtra("code", 0);
        editFlag = intent.getBooleanExtra("editFlag", false);
        tvTitle.setText(title);

        lineSchoolName = (LinearLayout) findViewById(R.id.lineSchoolName);
        lineStartTime = (LinearLayout) findViewById(R.id.lineStartTime);
        lineEndTime = (LinearLayout) findViewById(R.id.lineEndTime);
        lineMajor = (LinearLayout) findViewById(R.id.lineMajor);
        lineXueLi = (LinearLayout) findViewById(R.id.lineXueLi);

        lineSchoolName.setOnClickListener(this);
        lineStartTime.setOnClickListener(this);
        lineEndTime.setOnClickListener(this);
        lineMajor.setOnClickListener(this);
        lineXueLi.setOnClickListener(this);

        tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_major = (TextView) findViewById(R.id.tv_major);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);

        yesBtn = (Button) findViewById(R.id.yesBtn);
        exitBtn = (Button) findViewById(R.id.exitBtn);
        yesBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        // In edit mode every field and its str value are filled from the "dataEdu" map, and pid
        // identifies the row to update. Each listed key must be present, since toString is called
        // on each value.
        if (editFlag) {//editFlag=true为修改
            HashMap<String, Object> map = (HashMap<String, Object>) intent
                    .getSerializableExtra("dataEdu");
            pid = map.get("pid").toString();
            tv_schoolname.setText(map.get("schoolName").toString());
            tv_starttime.setText(map.get("startDate").toString());
            tv_endtime.setText(map.get("endDate").toString());
            tv_major.setText(map.get("specialtyName").toString());
            tv_xueli.setText(map.get("degreeName").toString());

            str1 = map.get("schoolName").toString();
            str2 = map.get("startDate").toString();
            str3 = map.get("endDate").toString();
            str4 = map.get("specialtyName").toString();
            str5 = map.get("degreeName").toString();
        }

    }

    /**
     * Asks for confirmation before leaving. The positive button closes the activity and discards
     * unsaved values; the negative one only closes the dialog.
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
    public void onClick(View v) {
        // Built on every click but used only by the school and major rows. Each row passes its
        // current value as "content" so the editor can start from it.
        Intent intent = new Intent(this, ActivityEditAbout.class);
        switch (v.getId()) {
            case R.id.lineSchoolName:
                intent.putExtra("code", 1);
                intent.putExtra("title", "学校名称");
                intent.putExtra("content", str1);
                startActivityForResult(intent, 100);
                break;
            case R.id.lineStartTime:
                // Marks which date the shared listener should set. The picker always opens at the
                // current date, whatever value is already stored.
                code1 = -1;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener).setInitialDate(new Date()).build()
                        .show();
                break;
            case R.id.lineEndTime:
                code1 = -2;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener).setInitialDate(new Date()).build()
                        .show();
                break;
            case R.id.lineMajor:
                intent.putExtra("code", 2);
                intent.putExtra("title", "专业名称");
                intent.putExtra("content", str4);
                startActivityForResult(intent, 100);
                break;
            case R.id.lineXueLi:
                // Degree uses a separate chooser activity but the same request code 100; code 3
                // tells it apart on return.
                Intent intent1 = new Intent(this, ChooseActivity.class);
                intent1.putExtra("code", 3);
                intent1.putExtra("title", "学历");
                intent1.putExtra("content", str5);
                startActivityForResult(intent1, 100);
                break;
            case R.id.yesBtn:
                String userPid = UserInfoVo.getUserInfo().userPid;
                // Checks stop at the first empty field among school, start date, end date and
                // degree. The major is not checked and is sent as it stands.
                if (TextUtils.isEmpty(str1)) {
                    Utils.shortToast(this, "学校名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(str2)) {
                    Utils.shortToast(this, "开始时间不能为空");
                    return;
                }
                if (TextUtils.isEmpty(str3)) {
                    Utils.shortToast(this, "毕业时间不能为空");
                    return;
                }
                if (TextUtils.isEmpty(str5)) {
                    Utils.shortToast(this, "学历不能为空");
                    return;
                }
                // Edit mode identifies the entry by its own pid, while a new entry is attached to
                // the current user's pid. The other parameters are the same in both cases.
                if (editFlag) {
                    String params = "?eduPid=" + pid
                            + "&schoolName=" + str1
                            + "&startDate=" + str2
                            + "&endDate=" + str3
                            + "&specialtyName=" + str4
                            + "&degreeName=" + str5;
                    new MyAsyncTask(this, "updEducationaByPid", true)
                            .execute(params);
                } else {
                    String params = "?userPid=" + userPid
                            + "&schoolName=" + str1
                            + "&startDate=" + str2
                            + "&endDate=" + str3
                            + "&specialtyName=" + str4
                            + "&degreeName=" + str5;
                    new MyAsyncTask(this, "insertEducationaByUserPid", true)
                            .execute(params);
                }
                break;
            case R.id.exitBtn:
                dialog();
                break;
            case R.id.title_left_image:
                dialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 carries a value. The returned "code" (1 school, 2 major, 3 degree)
        // picks which field receives the "str" extra; any other code is ignored.
        if (requestCode == 100 && resultCode == 101) {
            code1 = data.getIntExtra("code", 0);
            switch (code1) {
                case 1:
                    str1 = data.getStringExtra("str");
                    tv_schoolname.setText(str1);
                    break;
                case 2:
                    str4 = data.getStringExtra("str");
                    tv_major.setText(str4);
                    break;
                case 3:
                    str5 = data.getStringExtra("str");
                    tv_xueli.setText(str5);
                    break;

            }
        }
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if ("insertEducationaByUserPid".equals(action)) {
            if (Result.CODE_SUCCESS.equals(result.resultCode)) {
                // The new entry's pid is read from data1 and returned both inside the "entity" map
                // and as "teachPid".
                String pid = result.data1.get("pid").toString();
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("entity", result.data1);
                intent.putExtra("teachPid", pid);
                setResult(101, intent);
                finish();

            }
        }
        if ("updEducationaByPid".equals(action)) {
            if (Result.CODE_SUCCESS.equals(result.resultCode)) {
                Intent intent = new Intent();
                intent.putExtra("code", code);
                // Update replies return the caller's code plus "editCode" true instead of the
                // entity.
                intent.putExtra("editCode", true);
                setResult(101, intent);
                finish();
            }
        }
    }

    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // A date later than this moment is rejected outright, and neither date string changes.
            Date thisDate = new Date();
            if (thisDate.getTime() < date.getTime()) {
                Utils.shortToast(ActivityAddTeach.this, "所选时间不能大于当前时间");
            } else {
                // code1 chooses which string takes the new date; the other string is left as it
                // was.
                if (code1 == -1) {
                    str2 = mFormatter.format(date);
                } else {
                    if (code1 == -2) {
                        str3 = mFormatter.format(date);
                    }
                }
                Date date2 = null;
                Date date3 = null;
                if (!TextUtils.isEmpty(str2)) {
                    try {
                        date2 = mFormatter.parse(str2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(str3)) {
                    try {
                        date3 = mFormatter.parse(str3);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Both dates must be set before they are compared. If the start is later than the
                // end, the string just changed is restored from its TextView, which still shows
                // the last accepted value, and a warning is shown. For example, with an end date
                // already accepted, picking a start one day after it restores the previous start
                // text.
                if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)
                        && date2.getTime() > date3.getTime()) {
                    if (code1 == -1) {
                        str2 = tv_starttime.getText().toString();
                    } else if (code1 == -2) {
                        str3 = tv_endtime.getText().toString();
                    }
                    Utils.shortToast(ActivityAddTeach.this, "入学时间不能大于毕业时间");
                } else {
                    // Only an accepted date reaches the TextView, which keeps the display and the
                    // str values in step.
                    if (code1 == -1) {
                        tv_starttime.setText(str2);
                    } else if (code1 == -2) {
                        tv_endtime.setText(str3);
                    }
                }
            }
        }

        @Override
        public void onDateTimeCancel() {
        }
    };
}
