/*
 * Shows the donations recorded for the user id from UserUtil, fetched from the server when the
 * screen opens, with a background layer shown when that list is empty. onCreate wires the views
 * before starting the request, and the response is parsed into myZhiZhulist, which both the
 * adapter and the row-click handler read by position. A loading dialog covers the request and is
 * dismissed on success, failure or finish, and a delayed runnable also dismisses it. Title-bar
 * actions open the aid application form if the user is logged in, or MainActivity if not, and
 * another button opens PublicBenefitActivity.
 */
package com.cylevia.ui.gongyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.listMyCommonvealPay;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHeartActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    ListView lv;
    /**
     * Static so the static runnable below can reach it; each initHttp call replaces it with a new
     * dialog.
     */
    private static LoadingProgressDialog lp;
    TextView title,titleRight;
    RelativeLayout background;
    /**
     * Handler and runnable are shared across instances, and the runnable dismisses whichever
     * dialog lp holds when it fires.
     */
    private static Handler handler = new Handler();
    private static Runnable run = new Runnable() {
        @Override
        public void run() {
            lp.dismiss();
        }
    };
    /**
     * Each successful response replaces this model, and the adapter and onItemClick index straight
     * into its list, so row positions always refer to the list the adapter is reading.
     */
    private listMyCommonvealPay myZhiZhulist = new listMyCommonvealPay();
    private final Gson gson = new GsonBuilder().create();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_heart);
        // initView must run first because the request callbacks and the item-click registration
        // use lv and background.
        initView();
        initHttp();

    }
    private void initView(){
        lv = (ListView) findViewById(R.id.lv_mh_listview);
        findViewById(R.id.toBack).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_text);
        background = (RelativeLayout) findViewById(R.id.rl_background);
        titleRight = (TextView) findViewById(R.id.title_right);
        title.setText("我的爱心");
        titleRight.setText("申请资助");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        findViewById(R.id.lijichaKan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.title_right:
                IsLoginUser();
                break;
            case R.id.lijichaKan:
                Intent intent = new Intent();
                intent.setClass(MyHeartActivity.this,PublicBenefitActivity.class);
                // REORDER_TO_FRONT brings an existing PublicBenefitActivity forward instead of
                // stacking a new one, and SINGLE_TOP reuses it if it is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentTo(intent);
                break;
        }
    }
    /**
     * 验证是否登录
     */
    private void IsLoginUser(){
        if (UserUtil.isUserLogin()){
            Intent intent = new Intent();
            intent.setClass(MyHeartActivity.this,ZZApplyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        }
        else {
            // The static TO_INDEX is set before the intent is sent, so the value 3 is already in
            // place when MainActivity comes to the front.
            MainActivity.TO_INDEX = 3;
            Intent intent = new Intent();
            intent.setClass(MyHeartActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        }
    }
    private void initHttp(){
        lp = LoadingProgressDialog.show(MyHeartActivity.this,"正在加载中");
        final EncryptRequestParams params = new EncryptRequestParams();
        params.put("uAid",UserUtil.getLoginUID());
        // After 1000 ms the runnable dismisses the dialog even if the request is still pending;
        // the success and failure paths remove it so it does not fire later.
        handler.postDelayed(run,1000);
        HttpRequestUtil.requestFromURL("https://api.alumni-charity.example/lstMyCommonvealPay", params.getRequestParams(), new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The "data" field is read as a JSON string and parsed by Gson; if it is
                    // missing, getString throws, the catch below logs it, the list keeps its
                    // previous value and no adapter is set.
                    myZhiZhulist = gson.fromJson(response.getString("data"), listMyCommonvealPay.class);

                    // An empty list leaves lv without an adapter and shows the background; a
                    // non-empty one hides the background and attaches a fresh MyAdapter over the
                    // new list.
                    if (myZhiZhulist.getCommonvealLoveList().size() == 0){
                        background.setVisibility(View.VISIBLE);
                        lp.dismiss();
                        handler.removeCallbacks(run);
                    }
                    else{
                        background.setVisibility(View.GONE);
                        MyAdapter adapter = new MyAdapter();
                        lv.setAdapter(adapter);
                        lp.dismiss();
                        handler.removeCallbacks(run);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                // The response handler calls onFinish after onSuccess or onFailure, so the dialog
                // is closed even when parsing threw.
                lp.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                handler.removeCallbacks(run);
                lp.dismiss();
            }
        });
        // Registered as soon as the request is sent; clicks can only arrive once an adapter
        // supplies rows.
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyHeartActivity.this,GongYiDetailActivity.class);
        // The clicked position maps directly into the list, and that entry's cAId is passed under
        // GongYiDetailActivity.C_AID.
        intent.putExtra(GongYiDetailActivity.C_AID, myZhiZhulist.getCommonvealLoveList().get(position).getcAId());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentTo(intent);
    }
    /**
     * Holds a row's child views so that a recycled row skips the findViewById lookups.
     */
    public class ViewHolder{
        private ImageView ivPhoto;
        private TextView tvMoney,tvTime,tvZhuangTai,tvTitle;
    }
    /**
     * Every call reads myZhiZhulist directly, so the row count and contents follow whatever list
     * the field currently holds.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return myZhiZhulist.getCommonvealLoveList().size();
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
            // A null convertView means a new row: inflate it and store a holder in its tag;
            // otherwise reuse the holder saved earlier.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.my_hear_listview_layout,null);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_mh_lv);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_cktime);
                holder.tvZhuangTai = (TextView) convertView.findViewById(R.id.lv_ckstate);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_title);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The amount gets a currency suffix, so a payMoney of "50" shows as "50元".
            holder.tvMoney.setText(myZhiZhulist.getCommonvealLoveList().get(position).getPayMoney() + "元");

            String station;
            // cStatus is parsed as an integer: 1 picks the in-progress label, any other number the
            // ended label, and a non-numeric string throws NumberFormatException.
            if (Integer.parseInt(myZhiZhulist.getCommonvealLoveList().get(position).getcStatus()) == 1){
                station = ("进行中");
            }
            else {
                station = ("已结束");
            }
            //根据屏幕调整图片大小
            int width = getResources().getDimensionPixelSize(R.dimen.dip_80);
            holder.tvZhuangTai.setText(station);
            holder.tvTitle.setText(myZhiZhulist.getCommonvealLoveList().get(position).getcTitle());
            String timestart = DateUtil.formatDatenew(myZhiZhulist.getCommonvealLoveList().get(position).getcStartTime());
            String timeend = DateUtil.formatDatenew(myZhiZhulist.getCommonvealLoveList().get(position).getcEndTime());
            // width is the dip_80 dimension in pixels, used for both sides, so the cover image is
            // requested as a square of that size.
            String coverUrl = QiniuUtil.getImageUrl(myZhiZhulist.getCommonvealLoveList().get(position).getIndexShowImg(),
                    width,width);
            ImageLoadUtil.loadImage(coverUrl,holder.ivPhoto,R.drawable.loading);
            // Start and end times are each formatted by DateUtil.formatDatenew and joined with a
            // hyphen.
            holder.tvTime.setText(timestart + "-" + timeend);
            return convertView;
        }
    }
}
