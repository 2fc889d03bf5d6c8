/*
 * Lets the user pick one value from a fixed list chosen by the int "code" extra: 3 gives education
 * levels, 10 company types and 11 company sizes. findView must run before loadData, because
 * loadData reads code and writes tvTitle. loadData must run before any row click, because the
 * click handler and the adapter both index seekStr. The current value comes in as the "content"
 * string and is matched against entries by text, not by position. A tap returns the same code and
 * the chosen text with result code 101, so one caller can tell which field was edited.
 */
package com.mivara.struggleboys.tab_5.myabout;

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
 * 选择学历、公司性质或公司规模的页面
 */
public class ChooseActivity extends Activity {
	private ListView mListView;
	private TextView tvTitle;
	private String content;
	private ImageView imgBack;
	private PushApplication application;
	private int hisIndex ; // 点击的哪一个下标
	private Adatper adatper;
	private String str;
	private Intent intent2;
	private int code;
	public String[] xingZhi = { "国企", "外商独资", "代表处", "合资", "民营",
			"股份制企业", "上市公司", "国家机关", "事业单位", "其他" };
	public String[] guiMo = { "20人以下", "20-99人", "100-499人", "500-999人",
			"1000-9999人", "10000人以上" };
	public String[] xueLi = { "中专及以下", "大专", "本科", "硕士", "MBA","EMBA", "博士" };
	/**
	 * Points at one of the three arrays above; only codes 3, 10 and 11 assign it.
	 */
	private String[] seekStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		findView();
		loadData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int arg2, long arg3) {
				// Updating content before notifyDataSetChanged moves the check mark to the tapped
				// row.
				content = seekStr[arg2];
				adatper.notifyDataSetChanged();
				intent2 = new Intent();
				// Echoing the request code lets the caller route the returned string to the right
				// field.
				intent2.putExtra("code", code);
				intent2.putExtra("str", seekStr[arg2]);
				setResult(101, intent2);
				ChooseActivity.this.finish();
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The back arrow closes without calling setResult, so the caller gets no "str"
				// extra.
				ChooseActivity.this.finish();
			}
		});
	}

	private void findView() {

		mListView = (ListView) findViewById(R.id.listView);
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		application = PushApplication.getInstance();
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		code = intent.getIntExtra("code", 0);
		content = intent.getStringExtra("content");
	}

	private void loadData() {
		switch (code) {

		case 3:
			tvTitle.setText("学历");
			seekStr = xueLi;
			break;
		case 10:
			tvTitle.setText("公司性质");
			seekStr = xingZhi;
			break;
		case 11:
			tvTitle.setText("公司规模");
			seekStr = guiMo;
			break;
		}
		adatper = new Adatper(this);
		mListView.setAdapter(adatper);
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
		public Object getItem(int arg0) {
			return seekStr[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View view, ViewGroup arg2) {
			if (view == null) {
				view = inflater.inflate(R.layout.item_search_detail, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.name);
			ImageView img = (ImageView) view.findViewById(R.id.imgCheck);
			tv.setText(seekStr[index]);
			// The entry is the receiver of equals, so a null content marks no row instead of
			// throwing; with content "本科" and code 3, only the third row is checked.
			if (seekStr[index].equals(content)) {
				img.setBackgroundResource(R.drawable.check_yes);
			} else {
				img.setBackgroundResource(R.drawable.check_no);
			}

			return view;
		}

	}
}
