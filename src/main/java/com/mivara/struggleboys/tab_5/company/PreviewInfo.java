/*
 * Shows a read-only preview of one recruitment posting, built from the first map in a serialized
 * list passed in the launching intent. onCreate sizes the window to the full display width and
 * centres it, reads that list, and then initView binds the map's values to the layout in one pass.
 * Each key read here must be present, because most values are turned into text with toString
 * before display. The only click listener is on the back image, and it closes the screen.
 */
package com.mivara.struggleboys.tab_5.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewInfo extends BaseBizActivity implements OnClickListener {

	private ImageView img;
	private TextView tv_job_name, tv_area, tv_time, tv_check_number, tv_price, tv_experience, tv_recruit_number;
	private TextView tv_education, tv_sex;
	TextView tv_row1_1, tv_row1_2, tv_row1_3, tv_row2_1, tv_row2_2, tv_row2_3;
	private TextView tv_claim;
	/**
	 * Seven weekday boxes, checked from the digits 1 to 7 found in the workTime value.
	 */
	private CheckBox weenk_1, weenk_2, weenk_3, weenk_4, weenk_5, weenk_6, weenk_7;

	private String companyPid;
	private String recruitmentPid;
	private String recruitmentState;
	/**
	 * This empty list is replaced in onCreate by the intent extra, and only index 0 of it is ever
	 * read.
	 */
	private ArrayList<HashMap<String, Object>> previewList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_info);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		// Using the full display width makes the window span the screen horizontally, while the
		// gravity keeps it centred.
		wl.width = getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(wl);

		previewList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("previewList");
		initView();
	}

	private void initView() {
		ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
		title_left_image.setOnClickListener(this);

		img = (ImageView) findViewById(R.id.img);
		tv_job_name = (TextView) findViewById(R.id.tv_job_name);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_check_number = (TextView) findViewById(R.id.tv_check_number);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_experience = (TextView) findViewById(R.id.tv_experience);
		tv_recruit_number = (TextView) findViewById(R.id.tv_recruit_number);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_row1_1 = (TextView) findViewById(R.id.tv_row1_1);
		tv_row1_2 = (TextView) findViewById(R.id.tv_row1_2);
		tv_row1_3 = (TextView) findViewById(R.id.tv_row1_3);
		tv_row2_1 = (TextView) findViewById(R.id.tv_row2_1);
		tv_row2_2 = (TextView) findViewById(R.id.tv_row2_2);
		tv_row2_3 = (TextView) findViewById(R.id.tv_row2_3);

		tv_claim = (TextView) findViewById(R.id.tv_claim);

		weenk_1 = (CheckBox) findViewById(R.id.weenk_1);
		weenk_2 = (CheckBox) findViewById(R.id.weenk_2);
		weenk_3 = (CheckBox) findViewById(R.id.weenk_3);
		weenk_4 = (CheckBox) findViewById(R.id.weenk_4);
		weenk_5 = (CheckBox) findViewById(R.id.weenk_5);
		weenk_6 = (CheckBox) findViewById(R.id.weenk_6);
		weenk_7 = (CheckBox) findViewById(R.id.weenk_7);

		// Only three workProperty values pick an image; any other value leaves the image view with
		// whatever background the layout gives it.
		String type = previewList.get(0).get("workProperty").toString();
		if (type.equals("兼职")) {
			img.setBackgroundResource(R.drawable.recruit_jianzhi);
		} else if (type.equals("实习")) {
			img.setBackgroundResource(R.drawable.recruit_shixi);
		} else if (type.equals("校招")) {
			img.setBackgroundResource(R.drawable.recruit_xiaozhao);
		}

		tv_job_name.setText(previewList.get(0).get("recName").toString());
		// A missing createDate shows the fixed text 刚刚 instead; otherwise only the first ten
		// characters of the stored date text are shown.
		if (previewList.get(0).get("createDate") != null) {
			tv_time.setText(previewList.get(0).get("createDate").toString().substring(0, 10));
		} else {
			tv_time.setText("刚刚");
		}
		tv_area.setText(previewList.get(0).get("workDistrict").toString());
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(previewList.get(0).get("workProvince").toString()
				+ previewList.get(0).get("workCity").toString() + previewList.get(0).get("workDistrict").toString()
				+ previewList.get(0).get("workAddress").toString());

		// In the preview the check count is always shown as 0 followed by its unit.
		tv_check_number.setText("0" + "次");
		TextView tv_method = (TextView) findViewById(R.id.tv_method);
		// setMethod chooses the unit label beside the wage: "1" gives a per-month label and "0" a
		// per-day one; a value outside the handled ones leaves both the price and the unit as the
		// layout sets them.
		if (previewList.get(0).get("setMethod").equals("1")) {// 按月算
			tv_price.setText(previewList.get(0).get("wage").toString());
			tv_method.setText("元/月");
		} else if (previewList.get(0).get("setMethod").equals("0")) {// 按天算
			tv_price.setText(previewList.get(0).get("wage").toString());
			tv_method.setText("元/日");
		} else if (previewList.get(0).get("setMethod").equals("2")) {
			tv_price.setText(previewList.get(0).get("wage").toString());
			tv_method.setText("元/日");
		}
		tv_experience.setText(previewList.get(0).get("workExperience").toString());
		tv_recruit_number.setText(previewList.get(0).get("recruitmentCount").toString());
		tv_education.setText(previewList.get(0).get("degreeName").toString());
		tv_sex.setText(previewList.get(0).get("sex").toString());

		// welfarePosition is a comma-separated tag list; an empty value hides the whole tag
		// section and leaves no tags to place.
		String[] position = {};
		if (TextUtils.isEmpty(previewList.get(0).get("welfarePosition").toString())) {
			position = new String[0];
			findViewById(R.id.layout_position).setVisibility(View.GONE);
			findViewById(R.id.view_position).setVisibility(View.GONE);
		} else {
			position = previewList.get(0).get("welfarePosition").toString().split(",");
		}
		// Tags four to six go in a second row, which is shown only when there are more than three;
		// for example "a,b,c,d" splits into four items, so the row appears and tv_row2_1 gets "d".
		if (position.length > 3) {// 说明要显示第二行
			findViewById(R.id.layout_row2).setVisibility(View.VISIBLE);
		}
		// Each index makes its own slot visible before filling it, so unused slots keep their
		// layout visibility; items past the sixth have no slot and are dropped.
		for (int i = 0; i < position.length; i++) {
			if (i == 0) {
				findViewById(R.id.tv_row1_1).setVisibility(View.VISIBLE);
				tv_row1_1.setText(position[0]);
			} else if (i == 1) {
				findViewById(R.id.tv_row1_2).setVisibility(View.VISIBLE);
				tv_row1_2.setText(position[1]);
			} else if (i == 2) {
				findViewById(R.id.tv_row1_3).setVisibility(View.VISIBLE);
				tv_row1_3.setText(position[2]);
			} else if (i == 3) {
				findViewById(R.id.tv_row2_1).setVisibility(View.VISIBLE);
				tv_row2_1.setText(position[3]);
			} else if (i == 4) {
				findViewById(R.id.tv_row2_2).setVisibility(View.VISIBLE);
				tv_row2_2.setText(position[4]);
			} else if (i == 5) {
				findViewById(R.id.tv_row2_3).setVisibility(View.VISIBLE);
				tv_row2_3.setText(position[5]);
			}
		}

		tv_claim.setText(previewList.get(0).get("requirements").toString());

		// workTime is a comma-separated list of weekday digits, so "1,3,5" checks the first, third
		// and fifth boxes; unknown tokens are ignored and no box is ever unchecked here.
		String[] week = previewList.get(0).get("workTime").toString().split(",");
		for (int i = 0; i < week.length; i++) {
			if (week[i].equals("1")) {
				weenk_1.setChecked(true);
			} else if (week[i].equals("2")) {
				weenk_2.setChecked(true);
			} else if (week[i].equals("3")) {
				weenk_3.setChecked(true);
			} else if (week[i].equals("4")) {
				weenk_4.setChecked(true);
			} else if (week[i].equals("5")) {
				weenk_5.setChecked(true);
			} else if (week[i].equals("6")) {
				weenk_6.setChecked(true);
			} else if (week[i].equals("7")) {
				weenk_7.setChecked(true);
			}
		}

	}

	/**
	 * Only the back image registers this listener, so any click closes the preview.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
