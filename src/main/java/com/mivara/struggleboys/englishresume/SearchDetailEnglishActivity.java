/*
 * Shows one fixed list of search options, chosen by the "code" extra from 2 to 9, marks the
 * earlier choice and returns the tapped option to the caller. findView reads code and, for code 7,
 * the earlier salary string. loadData then sets the title and seekStr. The Adatper constructor
 * reads the saved index from one of two history stores, chosen by flag. A tap records the row,
 * sets result 101 and closes the screen.
 */
package com.mivara.struggleboys.englishresume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;

/**
 * 职位搜索详细页面(时间、公司性质、公司规模、工作经验、学历要求、期望薪资、性别、工作性质)
 */
public class SearchDetailEnglishActivity extends Activity {

	private ImageView imgBack;
	private ListView mListView;
	private TextView tvTitle;
	private PushApplication application;
	private int code;
	private Adatper adatper;
	/**
	 * Only set for code 7, from the "str" extra; getView reads its part before the first comma as
	 * the checked row.
	 */
	private String str;
	private Intent intent2;
	/**
	 * Labels for the current code; row positions index into it and are sent back as "seekIndex".
	 */
	private String[] seekStr = null;
	/**
	 * Row drawn with the check mark; -1 matches no row.
	 */
	private int hisIndex;

	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		Intent i = getIntent();
		flag = i.getBooleanExtra("flag", true);
		findView();
		loadData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Setting hisIndex and redrawing shows the new check before finish() closes the
				// screen.
				hisIndex = arg2;
				adatper.notifyDataSetChanged();

				intent2 = new Intent();
				intent2.putExtra("seekCode", code);
				intent2.putExtra("seekIndex", arg2);
				intent2.putExtra("seekName", seekStr[arg2]);
				intent2.putExtra("code", code);
				// "str" is "position,label", e.g. tapping row 2 of the salary list gives
				// "2,101-300".
				intent2.putExtra("str", arg2 + "," + seekStr[arg2]);
				setResult(101, intent2);
				finish();
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.listView);
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		application = PushApplication.getInstance();
		Intent intent = getIntent();
		code = intent.getIntExtra("code", 0);
		if (code == 7) {
			str = intent.getStringExtra("str");
		}
	}

	private void loadData() {
		switch (code) {
		case 2:
			// Code 2 picks one of two titles from the "source" extra: 1 gives the first, any other
			// value (0 if absent) the second.
			int index = getIntent().getIntExtra("source", 0);
			if (index == 1) {
				tvTitle.setText("更新时间");
			} else {
				tvTitle.setText("发布时间");
			}
			seekStr = PushApplication.getInstance().timeStr;
			break;
		case 3:
			tvTitle.setText("公司性质");
			seekStr = PushApplication.getInstance().xingZhi;
			break;
		case 4:
			tvTitle.setText("公司规模");
			seekStr = PushApplication.getInstance().guiMo;
			break;
		case 5:
			tvTitle.setText("工作经验");
			seekStr = PushApplication.getInstance().jingYan;
			break;
		case 6:
			tvTitle.setText("学历要求");
			seekStr = PushApplication.getInstance().xueLi;
			break;
		case 7:
			tvTitle.setText("期望薪资");
			// Salary options are built here rather than taken from PushApplication; index 0 means
			// no requirement.
			seekStr = new String[] { "No Requirement", "1-100", "101-300",
					"301-500", "501-1000", "1001-2000", "2001-4000",
					"4001-6000", "6001-8000", "8001-10000", "10001-15000",
					"15001-25000", "More than 25000" };
			break;
		case 8:
			tvTitle.setText("选择性别");
			seekStr = PushApplication.getInstance().xingBie;
			break;
		case 9:
			tvTitle.setText("工作性质");
			seekStr = PushApplication.getInstance().type;
			break;

		default:
			break;
		}
		// The adapter is built only after seekStr is set, since getCount reads its length.
		adatper = new Adatper(this);
		mListView.setAdapter(adatper);

	}

	class Adatper extends BaseAdapter {

		private LayoutInflater inflater;

		public Adatper(Context context) {
			inflater = LayoutInflater.from(context);

			// flag picks historySeek (true) or historySeekCompany (false). The saved value's text
			// before the first comma is the earlier row, e.g. "3,..." checks row 3. Non-numeric
			// text there makes Integer.valueOf throw.
			if (flag) {

				String str = application.historySeek.get(code);
				String str2[] = str.split(",");
				hisIndex = Integer.valueOf(str2[0]);

			} else {

				String str = application.historySeekCompany.get(code);
				String str2[] = str.split(",");
				hisIndex = Integer.valueOf(str2[0]);
			}
			// Code 7 ignores the saved history and marks the row given by str in getView instead.
			if (code == 7) {
				hisIndex = -1;
			}

		}

		@Override
		public int getCount() {
			return seekStr.length;
		}

		@Override
		public Object getItem(int arg0) {
			return seekStr[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Rows are recycled, so the tick is set on every call, not only when a row is
			// inflated.
			if (arg1 == null) {
				arg1 = inflater.inflate(R.layout.item_search_detail, null);
			}
			TextView name = (TextView) arg1.findViewById(R.id.name);
			ImageView imgTick = (ImageView) arg1.findViewById(R.id.imgCheck);
			name.setText(seekStr[arg0]);
			if (arg0 == hisIndex) {
				imgTick.setBackgroundResource(R.drawable.check_yes);
			} else {
				imgTick.setBackgroundResource(R.drawable.check_no);
			}
			// str is only passed in for the salary list (code 7)
			if (str != null) {
				String[] str2 = str.split(",");
				// Row positions are compared as text, e.g. str "4,501-1000" ticks row 4 even when
				// hisIndex differs.
				if (str2[0].equals(arg0 + "")) {
					imgTick.setBackgroundResource(R.drawable.check_yes);
				}
			}

			return arg1;
		}
	}

}
