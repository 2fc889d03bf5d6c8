/*
 * Lets the user pick a city from an expandable list and returns the pick to the caller. The list
 * has three fixed groups followed by pinyin initials. The grouped lists come from a cache on
 * PushApplication. On first use they come from CityUtils instead: its message 4 reaches the
 * handler, and showData sorts the cities into 25 child lists that line up index for index with the
 * group labels, then caches them. A side AssortView jumps the list to a letter's group and shows
 * that letter in a centred popup while the finger is down. Tapping a city sets result 101 with its
 * id and pinyin name and closes the screen.
 */
package com.mivara.struggleboys.englishresume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.CityUtils;
import com.mivara.struggleboys.cityselect.MyRegion;
import com.mivara.struggleboys.util.FirstPinYinHelper;
import com.mivara.struggleboys.view.AssortView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAddressActivtyEnglish extends Activity {

	private ExpandableListView addressList;
	private AssortView assortView;
	private AddressAdapter adapter;
	private boolean flag;
	private TextView tvTitle;
	private ImageView imgBack;
	/**
	 * Group labels in display order; index i names the i-th list in childList, so both must keep
	 * the same 25-entry order.
	 */
	private List<String> group;
	/**
	 * Request code from the caller's "code" extra; 1 reads a saved "parent,child" pair and 8
	 * preselects the city passed in "str".
	 */
	private int code;
	private List<List<MyRegion>> childList;
	private int parentIndex;
	private int childIndex;
	/**
	 * Starts empty and is only filled for code 8, from the "str" extra, then handed to the adapter
	 * to mark the earlier choice.
	 */
	private String hisStr = "";
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// The positions index childList directly, since the adapter was built on the same
			// lists.
			adapter.isSelect(groupPosition, childPosition);

			String name = childList.get(groupPosition).get(childPosition)
					.getPinyin_name();
			String cityId = childList.get(groupPosition).get(childPosition)
					.getId();

			Intent intent = new Intent();
			intent.putExtra("seekCode", code);
			intent.putExtra("seekParentIndex", groupPosition);
			intent.putExtra("seekIndex", childPosition);

			intent.putExtra("id", cityId);
			intent.putExtra("seekName", name);

			intent.putExtra("code", code);
			// "str" joins id and pinyin name with a comma, e.g. "610100,Xi'An" for the first
			// main-city entry; "seekName" repeats the name and "code" repeats "seekCode".
			intent.putExtra("str", cityId + "," + name);
			// The caller receives result code 101; finish() closes the screen at once, and
			// returning false leaves the click unconsumed by the list.
			setResult(101, intent);
			finish();
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_address);
		Intent intent = getIntent();
		// flag defaults to true when the caller does not pass it and is only forwarded to
		// AddressAdapter.
		flag = intent.getBooleanExtra("flag", true);
		// findViews must run first because it sets code, group and hisStr, which both branches
		// below read.
		findViews();
		// A non-null cache means an earlier showData already built the lists, so they are reused
		// without reloading. On null, the work goes to CityUtils and the list has no adapter until
		// the handler calls showData.
		List<List<MyRegion>> citys = PushApplication.getInstance().citysEnglish;
		if (citys == null) {
			loadCitys();
		} else {
			childList = citys;
			adapter = new AddressAdapter(SearchAddressActivtyEnglish.this,
					group, childList, flag);
			addressList.setAdapter(adapter);
			if (code == 8) {
				adapter.isSelect(hisStr);
			}
			// Every group is expanded so all cities show at once with only headers between them.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				addressList.expandGroup(i);
			}
		}
		addressList.setOnChildClickListener(onChildClickListener);
		assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

			PopupWindow popupWindow;

			@SuppressWarnings("deprecation")
			@Override
			public void onTouchAssortListener(String str) {
				// index starts at 0, so a letter not found in group leaves the list at the first
				// group.
				int index = 0;
				for (int i = 0; i < group.size(); i++) {
					String tag = group.get(i);
					if (str.equals(tag)) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					addressList.setSelectedGroup(index);
				}
				// The popup is built lazily on the first touch and reused while the finger moves;
				// onTouchAssortUP dismisses it and clears the field so the next touch creates a
				// fresh one.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, false);
					popupWindow.showAtLocation(
							SearchAddressActivtyEnglish.this.getWindow()
									.getDecorView(), Gravity.CENTER, 0, 0);
				}
				text.setText(str);
			}

			// These field initialisers run when the listener is constructed, so layoutView and
			// text exist before any touch callback uses them.
			View layoutView = LayoutInflater.from(
					SearchAddressActivtyEnglish.this).inflate(
					R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortUP() {

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				popupWindow = null;
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
	}

	private void findViews() {

		addressList = (ExpandableListView) findViewById(R.id.addressList);
		assortView = (AssortView) findViewById(R.id.assort);
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		tvTitle.setText("选择城市");

		imgBack = (ImageView) findViewById(R.id.title_left_image);
		Intent intent = getIntent();

		// Defaults to 0 when missing, which matches neither branch below.
		code = intent.getIntExtra("code", 0);
		// These 25 labels pair by index with the lists showData adds to childList: three fixed
		// groups, then the initials A to Z without I, O, U and V.
		String[] gp = new String[] { "全国", "当前城市", "主要城市", "A", "B", "C", "D",
				"E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S",
				"T", "W", "X", "Y", "Z" };
		group = Arrays.asList(gp);
		// For code 1 the history entry under key 1 is split on the comma, e.g. "3,2" gives
		// parentIndex 3 and childIndex 2; an entry without a comma throws
		// ArrayIndexOutOfBoundsException.
		if (code == 1) {
			String str = PushApplication.getInstance().historySeek.get(1);
			String str2[] = str.split(",");
			parentIndex = Integer.valueOf(str2[0]);
			childIndex = Integer.valueOf(str2[1]);

		} else if (code == 8) {
			hisStr = intent.getStringExtra("str");
		}

	}

	private void loadCitys() {
		// CityUtils is handed the handler so it can post the loaded cities back; initCs starts the
		// load.
		CityUtils utils = new CityUtils(SearchAddressActivtyEnglish.this,
				handler);
		utils.initCs();
	}

	/**
	 * Created without a Looper argument while the activity is built on the main thread, so
	 * showData runs on the UI thread. Only what == 4 is handled, and its obj must be an
	 * ArrayList<MyRegion>.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 4:
				ArrayList<MyRegion> citys = (ArrayList<MyRegion>) msg.obj;
				showData(citys);

				break;

			default:
				break;
			}
		};
	};

	private void showData(ArrayList<MyRegion> citys) {

		childList = new ArrayList<List<MyRegion>>();
		List<MyRegion> location = new ArrayList<MyRegion>();
		List<MyRegion> main = new ArrayList<MyRegion>();
		List<MyRegion> quanguo = new ArrayList<MyRegion>();
		loadMainData(quanguo, location, main);
		List<MyRegion> a = new ArrayList<MyRegion>();
		List<MyRegion> b = new ArrayList<MyRegion>();
		List<MyRegion> c = new ArrayList<MyRegion>();
		List<MyRegion> d = new ArrayList<MyRegion>();
		List<MyRegion> e = new ArrayList<MyRegion>();
		List<MyRegion> f = new ArrayList<MyRegion>();
		List<MyRegion> g = new ArrayList<MyRegion>();
		List<MyRegion> h = new ArrayList<MyRegion>();
		List<MyRegion> j = new ArrayList<MyRegion>();
		List<MyRegion> k = new ArrayList<MyRegion>();
		List<MyRegion> l = new ArrayList<MyRegion>();
		List<MyRegion> m = new ArrayList<MyRegion>();
		List<MyRegion> n = new ArrayList<MyRegion>();
		List<MyRegion> p = new ArrayList<MyRegion>();
		List<MyRegion> q = new ArrayList<MyRegion>();
		List<MyRegion> r = new ArrayList<MyRegion>();
		List<MyRegion> s = new ArrayList<MyRegion>();
		List<MyRegion> t = new ArrayList<MyRegion>();
		List<MyRegion> w = new ArrayList<MyRegion>();
		List<MyRegion> x = new ArrayList<MyRegion>();
		List<MyRegion> y = new ArrayList<MyRegion>();
		List<MyRegion> z = new ArrayList<MyRegion>();
		char str;
		// Each city is filed by the first pinyin letter of its name. For example, a name starting
		// with 'B' goes into b, which becomes childList index 4 under label "B". A letter without
		// a case leaves the city out of every group.
		for (MyRegion city : citys) {
			str = FirstPinYinHelper.getFirstChar(city.getName());
			switch (str) {
			case 'A':
				a.add(city);
				break;
			case 'B':
				b.add(city);
				break;
			case 'C':
				c.add(city);
				break;
			case 'D':
				d.add(city);
				break;
			case 'E':
				e.add(city);
				break;
			case 'F':
				f.add(city);
				break;
			case 'G':
				g.add(city);
				break;
			case 'H':
				h.add(city);
				break;
			case 'J':
				j.add(city);
				break;
			case 'K':
				k.add(city);
				break;
			case 'L':
				l.add(city);
				break;
			case 'M':
				m.add(city);
				break;
			case 'N':
				n.add(city);
				break;
			case 'P':
				p.add(city);
				break;
			case 'Q':
				q.add(city);
				break;
			case 'R':
				r.add(city);
				break;
			case 'S':
				s.add(city);
				break;
			case 'T':
				t.add(city);
				break;
			case 'W':
				w.add(city);
				break;
			case 'X':
				x.add(city);
				break;
			case 'Y':
				y.add(city);
				break;
			case 'Z':
				z.add(city);
				break;
			}
		}
		// These adds must follow the group array order exactly, or headers would show the wrong
		// cities.
		childList.add(quanguo);
		childList.add(location);
		childList.add(main);
		childList.add(a);
		childList.add(b);
		childList.add(c);
		childList.add(d);
		childList.add(e);
		childList.add(f);
		childList.add(g);
		childList.add(h);
		childList.add(j);
		childList.add(k);
		childList.add(l);
		childList.add(m);
		childList.add(n);
		childList.add(p);
		childList.add(q);
		childList.add(r);
		childList.add(s);
		childList.add(t);
		childList.add(w);
		childList.add(x);
		childList.add(y);
		childList.add(z);
		// Caching the built lists lets onCreate skip CityUtils on later openings.
		PushApplication.getInstance().citysEnglish = childList;
		adapter = new AddressAdapter(SearchAddressActivtyEnglish.this, group,

		childList, flag);
		addressList.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			addressList.expandGroup(i);
		}
		// Here preselection happens after expansion, the reverse of the cached path in onCreate.
		if (code == 8) {
			adapter.isSelect(hisStr);
		}
	}

	/**
	 * Fills the three fixed groups: one nationwide entry with id "1", one current-city entry and
	 * five main cities. The current city and the first main city are separate objects with the
	 * same id and names, so each list holds its own instance.
	 */
	private void loadMainData(List<MyRegion> quanguo, List<MyRegion> location,
			List<MyRegion> main) {

		MyRegion a = new MyRegion();
		a.setId("1");
		a.setName("全国");
		a.setPinyin_name("No Requirement");

		quanguo.add(a);

		MyRegion b = new MyRegion();
		b.setId("610100");
		b.setName("西安市");
		b.setPinyin_name("Xi'An");
		location.add(b);

		MyRegion c = new MyRegion();
		c.setId("610100");
		c.setName("西安市");
		c.setPinyin_name("Xi'An");

		MyRegion d = new MyRegion();
		d.setId("110100");
		d.setName("北京市");
		d.setPinyin_name("BeiJing");

		MyRegion e = new MyRegion();
		e.setId("310100");
		e.setName("上海市");
		e.setPinyin_name("ShangHai");

		MyRegion f = new MyRegion();
		f.setId("440100");
		f.setName("广州市");
		f.setPinyin_name("GuangZhou");

		MyRegion g = new MyRegion();
		g.setId("440300");
		g.setName("深圳市");
		g.setPinyin_name("ShenZhen");

		main.add(c);
		main.add(d);
		main.add(e);
		main.add(f);
		main.add(g);

	}

}
