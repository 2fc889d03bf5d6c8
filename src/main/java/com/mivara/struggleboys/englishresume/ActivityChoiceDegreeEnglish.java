/*
 * Single-choice list of education levels. Rows come from seekStr; the row whose index equals the
 * part of the incoming "content" before the first comma is shown checked. Tapping a row returns
 * "index,label" and closes the screen. The caller's code picks the result code: 5 gives 101, 6
 * gives 1, and any other code finishes without setting a result.
 */
package com.mivara.struggleboys.englishresume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.R;

public class ActivityChoiceDegreeEnglish extends Activity {
    private ListView mListView;
    private Adatper adapter;
    private ImageView imgBack;
    private String[] seekStr = {"Polytechnic and Below", "Associate", "Bachelor", "Master",
            "MBA", "EMBA", "Doctorate"};

    private Intent intent2;
    private String title;
    private String content;
    private int code;
    /**
     * Index of the row drawn as checked; -1 means none is checked yet.
     */
    private int hisIndex = -1;
    private String name;
    /**
     * True while the incoming content still has to be matched to a row. It is cleared when content
     * is empty or "Not filled", or as soon as getView finds the matching row.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        findView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row becomes the checked one before the result is built. Example:
                // tapping "Master" gives the string "3,Master".
                name = seekStr[position];
                hisIndex = position;
                adapter.notifyDataSetChanged();
                if (code == 5) {
                    intent2 = new Intent();
                    intent2.putExtra("code", code);
                    intent2.putExtra("str", position + "," + name);
                    setResult(101, intent2);
                } else if (code == 6) {
                    intent2 = new Intent();
                    intent2.putExtra("code", code);
                    intent2.putExtra("str", position + "," + name);
                    setResult(1, intent2);
                }
                finish();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.listView);
        imgBack = (ImageView) findViewById(R.id.title_left_image);
        TextView tvTitle = (TextView) findViewById(R.id.title_middle_text);
        TextView tvFilter = (TextView) findViewById(R.id.title_right_text);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        System.out.println(">>>>>>>>>>>>>=" + content);
        if (TextUtils.isEmpty(content)
                || content.equals("Not filled")) {
            flag = false;
        }
        code = intent.getIntExtra("code", 0);

        //设置文本
        tvTitle.setText(title);

        adapter = new Adatper(this);
        mListView.setAdapter(adapter);
    }

    class Adatper extends BaseAdapter {

        private LayoutInflater inflater;


        public Adatper(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return seekStr.length;
        }

        @Override
        public Object getItem(int position) {
            return seekStr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View item = inflater.inflate(R.layout.item_search_detail, null);

            TextView tv = (TextView) item.findViewById(R.id.name);
            ImageView img = (ImageView) item.findViewById(R.id.imgCheck);

            tv.setText(seekStr[position]);

            // Example: content "2,Bachelor" splits to "2", so row 2 is checked, hisIndex becomes 2
            // and flag is cleared. Later redraws then go by hisIndex, so a new tap moves the check
            // mark.
            if (flag) {
                if (content.split(",")[0].equals("" + position)) {
                    img.setBackgroundResource(R.drawable.check_yes);
                    hisIndex = position;
                    flag = false;
                } else {
                    img.setBackgroundResource(R.drawable.check_no);
                }
            } else {
                if (position == hisIndex) {
                    img.setBackgroundResource(R.drawable.check_yes);
                } else {
                    img.setBackgroundResource(R.drawable.check_no);
                }
            }

            return item;
        }
    }
}
