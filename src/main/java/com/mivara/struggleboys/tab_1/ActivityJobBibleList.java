/*
 * Lists information entries of type 1, fetched by findInformationList, and opens
 * ActivityDetailShow for the one tapped. onCreate binds the header and list, then sends the
 * request. onPostExecute keeps result.data in the data field and sets an AdapterJobBible over the
 * same rows when the count is positive. The item click listener reads the id of the row at the
 * tapped position and passes it as pid with type '1'.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;

/**
 * 求职宝典
 */
public class ActivityJobBibleList extends BaseBizActivity implements
		View.OnClickListener {

	private ImageView imgBack;
	private TextView tvBack, tvTitle;
	private ListView listViewBaoDian;

	/**
	 * Rows from the last successful response; the item click indexes into it by position, so it
	 * must hold the same list the adapter shows.
	 */
	private MyData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill);

		findViews();
		// informationType=1 limits the request to this list's category.
		new MyAsyncTask(this, "findInformationList").execute("?informationType=1");

	}

	private void findViews() {

		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");
		tvTitle = (TextView) findViewById(R.id.title_middle_text);// 中间文字标题

		tvTitle.setText("求职宝典");
		listViewBaoDian = (ListView) findViewById(R.id.listViewBaoDian); // 宝典列表

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			ActivityJobBibleList.this.finish();
			break;

		case R.id.title_left_text:
			ActivityJobBibleList.this.finish();
			break;
		}

	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("findInformationList".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				data=result.data;
				// count is parsed with Integer.valueOf, so a non-numeric value throws; a count of
				// 0 leaves the list with no adapter and no click listener.
				if(Integer.valueOf(result.count)>0)//如果获取到数据
				{
					String typeCode =  ((MyRow) result
							.data.get(0)).get("code")+"";
					AdapterJobBible adapter = new AdapterJobBible(this,
							result.data);
					/* 显示对应类型的列表 */
					listViewBaoDian.setAdapter(adapter);
					listViewBaoDian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// data and the adapter are built from the same result.data, so
							// position maps to the row that was tapped; its "id" value is turned
							// into a String for the pid extra.
							String pid = ((MyRow) data.get(position)).get("id").toString();
						
								Intent intent = new Intent(
										ActivityJobBibleList.this,
										ActivityDetailShow.class);

								intent.putExtra("pid", pid);
								// The char '1' is read by ActivityDetailShow through getCharExtra
								// and selects its title.
								intent.putExtra("type", '1');
								ActivityJobBibleList.this.startActivity(intent);
						}
					});
				  
				}
			}
		}
	}

}
