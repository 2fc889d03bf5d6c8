/*
 * Lets a company pick one recommendation type for a recruitment posting and submit it. onCreate
 * requests up to 100 types, and on a successful reply onPostExecute wraps the returned data in the
 * adapter. A row tap stores that item's value in type and its index in cur_pos, and the adapter
 * then redraws the check marks from cur_pos. Confirm sends the chosen type with the posting pid
 * from the intent and the current user's pid, and a successful insert closes the screen.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class RecruitmentTypeList extends BaseBizActivity implements OnClickListener {

	/**
	 * Index of the selected row; -1 means no row shows the check mark.
	 */
	private int					cur_pos				= -1;
	/**
	 * Overwritten by each getView call with the row being drawn.
	 */
	private MyRow				row					= new MyRow();

	/**
	 * Stays null until a row is tapped, and the confirm check relies on that to block an empty
	 * submission.
	 */
	private String				type;
	private ListView			list;

	private RecruitmentTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment_type);
		initializeViews();
    	// 获取数据, 用于生成列表
    	new MyAsyncTask(this, "findRecruitmentTypeList").execute("?page=1&pageSize=100");
	}

	private void initializeViews() {
		TextView title_middle_text = (TextView)findViewById(R.id.title_middle_text);
		ImageView title_left_image = (ImageView)findViewById(R.id.title_left_image);
		TextView rightText = (TextView)findViewById(R.id.title_right_text);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("确认");
		title_middle_text.setText("推荐职位");

		title_left_image.setOnClickListener(this);
		rightText.setOnClickListener(this);

		list = (ListView)findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                MyRow row = (MyRow)arg0.getAdapter().getItem(position);
                type = row.getString("value");
                cur_pos = position;
                // Redraws the visible rows, so the old check mark clears and the tapped row gets
                // the new one.
                adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// On a failed reply nothing here changes, so the list stays empty or the screen stays
		// open.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findRecruitmentTypeList".equals(action)) {
				adapter = new RecruitmentTypeAdapter(this, result.data);
	    		list.setAdapter(adapter);
			} else if ("insertAddedService".equals(action)) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_image:
				finish();
				break;
			case R.id.title_right_text:
				// Submission is blocked with a toast until a type has been picked.
				if (TextUtils.isEmpty(type)) {
					Utils.shortToast(this, "请选择推荐类型");
					return;
				}
				String recruitmentPid = getIntent().getStringExtra("recruitmentPid");
				String companyPid = UserInfoVo.getUserInfo().userPid;
				String params = "?recruitmentPid="+recruitmentPid+"&companyPid="+companyPid;
				new MyAsyncTask(this, "insertAddedService").execute(params+"&typeName="+type+"&type=1");
				break;
		}
	}

	/**
	 * 自定义ListViewAdapter
	 */
	private class RecruitmentTypeAdapter extends BaseAdapter {
        protected MyData	mData;
        protected Context	mContext;
        private LayoutInflater	mInflater;

        public RecruitmentTypeAdapter(Context context, MyData data) {
        	mData = data;
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before the fetch returns there is no data, so the list shows zero rows.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return mData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_re_type, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            row = (MyRow) mData.get(position);
            Utils.setEText(convertView, R.id.tv_type, row.getString("name"));
            // The row is reset to the unchecked image first, because convertView may be a recycled
            // row that showed the check mark for another position.
            img.setBackgroundResource(R.drawable.check_no);

            if (position == cur_pos) {
                img.setBackgroundResource(R.drawable.check_yes);
            }
            return convertView;
        }
    }
}
