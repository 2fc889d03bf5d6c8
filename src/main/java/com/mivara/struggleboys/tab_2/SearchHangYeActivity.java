/*
 * Lets the user pick up to five industry categories from a two-level list, shows the current picks
 * in a collapsible list, and hands them back to the search screen. onCreate runs findViews, which
 * reads the incoming "code" and selection list, and then initData, which builds the group and
 * child names; only then is the expandable adapter attached and every group expanded. Each pick is
 * stored in the shared yetList as "groupIndex,childIndex,name". Both adapters read that list:
 * onChildClick toggles entries in it, getChildView marks matching rows, and YetAdapter shows and
 * deletes them. The back image returns the list with result code 101.
 */
package com.mivara.struggleboys.tab_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.expandable.ui.PinnedHeaderExpandableListView;
import com.mivara.struggleboys.expandable.ui.StickyLayout;
import com.mivara.struggleboys.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索-行业类别
 */
public class SearchHangYeActivity extends BaseBizActivity implements ExpandableListView.OnGroupClickListener,  
PinnedHeaderExpandableListView.OnHeaderUpdateListener,ExpandableListView.OnChildClickListener, StickyLayout.OnGiveUpTouchEventListener{  
	
	private PinnedHeaderExpandableListView expandableListView;//属性列表
	private MyexpandableListAdapter expandableAdapter;//属性列表适配器
	private ImageView imgBack;
	private TextView tvTitle;
	
    private List<String> groupList;//属性大类
    private ArrayList<List<String>> childList;//属性
    /**
     * Read from the "code" extra (0 when absent) and sent back unchanged as "seekCode".
     */
    private int code;
    private RelativeLayout menuRelative;//展开控件
    private ListView mListView;//已选择的数据
    private TextView tvNum;//数量
    private ImageView imgChange;//切换图片
    /**
     * 1 means the selected list is visible, 2 means it is hidden; both the menu bar and a tap on a
     * selected row flip it.
     */
    private int changeCode = 1;//图片切换标识
    private YetAdapter yetAdapter;//已选择数据的适配器
    /**
     * Replaced in findViews by the list from the incoming bundle. Entries look like "1,1,保险".
     * onChildClick adds only while fewer than five are held.
     */
    private ArrayList<String> yetList = new ArrayList<String>();//已选择的数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hangye);
        findViews();
        initData();//初始化数据
        // The adapter is created after initData because its counts read groupList and childList
        // directly.
        expandableAdapter =new MyexpandableListAdapter(this);  
        expandableListView.setAdapter(expandableAdapter); 
        // 展开所有group 
        int groupCount = expandableListView.getCount();
		// getCount is taken before any group is expanded, when the visible rows are just the
		// groups, so the loop expands all eleven.
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		} 

        expandableListView.setOnHeaderUpdateListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void findViews() {
    	expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
    	imgBack = (ImageView)findViewById(R.id.title_left_image);
    	tvTitle = (TextView)findViewById(R.id.title_middle_text);
    	tvTitle.setText("行业类别");
    	Intent intent = getIntent();
    	code = intent.getIntExtra("code", 0);
    	Bundle bundle = intent.getBundleExtra("bundle");
    	// The caller must supply a "bundle" extra holding a String list under "yetList"; the
    	// unchecked cast depends on it, and this list becomes the shared selection list.
    	yetList = (ArrayList<String>) bundle.get("yetList");//获取已选择的数据
    	menuRelative = (RelativeLayout)findViewById(R.id.menuRelative);
    	imgChange = (ImageView)findViewById(R.id.imgChange);
    	tvNum = (TextView)findViewById(R.id.tvNum);
    	mListView = (ListView)findViewById(R.id.listView);
    	// The list starts visible to match the initial changeCode of 1.
    	mListView.setVisibility(View.VISIBLE);
    	// The counter shows picks out of five, e.g. three picks gives "3/5".
    	tvNum.setText(yetList.size()+"/5");
		// The argument is ignored by YetAdapter, which reads the yetList field itself.
		yetAdapter = new YetAdapter(yetList);
    	mListView.setAdapter(yetAdapter);
    	//弹出显示已选择内容
    	menuRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap alternates between hiding the list with the up arrow and showing it
				// with the down arrow.
				if(changeCode == 1){
					mListView.setVisibility(View.GONE);
					imgChange.setBackgroundResource(R.drawable.menu_top);
					changeCode = 2;
				}else if(changeCode == 2){
					mListView.setVisibility(View.VISIBLE);
					imgChange.setBackgroundResource(R.drawable.menu_below);
					changeCode = 1;
				}
			}
		});
    	
    	//返回搜索页并带回已选择的数据
    	imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The selections go back in a fresh bundle under the same "yetList" key, and
				// result code 101 lets the caller recognise this screen's reply.
				Intent intent = new Intent(SearchHangYeActivity.this,SearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("yetList", yetList);
				intent.putExtra("seekCode",code);
				intent.putExtra("bundle", bundle);
				setResult(101, intent);
				finish();
			}
		});
    }

    /** 
     * 初始化数据 
     */  
    void initData() {  
        //一级属性
    	String[] groupStr = new String[] { "IT|互联网|通信|电子", "金融业", "房产|建筑建设|物业",  
                "广告|传媒|印刷出版", "消费零售|贸易|交通物流", "加工制造|仪表设备", "管理咨询|教育科研|中介服务", "医药生物|医疗保健", "酒店旅游", "能源矿产|石油化工", "政府|非赢利机构|科研|其他"};
    	// The position of each group here is the group index written into selection strings, so
    	// reordering would break saved selections.
    	groupList = Arrays.asList(groupStr);
    	//二级属性
        String str1= "计算机硬件及网络设备,计算机软件,IT服务（系统/数据/维护）/多领域经营,互联网/电子商务,网络游戏,通讯（设备/运营/增值服务）,电子技术/半导体/集成电路";  
        String str2 = "金融/银行/投资/基金/证券,保险,银行";  
        String str3 = "房地产/建筑/建材/工程,家居/室内设计/装饰装潢,物业管理/商业中心";  
        String str4 = "广告/会展/公关/市场推广,媒体/出版/影视/文化/艺术,印刷/包装/造纸";
        String str5 = "快速消费品,耐用消费品,零售/批发,礼品/玩具/工艺美术/收藏品,贸易/进出口,交通/运输/物流,航空/航天";  
        String str6 = "加工制造（原料加工/模具）,大型设备/机电设备/重工业,汽车/摩托车,检验/检测/认证,仪器仪表及工业自动化,办公用品及设备";  
        String str7 = "咨询/管理产业/法律/财会,教育/培训,中介服务,学术/科研";  
        String str8 = "医药/生物工程,医疗/护理/美容/保健,医疗设备/器械";  
        String str9 = "酒店/餐饮,娱乐/体育/休闲,旅游/度假"; 
         String str10 = "石油/石化/化工,能源/矿产/采掘/冶炼,电气/电力/水利"; 
         String str11= "政府/公共事业/非盈利机构,环保,农/林/牧/渔,跨领域经营,其它";  
        //二级属性列表
        List<String> list1 = Arrays.asList(str1.split(","));  
        List<String> list2 = Arrays.asList(str2.split(","));  
        List<String> list3 = Arrays.asList(str3.split(","));  
        List<String> list4 = Arrays.asList(str4.split(","));  
        List<String> list5 = Arrays.asList(str5.split(","));  
        List<String> list6 = Arrays.asList(str6.split(","));  
        List<String> list7 = Arrays.asList(str7.split(",")); 
        List<String> list8 = Arrays.asList(str8.split(",")); 
        List<String> list9 = Arrays.asList(str9.split(","));  
        List<String> list10 = Arrays.asList(str10.split(",")); 
        List<String> list11 = Arrays.asList(str11.split(","));
        // childList must be in the same order as groupStr, so that index i of one matches index i
        // of the other.
        childList = new ArrayList<List<String>>();  
        childList.add(list1);  
        childList.add(list2);  
        childList.add(list3);  
        childList.add(list4);  
        childList.add(list5);  
        childList.add(list6);  
        childList.add(list7);
        childList.add(list8);
        childList.add(list9);
        childList.add(list10);
        childList.add(list11);
    }  
      
    /** 
     * 属性列表第一级列表点击事件
     */  
    @Override  
    public  boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,  
            long id) {    
        // Returning false leaves the default behaviour, so tapping a group still collapses or
        // expands it.
        return false;  
    }  
      
    //属性第二级列表点击事件
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String typeId = childList.get(groupPosition).get(childPosition);
		// Group 1, child 1 gives "1,1,保险".
		String val = groupPosition+","+childPosition+","+typeId;
		int yetSize = yetList.size();
		int index = 0;
		List<String> yetLists = yetList;
		// index stops at the first equal entry; with no match it ends equal to yetSize, which the
		// test below uses as "not found".
		for (String string : yetLists) {
			if (val.equals(string)) {
				break;
			}else{
				index++;
			}
		}
		
		// Tapping an already selected child removes it, so child taps toggle the selection.
		if(index != yetSize){//存在，移除
			yetList.remove(index);
			tvNum.setText(yetList.size()+"/5");
			yetAdapter.notifyDataSetChanged();
			expandableAdapter.notifyDataSetChanged();
		}else{
			// A new pick is added only while fewer than five are held; otherwise a toast says at
			// most five may be chosen.
			if(yetSize<5){
				yetList.add(val);
				tvNum.setText(yetList.size()+"/5");
				yetAdapter.notifyDataSetChanged();
				// Both adapters refresh, so the selected list and the check marks in the category
				// list stay in step.
				expandableAdapter.notifyDataSetChanged();
			}else{
				Utils.shortToast(this,"最多选择5项");
			}
		}
		return false;
	}  
      
    /** 
     * 属性分组类
     */  
    class GroupHolder {  
        TextView textView;  
    }  
      
    /** 
     * 属性具体类
     */  
    class ChildHolder {  
        TextView tvName;  
        ImageView img;
    }  
    // 属性适配器
    class MyexpandableListAdapter extends BaseExpandableListAdapter {  
      
        private LayoutInflater inflater;  
        public MyexpandableListAdapter(Context context) {  
           
            inflater = LayoutInflater.from(context);  
        }  
      
        //获取分组的个数
        @Override  
        public int getGroupCount() { 
        	//返回一级属性的个数
            return groupList.size();  
        }  
      
        //获取指定分组中的子选项的个数
        @Override  
        public int getChildrenCount(int groupPosition) {  
            return childList.get(groupPosition).size();  
        }  
      
        //获取指定的分组数据
        @Override  
        public Object getGroup(int groupPosition) {  
            return groupList.get(groupPosition);  
        }  
      
        //获取指定分组中的指定子选项数据
        @Override  
        public Object getChild(int groupPosition, int childPosition) {  
            return childList.get(groupPosition).get(childPosition);  
        }  
          
        //获取指定分组的ID
        @Override  
        public long getGroupId(int groupPosition) {  
            return groupPosition;  
        }  
      
        //获取子选项的ID, 在分组内唯一
        @Override  
        public long getChildId(int groupPosition, int childPosition) {  
            return childPosition;  
        }  
      
        /**
         * IDs are plain positions, which stay stable because the category lists never change.
         */
        @Override  
        public boolean hasStableIds() {  
            return true;  
        }  
      
        //获取分组中的view
        @Override  
        public View getGroupView(int groupPosition, boolean isExpanded,  
                View convertView, ViewGroup parent) {  
            GroupHolder groupHolder = null;  
            // Group rows reuse convertView, keeping their TextView in a GroupHolder tag.
            if (convertView == null) {  
                groupHolder = new GroupHolder();  
                convertView = inflater.inflate(R.layout.group, null);  
                groupHolder.textView = (TextView)convertView.findViewById(R.id.group);  
                convertView.setTag(groupHolder);  
            } else {  
                groupHolder = (GroupHolder)convertView.getTag();  
            }  
      
            groupHolder.textView.setText(groupList.get(groupPosition));  
      
            return convertView;  
        }  
      
        //获取子选项view
        @Override  
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,  
                View convertView, ViewGroup parent) {  
            
            // A new view is inflated on every call, so no check mark is carried over from another
            // row; only the loop below can set it.
            convertView = inflater.inflate(R.layout.item_search_detail, null);  
            TextView  tvName = (TextView)convertView.findViewById(R.id.name);
            ImageView img = (ImageView)convertView.findViewById(R.id.imgCheck);
            tvName.setText(childList.get(groupPosition).get(childPosition));
           
            List<String> yetLists = yetList;
			for (String string : yetLists) {
				String[] indexs = null;
				indexs = string.split(",");
				// Each entry must start with two integer fields. Matching is by position only, and
				// the name part is ignored.
				if(groupPosition == Integer.valueOf(indexs[0]) && childPosition == Integer.valueOf(indexs[1])){
					img.setBackgroundResource(R.drawable.check_yes);
				}
			}
            return convertView;  
        }  
      
        //判断子选项是否可以点击
        @Override  
        public boolean isChildSelectable(int groupPosition, int childPosition) {  
   
            return true;  
        }  
    }  

	@Override
	public View getPinnedHeader() {
		//group
		View headerView = (ViewGroup)getLayoutInflater().inflate(R.layout.group, null);
	    // The pinned header uses the same layout as a group row, at full width.
	    headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	    return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		//group
		String groupData = (String)expandableAdapter.getGroup(firstVisibleGroupPos);
		TextView textView = (TextView)headerView.findViewById(R.id.group);
        textView.setText(groupData); 
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only when the first list item is on screen with its top at or below the
		// list's top edge, i.e. the list is scrolled fully up. It returns false if there is no
		// child view.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if(view != null){
				if (view.getTop() >= 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	//已选择的数据
	class YetAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public YetAdapter(List<String> yetList){
			// The parameter is unused; every method reads the activity's yetList field.
			inflater = LayoutInflater.from(SearchHangYeActivity.this);
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			return yetList != null ? yetList.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return yetList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup arg2) {
			convertView = inflater.inflate(R.layout.child, null);
			TextView  tv = (TextView)convertView.findViewById(R.id.tvName);
			TextView  tvDel = (TextView)convertView.findViewById(R.id.tvDel);
			// The row shows the third field, e.g. "1,1,保险" gives "保险".
			tv.setText(yetList.get(index).split(",")[2]);
			tv.setBackgroundResource(R.drawable.yet_bg);
			tvDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Removes the entry at the position captured when the row was built, then
					// refreshes both lists and the counter.
					yetList.remove(index);
					yetAdapter.notifyDataSetChanged();
					expandableAdapter.notifyDataSetChanged();
					tvNum.setText(yetList.size()+"/5");
				}
			});
			// Tapping a selected row toggles the list exactly as the menu bar does.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(changeCode == 1){
						mListView.setVisibility(View.GONE);
						imgChange.setBackgroundResource(R.drawable.menu_top);
						changeCode = 2;
					}else if(changeCode == 2){
						mListView.setVisibility(View.VISIBLE);
						imgChange.setBackgroundResource(R.drawable.menu_below);
						changeCode = 1;
					}
				}
			});
			return convertView;
		}
	}
  
}
