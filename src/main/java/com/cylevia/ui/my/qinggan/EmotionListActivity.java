/*
 * Shows two topic lists, the "my" list and the "about" list, under two tabs with a sliding
 * underline. onCreate wires the views and starts one request. Its handler stores the parsed
 * EmotionlistNew, selects the "my" list, and only then creates the adapter. Tab clicks swap the
 * shared list field and the isMy flag, refresh the adapter and animate the underline. Item clicks
 * open EmotionActivity with the row's topic id. The watch-now button sets MainActivity.TO_INDEX to
 * 1 and brings MainActivity forward.
 */
package com.cylevia.ui.my.qinggan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.EmotionlistNew;
import com.cylevia.ui.main.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title;
    private TextView tvline;
    LoadingProgressDialog lp;
    private int width; // 头像的宽度，头像像素设置为头像控件的宽度（dimen中getResources().getDimensionPixelSize(R.dimen.dip_44)）

    ListView lv;
    RelativeLayout noEmotion;
    MyAdapter adapter;

    /**
     * Index of the tab the underline sits under. animation compares against it to choose the
     * direction and distance, then stores the new index.
     */
    int MAXK = 0;
    int TO_INDEX = 0; // 滑到的第几个textview,
    boolean isMy = true; // true : 我的话题 ； false ： 别人话题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_list);

        initView();

        getData();
    }

    private void getData() {
        EncryptRequestParams params = new EncryptRequestParams();
        // Dismissed in onFinish; onFailure also dismisses it.
        lp = LoadingProgressDialog.show(this, "正在加载");
        HttpRequestUtil.requestFromURL("https://api.topicshop.example/myTopicInfo", params.getRequestParams(),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Parse errors leave emotionlist null. Tapping a tab afterwards then
                            // only shows the placeholder.
                            emotionlist = gson.fromJson(response.getString("data"), type);
                            // The "my" list is the first list shown, matching TO_INDEX 0 and isMy
                            // true.
                            list = emotionlist.getMyList();
                            if (list.size() == 0) {
                                noEmotion.setVisibility(View.VISIBLE);
                            } else {
                                noEmotion.setVisibility(View.GONE);
                            }
                            // The adapter and item listener are installed only here, so before a
                            // successful parse the ListView has no adapter.
                            initsetView();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        noEmotion.setVisibility(View.VISIBLE);
                        lp.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success as well as failure, so the dialog is closed
                        // on the success path too.
                        lp.dismiss();
                    }
                });

    }

    private void initsetView() {
        // Each of the two tabs takes half the screen, so the underline does too. On 1080 px it is
        // 540 px wide.
        tvline.setWidth(AppRunData.SCREEN_WIDTH / 2);
        tvline.setHeight(getResources().getDimensionPixelSize(R.dimen.dip_1));
        title.setText("情感话题");
        width = getResources().getDimensionPixelSize(R.dimen.dip_44);
        lv.setOnItemClickListener(this);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.toBack).setOnClickListener(this);
        tvline = (TextView) findViewById(R.id.tv_line);
        findViewById(R.id.my_issue).setOnClickListener(this);
        findViewById(R.id.my_reply).setOnClickListener(this);
        findViewById(R.id.nowLook).setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        noEmotion = (RelativeLayout) findViewById(R.id.Rl_no_Emotion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.my_issue:
                TO_INDEX = 0;
                animation(TO_INDEX);
                // The null check covers taps before the response arrives. The adapter is touched
                // only in the branch where data exists.
                if (emotionlist == null || emotionlist.getMyList().size() == 0) {
                    noEmotion.setVisibility(View.VISIBLE);
                } else {
                    noEmotion.setVisibility(View.GONE);
                    list = emotionlist.getMyList();
                    isMy = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.my_reply:
                TO_INDEX = 1;
                animation(TO_INDEX);
                if (emotionlist == null || emotionlist.getAboutList().size() == 0) {
                    noEmotion.setVisibility(View.VISIBLE);
                } else {
                    isMy = false;
                    list = emotionlist.getAboutList();
                    noEmotion.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.nowLook: // 立即围观
                // Static field, set before the intent is started so the value is already in place
                // when MainActivity comes forward.
                MainActivity.TO_INDEX = 1;
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentTo(intent);

                break;
        }
    }

    private void animation(final int t) {
        TranslateAnimation a;
        // Example on 1080 px: moving from tab 0 to tab 1 translates by 540 * (1 - 0) = 540 px
        // right, and going back gives -540.
        if (t > MAXK) {
            a = new TranslateAnimation(0, AppRunData.SCREEN_WIDTH / 2 * (t - MAXK), 0, 0);
        } else if (t < MAXK) {
            a = new TranslateAnimation(0, -AppRunData.SCREEN_WIDTH / 2 * (MAXK - t), 0, 0);
        } else {
            // A tap on the current tab plays no animation and leaves MAXK unchanged.
            return;
        }

        a.setDuration(300);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            // A TranslateAnimation moves only the drawing. Once it ends, the margins are set so
            // the real position matches. For t = 1 on 1080 px this gives a left margin of 540 and
            // a right margin of 0.
            @Override
            public void onAnimationEnd(Animation animation) {
                tvline.clearAnimation();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvline.getLayoutParams();
                params.setMargins(AppRunData.SCREEN_WIDTH / 2 * t, 0, AppRunData.SCREEN_WIDTH / 2 * (1 - t), 0);
                tvline.setLayoutParams(params);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvline.startAnimation(a);

        // Updated as soon as the animation starts, so a quick second tap measures from the new
        // tab.
        MAXK = t;

    }

    /**
     * Binds rows from the list field, whichever tab set it last. getItem and getItemId are not
     * relied on, because onItemClick reads list directly.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts whatever list currently holds, so assigning a new list and calling
            // notifyDataSetChanged switches the rows shown.
            return list.size();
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
            ViewHolder holder = null;
            // Only new rows inflate the layout and look up views. Recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.emotion_list, null);

                holder.llModel = (LinearLayout) convertView.findViewById(R.id.ll_modle);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_item_handPhoto);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_time);
                holder.tvRelation = (TextView) convertView.findViewById(R.id.tv_item_who);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_content);
                holder.tvHuaTi = (TextView) convertView.findViewById(R.id.tv_item_huatiName);
                holder.tvClassify = (TextView) convertView.findViewById(R.id.tv_item_FenLei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches bind the same fields, so isMy does not change row content.
            if (isMy) {
                ImageLoadUtil.loadCirImage(
                        QiniuUtil.getImageUrl(list.get(position).getmAvatar(), width),
                        holder.ivPhoto, 0);
                holder.tvName.setText(list.get(position).getmName());
                holder.tvTime.setText(DateUtil.formatDatedian(list.get(position).getmCreateTime()));
                holder.tvContent.setText(list.get(position).getmInfo());
                holder.tvHuaTi.setText("话题：" + list.get(position).getmTitle());


            } else {

                ImageLoadUtil.loadCirImage(
                        QiniuUtil.getImageUrl(list.get(position).getmAvatar(), width),
                        holder.ivPhoto, 0);
                holder.tvName.setText(list.get(position).getmName());
                holder.tvTime.setText(DateUtil.formatDatedian(list.get(position).getmCreateTime()));
                holder.tvContent.setText(list.get(position).getmInfo());
                holder.tvHuaTi.setText("话题：" + list.get(position).getmTitle());
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views; getView stores it in the row's tag so each row runs its lookups
     * only once.
     */
    public class ViewHolder {
        LinearLayout llModel;
        ImageView ivPhoto;
        TextView tvName;
        TextView tvTime;
        TextView tvRelation;
        TextView tvContent;
        TextView tvHuaTi;
        TextView tvClassify;
    }

    /**
     * Null until a response parses. The tab click handlers check it before reading either list.
     */
    private EmotionlistNew emotionlist;
    /**
     * Shared by the response handler. The TypeToken carries the EmotionlistNew type for Gson.
     */
    Gson gson = new GsonBuilder().create();
    Type type = new TypeToken<EmotionlistNew>() {
    }.getType();

    /**
     * Rows of the active tab, read by the adapter and by onItemClick. It starts empty and is
     * replaced on load and on each tab switch.
     */
    List<EmotionlistNew.Emotion> list = new ArrayList<EmotionlistNew.Emotion>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes list directly, matching the row order the adapter shows. Both branches
        // send the same topic id.
        Intent intent = new Intent(this, EmotionActivity.class);
        if (isMy) {
            intent.putExtra("EMOTION_ID", list.get(position).gettId());
        } else {
            intent.putExtra("EMOTION_ID", list.get(position).gettId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentTo(intent);

    }

}
