/*
 * Lists the witness entries passed in through the intent and offers two other ways off the screen
 * besides back. onCreate reads the WitnessList list under GONG_YI_DETAIL and the cAid string under
 * CAID. initView attaches MyListAdapter only when that list is present. The title-bar button sends
 * a logged-in user to RaisetestifyActivity with cAid, and otherwise opens MainActivity after
 * setting MainActivity.TO_INDEX to 3; the other link sets it to 2 before opening MainActivity.
 */
package com.cylevia.ui.gongyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.WitnessList;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;

import java.util.List;

public class LovePeopleActivity extends BaseActivity implements View.OnClickListener {


    public static String GONG_YI_DETAIL = "GongYiDetail";
    private List<WitnessList> gydm;
    private ListView lv;
    private ImageView ivbg;
    private TextView tvtitle;
    private TextView tvZhengMing;
    public static String CAID = "cAid";
    private String cAid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is cast unchecked from the serializable extra; when the extra is missing it
        // stays null.
        gydm = (List<WitnessList>) getIntent().getSerializableExtra(GONG_YI_DETAIL);
        // Read only so it can be forwarded to RaisetestifyActivity under that activity's own CAID
        // key.
        cAid = getIntent().getStringExtra(CAID);
        setContentView(R.layout.activity_love_people);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv_lovepeople);
        ivbg = (ImageView) findViewById(R.id.iv_lp_iv);
        tvtitle = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.tv_guangguang).setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        tvtitle.setText("爱心人士");
        tvZhengMing = (TextView) findViewById(R.id.title_right);
        tvZhengMing.setVisibility(View.VISIBLE);
        tvZhengMing.setText("我来作证");
        tvZhengMing.setOnClickListener(this);
        // With no extra, no adapter is set, so MyListAdapter can rely on gydm being non-null.
        if (gydm != null) {
            lv.setAdapter(new MyListAdapter());

        }


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.title_right:
                //作证
                if (UserUtil.isUserLogin()) {
                    intent = new Intent();
                    intent.setClass(LovePeopleActivity.this, RaisetestifyActivity.class);
                    intent.putExtra(RaisetestifyActivity.CAID, cAid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent);
                } else {
                    //跳转到主页
                    MainActivity.TO_INDEX = 3;
                    intent = new Intent();
                    intent.setClass(LovePeopleActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent);
                }

                break;
            case R.id.tv_guangguang:
                // Sets the static TO_INDEX before bringing MainActivity to the front, like the
                // logged-out branch above but with 2.
                MainActivity.TO_INDEX = 2;
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                break;
        }
    }

    /**
     * Binds rows in getView straight from gydm by position.
     */
    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gydm.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored as the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(LovePeopleActivity.this, R.layout.love_people_list_layout, null);
                holder = new ViewHolder();
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The dip_60 dimension in pixels is used as the requested image width and height and
            // also as the circle size.
            int Width = getResources().getDimensionPixelOffset(R.dimen.dip_60);
            ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(gydm.get(position).getCwAvatar(), Width, Width),holder.iv_head,Width);
            holder.tv_name.setText(gydm.get(position).getCwName());
            // Info shorter than 3 characters after trimming is shown as it is, because
            // collapseNewlines needs a trimmed length of at least 2. Longer info is shown trimmed,
            // with runs of newlines reduced.
            if (gydm.get(position).getCwInfo().trim().length() <3){
                holder.tv_content.setText(gydm.get(position).getCwInfo());
            }else {
                StringBuffer content = collapseNewlines(gydm.get(position).getCwInfo());
                holder.tv_content.setText(content);
            }
            holder.tv_context.setText(gydm.get(position).getCwRelations());

            return convertView;
        }
    }

        /**
         * Copies the trimmed text except its last two characters, dropping each newline that is
         * followed by another newline, then appends the last two characters unchanged. For
         * "a\n\n\nb" (length 5), indexes 0 to 2 are scanned: 'a' is kept, the newlines at 1 and 2
         * are dropped, and "\nb" is appended, giving "a\nb". A trimmed length under 2 makes the
         * final substring throw.
         */
        private StringBuffer collapseNewlines (String content){
            StringBuffer t = new StringBuffer();
            // drop a newline that is directly followed by another newline
            for (int i = 0; i < content.trim().length() - 2; i++) {
                String n = content.trim().substring(i, i + 1);
                String m = content.trim().substring(i + 1, i + 2);
                if (!n.equals("\n") || !m.equals(n)) {
                    t.append(n);
                }
            }
             t.append(content.trim().substring(content.trim().length() - 2, content.trim().length()));

            return t;
        }

        /**
         * Holds the row's views, found once when the row is inflated and reused through the view
         * tag.
         */
        class ViewHolder {
            ImageView iv_head;
            TextView tv_content;
            TextView tv_name;
            TextView tv_context;
        }
    }
