/*
 * Feeds a ListView of contacts from a MyData list, with one item_contact row per MyRow showing
 * avatar and contactName, and the contactGroup heading only above the first row of each group.
 * Sections are the first character of contactGroup, and getView compares each row's position with
 * the first position having that character, so rows sharing an initial must be adjacent. Clicking
 * a view whose tag is a contact row opens ChatActivity for that contact.
 */
package com.mivara.struggleboys.view.sort;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer,View.OnClickListener{
	
	
	private Context mContext;
    private MyData mContactList;
    
    
    public SortGroupMemberAdapter(Context mContext, MyData list) {
        this.mContext = mContext;
        this.mContactList = list;
    }
    
    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(MyData list) {
    	// Swaps in the given list reference and redraws; passing null makes getCount report 0.
    	this.mContactList = list;
        this.notifyDataSetChanged();
    }
    
    /**
     * 获取列表数据
     * @return
     */
    public MyData getContactList() {
    	return mContactList;
    }
    
	@Override
	public int getCount() {
		return mContactList==null?0:mContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyRow mContact = (MyRow) getItem(position);
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; its three views are found once
        // and kept in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.item_contact_image);
            viewHolder.mTextVeiw = (TextView) convertView.findViewById(R.id.item_contact_group);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.item_contact_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // For example, with groups A, A, B, rows 0 and 2 are the first with their initials and
        // show the heading, while row 1 hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.mTextVeiw.setVisibility(View.VISIBLE);
            viewHolder.mTextVeiw.setText(mContact.getString("contactGroup"));
        } else {
            viewHolder.mTextVeiw.setVisibility(View.GONE);
        }
        String image = mContact.getString("contactImage");
    	// An empty image resets to the default avatar, so a recycled row never keeps the previous
    	// contact's picture.
    	if(TextUtils.isEmpty(image)){
    		viewHolder.mImageView.setImageResource(R.drawable.head_default);
    	}else{
    		Utils.setNetImage(mContext, image, viewHolder.mImageView);
    	}
        viewHolder.mTextView.setText(mContact.getString("contactName"));
        return convertView;
	}
	
	/**
	 * mTextVeiw holds the group heading and mTextView the contact name.
	 */
	private static final class ViewHolder {
		public ImageView mImageView;
        public TextView mTextView;
        public TextView mTextVeiw;
    }
	
	/**
	 * 点击 item 打开聊天界面
	 */
	@Override
	public void onClick(View v) {
		
		// The clicked view must carry a MyRow tag; its id, name and image go to ChatActivity as
		// extras.
		MyRow contact = (MyRow)v.getTag();	
		
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("contactId", contact.getString("contactId"));
		intent.putExtra("contactName",contact.getString("contactName"));
		intent.putExtra("contactImage",contact.getString("contactImage"));
		mContext.startActivity(intent);
		
	}	
	
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the group's first character as its code, for example 65 for "A"; an empty group
        // string throws here.
        return mContactList.get(position).getString("contactGroup").charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased initial equals section; returns -1 when
        // none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = ((MyRow) getItem(i)).getString("contactGroup");
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
	

}
