/*
 * Shows the user's contacts sorted into letter groups, with a header of company rows above them, a
 * side letter bar for jumping between groups, and a floating group title that is pushed up as the
 * groups scroll by. Each onResume requests "findFriendAll", and onPostExecute handles the reply.
 * On success it builds the header and adapter and caches the rows through ContactDao; on failure
 * it falls back to that cache. A confirmed long-press sends "delFriend", and a successful reply
 * triggers a fresh "findFriendAll". getContactData turns server rows into rows with a contactGroup
 * letter, which the comparator, the side bar and the floating title all read. List positions sit
 * one past adapter indexes because of the single company header.
 */
package com.mivara.struggleboys.tab_4;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.db.ContactDao;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.sort.CharacterParser;
import com.mivara.struggleboys.view.sort.IndexSideBar;
import com.mivara.struggleboys.view.sort.PinyinComparator;
import com.mivara.struggleboys.view.sort.SortGroupMemberAdapter;
import com.mivara.struggleboys.view.swipe.SwipeMenu;
import com.mivara.struggleboys.view.swipe.SwipeMenuListView;

import java.util.Collections;

/**
 * 联系人界面：1、init views 2、init data
 */
public class ContactActivity extends BaseBizActivity implements View.OnClickListener,
        IndexSideBar.OnTouchingLetterChangedListener, SwipeMenuListView.OnMenuItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, Animation.AnimationListener,
        AdapterView.OnItemClickListener {

    /*排序列表*/
    private ListView mListView;
    /*侧拉条*/
    private IndexSideBar mSideBar;
    /*对话框的首字母*/
    private TextView mPopupTextView;
    /*字母排序*/
    private PinyinComparator mComparator;
    /*中文-->英文*/
    private CharacterParser mCharacterParser;
    /*适配器*/
    private SortGroupMemberAdapter mAdapter;
    /*最后可见的索引*/
    private int mLastVisiableIndex = -1;
    /*等待框*/
    private LinearLayout mWaitingWrapper;
    /*标题栏容器*/
    private LinearLayout mTitleWrapper;
    /*悬浮的分组标题*/
    private TextView mTitleText;
    /*公司工作组容器*/
    private LinearLayout mCompanyWrapper;
    /*onStop之后不再执行等待框消失动画*/
    private boolean mFlag = true;

    /**
     * Only builds views and wires listeners; contact data is loaded in onResume, so it is fetched
     * again on every return to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // init views
        initializeViews();
        /*标题栏容器*/
        mTitleWrapper = (LinearLayout) findViewById(R.id.id_contact_title_wrapper);
        /*等待*/
        mWaitingWrapper = (LinearLayout) findViewById(R.id.id_contact_waiting);
        /*标题文本*/
        mTitleText = (TextView) findViewById(R.id.id_contact_title_text);
        /*中文转英文*/
        mCharacterParser = CharacterParser.getInstance();
        mComparator = new PinyinComparator();
        /*首字母提示*/
        mPopupTextView = (TextView) findViewById(R.id.id_contact_pop);
        /*侧拉条*/
        mSideBar = (IndexSideBar) findViewById(R.id.id_contact_sidebar);
        mSideBar.setTextView(mPopupTextView);
        mSideBar.setOnTouchingLetterChangedListener(this);
        /*联系人列表*/
        mListView = (ListView) findViewById(R.id.id_contact_list);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // Hidden from the start; doAlphaAnim and onAnimationEnd only ever hide it again.
        mWaitingWrapper.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //init data
        String params = "?userId=" + UserInfoVo.getInstance(this).userPid;
        // The reply arrives in onPostExecute with action "findFriendAll".
        new MyAsyncTask(this, "findFriendAll", false).execute(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once this runs, later "findFriendAll" results no longer start the fade animation,
        // because nothing sets the flag back to true.
        mFlag = false;
    }



    /**
     * 初始化页面
     */
    private void initializeViews() {
        ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
        TextView middleText = (TextView) findViewById(R.id.title_middle_text);
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);

        leftImage.setImageResource(R.drawable.icon_back);
        middleText.setText(getString(R.string.contactors));
        rightImage.setImageResource(R.drawable.ic_add_friend);
        rightImage.setVisibility(View.VISIBLE);

        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        /*type为0时才显示添加按钮*/
        if("0".equals(UserInfoVo.getInstance(this).type)){
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(this);
        }else{
            rightImage.setVisibility(View.GONE);
        }
    }

    /**
     * On success the header and adapter are rebuilt and the rows are cached through ContactDao. On
     * failure the list falls back to that cache, reusing the adapter from an earlier successful
     * load and leaving the company header as it was; a fresh screen sets one up with no companies.
     */
    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);

        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findFriendAll".equals(action)) {
                if(mFlag){
                    doAlphaAnim();
                }
                // Builds the header and adapter before caching, so the screen is filled even if
                // the cache write fails.
                setHeaderAndAdapter(result);
                ContactDao dao = new ContactDao(this);
                // Caches the raw server rows, not the converted ones, so the failure path below
                // has to run getContactData on them again.
                dao.addContact(result.data);
            } else if ("delFriend".equals(action)) {
                String uid = UserInfoVo.getInstance(this).userPid;
                String params = "?userId=" + uid;
                // Reloads the whole list rather than removing the deleted row locally.
                new MyAsyncTask(this, "findFriendAll", false).execute(params);
            }
        } else {
            if ("findFriendAll".equals(action)) {
                if(mFlag){
                    doAlphaAnim();
                }
                // 请求失败时使用本地缓存的联系人
                ContactDao dao = new ContactDao(this);
                MyData data = dao.getContacts();
                if (mAdapter == null) {
                    result.data = data;
                    // setHeaderAndAdapter loops over data3, so the empty list must be set here;
                    // the return then skips the update path, which needs an existing adapter.
                    result.data3 = new MyData();
                    setHeaderAndAdapter(result);
                    return;
                }
                // Cached rows still use the server field names, so they are converted and sorted
                // before they reach the adapter.
                data = getContactData(data);
                Collections.sort(data, mComparator);
                mAdapter.updateListView(data);
            }
        }
    }

    /**
     * 设置头以及适配器等
     *
     * @param result
     */
    @SuppressWarnings("unchecked")
    private void setHeaderAndAdapter(Result result) {
        // Removes the previous company header first; without this, each reload would add another
        // header, and the "position - 1" arithmetic elsewhere would break.
        if (mCompanyWrapper != null)
            mListView.removeHeaderView(mCompanyWrapper);
        LayoutInflater inflater = LayoutInflater.from(this);
        mCompanyWrapper = (LinearLayout) inflater.inflate(R.layout.header_company, null);

        MyData companyList = result.data3;
        MyData contactList = result.data;
        // A 1-pixel grey divider goes after every company except the last, so 3 companies give 3
        // rows and 2 dividers.
        for (int i = 0; i < companyList.size(); i++) {
            MyRow row = companyList.get(i);
            View contentView = inflater.inflate(R.layout.item_company, null);
            LinearLayout linearWrapper = (LinearLayout) contentView.findViewById(R.id.item_contact_wrapper);
            ImageView companyImage = (ImageView) contentView.findViewById(R.id.item_contact_image);
            TextView companyName = (TextView) contentView.findViewById(R.id.item_contact_name);
            View view = new View(this);
            view.setBackground(new ColorDrawable(Color.parseColor("#e5e5e5")));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
            view.setLayoutParams(lp);
            String companyLogo = row.getString("companyLogo");
            if (TextUtils.isEmpty(companyLogo)) {
                companyImage.setImageResource(R.drawable.head_default);
            } else {
                Utils.setNetImage(this, companyLogo, companyImage);
            }
            // The row is stored as the tag so that onClick can read companyPid, companyFullName
            // and companyLogo from the tapped view.
            linearWrapper.setTag(row);
            linearWrapper.setOnClickListener(this);
            companyName.setText(row.getString("companyFullName"));
            mCompanyWrapper.addView(contentView);
            if (i != companyList.size() - 1) {
                mCompanyWrapper.addView(view);
            }
        }

        mListView.addHeaderView(mCompanyWrapper);
        // The contacts are converted and sorted before the adapter is created, so that each letter
        // group is contiguous, which the section lookups rely on.
        contactList = getContactData(contactList);
        Collections.sort(contactList, mComparator);
        mAdapter = new SortGroupMemberAdapter(this, contactList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 等待框消失
     */
    private void doAlphaAnim() {
        // Fades from fully opaque to fully transparent over 1000 ms; the listener's onAnimationEnd
        // then sets the waiting view to GONE.
        Animation a = new AlphaAnimation(1.0f, 0.0f);
        a.setDuration(1000);
        mWaitingWrapper.setAnimation(a);
        a.setAnimationListener(this);
    }

    /**
     * 中文转换
     *
     * @param contactData
     * @return
     */
    public MyData getContactData(MyData contactData) {
        MyData data = new MyData();
        for (MyRow row : contactData) {
            MyRow o = new MyRow();
            String nickName = row.getString("userNickName");
            o.put("contactId", row.getString("userPid"));
            o.put("contactName", nickName);
            o.put("contactImage", row.getString("headImg"));
            // For example, if the parser returns "zhang", the group is "Z"; an empty result or one
            // starting with a non-letter such as "3d" gives "#".
            String selling = mCharacterParser.getSelling(nickName);
            String sortLetter = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
            // The check runs after upper-casing, so only the 26 letters A to Z form their own
            // groups and everything else collects under "#".
            if (!sortLetter.matches("[A-Z]")) {
                sortLetter = "#";
            }
            o.put("contactGroup", sortLetter);
            data.add(o);
        }
        return data;
    }

    public int getSectionForPosition(int position) {
        // Takes a list position that includes the header, so it subtracts one, and returns the
        // group letter's char code; for example, a contact in group "B" gives 66. This assumes
        // exactly one header view.
        return mAdapter.getContactList().get(position - 1).getString("contactGroup").charAt(0);
    }

    /**
     * Returns the adapter index (no header offset) of the first contact whose group letter equals
     * the given code, or -1 when none does; because the list is sorted, the first match is the
     * start of that group.
     */
    public int getPositionForSection(int section) {
        MyData contactList = mAdapter.getContactList();
        for (int i = 0; i < contactList.size(); i++) {
            String sortStr = contactList.get(i).getString("contactGroup");
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image://返回
                finish();
                break;
            // Only the company rows in the header carry this id, so this opens a chat for the
            // company, flagged with isCompany.
            case R.id.item_contact_wrapper://进入聊天
                MyRow row = (MyRow) v.getTag();
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("contactId", row.getString("companyPid"));
                intent.putExtra("contactName", row.getString("companyFullName"));
                intent.putExtra("contactImage", row.getString("companyLogo"));
                intent.putExtra("isCompany", true);
                startActivity(intent);
                break;
            case R.id.title_right_image://好友搜索
                intent = new Intent(this, ContactSearch.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The side bar can be touched before the first load has created an adapter.
        if (mAdapter == null) {
            return;
        }
        // The adapter gives an index within the contacts, so the header count is added to turn it
        // into a list position.
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the company header; the contacts start at position 1, so the adapter index
        // is position - 1.
        if (position != 0) {
            MyRow row = (MyRow) mAdapter.getItem(position - 1);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("contactId", row.getString("contactId"));
            intent.putExtra("contactName", row.getString("contactName"));
            intent.putExtra("contactImage", row.getString("contactImage"));
            startActivity(intent);
        }
    }

    /**
     * 删除选中的好友
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false on the header leaves the long press unconsumed.
        if (position == 0) {
            return false;
        }
        String contactId = ((MyRow) mAdapter.getItem(position - 1)).getString("contactId");
        String uid = UserInfoVo.getInstance(this).userPid;
        String params = "?userId=" + uid + "&targetUserId=" + contactId;
        // Nothing is deleted until the dialog is confirmed.
        showAlert(params);
        return true;
    }

    private void showAlert(final String params) {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        ibuilder.setTitle("删除好友");
        ibuilder.setMessage("确定删除该好友吗？");
        ibuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // A successful "delFriend" reply makes onPostExecute reload the contact list.
                new MyAsyncTask(ContactActivity.this, "delFriend", false).execute(params);
                dialogInterface.dismiss();
            }
        });
        ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        ibuilder.create().show();
    }



    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mWaitingWrapper.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * @param firstVisibleItem  屏幕内第一个可见项目的ID
     * @param visibleItemCount  屏幕内可见项目的总数
     * @param totalItemCount    列表当前项目的总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At position 0 the company header is at the top, so there is no floating title. With only
        // one or two items in total, there is the header and at most one contact, so reading the
        // row at firstVisibleItem + 1 would go past the list.
        if(firstVisibleItem == 0 || totalItemCount == 1 || totalItemCount == 2 )
            return;

        //当前索引
        int section = getSectionForPosition(firstVisibleItem);
        //下一个索引
        int nextSection = getSectionForPosition(firstVisibleItem + 1);
        //下一个组
        int nextSecPosition = getPositionForSection(nextSection);

        // 第一个可见项变化时重置标题位置并更新分组标题
        if (firstVisibleItem != mLastVisiableIndex) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleWrapper.getLayoutParams();
            params.topMargin = 0;
            mTitleWrapper.setLayoutParams(params);
            MyRow row = mAdapter.getContactList().get(getPositionForSection(section));
            mTitleText.setText(row.getString("contactGroup"));
        }

        // 下一项是新分组的开头时，标题被向上推出
        if (nextSecPosition + mListView.getHeaderViewsCount() == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = mTitleWrapper.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleWrapper.getLayoutParams();
                if (bottom < titleHeight) {
                    // For example, with a title 40 px tall and a first child whose bottom is at 25
                    // px, the top margin becomes -15, sliding the title up as the next group
                    // arrives.
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    mTitleWrapper.setLayoutParams(params);
                } else {
                    // Resets the margin only when it is not already 0, to avoid a needless layout
                    // pass on every scroll event.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        mTitleWrapper.setLayoutParams(params);
                    }
                }
            }
        }

        // The next call compares against this to decide whether the title text must change.
        mLastVisiableIndex = firstVisibleItem;
    }
}
