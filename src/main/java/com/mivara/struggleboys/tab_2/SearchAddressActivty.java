/*
 * Shows a city picker as an expandable list under 25 headings (three fixed groups, then pinyin
 * initials) and returns the tapped city to the caller with result code 101. onCreate reads the
 * request extras through findViews. It then either reuses the grouped city list cached on
 * PushApplication or asks CityUtils for regions, which arrive through the handler and are grouped
 * by showData; showData also fills that cache. Heading positions and child-list positions must
 * stay in the same order. A side letter index (AssortView) jumps to a heading and shows the
 * touched letter in a centered popup until the finger lifts.
 */
package com.mivara.struggleboys.tab_2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.AddressAdapter;
import com.mivara.struggleboys.cityselect.CityUtils;
import com.mivara.struggleboys.cityselect.MyRegion;
import com.mivara.struggleboys.util.FirstPinYinHelper;
import com.mivara.struggleboys.view.AssortView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市Activity
 */
public class SearchAddressActivty extends BaseBizActivity {
    private ExpandableListView addressList;
    private AssortView assortView;
    private AddressAdapter adapter; 
    
    /**
     * Read from the "flag" extra (true when absent) and handed unchanged to every AddressAdapter
     * built here.
     */
    private boolean flag;

    private ImageView imgBack;
    private TextView tvTitle; 
    /**
     * Request code from the "code" extra (0 when absent). Codes 1 and 8 make findViews read
     * history, 8 also preselects hisStr, and the value is echoed back in the result.
     */
    private int code;
    //每个字母分类
    private List<String> group;

    //城市数据
    private List<List<MyRegion>> childList;
    /**
     * Set only for code 8, from the "str" extra, and passed to adapter.isSelect to mark an earlier
     * choice; otherwise it stays empty.
     */
    private String hisStr="";

    /** 点击某个城市后把所选城市作为结果返回 */
    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            // Marks the tapped row in the adapter before the activity closes.
            adapter.isSelect(groupPosition,childPosition);
            String cityName = childList.get(groupPosition).get(childPosition).getName();
            String cityId=childList.get(groupPosition).get(childPosition).getId(); 
            Intent intent =new Intent();
            intent.putExtra("seekCode", code);
            intent.putExtra("seekParentIndex", groupPosition);
            intent.putExtra("seekIndex", childPosition);
            intent.putExtra("id", cityId);
            intent.putExtra("seekName", cityName);
            intent.putExtra("code", code);
            // Joins id and name with a comma; tapping the main-city entry 北京市 gives "110100,北京市".
            intent.putExtra("str", cityId+","+cityName);
            // The caller receives result code 101 with these extras, and finish() returns them
            // right away.
            setResult(101, intent);
            finish();
            return false;
        }
    };
 
    /**
     * Filled only for code 1, from the first half of history entry 1.
     */
    private int parentIndex;


    private int childIndex;
    
    /**
     * Built when the activity is created, so its messages are handled on the UI thread, which lets
     * showData touch views. Only what == 4 is handled, and its obj is cast to ArrayList<MyRegion>.
     */
    Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				ArrayList<MyRegion> mDatas =(ArrayList<MyRegion>) msg.obj;
				showData(mDatas);
				break;

			}
		
		}
    	
    	
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        flag=getIntent().getBooleanExtra("flag",true);
        // Must run first: it sets code, hisStr and group, which both branches below rely on.
        findViews(); 
        
        
        // The cache is filled by showData. When it is set, loading is skipped and the grouped list
        // is shown at once.
        List<List<MyRegion>> allCity= PushApplication.getInstance().citys;
        if (allCity==null) {
        	 // Regions come back through the handler, and showData builds the adapter there.
        	 loadCitys();
        }else{        	 
        	 childList=allCity;
             adapter = new AddressAdapter(this,group,childList,flag);
             this.addressList.setAdapter(adapter);
             if (code==8) {
        		 adapter.isSelect(hisStr);
			}
             // Every group is expanded so all cities are visible without tapping headings.
             for (int i = 0; i < adapter.getGroupCount(); i++) {
                 addressList.expandGroup(i);
             }
        }
        addressList.setOnChildClickListener(onChildClickListener);
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener(){
			// Kept across touch callbacks. It is created on the first touch of a gesture and
			// cleared on lift, so one gesture shows one popup.
			PopupWindow popupWindow;
			View layoutView = LayoutInflater
					.from(SearchAddressActivty.this)
					.inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);

            @Override
            public void onTouchAssortListener(String str) {
                // index starts at 0, so a letter not found in group selects the first group, "全国".
                int index = 0;
                for (int i = 0, length = group.size(); i < length; i++) {
                    String name = group.get(i);
                    if (str.equals(name)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    addressList.setSelectedGroup(index);
                }
				
				// Later moves in the same gesture only change the popup text. The first touch
				// creates the popup and shows it centered over the window.
				if(popupWindow!=null){
					text.setText(str);
				}else{
					popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
					popupWindow.showAtLocation(SearchAddressActivty.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				text.setText(str);
            }

			@Override
			public void onTouchAssortUP() {
				if(popupWindow != null){
					popupWindow.dismiss();
				} 
				// Clearing the reference makes the next touch build a fresh popup.
				popupWindow = null;
			}
            
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchAddressActivty.this.finish();
			}
		});
    }
    //初始化views
    private void findViews() {
        addressList = (ExpandableListView) findViewById(R.id.addressList);
        assortView = (AssortView) findViewById(R.id.assort);
        tvTitle=(TextView) findViewById(R.id.title_middle_text);
        tvTitle.setText("选择城市");
        imgBack=(ImageView) findViewById(R.id.title_left_image);
        Intent intent = getIntent(); 
        code=intent.getIntExtra("code", 0);

        // 25 headings: three fixed groups followed by 22 letters, with no group for I, O, U or V.
        // Positions must match the child lists in showData; for example, "A" is index 3 and pairs
        // with child3.
        String[] branch = new String[]{"全国","当前城市","主要城市", "A", "B", "C", "D","E","F","G","H","J","K","L","M","N","P","Q","R","S","T","W","X","Y", "Z"};
        group = Arrays.asList(branch);
        if (code==1) {      	 
        	 // History entry 1 is expected as "parent,child"; "3,5" gives parentIndex 3 and
        	 // childIndex 5. A missing comma or a non-numeric part throws.
        	 String cityname=PushApplication.getInstance().historySeek.get(1);
        	 String []str=cityname.split(",");
        	 parentIndex=Integer.valueOf(str[0]); 
        	 childIndex=Integer.valueOf(str[1]);
		}else if(code==8){
			hisStr=intent.getStringExtra("str");
		}

    }
    
    
        
    private void loadCitys(){
		// CityUtils gets the handler so it can post the regions back; handleMessage expects them
		// under what 4.
		CityUtils cUtils= new CityUtils(this, handler);
		cUtils.initCs();
    }
    
    
    //加载数据并显示
    private void showData(ArrayList<MyRegion> mDatas) {
        // Rebuilds childList from scratch: three fixed groups from loadMainData, then one list per
        // initial letter.
        childList = new ArrayList<List<MyRegion>>();
        List<MyRegion> child0 = new ArrayList<MyRegion>();
        List<MyRegion> child1 = new ArrayList<MyRegion>();
        List<MyRegion> child2 = new ArrayList<MyRegion>();
        loadMainData(child0, child1, child2); 
        
        List<MyRegion> child3 = new ArrayList<MyRegion>();		
        List<MyRegion> child4 = new ArrayList<MyRegion>();		
        List<MyRegion> child5 = new ArrayList<MyRegion>();		
        List<MyRegion> child6 = new ArrayList<MyRegion>();		
        List<MyRegion> child7 = new ArrayList<MyRegion>();		
        List<MyRegion> child8 = new ArrayList<MyRegion>();		
        List<MyRegion> child9 = new ArrayList<MyRegion>();	
        List<MyRegion> child10 = new ArrayList<MyRegion>();		
        List<MyRegion> child11 = new ArrayList<MyRegion>();		
        List<MyRegion> child12 = new ArrayList<MyRegion>();		
        List<MyRegion> child13 = new ArrayList<MyRegion>();		
        List<MyRegion> child14 = new ArrayList<MyRegion>();		
        List<MyRegion> child15 = new ArrayList<MyRegion>();	
        List<MyRegion> child16 = new ArrayList<MyRegion>();		
        List<MyRegion> child17 = new ArrayList<MyRegion>();		
        List<MyRegion> child18 = new ArrayList<MyRegion>();		
        List<MyRegion> child19 = new ArrayList<MyRegion>();		
        List<MyRegion> child20 = new ArrayList<MyRegion>();		
        List<MyRegion> child21 = new ArrayList<MyRegion>();	
        List<MyRegion> child22 = new ArrayList<MyRegion>();		
        List<MyRegion> child23 = new ArrayList<MyRegion>();		
        List<MyRegion> child24 = new ArrayList<MyRegion>();		
        char first;
        // Each region goes to the list for the first letter returned by FirstPinYinHelper. A
        // letter with no case here, such as I, O, U or V, matches nothing, so that region is left
        // out of the list.
        for(MyRegion region:mDatas){
        	first= FirstPinYinHelper.getFirstChar(region.getName());
        	switch (first) { 
    	        case 'A':
    	        	child3.add(region);
    	            break;
    	        case 'B':
    	        	child4.add(region);
    	            break;
    	        case 'C':
    	        	child5.add(region);
    	            break;
    	        case 'D':
    	        	child6.add(region);
    	            break;
    	        case 'E':
    	        	child7.add(region);
    	            break;
    	        case 'F':
    	        	child8.add(region);
    	            break;
    	        case 'G':
    	        	child9.add(region);
    	            break;
    	        case 'H':
    	        	child10.add(region);
    	            break;
    	        case 'J':
    	        	child11.add(region);
    	            break;		
    	        case 'K':
    	        	child12.add(region);
    	            break;		
    	        case 'L':
    	        	child13.add(region);
    	            break;
    	        case 'M':
    	        	child14.add(region);
    	            break;
    	        case 'N':
    	        	child15.add(region);
    	            break;
    	        case 'P':
    	        	child16.add(region);
    	            break;
    	        case 'Q':
    	        	child17.add(region);
    	            break;
    	        case 'R':
    	        	child18.add(region);
    	            break;
    	        case 'S':
    	        	child19.add(region);
    	            break;
    	        case 'T':
    	        	child20.add(region);
    	            break;
    	        case 'W':
    	        	child21.add(region);
    	            break;
    	        case 'X':
    	        	child22.add(region);
    	            break;
    	        case 'Y':
    	        	child23.add(region);
    	            break;
    	        case 'Z':
    	        	child24.add(region);
    	            break;		
    	    }
        }
        
        // Added in heading order so that childList index i lines up with group index i.
        childList.add(child0);
        childList.add(child1);
        childList.add(child2);		
        childList.add(child3);		
        childList.add(child4);		
        childList.add(child5);	
        childList.add(child6);		
        childList.add(child7);
        childList.add(child8);		
        childList.add(child9);		
        childList.add(child10);		
        childList.add(child11);		
        childList.add(child12);		
        childList.add(child13);	
        childList.add(child14);		
        childList.add(child15);		
        childList.add(child16);		
        childList.add(child17);		
        childList.add(child18);		
        childList.add(child19);		
        childList.add(child20);		
        childList.add(child21);		
        childList.add(child22);		
        childList.add(child23);		
        childList.add(child24);		
         		   
		// Caches the grouped list so a later opening of this screen skips loading.
		PushApplication.getInstance().citys=childList;
        adapter = new AddressAdapter(this,group,childList,flag);
        this.addressList.setAdapter(adapter);

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            addressList.expandGroup(i);
        }
        if (code==8) {
   		 adapter.isSelect(hisStr);
		}

		  
    }
    /**
     * Fills the three fixed groups. child0 holds the nationwide entry with id "1", child1 a fixed
     * current city, and child2 five main cities. 西安市 is created twice as separate objects so it
     * appears both as the current city and as the first main city.
     */
    private void loadMainData(List<MyRegion> child0, List<MyRegion> child1, List<MyRegion> child2) {
        
        MyRegion today= new MyRegion();
        today.setId("1");
        today.setName("全国");
        child0.add(today);
        
        MyRegion region= new MyRegion();
        region.setId("610100");
        region.setName("西安市");
        child1.add(region);
        
        MyRegion today2= new MyRegion();
        today2.setId("610100");
        today2.setName("西安市");
        
        
        MyRegion today3= new MyRegion();
        today3.setId("110100");
        today3.setName("北京市");
        
        MyRegion today4= new MyRegion();
        today4.setId("310100");
        today4.setName("上海市");
        
        MyRegion today5= new MyRegion();
        today5.setId("440100");
        today5.setName("广州市");
        
        MyRegion today6= new MyRegion();
        today6.setId("440300");
        today6.setName("深圳市");
        
        child2.add(today2);
        child2.add(today3);
        child2.add(today4);
        child2.add(today5);
        child2.add(today6);
	}
}
