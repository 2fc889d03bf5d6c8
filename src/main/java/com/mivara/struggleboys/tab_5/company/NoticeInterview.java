/*
 * Lets a company user pick, add, edit or delete a saved interview address and then send an
 * interview notice to a job seeker. On start it loads the company's addresses into a list. Tapping
 * a row's radio button opens an edit popup prefilled from that row, the add-address area opens an
 * empty popup, and tapping a row body asks to delete it. Confirming the popup saves the address
 * through an insert or update request, and the notice request is sent only after that save
 * succeeds, using the time, address, contact and recruitment values held in the activity's fields.
 * The user's noticeAfterTag then decides which screen follows.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.util.HashMap;

public class NoticeInterview extends BaseBizActivity implements View.OnClickListener {
    private TextView tv_recruit;
    private LinearLayout layout_add_address;
    private ListView lv_address;
    private NoticeAddressAdapter adapter;
    /**
     * Pid of the address last tapped or chosen for editing; it is sent with the update and delete
     * requests.
     */
    private String addressPid;
    /**
     * Address rows from the last successful load; it starts empty so the popup's dismiss handler
     * can build an adapter before any load has returned.
     */
    private MyData data = new MyData();

    private EditText et_time;
    private EditText et_address;
    private EditText et_name;
    private EditText et_phone;

    private PopupWindow popupWindow;
    /**
     * Job seeker the notice is sent to, passed in by the starting Intent.
     */
    private String targetUserId;

    /**
     * The popup's four values, filled when a row is chosen for editing and again when the popup
     * send button validates them; dialog and the notice request both read them, so they carry the
     * saved address into the notice.
     */
    String time;
    String address;
    String name;
    String phone;

    /**
     * 0 when the popup adds a new address, 1 when it edits an existing row; it selects the insert
     * or update request and whether the fields are read again after saving.
     */
    private int type = 0;
    private MyRow row;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_interview);
        targetUserId = getIntent().getStringExtra("targetUserId");
        initializeViews();
        // Loads this company's saved addresses; the reply arrives in onPostExecute under the same
        // action name.
        String params = "?companyPid=" + UserInfoVo.getInstance(this).userPid;
        new MyAsyncTask(this, "findInterviewAddressInfo").execute(params);
    }

    private void initializeViews() {
        ((TextView) this.findViewById(R.id.title_middle_text)).setText("面试通知");
        this.findViewById(R.id.title_left_image).setOnClickListener(this);
        this.layout_add_address = (LinearLayout) this.findViewById(R.id.layout_add_address);
        this.layout_add_address.setOnClickListener(this);
        this.lv_address =  (ListView) this.findViewById(R.id.lv_address);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row body, rather than its radio button, remembers the row's pid and
                // asks whether to delete that address.
                MyRow row = (MyRow) parent.getAdapter().getItem(position);
                addressPid = row.getString("pid");
                dialog(2);
            }



        });

        this.findViewById(R.id.btn_send).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        // Each branch below runs only for a success code; any other code leaves the screen
        // unchanged here.
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findInterviewAddressInfo".equals(action)) {
                this.data = result.data;
                // A fresh adapter starts with an empty selection map, so after a reload no row
                // shows as selected.
                adapter = new NoticeAddressAdapter(this, R.layout.item_notice_address, data);
                this.lv_address.setAdapter(adapter);
            } else if ("insertInterviewAddressInfo".equals(action) || "updInterviewAddressInfo".equals(action)) {
                popupWindow.dismiss();
                // When adding, the values are read again from the popup fields; when editing, the
                // values the popup send button stored are used as they are.
                if (type == 0) {

                    this.time = et_time.getText().toString().trim();
                    this.address = et_address.getText().toString().trim();
                    this.name = et_name.getText().toString().trim();
                    this.phone = et_phone.getText().toString().trim();
                }
                // tv_recruit and the edit fields exist only after showPopupWindow has run, which
                // this path follows because a save is only started from the popup. The applyPid
                // extra links the notice to the application record.
                String params = "?userId=" + UserInfoVo.getUserInfo().userPid + "&targetUserId=" + this.targetUserId + "&interviewTime="
                        + time + "&interviewAddress=" + address + "&contactPerson=" + name + "&contactMobile=" + phone + "&applyRecordId="
                        + getIntent().getStringExtra("applyPid") + "&recruitmentName=" + tv_recruit.getText().toString().trim();
                Log.i("111", params);
                new MyAsyncTask(this, "sendInterviewNotice").execute(params);
            } else if ("delInterviewAddressInfo".equals(action)) {
                // After a delete the list is fetched again so the removed row disappears.
                String params = "?companyPid=" + UserInfoVo.getInstance(this).userPid;
                new MyAsyncTask(this, "findInterviewAddressInfo").execute(params);
            } else if ("sendInterviewNotice".equals(action)) {
                // Tags 1, 2 and 4 mark the target list for refresh and reopen it with CLEAR_TOP,
                // tag 3 just closes this screen, and any other value stays here.
                if(UserInfoVo.getUserInfo().noticeAfterTag == 1){
                    UserInfoVo.getInstance(this).isRefresh=true;
                    Intent intent = new Intent(this, AResumeReceived.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(UserInfoVo.getUserInfo().noticeAfterTag == 2){
                    UserInfoVo.getInstance(this).isRefresh=true;
                    Intent intent = new Intent(this, ADownloadedResume.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(UserInfoVo.getUserInfo().noticeAfterTag == 3){
                    finish();
                }else if(UserInfoVo.getUserInfo().noticeAfterTag == 4){
                    UserInfoVo.getInstance(this).isRefresh=true;
                    Intent intent = new Intent(this, ApplyRecruitResumeList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     *@方法名: showPopupWindow
     *@参数: void
     *@描述：弹出面试地址编辑框
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_address, null);
        // The true focusable flag lets the popup's edit fields take keyboard input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        tv_recruit = (TextView) contentView.findViewById(R.id.tv_recruit);
        et_time = (EditText) contentView.findViewById(R.id.et_time);
        et_address = (EditText) contentView.findViewById(R.id.et_address);
        et_name = (EditText) contentView.findViewById(R.id.et_name);
        et_phone = (EditText) contentView.findViewById(R.id.et_phone);

        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Without a resumeName extra the recruitment is picked from ComRecruitmentList, whose
        // reply comes back to onActivityResult with request code 100; with one, that name is shown
        // and cannot be changed.
        if(TextUtils.isEmpty(getIntent().getStringExtra("resumeName"))) {
            tv_recruit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoticeInterview.this, ComRecruitmentList.class);
                    intent.putExtra("downloadPid", getIntent().getStringExtra("applyPid"));
                    startActivityForResult(intent, 100);

                }
            });
        }else{
            tv_recruit.setText(getIntent().getStringExtra("resumeName"));
        }

        contentView.findViewById(R.id.pop_btn_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                time = et_time.getText().toString().trim();
                address = et_address.getText().toString().trim();
                name = et_name.getText().toString().trim();
                phone = et_phone.getText().toString().trim();


                // Checks run in order and the first failure shows its toast and stops:
                // recruitment, time, address of at least two characters, contact of at least two
                // characters, then phone. For example, an address of one character stops at the
                // third check even if the phone is also empty.
                if(TextUtils.isEmpty(tv_recruit.getText().toString().trim())) {
                    Utils.shortToast(NoticeInterview.this, "请选择职位");
                } else if(TextUtils.isEmpty(time)) {
                    Utils.shortToast(NoticeInterview.this, "请填写面试时间");
                } else if(TextUtils.isEmpty(address) || (address.length() < 2)) {
                    Utils.shortToast(NoticeInterview.this, "面试地址长度不少于两个字符");
                } else if(TextUtils.isEmpty(name) || (name.length() < 2)) {
                    Utils.shortToast(NoticeInterview.this, "联系人长度不少于两个字符");
                } else if(TextUtils.isEmpty(phone)) {
                    Utils.shortToast(NoticeInterview.this, "请填写联系方式");
                } else {
                    Log.i("111", "name===" + name);
                    // The type field is passed by value, so the dialog keeps the mode that was
                    // current when it opened.
                    dialog(type);
                }

            }
        });
        contentView.findViewById(R.id.pop_btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // Anchored at the bottom of the main view; the activity window is then dimmed to 0.7 alpha
        // until the dismiss listener sets it back to 1.
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 取消pop显示时的背景调用
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                // Rebuilding the adapter on dismiss clears the radio selection made when the popup
                // was opened.
                adapter = new NoticeAddressAdapter(NoticeInterview.this, R.layout.item_notice_address, data);
                lv_address.setAdapter(adapter);
            }
       });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply whose result code is also 100 fills tv_recruit; any other result code, such
        // as a cancel, leaves it unchanged.
        if(resultCode == requestCode && requestCode == 100) {
            tv_recruit.setText(data.getStringExtra("recruitmentName"));
            data.getStringExtra("recruitmentPid");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                this.finish();
                break;
            case R.id.layout_add_address:
                // Adding is refused when exactly three addresses are listed.
                if (adapter != null && adapter.getCount() == 3) {
                    Utils.shortToast(NoticeInterview.this, "地址最多添加3条");
                } else {
                    this.showPopupWindow();
                    // The adapter is rebuilt so no row stays selected, then the popup fields are
                    // cleared and the mode is set to add.
                    adapter = new NoticeAddressAdapter(this, R.layout.item_notice_address, data);
                    lv_address.setAdapter(adapter);

                    et_time.setText("");
                    et_address.setText("");
                    et_name.setText("");
                    et_phone.setText("");

                    type = 0;
                }
                break;
            case R.id.btn_send:
                // This button does not send anything: sending starts from the popup. It only
                // prompts the user to add an address when the list is empty, or to choose one
                // otherwise.
                if (lv_address.getAdapter() == null || lv_address.getAdapter().getCount() == 0) {
                    Utils.shortToast(NoticeInterview.this, "请添加面试地址");
                } else {
                    Utils.shortToast(NoticeInterview.this, "请选择面试地址");

                }
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds each address row to its contact name, address name and a radio button. The states map
     * uses the row position, as text, to record whether that row's radio is checked, so the
     * selection is restored when views are recycled.
     */
    private class NoticeAddressAdapter extends BaseAdapter {
        protected MyData mData;
        protected Context mContext;
        protected int mLayoutRes;
        protected LayoutInflater inflater;
        ViewHolder viewHolder = null;
        HashMap<String, Boolean> states = new HashMap<String, Boolean>();
        private LayoutInflater mInflater;

        public NoticeAddressAdapter(Context context, int layoutRes, MyData data) {
            super();
            mData = data;
            mContext = context;
            mLayoutRes = layoutRes;
            mInflater = LayoutInflater.from(context);
        }

        protected void setItemLayout(int layout) {
            mLayoutRes = layout;
        }

        @Override
        public int getCount() {
            // A null data set counts as an empty list.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            RadioButton radioButton;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view without a holder tag is inflated again.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_notice_address, null);
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final int index = position;
            row = mData.get(position);
            Utils.setEText(convertView, R.id.tv_name, row.getString("contacts"));
            Utils.setEText(convertView, R.id.tv_address, row.getString("addressName"));
            final RadioButton radio = (RadioButton) convertView.findViewById(R.id.rb);

            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every stored selection before marking this row, so at most one row is
                    // checked. For example, if row 0 was checked and row 1 is tapped, key "0"
                    // becomes false, "1" takes the radio's checked state, and the redraw shows row
                    // 0 unchecked.
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    states.put(String.valueOf(index), radio.isChecked());
                    NoticeAddressAdapter.this.notifyDataSetChanged();
                    // showPopupWindow must run first because it creates the edit fields filled
                    // below.
                    showPopupWindow();
                    MyRow row = (MyRow)adapter.getItem(index);
                    addressPid = row.getString("pid");
                    time = row.getString("interviewDate");
                    address = row.getString("addressName");
                    name = row.getString("contacts");
                    phone = row.getString("tel");
                    et_time.setText(time);
                    et_address.setText(address);
                    et_name.setText(name);
                    et_phone.setText(phone);
                    // Marks the coming save as an update of addressPid.
                    type = 1;
                }
            });
            boolean res;
            // Positions not yet in states are recorded as unchecked.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                res = false;
                states.put(String.valueOf(position), false);
            } else
                res = true;
            viewHolder.radioButton.setChecked(res);
            return convertView;
        }
    }

    /**
     * Asks for confirmation, then sends the matching request. Type 0 inserts the address from the
     * shared fields, 1 updates addressPid, and any other value deletes addressPid. Cancel only
     * closes the dialog.
     */
    protected void dialog(final int type) {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        if (type == 0 || type == 1) {
            ibuilder.setMessage("立即发送面试通知?");
        } else {
            ibuilder.setMessage("删除地址?");
        }
        ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String params = "?companyPid=" + UserInfoVo.getInstance(NoticeInterview.this).userPid + "&interviewDate=" + time + "&addressName=" + address
                        + "&contacts=" + name + "&tel=" + phone;
                if (type == 0) {
                    new MyAsyncTask(NoticeInterview.this, "insertInterviewAddressInfo").execute(params);
                } else if (type == 1) {
                    // The update reuses the insert parameters and adds the pid and
                    // addressDefault=1.
                    new MyAsyncTask(NoticeInterview.this, "updInterviewAddressInfo").execute(params + "&addressPid=" + addressPid
                            + "&addressDefault=1");
                } else {
                    new MyAsyncTask(NoticeInterview.this, "delInterviewAddressInfo").execute("?addressPid=" + addressPid);
                }
                dialog.dismiss();
            }
        });
        ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ibuilder.create().show();

    }

}
