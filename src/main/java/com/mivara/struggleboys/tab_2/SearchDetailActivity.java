/*
 * Shows a single-choice list of labels for one search filter and returns the tapped row to the
 * caller with result code 101. The "code" extra picks both the title and which string array on
 * PushApplication supplies the rows. findView must run before loadData, because loadData reads
 * code and tvTitle and the Adatper constructor reads application. The adapter checks the row saved
 * in the history store for that code or, for code 7, the row named in the "str" extra.
 */
package com.mivara.struggleboys.tab_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;

public class SearchDetailActivity extends BaseBizActivity {
	private ListView mListView;
	private Adatper adatper;
	private PushApplication application;
	private Intent intent2;
	private int code;
	private ImageView imgBack;
	private TextView tvTitle;
	/**
	 * Rows of the list, chosen in loadData from the PushApplication array that matches code.
	 */
	private String[] seekStr=null;
	/**
	 * Row drawn as checked. It is set from history in the Adatper constructor and replaced by a
	 * click.
	 */
	private int hisIndex;
	/**
	 * true (the default) reads history from historySeek, false from historySeekCompany.
	 */
	private boolean flag;
	/**
	 * Read only for code 7; the number before its first comma is the row to check.
	 */
	private String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		flag = getIntent().getBooleanExtra("flag", true);
		findView();
		loadData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position,
					long id) {
				// Updating hisIndex and redrawing moves the check to the tapped row before the
				// activity closes.
				hisIndex = position;
				adatper.notifyDataSetChanged();
				intent2 = new Intent();
				intent2.putExtra("seekCode", code);
				intent2.putExtra("seekIndex", position);
				intent2.putExtra("seekName", seekStr[position]);
				intent2.putExtra("code", code);
				// Tapping row 2 gives "2," followed by its label. The Adatper constructor reads
				// history entries the same way, taking the number before the first comma.
				intent2.putExtra("str", position + "," + seekStr[position]);
				setResult(101, intent2);
				finish();

			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void findView() {
		mListView = (ListView) this.findViewById(R.id.listView);
		tvTitle=(TextView) this.findViewById(R.id.title_middle_text);
		imgBack=(ImageView) this.findViewById(R.id.title_left_image);
		application = PushApplication.getInstance();
		Intent intent = getIntent();
		code = intent.getIntExtra("code", 0);
		if (code==7) {
			str=intent.getStringExtra("str");
		}

	}

	private void loadData() {
		
		switch (code) {
		case 2:
			// For code 2, the "source" extra changes only the title; the rows stay the same.
			if (getIntent().getIntExtra("source", 0)==1) {
				tvTitle.setText("更新时间");
			}else{
				tvTitle.setText("发布时间");
			}
			seekStr= PushApplication.getInstance().timeStr;
			break;
		case 3:
			tvTitle.setText("公司性质");
			seekStr=PushApplication.getInstance().xingZhi;
			break;
		case 4:
			tvTitle.setText("公司规模");
			seekStr=PushApplication.getInstance().guiMo;
			break;
		case 5:
			tvTitle.setText("工作经验");
			seekStr=PushApplication.getInstance().jingYan;
			break;
		case 6:
			tvTitle.setText("学历要求");
			seekStr=PushApplication.getInstance().xueLi;
			break;
		case 7:
			tvTitle.setText("期望薪资");
			seekStr=PushApplication.getInstance().baoChou;
			break;
		case 8:
			tvTitle.setText("选择性别");
			seekStr=PushApplication.getInstance().xingBie;
			break;
		case 9:
			tvTitle.setText("工作性质");
			seekStr=PushApplication.getInstance().type;
			break;

		default:
			break;
		}
		
		adatper = new Adatper(this);
		mListView.setAdapter(adatper);
	}

	class Adatper extends BaseAdapter {

		private LayoutInflater inflater;

		public Adatper(Context context) {
			inflater = LayoutInflater.from(context);
			if (flag) {
				// The history entry for this code must start with a row number; "3,..." checks row
				// 3. Non-numeric text makes Integer.valueOf throw NumberFormatException.
				String[] hisindex = application.historySeek.get(code).split(",");
				hisIndex = Integer.valueOf(hisindex[0]);
			}else{
				String[] hisindex = application.historySeekCompany.get(code).split(",");
				hisIndex = Integer.valueOf(hisindex[0]);
			}
			// Code 7 ignores history and relies on str in getView instead.
			if (code==7) {
				hisIndex=-1;
			}
		}

		@Override
		public int getCount() {
			return seekStr.length;
		}

		@Override
		public Object getItem(int position) {
			return seekStr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Rows are recycled, so the check icon is set on every call and a reused row never
			// keeps its old state.
			if (v == null) {
				v = inflater.inflate(R.layout.item_search_detail, null);
			}
			TextView tv = (TextView) v.findViewById(R.id.name);
			ImageView img = (ImageView) v.findViewById(R.id.imgCheck);
			tv.setText(seekStr[position]);
			if (position == hisIndex) {
				img.setBackgroundResource(R.drawable.check_yes);
			} else {
				img.setBackgroundResource(R.drawable.check_no);
			}
			// Can add a second check on the row named by str; with str "4,..." row 4 is checked
			// even when hisIndex differs.
			if (!TextUtils.isEmpty(str)) {
					if (str.split(",")[0].equals(""+position)) {
						img.setBackgroundResource(R.drawable.check_yes);
				}
			}
			return v;
		}

	}

}
