/*
 * Runs the main topic tab as a fragment. On view creation it fetches the featured topics, and only
 * after that succeeds does it fetch the topic kind page and attach the adapter, so both data sets
 * are loaded when rows are first drawn. The list mixes three row kinds: one card per featured
 * topic, a single fixed row, then one row per topic kind. Taps on cards or kind rows open
 * EmotionTypeActivity or TopicListActivity for logged-in users, and otherwise switch
 * MainActivity's tab. The pingLun view opens EmotionListActivity.
 */
package com.cylevia.ui.topic;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.Topic;
import com.cylevia.model.TopicFirstModel2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.qinggan.EmotionListActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicMainFm extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Starts as an empty Topic and is replaced by the second response; getCount reads its kind
     * list once the adapter is attached.
     */
    private Topic topic = new Topic();
    
    /**
     * Created in initView but attached only in inflateData, after both requests succeed.
     */
    private MyAdapter adapter;

    private ListView mListView;

    private LoadingProgressDialog lp;

    private View views;

    /**
     * Featured topics from the first request; their count N also marks where the fixed row and the
     * kind rows begin.
     */
    private List<TopicFirstModel2> topicFirstModel2s = new ArrayList<>();

    private Gson gson = new GsonBuilder().create();

    private Type type = new TypeToken<List<TopicFirstModel2>>() {
    }.getType();

    /**
     * Type used to parse the second response's data object as a single Topic rather than a list.
     */
    private Type type1 = new TypeToken<Topic>() {
    }.getType();

    private int width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.topic_main, container, false);
        initView(v);
        // Loading starts every time the view is created, so recreating the view repeats both
        // requests.
        getData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        width=getResources().getDimensionPixelSize(R.dimen.dip_60);
        // Hides the back button and sets a fixed header title for this tab.
        view.findViewById(R.id.toBack).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title_text)).setText("话题");
        mListView = (ListView) view.findViewById(R.id.topicListView);
        mListView.setOnItemClickListener(this);
        view.findViewById(R.id.pingLun).setOnClickListener(this);
        adapter = new MyAdapter();
    }

    private void getData() {
        this.lp = LoadingProgressDialog.show(getActivity(), "正在加载...");
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("uAid", UserUtil.getLoginUID());
        HttpRequestUtil.requestFromURL("https://api.topics.example/getTopicKind20",
                params.getRequestParams(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The dialog is dismissed before getMoreData shows its own, so reassigning
                        // lp does not leave an earlier dialog open.
                        lp.dismiss();
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                topicFirstModel2s = gson.fromJson(
                                        response.getString("data"), type);
                                // The second request is chained here, so it runs only after the
                                // featured list has parsed with code 0; otherwise no adapter is
                                // ever attached.
                                getMoreData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        lp.dismiss();
                    }
                });
    }

    private void getMoreData() {
        this.lp = LoadingProgressDialog.show(getActivity(), "正在加载...");
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("uAid", UserUtil.getLoginUID());
        HttpRequestUtil.requestFromURL("https://api.topics.example/getTopicPage",
                params.getRequestParams(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        lp.dismiss();
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                topic = gson.fromJson(
                                        response.getString("data"), type1);
                                // Attaching the adapter only at this point ensures getCount sees
                                // both the featured list and the kind list filled.
                                inflateData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        lp.dismiss();
                    }
                });
    }

    private void inflateData() {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast assumes the host activity is MainActivity and throws ClassCastException
        // otherwise.
        MainActivity mc = (MainActivity) this.getActivity();
        // Positions below N are featured cards; with N = 3, positions 0 to 2 open
        // EmotionTypeActivity for that card's kind id.
        if (position < topicFirstModel2s.size()) {
            if(UserUtil.isUserLogin()){
                Intent intent = new Intent();
                intent.setClass(mc, EmotionTypeActivity.class);
                intent.putExtra(EmotionTypeActivity.TKID, topicFirstModel2s
                        .get(position).getTopicKind().getTkId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mc.intentTo(intent);
            }else{
                // When isUserLogin is false, tab 3 of MainActivity is selected instead of opening
                // the detail screen.
                mc.setTab(3, 0);
            }
        } else if (position != topicFirstModel2s.size()) {
            if(UserUtil.isUserLogin()){
                Intent intent = new Intent();
                intent.setClass(mc, TopicListActivity.class);
                intent.putExtra(TopicListActivity.TKID, topic.getTopicKindList()
                        .get(position - topicFirstModel2s.size() - 1).getTkId());
                intent.putExtra(TopicListActivity.TITLE, topic.getTopicKindList()
                        .get(position - topicFirstModel2s.size() - 1).getTkTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mc.intentTo(intent);
            }else{
                mc.setTab(3, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pingLun:
            MainActivity mc = (MainActivity) this.getActivity();
            Intent intent = new Intent();
            intent.setClass(mc, EmotionListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mc.intentTo(intent);
            break;

        default:
            break;
        }
    }

    /**
     * Adapter over a flat index space: N featured cards, one fixed row at N, then the kind rows
     * after it.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The +1 is the fixed row between the two sections; 3 featured topics and 4 kinds give
            // 8 rows.
            return topicFirstModel2s.size()
                    + topic.getTopicKindList().size() + 1;
        }

        /**
         * 0: 有图片, 1: 没图片, 2: 垂直列表
         */
        @Override
        public int getViewTypeCount() {
            // ListView requires each type returned by getItemViewType to fall between 0 and this
            // count minus one; the values used here are 0, 1 and 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < topicFirstModel2s.size()) {
                return 0;
            } else if (position == topicFirstModel2s.size()) {
                return 1;
            } else if (position > topicFirstModel2s.size()) {
                return 2;
            }
            return -1;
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
            // convertView is not reused: every call inflates a fresh layout for the row's type and
            // fills a new holder.
            ViewHolder holder = null;
            View v;
            if (getItemViewType(position) == 0) {
                // 有图片
                v = View.inflate(getActivity(), R.layout.topic_list_item1,
                        null);
                holder = new ViewHolder();
                holder.tv_content_title = (TextView) v
                        .findViewById(R.id.tv_content_title);
                holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
                holder.tv_personSize = (TextView) v
                        .findViewById(R.id.tv_personSize);
                holder.iv_pic = (ImageView) v
                        .findViewById(R.id.iv_pic);
                holder.ivs[0] = (ImageView) v.findViewById(R.id.iv1);
                holder.ivs[1] = (ImageView) v.findViewById(R.id.iv2);
                holder.ivs[2] = (ImageView) v.findViewById(R.id.iv3);
                holder.ivs[3] = (ImageView) v.findViewById(R.id.iv4);
                holder.ivs[4] = (ImageView) v.findViewById(R.id.iv5);
                holder.ivs[5] = (ImageView) v.findViewById(R.id.iv6);
            } else if (getItemViewType(position) == 1) {
                // The fixed row binds no data, so its holder stays empty and the binding block
                // below skips it.
                v = View.inflate(getActivity(), R.layout.topic_list_item, null);
                holder = new ViewHolder();
            } else {
                v = View.inflate(getActivity(), R.layout.topic_list_item2, null);
                holder = new ViewHolder();
                holder.topicImg = (ImageView) v.findViewById(R.id.topicImg);
                holder.topicSort = (TextView) v.findViewById(R.id.topicSort);
                holder.label1 = (TextView) v.findViewById(R.id.label1);
            }
            if (getItemViewType(position) != 1) {
                if (getItemViewType(position) == 0) {
                        // Requests the cover at half the screen width with a 16:9 height; on a
                        // 1080px screen that is 540 by 540*9/16 = 303 after truncation.
                        ImageLoadUtil.loadImage(
                                QiniuUtil.getImageUrl(topicFirstModel2s
                                        .get(position).getTopicKind()
                                        .getTkImg(),
                                        AppRunData.SCREEN_WIDTH/2,AppRunData.SCREEN_WIDTH/2*9/16),
                                holder.iv_pic,R.drawable.loading);
                        holder.tv_content_title.setText("#"
                                + topicFirstModel2s.get(position)
                                        .getTopicKind().getTkTitle() + "#");
                        holder.tv_content.setText(topicFirstModel2s.get(position)
                                .gettInfo());
                        holder.tv_personSize.setText("已有"
                                + topicFirstModel2s.get(position).getViewCount()
                                + "人加入讨论");
                        // ivs holds only six views, so at most the first 6 avatars are shown;
                        // shorter lists leave the rest untouched.
                        for (int i = 0; i < topicFirstModel2s.get(position)
                                .getAvatarList().length && i < holder.ivs.length; i++) {
                            ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(topicFirstModel2s.get(position).getAvatarList()[i]), holder.ivs[i], 0);
                        }
                } else if (getItemViewType(position) == 2) {
                    // Kind rows use the same position - N - 1 mapping as onItemClick, so the two
                    // must change together.
                    ImageLoadUtil.loadCirImage(
                            QiniuUtil.getImageUrl(topic
                                    .getTopicKindList()
                                    .get(position - topicFirstModel2s.size() - 1)
                                    .getTkImg()),holder.topicImg,0);
                    holder.topicSort.setText(topic.getTopicKindList()
                            .get(position - topicFirstModel2s.size() - 1)
                            .getTkTitle());
                    // Tags arrive joined by "|" and are shown separated by two spaces, so "a|b"
                    // becomes "a  b".
                    holder.label1.setText(topic.getTopicKindList()
                            .get(position - topicFirstModel2s.size() - 1)
                            .getTkTag().replace("|", "  "));
                }
            }
            return v;
        }
    }

    /**
     * Holds the views of one row; only the fields for that row's type are filled, and the others
     * stay null.
     */
    class ViewHolder {
        TextView tv_content_title;
        TextView tv_content;
        TextView tv_personSize;
        ImageView iv_pic;
        ImageView topicImg, recommendImg;
        TextView topicSort, label1;
        LinearLayout llMore;
        /**
         * Six avatar slots matching iv1 to iv6 in the card layout; the avatar loop in getView is
         * bounded by this length.
         */
        ImageView[] ivs = new ImageView[6];
        TextView whatTopic;
    }

}
