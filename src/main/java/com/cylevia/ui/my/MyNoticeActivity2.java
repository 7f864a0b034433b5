/*
 * Shows a two-tab message screen: red packets in a plain ListView and system notices in a
 * SwipeListView, each loaded from the server in pages of 30. Each list has its own page index,
 * in-flight flag and end-of-data flag, and a scroll listener that asks for the next page once the
 * user nears the end. Notices can be deleted one at a time by swiping or all at once. Leaving
 * through the back key or the back button zeroes MainActivity.unReadNoticeCount and asks the
 * server to mark all notices read. The static curTab picks which tab is visible and which
 * empty-state check applies.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.NoticeMessageModel;
import com.cylevia.model.RedPacketsModel;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.SwipeListView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both lists share one empty-state view, noNotice, so whichever inflate method ran last decides
 * whether it is showing.
 */
public class MyNoticeActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView hongbao;
    private LinearLayout noNotice;
    private View mFooter;
    private View noticeFooter;
    private SwipeListView mListView;
    private TextView noticeMessageTv, redPacketsTv, clearNotice;

    private RedPacketsAdapter mAdapter;
    private NoticeAdapter noticeAdapter;
    /**
     * Static, so the chosen tab outlives this activity instance and is read again by onResume and
     * by the empty-state checks of later instances in the same process.
     */
    public static int curTab = 0;//0：红包；1：系统消息
    /**
     * Page indexes start at 1 and go up by one only after a successful response; pageCount is sent
     * as pageSize and is also the threshold for detecting the last page.
     */
    private int hongBaoStartIndex = 1, systemMessageStartIndex = 1, pageCount = 30;
    /**
     * 底部加载文字
     */
    private TextView loadingTV;
    /**
     * Set before a page request is sent and cleared in onFinish, which runs after both success and
     * failure, so at most one red-packet page request is in flight.
     */
    private boolean isRedPacketsSearching = false;
    private boolean isNoticeSearching = false;
    /**
     * 是否已经加载完毕
     */
    private boolean redPacketsNoMore = false;
    /**
     * Set when a notice page comes back with fewer than pageCount items; after that
     * getSystemMessageData returns at once.
     */
    private boolean noticeNoMore = false;
    /**
     * One Gson instance is used with the two TypeTokens below, because a plain List class would
     * lose the element type and give untyped maps.
     */
    final Gson gson = new GsonBuilder().create();
    private List<RedPacketsModel> redPacketsList = new ArrayList<RedPacketsModel>();
    final Type hongBaoModelType = new TypeToken<List<RedPacketsModel>>() {
    }.getType();
    private List<NoticeMessageModel> noticeMessageList = new ArrayList<>();
    final Type noticeMessageModelType = new TypeToken<List<NoticeMessageModel>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both first-page requests start before setContentView; their handlers use views and
        // footers that initView looks up, which happens right after in this same call.
        super.onCreate(savedInstanceState);
        getHongBaoData();
        getSystemMessageData();
        setContentView(R.layout.my_notice);
        initView();
    }

    /*
     * 当前为系统消息标签时设置按钮样式
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the notice tab is restyled here; when curTab is 0 nothing changes, and the tab
        // state is whatever the layout and earlier clicks left.
        if (curTab == 1) {
            redPacketsTv.setBackgroundResource(R.drawable.look_tag_left_blur);
            redPacketsTv.setTextColor(getResources().getColor(R.color.black));
            noticeMessageTv.setBackgroundResource(R.drawable.look_tag_right_focus);
            noticeMessageTv.setTextColor(getResources().getColor(R.color.white));
            hongbao.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            clearNotice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the tab buttons, the two lists and the empty view, and attaches a separate loading
     * footer to each list. Other methods rely on these fields being set here.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("消息");
        findViewById(R.id.toBack).setOnClickListener(this);
        noNotice = (LinearLayout) findViewById(R.id.no_notice);
        redPacketsTv = (TextView) findViewById(R.id.hongBao);
        noticeMessageTv = (TextView) findViewById(R.id.systemMessage);
        findViewById(R.id.hongBao).setOnClickListener(this);
        findViewById(R.id.systemMessage).setOnClickListener(this);
        clearNotice = (TextView) findViewById(R.id.clearNotice);
        clearNotice.setOnClickListener(this);

        mListView = (SwipeListView) findViewById(R.id.listView);
        hongbao = (ListView) findViewById(R.id.listViewHongbao);
        mFooter = View.inflate(this, R.layout.common_loading_footer, null);
        // Two inflations are needed because a single footer view cannot sit in both lists at once.
        noticeFooter = View.inflate(this, R.layout.common_loading_footer, null);
        mListView.addFooterView(noticeFooter);
        // Each list gets its own footer view; loadingTV belongs to the red-packet list's footer.
        hongbao.addFooterView(mFooter);
        loadingTV = (TextView) mFooter.findViewById(R.id.loading);
    }

    //呈现系统消息数据
    private void dataInflateView() {

        // The empty view is shown only when the notice list is empty and the notice tab is active;
        // any other case takes the else branch and hides noNotice, even while the red-packet tab
        // is showing.
        if (noticeMessageList != null && noticeMessageList.size() == 0 && curTab == 1) {
            noNotice.setVisibility(View.VISIBLE);
        } else {
            noNotice.setVisibility(View.GONE);
            // The adapter is created once and only notified afterwards; a new scroll listener is
            // installed on every page load and every tab switch.
            if (noticeAdapter == null) {
            // The right-view width from the SwipeListView lets the adapter size the hidden delete
            // area that a left swipe reveals.
            noticeAdapter = new NoticeAdapter(this, mListView.getRightViewWidth(), noticeMessageList, new NoticeAdapter.IOnItemRightClickListener() {
                @Override
                public void onRightClick(final View v, final int position) {
                    //左滑清除消息-回调
                    NoticeMessageModel noticeMessage = noticeMessageList.get(position);
                    EncryptRequestParams params = new EncryptRequestParams();
                    params.put("nId", noticeMessage.getnId());
                    HttpRequestUtil.requestFromURL("https://api.notice.example/cleanNotice", params.getRequestParams(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                int code = response.getInt("code");
                                // Only code 0 removes the row and closes the swiped item; any
                                // other code shows the server message and leaves the row in place.
                                if (code == 0) {
                                    refreshListView(position);
                                    mListView.hiddenRight(mListView.mPreItemView);

                                } else {
                                    ToastUtil.shortShow(response.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }
                    });

                }
            });
            mListView.setAdapter(noticeAdapter);
            }
            noticeAdapter.notifyDataSetChanged();
            // The listener is replaced on every call, so only the latest one is active.
            // getSystemMessageData's own flags ignore repeated triggers while a page is loading or
            // after the last one.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // totalItemCount includes the footer. Example: 30 notices plus the footer
                    // gives 31, so with 10 rows visible the next page is requested once
                    // firstVisibleItem reaches 12 (12 + 10 + 10 = 32 > 31).
                    if (firstVisibleItem + visibleItemCount + 10 > totalItemCount) {//滚动到最后10个数据后，就开始加载新的数据
                        getSystemMessageData();
                    }
                }
            });
        }
    }

    //滑动后更新listView
    public void refreshListView(int position) {
        // Removes by position, so it must be called with the index the row had when it was swiped,
        // before any other change to the list.
        noticeMessageList.remove(position);
        noticeAdapter.notifyDataSetChanged();
        //判断是否全部删除
        if (noticeMessageList.size() == 0) {
            noNotice.setVisibility(View.VISIBLE);
            clearNotice.setVisibility(View.GONE);
        }
    }

    //红包数据加载
    private void getHongBaoData() {
        // Returns without doing anything while a request is in flight or after the last page,
        // which turns repeated scroll triggers into a single load.
        if (isRedPacketsSearching || redPacketsNoMore) {
            return;
        }
        isRedPacketsSearching = true;
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("pageIndex", hongBaoStartIndex);
        params.put("pageSize", pageCount);

        HttpRequestUtil.requestFromURL("https://api.notice.example/lstRedPackets", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        List<RedPacketsModel> tList =
                                gson.fromJson(response.getJSONObject("data").getString("redPacketsLst"), hongBaoModelType);
                        // A short page marks the end. Example: a page of 12 items is less than 30,
                        // so loading stops and the loading footer is swapped for a spacer footer.
                        // A page of exactly 30 still allows one more request, which may come back
                        // empty.
                        if (tList.size() < pageCount) {
                            redPacketsNoMore = true;
                            loadingTV.setVisibility(View.GONE);
                            hongbao.removeFooterView(mFooter);
                            hongbao.addFooterView(View.inflate(MyNoticeActivity2.this, R.layout.common_space_footer, null));
                        }
                        // Items are appended after the end check, so the last short page is still
                        // shown; the page index moves forward only on code 0.
                        redPacketsList.addAll(tList);
                        hongBaoStartIndex++;
                        dataHongBaoInflateView();
                    } else {
                        ToastUtil.shortShow(response.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isRedPacketsSearching = false;
            }
        });
    }

    //呈现红包数据
    public void dataHongBaoInflateView() {

        // Same rule as for notices: the shared empty view appears only when red packets are empty
        // and their tab is active.
        if (redPacketsList != null && redPacketsList.size() == 0 && curTab == 0) {
            noNotice.setVisibility(View.VISIBLE);
        } else {
            noNotice.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new RedPacketsAdapter();
                hongbao.setAdapter(mAdapter);
            }
            // Item clicks and the scroll listener are set again on each call; the scroll rule
            // matches the notice list, with the next page requested within 10 items of the end.
            hongbao.setOnItemClickListener(this);
            mAdapter.notifyDataSetChanged();
            hongbao.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (firstVisibleItem + visibleItemCount + 10 > totalItemCount) {
                        getHongBaoData();
                    }
                }
            });
        }
    }

    //系统消息加载
    private void getSystemMessageData() {
        // Same guard as getHongBaoData, using the notice list's own flags and page index.
        if (isNoticeSearching || noticeNoMore) {
            return;
        }
        isNoticeSearching = true;
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("pageIndex", systemMessageStartIndex);
        params.put("pageSize", pageCount);

        HttpRequestUtil.requestFromURL("https://api.notice.example/lstNotices", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        List<NoticeMessageModel> tList =
                                gson.fromJson(response.getJSONObject("data").getString("noticeLst"), noticeMessageModelType);
                        // Unlike the red-packet list, the footer stays attached once loading ends;
                        // only its loading text is hidden.
                        if (tList.size() < pageCount) {
                            noticeNoMore = true;
                            noticeFooter.findViewById(R.id.loading).setVisibility(View.GONE);

                        }
                        // Appends to the list the adapter already holds, so dataInflateView only
                        // has to notify it.
                        noticeMessageList.addAll(tList);
                        systemMessageStartIndex++;
                        dataInflateView();
                    } else {
                        ToastUtil.shortShow(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isNoticeSearching = false;
            }
        });
    }

    //退出页面，清除未读红点
    private void readAllNotice() {
        //退出的时候消息显示的数量为0
        MainActivity.unReadNoticeCount = 0;
        EncryptRequestParams params = new EncryptRequestParams();
        // Sends the current notice page index and page size along with the mark-read request.
        params.put("pageIndex", systemMessageStartIndex);
        params.put("pageSize", pageCount);

        HttpRequestUtil.requestFromURL("https://api.notice.example/readAllNotice", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only a failure code is shown to the user; success is silent because the
                    // screen is usually closing.
                    if (code != 0) {
                        ToastUtil.shortShow(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
     * 手机返回按键时，标记全部消息已读
     */
    @Override
    public void onBackPressed() {
        // The screen is finished first, and then the mark-read request is sent.
        super.onBackPressed();
        readAllNotice();
    }

    @Override
    public void onClick(View v) {
        // The back button marks notices read before closing, as onBackPressed does. The two tab
        // cases restyle the tab buttons, switch which list and clear button are visible, and then
        // rerun their inflate method so the empty view matches the new tab.
        switch (v.getId()) {
            case R.id.toBack:
                readAllNotice();
                closeActivity();
                break;

            case R.id.clearNotice:
                cleanAllNotice();
                break;

            case R.id.hongBao:
                curTab = 0;
                redPacketsTv.setBackgroundResource(R.drawable.look_tag_left_focus);
                redPacketsTv.setTextColor(getResources().getColor(R.color.white));
                noticeMessageTv.setBackgroundResource(R.drawable.look_tag_right_blur);
                noticeMessageTv.setTextColor(getResources().getColor(R.color.black));
                hongbao.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                clearNotice.setVisibility(View.GONE);
                dataHongBaoInflateView();
                break;
            case R.id.systemMessage:
                curTab = 1;
                redPacketsTv.setBackgroundResource(R.drawable.look_tag_left_blur);
                redPacketsTv.setTextColor(getResources().getColor(R.color.black));
                noticeMessageTv.setBackgroundResource(R.drawable.look_tag_right_focus);
                noticeMessageTv.setTextColor(getResources().getColor(R.color.white));
                hongbao.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                clearNotice.setVisibility(View.VISIBLE);
                dataInflateView();

                break;
            default:
                break;

        }
    }

    //清除所有消息
    public void cleanAllNotice() {
        // The request carries only the logged-in user id, so the server clears that user's
        // notices, not just the ones loaded here.
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("uAid", UserUtil.getLoginUID());

        HttpRequestUtil.requestFromURL("https://api.notice.example/cleanAllNotice", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    // On code 0 the local list is cleared and the server message is shown. Other
                    // codes and any parse error leave the screen unchanged with no message.
                    if (code == 0) {
                        refrshListView();
                        ToastUtil.shortShow(response.getString("msg"));
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    //界面刷新
    public void refrshListView() {
        // Clears the same list object the adapter holds, so notifying is enough to empty the view;
        // the empty view then shows and the clear button hides.
        noticeMessageList.clear();
        noticeAdapter.notifyDataSetChanged();
        noNotice.setVisibility(View.VISIBLE);
        clearNotice.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The footer row reports a position equal to the list size, so this check keeps footer
        // clicks from indexing past the end.
        if (position < redPacketsList.size()) {
            RedPacketsModel srm = redPacketsList.get(position);
            // Type "1" opens MyRespondActivity for that packet's rpId; every other type opens
            // MyWalletActivity. The flags bring an existing instance forward instead of stacking a
            // new one.
            if ("1".equals(srm.getRpType())) {
                Intent intent = new Intent();
                intent.setClass(this, MyRespondActivity.class);
                intent.putExtra(MyRespondActivity.RESPONSE_ID, srm.getRpId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MyWalletActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
            }
        }
    }

    //自定义适配器
    class RedPacketsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem and getItemId return placeholders; onItemClick reads redPacketsList
            // directly, so nothing here depends on them.
            return redPacketsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are, so every field below is set on each call to
            // clear values left over from the previous row.
            if (view == null) {
                view = View.inflate(MyNoticeActivity2.this, R.layout.my_notice_item, null);
            }

            ImageView headerIv = (ImageView) view.findViewById(R.id.userImage);
            TextView nameTv = (TextView) view.findViewById(R.id.name);
            TextView messageTv = (TextView) view.findViewById(R.id.message);
            TextView timeTv = (TextView) view.findViewById(R.id.time);
            TextView moneyTv = (TextView) view.findViewById(R.id.money);
            TextView tipTv = (TextView) view.findViewById(R.id.tip);
            TextView isNewTv = (TextView) view.findViewById(R.id.isNew);

            RedPacketsModel sm = redPacketsList.get(i);
            int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
            String qiniuUrl = QiniuUtil.getImageUrl(sm.getRpAvatarQn(), wh, wh);
            ImageLoadUtil.loadCirImage(qiniuUrl, headerIv, wh);
            // rpIsread "2" shows the new badge, and any other value hides it.
            if ("2".equals(sm.getRpIsread())) {
                isNewTv.setVisibility(View.VISIBLE);
            } else {
                isNewTv.setVisibility(View.GONE);
            }
            nameTv.setText(sm.getRpName());
            messageTv.setText(sm.getRpIntention());
            // rpCreateTime is a whole number of seconds turned into milliseconds. Example: "1000"
            // becomes 1,000,000 ms. A value that is not numeric makes Long.valueOf throw.
            timeTv.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(sm.getRpCreateTime()) * 1000L));
            moneyTv.setText("￥" + sm.getRpMoney());

            // Type "1" and type "2" get their own label and background; any other type falls
            // through to the cash-prize label with the default background.
            if ("1".equals(sm.getRpType())) {
                tipTv.setBackgroundResource(R.drawable.common_circle_background);
                tipTv.setText("心意红包");
            } else if ("2".equals(sm.getRpType())) {
                tipTv.setBackgroundResource(R.drawable.common_circle_background_blcak);
                tipTv.setText("系统红包");
            } else {
                tipTv.setBackgroundResource(R.drawable.common_circle_background);
                tipTv.setText("现金大奖");
            }


            return view;
        }
    }
}
