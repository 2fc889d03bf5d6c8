/*
 * Runs a search-filter screen whose eight criterion rows each open a picker activity and then show
 * the chosen value. Choices are kept in PushApplication's shared historySeek map, keyed by
 * criterion code, and in its hisHangYe list, so they outlive this activity. findView restores the
 * row labels from that state. loadSearchHistory then lists the saved searches held in SearchBean's
 * five slots; tapping one rewrites the shared state and labels, and its delete icon shifts later
 * slots up. Picker results return through onActivityResult by request code, and the search button
 * hands the typed text back to the caller with result code 100.
 */
package com.mivara.struggleboys.tab_2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.SearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for all eight criterion rows, which findView registers, and sends
 * each one to the matching picker.
 */
public class SearchActivity extends BaseBizActivity implements OnClickListener {
	
	private ImageView mSeekImg;
	private LinearLayout mLayout;
	private EditText mEditTv;
	private Button mButton;
	private ImageView mImgBack;
	
	private RelativeLayout relativeDiQu;//地区
	private RelativeLayout relativeTime;//时间
	private RelativeLayout relativeXingZhi;//公司性质
	private RelativeLayout relativeGuiMo; // 公司规模
	private RelativeLayout relativeJingYan; // 工作经验
	private RelativeLayout relativeXueLi; // 学历
	private RelativeLayout relativeHangYe; // 行业
	private RelativeLayout relativeXingBie; // 性别
	
	/**
	 * Holds one inflated row per saved search and is rebuilt on every loadSearchHistory call.
	 */
	private LinearLayout linerHistory;
	private PushApplication application;
	private LayoutInflater inflater;
	
	/**
	 * Replaced on every row click in onClick, so it never carries extras over from an earlier
	 * click.
	 */
	private Intent intent1=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		inflater = LayoutInflater.from(this);
		findView();
		// Only hides mLayout and shows mSeekImg; losing focus does not switch them back.
		mEditTv.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mLayout.setVisibility(View.GONE);
					mSeekImg.setVisibility(View.VISIBLE);
				}
			}
		});
		mImgBack.setOnClickListener(new  OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent=new Intent(SearchActivity.this,MainActivity.class);
				// Trimmed, so blank input is returned as an empty string rather than spaces.
				String code=mEditTv.getText().toString().trim();
				intent.putExtra("code", code);
				setResult(100, intent);
				finish();
			}
		});
	}

	private void findView() {
		mSeekImg= (ImageView) findViewById(R.id.seekImg);
		mLayout= (LinearLayout) findViewById(R.id.line);
		mEditTv=(EditText)findViewById(R.id.editTv);
		mButton=(Button)findViewById(R.id.serach);
		mImgBack=(ImageView) findViewById(R.id.imgBack);
		linerHistory=(LinearLayout)findViewById(R.id.linerHistory);
		relativeDiQu=(RelativeLayout) findViewById(R.id.relativeDiQu);
		relativeTime=(RelativeLayout)findViewById(R.id.relativeTime);
		relativeXingZhi=(RelativeLayout)findViewById(R.id.relativeXingZhi);
		relativeGuiMo=(RelativeLayout)findViewById(R.id.relativeGuiMo);
		relativeJingYan = (RelativeLayout)findViewById(R.id.relativeJingYan);
		relativeXueLi = (RelativeLayout)findViewById(R.id.relativeXueLi);
		relativeHangYe = (RelativeLayout)findViewById(R.id.relativeHangYe);
		relativeXingBie = (RelativeLayout)findViewById(R.id.relativeXingBie);

		relativeDiQu.setOnClickListener(this);
		relativeTime.setOnClickListener(this);   
		relativeXingZhi.setOnClickListener(this);
		relativeGuiMo.setOnClickListener(this);
		relativeJingYan.setOnClickListener(this);
		relativeXueLi.setOnClickListener(this);
		relativeHangYe.setOnClickListener(this);
		relativeXingBie.setOnClickListener(this);
		
		// historySeek values depend on the key: key 1 is "parent,index,name,id", so the name is
		// field 2; keys 2 to 6 and 8 are "index,name", so the name is field 1. Key 7's label is
		// built from hisHangYe, and keys 9 and 10 match no case.
		application=PushApplication.getInstance();
		HashMap<Integer, String> historySeek= application.historySeek;
		Iterator<Map.Entry<Integer, String>> iter = historySeek.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry<Integer, String> entry = iter.next();
		    Integer key = entry.getKey();
		    String val = entry.getValue();
		    
		    // Looked up before the switch, so it is fetched even for keys the switch ignores.
		    TextView tv=getTextView(key);
		   	String[] strs=val.split(",");
		    switch (key) {
				case 1:
					tv.setText(strs[2]);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
					tv.setText(strs[1]);
					break;
				case 7:
					List<String> hisStr= PushApplication.getInstance().hisHangYe;
					// Joins field 2 of each hisHangYe entry with "-", so entries "0,1,Retail" and
					// "0,4,Finance" give "Retail-Finance"; an empty list leaves "不限".
					String result="不限";
					for (String string : hisStr) {
						String[] ss=string.split(",");
						if(result.equals("不限"))
						{
							result =ss[2].trim();
						}else {
							result=result+"-"+ss[2].trim();
						}
					}
					tv.setText(result);	
					break;
				default:
					break;
				}
		}
		loadSearchHistory();
	}
	
	/**
	 * Clears and rebuilds the history rows, so each delete handler can call it again to refresh
	 * the list.
	 */
	private void loadSearchHistory(){
		linerHistory.removeAllViews();
		SearchBean bean= SearchBean.getInstance(this);
		final List<String> searchCodes= new ArrayList<String>();
		
		// Empty slots are skipped, so list positions are compacted and clearIndex below is a
		// position in this list.
		if(!TextUtils.isEmpty(bean.hisSearchOne))
			searchCodes.add(bean.hisSearchOne);
		if(!TextUtils.isEmpty(bean.hisSearchTwo))
			searchCodes.add(bean.hisSearchTwo);
		if(!TextUtils.isEmpty(bean.hisSearchThree))
			searchCodes.add(bean.hisSearchThree);
		if(!TextUtils.isEmpty(bean.hisSearchFour))
			searchCodes.add(bean.hisSearchFour);
		if(!TextUtils.isEmpty(bean.hisSearchFive))
			searchCodes.add(bean.hisSearchFive);
		
		for(int i=0;i<searchCodes.size();i++){
			View view= inflater.inflate(R.layout.item_searchcode, null);
			
			// Rows are inserted at index 0 below, so this first-built row, with its xian view
			// hidden, ends up at the bottom.
			if(i==0)
				view.findViewById(R.id.xian).setVisibility(View.GONE);
			
			// Copied into a final local because the anonymous listener cannot capture the changing
			// loop variable.
			final int clearIndex=i;
			
			ImageView iv_del= (ImageView)view.findViewById(R.id.iv_del);
	        iv_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					SearchBean bean= SearchBean.getInstance(SearchActivity.this);
					// Deleting position k moves each later slot up by one and empties slot five;
					// with slots A to E, deleting position 1 leaves A, C, D, E and an empty fifth
					// slot.
					switch(clearIndex){
						case 0:
							bean.setSearchOne(null);
							bean.setSearchOne(bean.hisSearchTwo);
							bean.setSearchTwo(bean.hisSearchThree);
							bean.setSearchThree(bean.hisSearchFour);
							bean.setSearchFour(bean.hisSearchFive);
							bean.setSearchFive(null);
							break;
						case 1:
							bean.setSearchTwo(null);
							bean.setSearchTwo(bean.hisSearchThree);
							bean.setSearchThree(bean.hisSearchFour);
							bean.setSearchFour(bean.hisSearchFive);
							bean.setSearchFive(null);
							break;
						case 2:
							bean.setSearchThree(null);
							bean.setSearchThree(bean.hisSearchFour);
							bean.setSearchFour(bean.hisSearchFive);
							bean.setSearchFive(null);
							break;
						case 3:
							bean.setSearchFour(null);
							bean.setSearchFour(bean.hisSearchFive);
							bean.setSearchFive(null);
							break;
						case 4:
							bean.setSearchFive(null);
							break;
					}
					loadSearchHistory();
				}
			});
	        
	        // Each saved search is "&"-joined "key=value" pairs; splitting at the last "=" puts
	        // everything before it into the key.
	        final String str=searchCodes.get(i);
	        System.out.println(">>>"+str);
	        String[] strs=str.split("&");
	        String resultStr="";
			for (int j = 0; j < strs.length; j++) {
				int index = strs[j].lastIndexOf("=");
				String key=strs[j].substring(0, index);
				if(key.equals("city"))
				{
					// The city name starts the summary with no "+" prefix; each later criterion
					// adds "+name" unless it is "不限", so "city=1,3,Paris,75&sex=1,Male" shows
					// "Paris+Male".
					resultStr +=strs[j].substring(index+1).split(",")[2];
				}else if(key.equals("createDate"))
				{
					String result =strs[j].substring(index+1).split(",")[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}else if(key.equals("companyProperty"))
				{
					String result =strs[j].substring(index+1).split(",")[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}else if(key.equals("companyScale"))
				{
					String result =strs[j].substring(index+1).split(",")[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}else if(key.equals("workExperience"))
				{
					String result =strs[j].substring(index+1).split(",")[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}else if(key.equals("degree"))
				{
					String result =strs[j].substring(index+1).split(",")[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}else if(key.equals("industryCategory"))
				{
					// The industry value holds several "!"-separated entries, each with its name
					// at comma field 2; the names are joined with "-".
					String s=strs[j].substring(index+1);
					if(!s.equals("不限")){
						String result ="";
						String[] strArray =s.split("!");
						for (int k = 0; k < strArray.length; k++) {
							if(k==0)
								result =strArray[k].split(",")[2];
							else
								result +="-"+ strArray[k].split(",")[2];
						}
						resultStr +="+"+result;	
					}
				}else if(key.equals("sex"))
				{
					String result =strs[j].substring(index+1).split(",")[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}else if(key.equals("search"))
				{
					// The limit of 2 keeps commas in the typed text, so "0,a,b" yields "a,b".
					String result =strs[j].substring(index+1).split(",", 2)[1];
					if(!result.equals("不限")){
						resultStr +="+"+result;	
					}
				}
			}
	        TextView searchText=(TextView)view.findViewById(R.id.searchText);
	        searchText.setText(resultStr);
	        
	        // Tapping a row applies that saved search to the shared state and to the row labels,
	        // and does not start a search.
	        view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				 // Checks the text already in the field, before the "search" entry below can
				 // replace it.
				 if(mEditTv.getText().toString().trim().length()>0){
					 mLayout.setVisibility(View.GONE);
					 mSeekImg.setVisibility(View.VISIBLE);
				 }
					
				List<String> keys =new ArrayList<String>();
			    List<String> values= new ArrayList<String>();
				// Parsed again from the captured str, because the display loop's arrays are not
				// kept.
				String[] strs = str.split("&");
				for (int j = 0; j < strs.length; j++) {
					int index = strs[j].lastIndexOf("=");
					keys.add(strs[j].substring(0, index));
					values.add(strs[j].substring(index + 1)); 
				}
				for (int j = 0; j < keys.size(); j++) {
					String value=values.get(j);
					if(keys.get(j).equals("city")){
						TextView tv = (TextView)findViewById(R.id.tvSeek1);
						PushApplication.getInstance().historySeek.put(1, value);
						// The city name is field 2 of "group,child,name,id".
						String qu=value.split(",")[2];
						// Key 10 gets "0,name", the same form onActivityResult writes after an
						// area pick.
						PushApplication.getInstance().historySeek.put(10, "0"+","+qu);
						tv.setText(qu);
					}else if(keys.get(j).equals("createDate")){
						TextView tv = (TextView)findViewById(R.id.tvSeek2);
						PushApplication.getInstance().historySeek.put(2, value);
						String result =value.split(",")[1];
						tv.setText(result);		
					}else if(keys.get(j).equals("companyProperty")){
						TextView tv = (TextView)findViewById(R.id.tvSeek3);
						PushApplication.getInstance().historySeek.put(3, value);
						String result =value.split(",")[1];
						tv.setText(result);		
					}else if(keys.get(j).equals("companyScale")){
						TextView tv = (TextView)findViewById(R.id.tvSeek4);
						PushApplication.getInstance().historySeek.put(4,value);
						String result =value.split(",")[1];
						tv.setText(result);		
					}else if(keys.get(j).equals("workExperience")){
						TextView tv = (TextView)findViewById(R.id.tvSeek5);
						PushApplication.getInstance().historySeek.put(5,value);
						String result =value.split(",")[1];
						tv.setText(result);		
					}else if(keys.get(j).equals("degree")){
						TextView tv = (TextView)findViewById(R.id.tvSeek6);
						PushApplication.getInstance().historySeek.put(6, value);
						String result =value.split(",")[1];
						tv.setText(result);		
					}else if(keys.get(j).equals("industryCategory")){//行业类型
						TextView tv = (TextView)findViewById(R.id.tvSeek7);
						
						String result="不限";
						// hisHangYe is replaced by the entry's industries, and left empty for "不限".
						PushApplication.getInstance().hisHangYe=new ArrayList<String>();
						if(!value.equals("不限")){
							String [] array=value.split("!");
							for (int k = 0; k < array.length; k++) {
								PushApplication.getInstance().hisHangYe.add(array[k]);
								String[] ss=array[k].split(",");
								if(result.equals("不限"))
								{
									result =ss[2].trim();
								}else {
									result=result+"-"+ss[2].trim();
								}
							}
						}
						tv.setText(result);		
					}else if(keys.get(j).equals("sex")){
						TextView tv = (TextView)findViewById(R.id.tvSeek8);
						PushApplication.getInstance().historySeek.put(8, value);
						String result =value.split(",")[1];
						tv.setText(result);		
					}
					else if(keys.get(j).equals("search")){

						// Stored even when the text is "不限", though only other text goes into the
						// edit field.
						PushApplication.getInstance().historySeek.put(9, value);
						String result =value.split(",", 2)[1];
						if(!result.equals("不限")){
							mEditTv.setText(result);	
							mLayout.setVisibility(View.GONE);
							mSeekImg.setVisibility(View.VISIBLE);
						}
					}
				}
				}
			});
	        
			// Inserting at index 0 reverses the order, so the last collected slot appears at the
			// top.
			linerHistory.addView(view,0);
		}
	}
	
	@Override
	 public void onClick(View v) {
		 // Starts as the detail picker; the area and industry rows replace it with their own
		 // activity.
		 intent1=new Intent(this,SearchDetailActivity.class);
		 switch (v.getId()) {
			case R.id.relativeDiQu:
				intent1 = new Intent(this,SearchAddressActivty.class);
				// The code values 1 to 8 match both the tvSeekN label ids and the historySeek keys
				// that onActivityResult writes.
				intent1.putExtra("code",1);
				break;
			case R.id.relativeTime:
				intent1.putExtra("code",2);
				break;
			case R.id.relativeXingZhi:
				intent1.putExtra("code",3);
				break;
			case R.id.relativeGuiMo:
				intent1.putExtra("code",4);
				break;
			case R.id.relativeJingYan:
				intent1.putExtra("code",5);
				break;
			case R.id.relativeXueLi:
				intent1.putExtra("code",6);
				break;
			case R.id.relativeHangYe:
				intent1=new Intent(this,SearchHangYeActivity.class);
				intent1.putExtra("code",7);
				Bundle bundle = new Bundle();
				// Sends the current industry list under "yetList", the same key read back from the
				// result bundle for request 107.
				bundle.putStringArrayList("yetList",PushApplication.getInstance().hisHangYe);
				intent1.putExtra("bundle",bundle);
				break;
			case R.id.relativeXingBie:
				intent1.putExtra("code",8);
				break;
		}
		 
		// Each request code picks a branch in onActivityResult: 101 for area, 107 for industry and
		// 100 for every other row.
		switch (v.getId()) {
		case R.id.relativeDiQu:
			startActivityForResult(intent1,101);
			break;
		case R.id.relativeHangYe:
			startActivityForResult(intent1,107);
			break;
		default:
			startActivityForResult(intent1,100);
			break;
		}
		
	 };
	 
	 private TextView getTextView(int i){
		 // Finds the label by resource name at run time, so 3 looks up R.id.tvSeek3; a name with
		 // no matching id resolves to 0.
		 int id = getResources().getIdentifier(String.format("tvSeek%1$s", i),"id", getPackageName());
		 TextView tv= (TextView) findViewById(id);
		 return tv;
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Detail pickers answer with result code 101; the value is stored as "index,name", the
		// form findView reads back with field 1.
		if(requestCode==100  &&  resultCode==101)
		{
			int seekCode=data.getIntExtra("seekCode", 0);
			int seekIndex=data.getIntExtra("seekIndex", 0);
			String seekName=data.getStringExtra("seekName");
			// A missing seekCode falls back to 0, so nothing is shown or stored.
			if(seekCode>0){
				 TextView tv=getTextView(seekCode);
			     tv.setText(seekName);
			     String val = seekIndex +","+ seekName;
			     application.historySeek.put(seekCode, val);
			}
		}
		
		if(requestCode==101  &&  resultCode==101)
		{
			
			int seekCode=data.getIntExtra("seekCode", 0);
			int seekParent=data.getIntExtra("seekParentIndex", 0);
			int seekIndex=data.getIntExtra("seekIndex", 0);
			String id=data.getStringExtra("id");
			String seekName=data.getStringExtra("seekName");
			if(seekCode>0){
				 TextView tv=getTextView(seekCode);
			     tv.setText(seekName);
			     // Stored as "parent,index,name,id", so findView and the history summary both find
			     // the area name at field 2.
			     String val =seekParent + "," +seekIndex +","+ seekName+","+id;
			     application.historySeek.put(seekCode, val);
			     application.historySeek.put(10, "0"+","+seekName);
			}
		}
		
		if(requestCode==107  &&  resultCode==101)
		{
			int seekCode=data.getIntExtra("seekCode", 0);
			Bundle bundle=data.getBundleExtra("bundle");
			// The returned list replaces hisHangYe outright; the label is then rebuilt as in
			// findView, "不限" when the list is empty.
			PushApplication.getInstance().hisHangYe=bundle.getStringArrayList("yetList");
			
			List<String> hisStr= PushApplication.getInstance().hisHangYe;
			String result="不限";
			for (String string : hisStr) {
				String[] strs=string.split(",");
				if(result.equals("不限"))
				{
					result =strs[2].trim();
				}else {
					result=result+"-"+strs[2].trim();
				}
			}
			if(seekCode>0){
				 TextView tv=getTextView(seekCode);
			     tv.setText(result);
			}
		}
	}
}
