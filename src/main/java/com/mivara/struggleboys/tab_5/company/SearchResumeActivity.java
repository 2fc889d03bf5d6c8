/*
 * A resume search screen that collects a keyword and filters (region, update time, industry,
 * position type, resume type) and starts SearchResumeResults with them as extras. Each filter row
 * opens a picker via startActivityForResult. onActivityResult writes the picked label into the
 * matching tvSeekN view and, for region, time and resume type, stores it in the application-wide
 * historySeekCompany map that findView reads to restore labels. Keyword history is one
 * comma-joined string in SharedPreferences "history_strs" under "history": Save appends to it,
 * onResume shows it newest first, and the adapter's delete button rewrites it.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_2.ActivityChoicePosition;
import com.mivara.struggleboys.tab_2.SearchAddressActivty;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_2.SearchHangYeActivity;
import com.mivara.struggleboys.view.EditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchResumeActivity extends BaseBizActivity implements View.OnClickListener {
    private ImageView mSeekImg;
    private LinearLayout mLayout;
    private EditText etKeyword;
    private Button serachBtn;
    private ImageView mImgBack;
    private RelativeLayout relativeDiQu, relativeTime, relativeHangYe,
            relativeXingZhi, relativeLeiBie;
    private ListView listHis;
    /**
     * History in display order, newest first; rebuilt by onResume and by the delete handler.
     */
    private String[] getHistory;//字符数组
    private PushApplication application;

    /**
     * Region code of the chosen city: the fourth field of map entry 1, or the "id" extra from the
     * region picker. It becomes "610100" when blank at search time.
     */
    private String id;

    /**
     * Scratch buffers shared by Save and the delete handler; each path resets or reassigns them
     * before use.
     */
    private StringBuilder sb ;
    private String replaceHis="";

    /**
     * Whole comma-separated string from the position picker; its third field is shown in tvSeek5
     * and the whole string is sent as positionType.
     */
    private  String  ZWtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_resume);
        findView();
        etKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the keyword field makes the same swap as tapping a history row: mLayout
                // hidden, mSeekImg shown.
                if (hasFocus){ //获得焦点
                    mLayout.setVisibility(View.GONE);
                    mSeekImg.setVisibility(View.VISIBLE);
                }
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
                finish();
            }
        });

        serachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SearchResumeActivity.this,SearchResumeResults.class);
                etKeyword.getText().toString().trim();
                TextView tvSeek1 = (TextView) findViewById(R.id.tvSeek1);
                TextView tvSeek7 = (TextView) findViewById(R.id.tvSeek7);
                TextView tvSeek5 = (TextView) findViewById(R.id.tvSeek5);
                TextView tvSeek2 = (TextView) findViewById(R.id.tvSeek2);
                TextView tvSeek9 = (TextView) findViewById(R.id.tvSeek9);


                // "全国" sends an empty city. Otherwise the city extra is the code, a comma and the
                // trimmed label, with the code taken from id.
                if(tvSeek1.getText().toString().trim().equals("全国")){
                    intent.putExtra("city","");
                }else{
                    if(TextUtils.isEmpty(id)){
                        id="610100";
                    }
                    Log.i("111", "city=" + id + "," + tvSeek1.getText().toString().trim()  );
                    intent.putExtra("city",id+","+tvSeek1.getText().toString().trim());
                }

                // Any filter whose label is "不限" is left out of the intent entirely rather than
                // sent empty.
                if(!tvSeek7.getText().toString().trim().equals("不限")){
                    intent.putExtra("industryCategory",tvSeek7.getText().toString().trim());

                }

                if (!tvSeek5.getText().toString().trim().equals("不限")){
                    // The label is only the trigger here; the value sent is ZWtype, which may be
                    // null if no position was ever picked.
                    intent.putExtra("positionType",ZWtype);
                }

                if(!tvSeek9.getText().toString().trim().equals("不限")){
                    intent.putExtra("resumeType",tvSeek9.getText().toString().trim());
                }




                // Update-time labels map to codes: 今天 to "0", 最近三天 to "3", 最近一周 to "7", 最近一个月 to
                // "1". Any other label adds no updateDate extra.
                if( tvSeek2.getText().toString().trim().equals("今天")){
                    intent.putExtra("updateDate","0");
                }else if( tvSeek2.getText().toString().trim().equals("最近三天")){
                    intent.putExtra("updateDate","3");
                }else if( tvSeek2.getText().toString().trim().equals("最近一周")){
                    intent.putExtra("updateDate","7");
                }else if( tvSeek2.getText().toString().trim().equals("最近一个月")){
                    intent.putExtra("updateDate","1");
                }

                // A keyword is sent and saved only when it is non-blank, and Save runs before the
                // results screen starts.
                if(!TextUtils.isEmpty(etKeyword.getText().toString().trim())){
                    intent.putExtra("keyWord",etKeyword.getText().toString().trim());
                    Save();
                }

                startActivity(intent);

            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so keywords saved before opening the results screen appear on
        // return. split drops the trailing empty piece and the loop reverses the order, for
        // example "a,b,c," shows as c, b, a.
        SharedPreferences sp = getSharedPreferences("history_strs",Context.MODE_PRIVATE);
        String save_history = sp.getString("history", "");
        if(save_history.equals("")){
            getHistory=new String[]{};
        }else{
            getHistory = new String[save_history.split(",").length];
            int j=0;
            for(int i=save_history.split(",").length-1;i>-1;i--){
                getHistory[j]=save_history.split(",")[i];
                j++;
            }
        }

        listHis = (ListView) findViewById(R.id.listHis);
        // The adapter and item listener are rebuilt on each resume from the fresh array.
        adatper = new Adatper(SearchResumeActivity.this, getHistory);
        listHis.setAdapter(adatper);
        listHis.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only copies its text into the field with the cursor at the end; it
                // does not start a search.
                TextView searchText = (TextView) view.findViewById(R.id.searchText);
                etKeyword.setText(searchText.getText());
                etKeyword.setSelection(etKeyword.length());
                mLayout.setVisibility(View.GONE);
                mSeekImg.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * The stored list is kept in save order as "k1,k2,...,". A keyword already stored is moved to
     * the end instead of being added twice. A new keyword added to five or more entries first
     * drops the oldest, so the list stops growing at five. The untrimmed field text is what gets
     * stored.
     */
    private void Save(){//按钮保存事件自定义函数
        String text=etKeyword.getText().toString();//获得输入的文本

        SharedPreferences sp = getSharedPreferences("history_strs",Context.MODE_PRIVATE);
        String save_Str = sp.getString("history", "");
        // "".split(",") has length 1, so an empty store takes the else branch and ends up as just
        // "text,".
        if(save_Str.split(",").length>4){
            replaceHis="";
            for(int i=0;i<save_Str.split(",").length;i++){
                // Moving a repeat to the end: saving "c" into "a,b,c,d,e," gives "a,b,d,e,c,".
                // Every copy is removed before the one append.
                if(save_Str.split(",")[i].equals(text)){
                    for(int j=0;j<save_Str.split(",").length;j++){
                        if(!save_Str.split(",")[j].equals(text)){
                            replaceHis=replaceHis+save_Str.split(",")[j]+",";
                        }
                    }
                    sb = new StringBuilder(replaceHis);
                    sb.append(text + ",");
                    sp.edit().putString("history", sb.toString()).commit();
                    return;
                }
            }
            // Dropping index 0 for a new keyword: saving "f" into "a,b,c,d,e," leaves "b,c,d,e,"
            // here, and the append below gives "b,c,d,e,f,".
            for(int i=0;i<save_Str.split(",").length;i++){
                if(!(i==0)){
                    replaceHis=replaceHis+save_Str.split(",")[i]+",";
                }
            }
            sb = new StringBuilder(replaceHis);
        }else{
            replaceHis="";
            for(int i=0;i<save_Str.split(",").length;i++){
                if(save_Str.split(",")[i].equals(text)){
                    for(int j=0;j<save_Str.split(",").length;j++){
                        if(!save_Str.split(",")[j].equals(text)){
                            replaceHis=replaceHis+save_Str.split(",")[j]+",";
                        }
                    }
                    sb = new StringBuilder(replaceHis);
                    sb.append(text + ",");
                    sp.edit().putString("history", sb.toString()).commit();
                    return;
                }
            }
            // Under five entries and not a repeat, the stored string is kept whole and the keyword
            // is appended after it.
            sb = new StringBuilder(save_Str);
        }
        sb.append(text + ",");
        // commit writes synchronously, so onResume on return reads the new value.
        sp.edit().putString("history", sb.toString()).commit();
    }


    private Adatper adatper;

    private void findView() {
        mSeekImg = (ImageView) findViewById(R.id.seekImg);
        mLayout = (LinearLayout) findViewById(R.id.line);
        etKeyword = (EditText) findViewById(R.id.etKeyword);
        serachBtn = (Button) findViewById(R.id.serach);
        mImgBack = (ImageView) findViewById(R.id.imgBack);
        relativeDiQu = (RelativeLayout) findViewById(R.id.relativeDiQu);
        relativeTime = (RelativeLayout) findViewById(R.id.relativeTime);
        relativeHangYe = (RelativeLayout) findViewById(R.id.relativeHangYe);
        relativeXingZhi = (RelativeLayout) findViewById(R.id.relativeXingZhi);
        relativeLeiBie = (RelativeLayout) findViewById(R.id.relativeLeiBie);


        relativeDiQu.setOnClickListener(this);
        relativeTime.setOnClickListener(this);
        relativeHangYe.setOnClickListener(this);
        relativeXingZhi.setOnClickListener(this);
        relativeLeiBie.setOnClickListener(this);

        // 将注册的资源回显
        application = PushApplication.getInstance();

        // Entry 1 (region) is stored as "parent,index,name,id" and entries 2 and 9 as
        // "index,name", so the indexes used below follow those layouts. getTextView is called for
        // every key, even ones the switch ignores.
        HashMap<Integer, String> historySeek = application.historySeekCompany;
        Iterator<Map.Entry<Integer, String>> iter = historySeek.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            Integer key = entry.getKey();
            String val = entry.getValue();
            TextView tv = getTextView(key);
            String[] strs = val.split(",");
            switch (key) {
                case 1:
                    tv.setText(strs[2]);
                    id = strs[3];
                    break;
                case 2:
                    tv.setText(strs[1]);
                    break;
                case 9:
                    tv.setText(strs[1]);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and shadows the region-code field of the same
        // name.
        int id = v.getId();
        switch (id) {
            // Request codes: 101 region, 100 time and resume type, 107 industry, 106 position type.
            // onActivityResult matches on them.
            case R.id.relativeDiQu:// 地区
                Intent intent = new Intent(this, SearchAddressActivty.class);
                intent.putExtra("code", 1);
                intent.putExtra("flag", false);
                startActivityForResult(intent, 101);
                break;
            case R.id.relativeTime:// 时间
                intent = new Intent(this, SearchDetailActivity.class);
                intent.putExtra("source", 1);
                intent.putExtra("time", 1);
                intent.putExtra("code", 2);
                intent.putExtra("flag", false);
                startActivityForResult(intent, 100);
                break;
            case R.id.relativeHangYe:// 行业
                intent = new Intent(this, SearchHangYeActivity.class);
                intent.putExtra("code", 7);
                Bundle bundle = new Bundle();
                // The picker gets the current industry selection list and returns an updated one
                // in the same "yetList" key.
                bundle.putStringArrayList("yetList", PushApplication.getInstance().hisHangYe);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 107);
                break;
            case R.id.relativeXingZhi:// 简历类型
                intent = new Intent(this, SearchDetailActivity.class);
                intent.putExtra("code", 9);
                intent.putExtra("flag", false);
                startActivityForResult(intent, 100);
                break;

            case R.id.relativeLeiBie:
                 intent = new Intent(this, ActivityChoicePosition.class);
                TextView view = (TextView) findViewById(R.id.tvSeek5);
                // The earlier full position string is handed to the picker; it is null when
                // nothing has been chosen yet.
                intent.putExtra("jobPosition",ZWtype);
                startActivityForResult(intent,106);
                break;
        }
    }

    /**
     * 根据编号获取对应的 tvSeek 文本框
     *
     * @param tvCode 文本框编号
     * @return 对应的 TextView
     */
    private TextView getTextView(int tvCode) {
        // Looks up the view id by name, for example code 7 gives "tvSeek7". getIdentifier returns
        // 0 when no such id exists.
        int id = getResources().getIdentifier(
                String.format("tvSeek%1$s", tvCode), "id", getPackageName());
        return (TextView) findViewById(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Time and resume-type pickers both use request 100 and reply with 101, so seekCode tells
        // which field is being set. The "index,name" value matches what findView parses for keys 2
        // and 9.
        if (requestCode == 100 && resultCode == 101) {
            // 通过不同的code区分不同的查询类型
            int seekCode = data.getIntExtra("seekCode", 0);
            int seekIndex = data.getIntExtra("seekIndex", 0);
            String seekName = data.getStringExtra("seekName");
            if (seekCode > 0) {
                TextView tv = getTextView(seekCode);
                tv.setText(seekName);
                String val = seekIndex + "," + seekName;
                application.historySeekCompany.put(seekCode, val);
            }
        }


        if (requestCode == 101 && resultCode == 101) {
            // 通过不同的code区分不同的查询类型
            int seekCode = data.getIntExtra("seekCode", 0);
            int seekParent = data.getIntExtra("seekParentIndex", 0);
            int seekIndex = data.getIntExtra("seekIndex", 0);
            // id is updated even when seekCode is 0, so the next search uses the new region code.
            id = data.getStringExtra("id");
            String seekName = data.getStringExtra("seekName");
            if (seekCode > 0) {
                TextView tv = getTextView(seekCode);
                tv.setText(seekName);
                // The field order here is the one findView relies on: name at index 2, code at
                // index 3.
                String val = seekParent + "," + seekIndex + "," + seekName
                        + "," + id;
                System.out.println(">>>>" + val);
                application.historySeekCompany.put(seekCode, val);

            }
        }


        if (requestCode == 107 && resultCode == 101) {// 行业
            int seekCode = data.getIntExtra("seekCode", 0);
            Bundle bundle = data.getBundleExtra("bundle");
            // The application's industry list is replaced with the returned one, so the next
            // picker launch starts from it.
            PushApplication.getInstance().hisHangYe = bundle.getStringArrayList("yetList");
            List<String> hisStr = PushApplication.getInstance().hisHangYe;
            String result = "不限";
            // Third fields are joined with "-", for example ["x,y,A", "x,y,B"] gives "A-B". An
            // empty list leaves "不限", which the search then skips.
            for(String s:hisStr){
                String[] strs =s.split(",");
                if(result.equals("不限")){
                    result = strs[2].trim();
                }else{
                    result = result+"-"+strs[2].trim();
                }
            }
            if (seekCode > 0) {
                TextView tv = getTextView(seekCode);
                tv.setText(result);
            }
        }


        // The position picker replies with 200. Only the third field of "ZYType" is displayed, but
        // the whole string is kept for the search.
        if(requestCode==106&&resultCode==200){
            TextView  tvSeek5= (TextView) findViewById(R.id.tvSeek5);
            tvSeek5.setText(data.getStringExtra("ZYType").split(",")[2]);
            ZWtype=data.getStringExtra("ZYType");
            Log.i("111", "ZWtype=" + ZWtype  );
        }
    }


    /**
     * Adapter over the history array in which each row also carries a delete image.
     */
    private class Adatper extends BaseAdapter{
        private String[] history;
        private LayoutInflater inflater;

        public Adatper(Context context, String[] getHistory){
            inflater = LayoutInflater.from(context);
            history = getHistory;
        }

        @Override
        public int getCount() {
            return history.length;
        }

        @Override
        public Object getItem(int arg0) {
            return history[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int index, View view, ViewGroup arg2) {
            // Rows are recycled, so the delete listener is reattached on every bind to capture the
            // current index.
            if (view == null) {
                view = inflater.inflate(R.layout.item_jlk_list, null);
            }
            TextView searchText = (TextView) view.findViewById(R.id.searchText);
            searchText.setText(history[index]);
            ImageView delImg = (ImageView) view.findViewById(R.id.delImg);
            delImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences sp = getSharedPreferences("history_strs",Context.MODE_PRIVATE);
                    String save_Str = sp.getString("history", "");
                    // Every stored entry equal to this row's text is removed and the rest
                    // rewritten in save order.
                    replaceHis="";
                    for(int i=0;i<save_Str.split(",").length;i++){
                        if(!save_Str.split(",")[i].equals(history[index])){
                            replaceHis=replaceHis+save_Str.split(",")[i]+",";
                        }
                    }

                    sb = new StringBuilder(replaceHis);
                    sp.edit().putString("history", sb.toString()).commit();

                    String[] getChange = replaceHis.split(",");
                    // The display array is rebuilt reversed, newest first, to match onResume's
                    // order.
                    getHistory = new String[getChange.length];
                    int j=0;
                    for(int i = getChange.length-1; i > -1; i--){
                        getHistory[j] = getChange[i];
                        j++;
                    }

                    // An empty remainder gets an explicit empty array, because "".split(",") would
                    // yield one blank row.
                    if(TextUtils.isEmpty(replaceHis)){
                        adatper = new Adatper(SearchResumeActivity.this,new String[]{});
                    }else{
                        adatper = new Adatper(SearchResumeActivity.this, getHistory);
                    }


                    listHis.setAdapter(adatper);
                }
            });

            return view;
        }
    }

}
