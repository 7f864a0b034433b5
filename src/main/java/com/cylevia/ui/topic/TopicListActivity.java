/*
 * Shows the topics under one topic kind. The caller passes the kind id and the page title as
 * intent extras. onCreate reads them, sizes the cover images, then asks the server for that kind's
 * topics. When the reply's code is 0, the parsed list is stored and only then is the adapter
 * attached, so the adapter always reads a filled list. Tapping a row opens EmotionTypeActivity for
 * that row's topic id.
 */
package com.cylevia.ui.topic;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.TopicKindListModel;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class TopicListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    
    /**
     * Intent extra key for the topic kind id; TopicMainFm fills it when it opens this screen.
     */
    public static String TKID="tKid";
    
    /**
     * Intent extra key for the text shown in the header bar.
     */
    public static String TITLE="title";
    
    private String tKid;
    
    private String headLine;

    private TextView title;
    
    /**
     * Stays null until a successful response is parsed; every adapter and click path reads it,
     * which is why the adapter is attached only after assignment.
     */
    private List<TopicKindListModel> list;
    
    private Gson gson=new GsonBuilder().create();
    
    /**
     * Captures the generic List element type so Gson builds TopicKindListModel objects rather than
     * untyped maps.
     */
    private Type type=new TypeToken<List<TopicKindListModel>>(){}.getType();
    
    private LoadingProgressDialog lp;
    
    private ListView listView;
    
    /**
     * Cover image size in pixels, computed once in initView and applied to every row.
     */
    private int width,height;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        tKid=getIntent().getStringExtra(TKID);
        headLine=getIntent().getStringExtra(TITLE);
        initView();
        getData();
    }
    
    private void initView(){
        title=(TextView) findViewById(R.id.title_text);
        title.setText(headLine);
        findViewById(R.id.toBack).setOnClickListener(this);
        listView=(ListView) findViewById(R.id.listView);
        //计算宽度，高度
        width=AppRunData.SCREEN_WIDTH*3/5-getResources().getDimensionPixelSize(R.dimen.dip_20);
        // Dividing before multiplying truncates first: 608 / 5 = 121, times 3 gives 363, close to
        // a 5:3 width-to-height box.
        height=width/5*3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toBack:
            closeActivity();
            break;

        default:
            break;
        }
    }
    
    private void getData(){
        // The dialog stays up until one of the two callbacks dismisses it.
        this.lp = LoadingProgressDialog.show(TopicListActivity.this,
                "正在加载...");
        EncryptRequestParams params=new EncryptRequestParams();
        params.put("uAid", UserUtil.getLoginUID());
        // The kind id from the intent selects which topics the server returns; it is null if the
        // caller did not set TKID.
        params.put("tkId", tKid);
        HttpRequestUtil.requestFromURL("https://api.topics.example/getTopicKind", params.getRequestParams(), new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    lp.dismiss();
                    // Any other code leaves the list unset and attaches no adapter, so the screen
                    // shows an empty list.
                    if (code == 0) {
                        list=gson.fromJson(response.getString("data"), type);
                        inflateView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                lp.dismiss();
            }
        });
    }
    
    private void inflateView(){
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(this);
    }
    
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.list_item_topic_activity, null);
                holder = new ViewHolder();
                holder.headline = (TextView) convertView
                        .findViewById(R.id.headline);
                holder.howManyPeople=(TextView) convertView
                        .findViewById(R.id.howManyPeople);
                holder.topicImg=(ImageView) convertView
                        .findViewById(R.id.topicImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Wraps the title in # marks, so "Travel" becomes "#Travel#".
            holder.headline.setText("#"+list.get(position).getTkTitle()+"#");
            holder.howManyPeople.setText("已有"+list.get(position).getViewCount()+"人参与评论");
            // The cover in the row layout sits in a RelativeLayout, so its params are cast to that
            // type before the computed size is written.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.topicImg.getLayoutParams();
            params.height=height;
            params.width=width;
            holder.topicImg.setLayoutParams(params);
            // Passes the computed width when building the image URL, so the requested size matches
            // the view it fills.
            ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(list.get(position).getTkImg(), width), holder.topicImg);
            return convertView;
        }
        
    }
    
    class ViewHolder{
        TextView headline;//标题
        TextView howManyPeople;//人数
        ImageView topicImg;//封面图片
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent=new Intent(this,EmotionTypeActivity.class);
        intent.putExtra(EmotionTypeActivity.TKID, list.get(position).getTkId());
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing EmotionTypeActivity forward instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentTo(intent);
    }
}
