/*
 * Shows a full-width, centred list of three visibility options and checks the one whose index
 * arrived as the "resumeLevel" string extra. Tapping a row stores its index in hisIndex and
 * redraws the list. It then returns that index as an int "resumeLevel" extra with result code 101
 * and closes. The adapter reads hisIndex on every getView, so the check mark always follows that
 * field.
 */
package com.mivara.struggleboys.tab_5.myabout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.R;

public class ActivtyDialogLevel extends Activity{
	private ListView listView;
	private Adapter adapter;
	private String[] list = new String[] { "所有人可见", "好友可见", "屏蔽所有人" };
	/**
	 * Index of the checked row; it stays 0, the first option, when no "resumeLevel" extra is
	 * given.
	 */
	private int hisIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_level);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		//宽度全屏
		params.gravity = Gravity.CENTER;
		// Sets the window width to the display width in pixels, so the dialog-style page spans the
		// screen.
		params.width = this.getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(params);
		
		String resumeLevel = getIntent().getStringExtra("resumeLevel");
		if (!TextUtils.isEmpty(resumeLevel)) {
			// The extra is parsed as a decimal string, so "2" checks the third option; a
			// non-numeric string makes Integer.valueOf throw NumberFormatException.
			hisIndex = Integer.valueOf(resumeLevel);
		}

		listView = (ListView) findViewById(R.id.listview);
		adapter = new Adapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				hisIndex = arg2;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				// The index goes back as an int although it came in as a string, so the caller
				// must read it with getIntExtra.
				intent.putExtra("resumeLevel", hisIndex);
				setResult(101, intent);
				finish();
			}
		});
	}

	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int arg0) {
			return list[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			if (view == null) {
				view = inflater.inflate(R.layout.item_search_detail, null);
			}

			TextView tv = (TextView) view.findViewById(R.id.name);
			ImageView img = (ImageView) view.findViewById(R.id.imgCheck);

			// Text colour is forced to opaque black on every bind.
			tv.setTextColor(0xff000000);
			tv.setText(list[index]);
			// Both branches set a drawable, so a recycled row never keeps the check mark of the
			// row it showed before.
			if (index == hisIndex) {
				img.setBackgroundResource(R.drawable.check_yes);
			} else {
				img.setBackgroundResource(R.drawable.check_no);

			}
			return view;
		}

	}
	
}
