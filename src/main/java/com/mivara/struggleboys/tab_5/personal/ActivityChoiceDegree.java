/*
 * Shows a fixed list of seven education levels and returns the tapped one to the calling screen.
 * findView reads the "title", "content" and "code" extras, and the adapter draws each row with a
 * check mark. A tap stores the choice as "index,name", sets a result whose code depends on "code",
 * and closes the screen.
 */
package com.mivara.struggleboys.tab_5.personal;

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
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;

/**
 * 选择学历
 *
 */
public class ActivityChoiceDegree extends BaseBizActivity {
	private ListView mListView;
	private Adatper adapter;
	private Intent intent2;
	private String name;
	private ImageView imgBack;
	private int code;//判断是从个人中心……还是从简历管理....来到当前界面
	/**
	 * A level's position in this array is the number sent back and matched against "content"; for
	 * example, 本科 is 2.
	 */
	private String[] seekStr = {"中专及以下", "大专", "本科", "硕士", "MBA",
			"EMBA", "博士"};
	/**
	 * While true, getView still searches "content" for the preselected row; it turns false once
	 * that row is found, or at once when there is no usable content.
	 */
	private boolean flag;
	private String title, content;// 标题
	private int hisIndex = -1;//默认-1，未选中任何item

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_detail);
		flag = true;
		findView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
			                        long arg3) {
				name = seekStr[index];
				// Storing the index and redrawing moves the check mark to the tapped row before
				// the screen closes.
				hisIndex = index;
				adapter.notifyDataSetChanged();
				// A code of 5 replies with result 101 and a code of 6 with result 1; any other
				// code closes without setting a result.
				if (code == 5) {
					intent2 = new Intent(ActivityChoiceDegree.this, ActivityCreateResume.class);
					intent2.putExtra("code", code);
					// Same "index,name" shape that getView parses from "content"; for example,
					// "2,本科".
					intent2.putExtra("str", index + "," + name);
					setResult(101, intent2);
				} else if (code == 6){
					intent2 = new Intent(ActivityChoiceDegree.this, ActivityEditInfo.class);
					intent2.putExtra("code", code);
					intent2.putExtra("str", index + "," + name);
					setResult(1, intent2);
				}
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
		mListView = (ListView) findViewById(R.id.listView);
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		TextView view = (TextView) findViewById(R.id.title_right_text);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		System.out.println(">>>>>>>>>>>>>=" + content);
		// Clearing flag here keeps getView from calling split on a null or placeholder "content".
		if (TextUtils.isEmpty(content) || content.equals("未填写")){
			flag = false;
		}
		// The default of 0 matches neither branch in the click handler.
		code = intent.getIntExtra("code", 0);
		middleText.setText(title);
		adapter = new Adatper(this);
		mListView.setAdapter(adapter);
	}

	class Adatper extends BaseAdapter {
		private LayoutInflater inflater;

		public Adatper(Context context) {
			inflater = LayoutInflater.from(context);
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
		public View getView(int index, View convertView, ViewGroup arg2) {
			convertView = inflater.inflate(R.layout.item_search_detail, null);
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			ImageView img = (ImageView) convertView.findViewById(R.id.imgCheck);
			tv.setText(seekStr[index]);
			if (flag) {
				// Compares the part before the first comma, as text, with the row index; "2,本科"
				// checks row 2. After the match, hisIndex drives every later redraw.
				if (content.split(",")[0].equals(index + "")) {
					img.setBackgroundResource(R.drawable.check_yes);
					hisIndex = index;
					flag = false;
				} else {
					img.setBackgroundResource(R.drawable.check_no);
				}
			} else {
				// hisIndex of -1 matches no row, so nothing is checked.
				if (index == hisIndex) {
					img.setBackgroundResource(R.drawable.check_yes);
				} else {
					img.setBackgroundResource(R.drawable.check_no);
				}
			}
			return convertView;
		}

	}

}
