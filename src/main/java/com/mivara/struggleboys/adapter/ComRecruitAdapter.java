/*
 * Fills each list item for a company's posted recruitments from one MyRow: a work-type badge,
 * three promotion-status badges (top, ms, recommend), the job name, a date text and the applicant
 * count. The caller-set state field picks the date text: the creation date when state is 3,
 * otherwise a start—end range. Taps on the applicant count and on layout_service both go to one
 * AppleClickListener. That listener gets the row position back from the view's tag, so the tag
 * must be set on every bind.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/**
 * 公司发布的招聘
 */
public class ComRecruitAdapter extends BaseBizAdapter {

	/**
	 * Shared by every row; set once in the constructor and attached to the two clickable views in
	 * display.
	 */
	private AppleClickListener mListener;

    /**
     * Starts at 0, which shows the start—end range; only the value 3 switches rows to the creation
     * date.
     */
    private int state = 0;
    private Context context;

	public ComRecruitAdapter(Context context, int resource, MyData data,
			AppleClickListener mListener) {
		super(context, resource, data);
        this.mListener = mListener;
        this.context = context;
	}



    public  int getState() {
        return state;
    }

    /**
     * Read by display each time a row is bound, so a new value shows on rows bound after this
     * call.
     */
    public void setState(int state) {
        this.state = state;
    }

	@Override
	protected void display(int position, View convertView, MyRow row,
			final ViewGroup... parents) {

        // Each known work type shows its own badge; any other value makes img INVISIBLE, so the
        // item keeps the badge's space.
        String type = row.getString("workProperty");
        if(type.equals("兼职")){
            convertView.findViewById(R.id.img).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.img, R.drawable.recruit_jianzhi);
        }else if(type.equals("实习")){
            convertView.findViewById(R.id.img).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.img, R.drawable.recruit_shixi);
        }else if(type.equals("校招")){
            convertView.findViewById(R.id.img).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.img, R.drawable.recruit_xiaozhao);
        }else if(type.equals("社招")){
            convertView.findViewById(R.id.img).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.img, R.drawable.recruit_shezhao);
        }else{
            convertView.findViewById(R.id.img).setVisibility(View.INVISIBLE);
        }


        String topState = row.getString("topState");
        String msState = row.getString("msState");
        String recommendState = row.getString("recommendState");

        // Each status field follows the same rule: "3" shows the succ image, "1", "2" or "4" show
        // the fail image, and any other value removes the badge with GONE.
        if(topState.equals("3")){
            convertView.findViewById(R.id.top).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.top, R.drawable.top_succ);
        }else{
            if(topState.equals("1") || topState.equals("2") || topState.equals("4")){
                convertView.findViewById(R.id.top).setVisibility(View.VISIBLE);
                Utils.setImage(convertView, R.id.top, R.drawable.top_fail);
            }else{
                convertView.findViewById(R.id.top).setVisibility(View.GONE);
            }
        }

        if(msState.equals("3")){
            convertView.findViewById(R.id.ms).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.ms, R.drawable.ms_succ);
        }else{
            if(msState.equals("1") || msState.equals("2") || msState.equals("4")){
                convertView.findViewById(R.id.ms).setVisibility(View.VISIBLE);
                Utils.setImage(convertView, R.id.ms, R.drawable.ms_fail);
            }else{
                convertView.findViewById(R.id.ms).setVisibility(View.GONE);
            }
        }

        if(recommendState.equals("3")){
            convertView.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
            Utils.setImage(convertView, R.id.recommend, R.drawable.recommend_succ);
        }else{
            if(recommendState.equals("1") || recommendState.equals("2") || recommendState.equals("4")){
                convertView.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
                Utils.setImage(convertView, R.id.recommend, R.drawable.recommend_fail);
            }else{
                convertView.findViewById(R.id.recommend).setVisibility(View.GONE);
            }

        }

		Utils.setEText(convertView, R.id.job_name, row.getString("recruitmentName"));

        // For a value shaped "yyyy-MM-dd...", substring(5,10) keeps "MM-dd"; the string must have
        // at least 10 characters or substring throws StringIndexOutOfBoundsException.
        if (getState()==3){
            Utils.setEText(convertView, R.id.time,row.getString("createDate").substring(5,10));
        }else{
            // Both dates are needed for the range, so if either is empty the time text is not
            // written here.
            if (TextUtils.isEmpty(row.getString("startDate"))||TextUtils.isEmpty(row.getString("endDate"))){
            }else{
                Utils.setEText(convertView, R.id.time,row.getString("startDate").substring(5,10)+"—"+row.getString("endDate").substring(5,10));
            }
        }




        // The literal text "null" is treated like an empty count: "null" gives "0人申请", and "5"
        // gives "5人申请".
        if(row.getString("resumeCount").equals("null") || row.getString("resumeCount").equals("")){
            Utils.setEText(convertView, R.id.apply_number,"0人申请");
        }else{
            Utils.setEText(convertView, R.id.apply_number,row.getString("resumeCount")+"人申请");
        }
		convertView.findViewById(R.id.apply_number).setOnClickListener(mListener);
		// The position is written on each bind because list items are reused, and
		// AppleClickListener reads this tag to learn which row was tapped.
		convertView.findViewById(R.id.apply_number).setTag(position);


        //管理
        convertView.findViewById(R.id.layout_service).setOnClickListener(mListener);
        // This view shares the same listener as apply_number, so myOnClick can tell the two apart
        // only through v.getId().
        convertView.findViewById(R.id.layout_service).setTag(position);

	}

	/**
	 * Turns a plain click into myOnClick(position, view). The tag must hold an Integer: any other
	 * object throws ClassCastException, and a null tag throws NullPointerException when it is
	 * unboxed.
	 */
	public static abstract class AppleClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

}
