/*
 * Searches for users by nickname or phone number. While the user types, the list holds one tip row
 * flagged action=true that echoes the text through R.string.tip_search_action. Either pressing the
 * keyboard's search key or tapping that tip row sends "findUserInfo" with the current userId and
 * the query. A successful reply replaces the list with user rows, and tapping one of them opens
 * that user's profile. The adapter holds one MyData, which setData replaces as a whole; any edit
 * to the text replaces the results with the tip row again.
 */
package com.mivara.struggleboys.tab_4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.XListView;

public class ContactSearch extends BaseBizActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private ImageView mEditKiller;
    private EditText mSearchEdit;
    private XListView mListView;
    private _SearchListAdapter mAdapter;
    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();
    }

    private void initViews() {
        ImageView leftImage = (ImageView) findViewById(R.id.id_contact_search_left_image);
        mEditKiller = (ImageView) findViewById(R.id.id_contact_search_delete);
        mSearchEdit = (EditText) findViewById(R.id.id_contact_search_edit);
        mListView = (XListView) findViewById(R.id.id_contact_search_list);

        leftImage.setOnClickListener(this);
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEdit.setOnEditorActionListener(new EnterKeyPressed());
        mSearchEdit.addTextChangedListener(this);
        mEditKiller.setOnClickListener(this);


        // The first tip row is formatted with a prompt in place of typed text.
        MyData data = getInitData(getString(R.string.tip_search_action, "请输入昵称或手机号"));
        mAdapter = new _SearchListAdapter(this, data);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        // Both pull directions are turned off, so the list changes only through setData.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mInputManager.isActive()) {
            mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The list position is one higher than the adapter index.
        MyRow row = (MyRow) mAdapter.getItem(position - 1);
        String content = row.getString("userNickName");
        // The tip text is HTML from the string resource, so markup is stripped first, then all
        // spaces and the "搜索：" prefix are removed to recover the query; "搜索：a b" would become
        // "ab".
        content = Html.fromHtml(content).toString().replace(" ", "").replace("搜索：","");
        // Only the tip row carries action=true, so it runs a search, unless the field is empty and
        // the row is only the hint. Any other row is a returned user, and tapping it opens that
        // user's profile.
        if (row.getBoolean("action")) {
            if (mSearchEdit.length() == 0) {
                return;
            }
            String params = "?userId=" + UserInfoVo.getInstance(this).userPid + "&content=" + content;
            new MyAsyncTask(this, "findUserInfo").execute(params);
        } else {
            Intent intent = new Intent(this, MyPersonInfoActivity.class);
            // The profile gets the tapped user's fields plus the current user's id as visitorId.
            intent.putExtra("flag", false);
            intent.putExtra("userPid", row.getString("userPid"));
            intent.putExtra("nickName", row.getString("userNickName"));
            intent.putExtra("headImg", row.getString("headImg"));
            intent.putExtra("visitorId", UserInfoVo.getInstance(this).userPid);
            startActivity(intent);
        }
    }

    /**
     * Only a successful "findUserInfo" changes the list; on failure the tip row stays on screen.
     */
    public void onPostExecute(String action, Result result) {
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findUserInfo".equals(action)) {
                mAdapter.setData(result.data);
            }
        }
    }

    /**
     * Each keystroke shows the delete button only while there is text, and replaces any earlier
     * results with a single tip row echoing the new text.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            mEditKiller.setVisibility(View.VISIBLE);
        } else {
            mEditKiller.setVisibility(View.GONE);
        }
        mAdapter.setData(getInitData(getString(R.string.tip_search_action, s.toString())));
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_contact_search_left_image:
                finish();
                break;
            case R.id.id_contact_search_delete:
                // Clearing the text fires onTextChanged, which sets a tip with empty text; the
                // next line must come after it to put the prompt back.
                mSearchEdit.setText("");
                mAdapter.setData(getInitData("请输入昵称或手机号"));
                if (mInputManager.isActive()) {
                    mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    /**
     * The action flag is what getView and onItemClick use to tell this tip row from a user row
     * returned by the server.
     */
    public MyData getInitData(String text) {
        MyData data = new MyData();
        MyRow row = new MyRow();
        row.put("userNickName", text);
        row.put("action", true);
        data.add(row);
        return data;
    }

    /**
     * Holds the current rows, either one tip row or the search results, and draws tip rows with a
     * search icon and user rows with their head image.
     */
    private final class _SearchListAdapter extends BaseAdapter {
        private Context mContext;
        private MyData mData;

        public _SearchListAdapter(Context context, MyData data) {
            mContext = context;
            mData = data;
        }

        public void setData(MyData data) {
            // A null list is ignored, so the rows shown before are kept.
            if (data != null) {
                this.mData = data;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyRow row = mData.get(position);
            _ViewHolder holder;
            // Views are reused through convertView, with a holder stored in the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                holder = new _ViewHolder();
                convertView = inflater.inflate(R.layout.item_search_contact, null);
                convertView.setTag(holder);
            } else {
                holder = (_ViewHolder) convertView.getTag();
            }
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_contact_image);
            holder.mTextView = (TextView) convertView.findViewById(R.id.item_contact_name);
            if (row.getBoolean("action")) {
                holder.mImageView.setImageResource(R.drawable.ic_search_action);
            } else {
                String headImg = row.getString("headImg");
                // Users with no headImg get the default head drawable instead of a network load.
                if (TextUtils.isEmpty(headImg)) {
                    holder.mImageView.setImageResource(R.drawable.head_default);
                } else {
                    Utils.setNetImage(mContext, headImg, holder.mImageView);
                }
            }

            // The text is rendered as HTML, so the tip string's markup shows as formatting instead
            // of as raw tags.
            holder.mTextView.setText(Html.fromHtml(row.getString("userNickName")));
            return convertView;
        }

        private class _ViewHolder {
            public ImageView mImageView;
            public TextView mTextView;
        }
    }

    private final class EnterKeyPressed implements EditText.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Covers the keyboard's search action and a hardware Enter key; the event is checked
            // for null because IME actions can arrive without a KeyEvent.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The query here is the trimmed field text itself, not text parsed out of the tip
                // row as in onItemClick.
                String params = "?userId=" + UserInfoVo.getInstance(ContactSearch.this).userPid
                        + "&content=" + mSearchEdit.getText().toString().trim();
                new MyAsyncTask(ContactSearch.this, "findUserInfo").execute(params);
                // Returning true consumes the action, so the keyboard does not handle it further.
                return true;
            }
            return false;
        }
    }


}
