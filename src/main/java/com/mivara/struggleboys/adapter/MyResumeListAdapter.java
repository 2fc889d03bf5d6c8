/*
 * Binds one resume row: the avatar, the resume title and update time, the owner's name, a sex icon
 * drawn beside the age, the degree, and the work city and district.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

public class MyResumeListAdapter extends BaseBizAdapter {

    public MyResumeListAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
    }

    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {

        // With no head image URL the bundled default avatar is shown, so no network load is
        // started.
        if (TextUtils.isEmpty(row.getString("headImg"))){
            Utils.setImage(convertView,R.id.img,R.drawable.head_default);
        }else{
            Utils.setNetImage(mContext, row.getString("headImg"), convertView, R.id.img);
        }


        // An untitled resume shows the generic label "简历".
        if(row.getString("resumeName").equals("")){
            Utils.setEText(convertView, R.id.job_name, "简历");
        }else{
            Utils.setEText(convertView, R.id.job_name, row.getString("resumeName"));
        }

        Utils.setEText(convertView, R.id.job_time, "更新于"+row.getString("updateDate"));

        Utils.setEText(convertView, R.id.tv_name, row.getString("userRealName"));

        TextView tv_age = (TextView)convertView.findViewById(R.id.tv_age);
        String sex = row.getString("userSex");
        Drawable drawable;
        // "0" picks the male icon, "1" the female icon, and any other code the private icon.
        if (sex.equals("0")){
             drawable=mContext.getResources().getDrawable(R.drawable.sex_man);
        }else if (sex.equals("1")){
            drawable=mContext.getResources().getDrawable(R.drawable.sex_women);
        }else{
            drawable=mContext.getResources().getDrawable(R.drawable.sex_private);
        }
        // setCompoundDrawables draws the drawable using the bounds already set on it, so the
        // bounds must be set to the icon's own size first.
        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_age.setCompoundDrawables(drawable, null, null, null);
        // Empty age clears the text explicitly, so a reused item does not keep the previous row's
        // age; "22" is shown as "22岁".
        if (!TextUtils.isEmpty(row.getString("userAge"))){
            Utils.setEText(convertView, R.id.tv_age, row.getString("userAge")+"岁");
        }else{
            tv_age.setText("");
        }
        Utils.setEText(convertView, R.id.tv_education, row.getString("userDegree"));
        // City and district are joined with no separator.
        Utils.setEText(convertView, R.id.tv_area, row.getString("workCity") + row.getString("workDistrict"));
    }

}
