package com.mivara.struggleboys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mivara.struggleboys.fragment.BaseFragment;
import com.mivara.struggleboys.fragment.MessageFragment;
import com.mivara.struggleboys.fragment.MineCompanyFragment;
import com.mivara.struggleboys.fragment.MinePersonFragment;
import com.mivara.struggleboys.fragment.PoineeringFragment;
import com.mivara.struggleboys.fragment.RecruitFragment;
import com.mivara.struggleboys.fragment.TopFragment;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 主页面：底部五个标签（首页、职位、创业、消息、我的），网络结果和页面结果交给各个标签页
 */
public class MainActivity extends BaseBizActivity implements View.OnClickListener {

	private static final int[] TABS = { R.id.index_top, R.id.index_recruit, R.id.index_poineering,
			R.id.index_message, R.id.index_mine };
	private static final int[] ICONS = { R.drawable.home, R.drawable.recruit, R.drawable.poineering,
			R.drawable.message, R.drawable.my };
	private static final int[] ICONS_SELECTED = { R.drawable.home_selected, R.drawable.recruit_selected,
			R.drawable.poineering_selected, R.drawable.message_selected, R.drawable.my_selected };

	/** 未处理的好友请求数 */
	public int mUnhandledFriendRequestCount;
	private BaseFragment[] fragments = new BaseFragment[TABS.length];
	private int current = -1;
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfoVo user = UserInfoVo.getInstance(this);
		if (user.isExit) {
			// 退出登录后回到首页，去掉需要登录的标签页
			user.isExit = false;
			dropUserTabs();
			showTab(0);
		}
		if (user.isLogged) {
			new MyAsyncTask(this, "findUntreatedMessage", false).execute("?userId=" + user.userPid);
		} else {
			findViewById(R.id.unread_message).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				// 消息和我的需要登录
				if (i >= 3 && !UserInfoVo.getInstance(this).isLogged) {
					checkLogin(String.valueOf(i));
				} else {
					showTab(i);
				}
			}
		}
	}

	@Override
	public void onLogined(boolean ret, String tag) {
		if (ret) {
			dropUserTabs();
			showTab(Integer.parseInt(tag));
		}
	}

	private void dropUserTabs() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 3; i < fragments.length; i++) {
			if (fragments[i] != null) {
				ft.remove(fragments[i]);
				fragments[i] = null;
			}
		}
		ft.commitAllowingStateLoss();
		if (current >= 3) {
			current = -1;
		}
	}

	private BaseFragment createTab(int index) {
		switch (index) {
		case 1:
			return new RecruitFragment();
		case 2:
			return new PoineeringFragment();
		case 3:
			return new MessageFragment();
		case 4:
			return "1".equals(UserInfoVo.getInstance(this).type) ? new MineCompanyFragment()
					: new MinePersonFragment();
		default:
			return new TopFragment();
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				if (fragments[i] == null) {
					fragments[i] = createTab(i);
					ft.add(R.id.fragment_middle, fragments[i]);
				} else {
					ft.show(fragments[i]);
				}
			} else if (fragments[i] != null) {
				ft.hide(fragments[i]);
			}
			TextView tab = (TextView) findViewById(TABS[i]);
			tab.setSelected(i == index);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? ICONS_SELECTED[i] : ICONS[i], 0, 0);
		}
		ft.commitAllowingStateLoss();
		current = index;
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("findUntreatedMessage".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			mUnhandledFriendRequestCount = result.data1.getInt("untreatedMessageCount");
			findViewById(R.id.unread_message).setVisibility(
					mUnhandledFriendRequestCount > 0 ? View.VISIBLE : View.GONE);
		}
		// 标签页发出的请求以本页面为 context，结果交给它们
		for (BaseFragment fragment : fragments) {
			if (fragment != null && fragment.isAdded()) {
				fragment.onPostExecute(action, result);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - exitTime > 2000) {
			Utils.shortToast(this, getString(R.string.exit_system));
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
