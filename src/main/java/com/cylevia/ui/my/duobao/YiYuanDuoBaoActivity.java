/*
 * Shows a list of one-yuan treasure rounds fetched from a server endpoint, each row with a live
 * countdown. Every resume calls getData, which arms a 7.5-second timeout, shows a loading dialog
 * and requests the list; a success with code 0 is parsed into DuoBaoModel and handed to
 * inflateView. inflateView turns each countdown into seconds and formatted strings, installs the
 * adapter and starts MyHandler, which ticks once a second to decrement, reformat and redraw. The
 * adapter picks a row layout from the status strings "1" to "4". A footer click calls getOverData,
 * which appends more rounds to the same shared duoBaoInfo list and then hides the footer.
 */
package com.cylevia.ui.my.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.DuoBaoModel;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UIUtils;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 壹元夺宝
 */
public class YiYuanDuoBaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView duoBaoList;

    /**
     * Replaced by the parsed result of each successful response from getData or getOverData.
     */
    DuoBaoModel duoBaoModel = new DuoBaoModel();
    /**
     * The anonymous TypeToken subclass captures the DuoBaoModel type so gson.fromJson can build
     * that class from the "data" string.
     */
    final Type modelType = new TypeToken<DuoBaoModel>() {
    }.getType();

    private MyBaseAdapter adapter;

    /**
     * Static, so the timeout runnable can reach it; getData, getOverData and the runnable share
     * it, and each request overwrites it with a newly shown dialog.
     */
    private static LoadingProgressDialog lpd;

    /**
     * Stays null until the first inflateView; onPause clears its queue, which stops the countdown
     * until the next load restarts it.
     */
    private MyHandler myHandler = null;

    final Gson gson = new GsonBuilder().create();
    /**
     * getData replaces this list and getOverData appends to it; the adapter and onItemClick both
     * read it by list position.
     */
    private List<DuoBaoModel.TreasureLst> duoBaoInfo = new ArrayList<>();

    /**
     * Remaining seconds per countdown row, rewritten as a new list on every tick.
     */
    private List<Integer> timeList;
    private List<Integer> list;
    /**
     * Formatted "HH:mm:ss" strings built from timeList by getTimeList; getView reads them by row
     * position.
     */
    private List<String> timeStringList;

    /**
     * The what code of the countdown tick message handled by MyHandler.
     */
    private final int DAO_JI_SHI = 300;

    /**
     * Made visible on every resume and hidden after getOverData succeeds with code 0.
     */
    private RelativeLayout footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yi_yuan_duo_bao);
        // Runs before onResume, so footer and duoBaoList already exist when onResume uses them.
        initView();
    }

    private void initView() {
        findViewById(R.id.myDuoBao).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("1元夺宝");
        findViewById(R.id.toBack).setOnClickListener(this);
        duoBaoList = (ListView) findViewById(R.id.duobaoList);
        duoBaoList.setOnItemClickListener(this);

        // Inflated without a parent and added after the rows; the RelativeLayout inside it carries
        // its own click listener, routed to onClick.
        View listFooter = View.inflate(this, R.layout.yi_yuan_duo_bao_footer, null);
        footer = (RelativeLayout) listFooter.findViewById(R.id.footer);
        footer.setOnClickListener(this);
        duoBaoList.addFooterView(listFooter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume replaces the list and restarts the countdown from fresh server
        // values.
        getData();
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myHandler != null) {
            // A null token removes every pending message, so no tick runs while the activity is
            // paused.
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending timeout so it cannot dismiss a dialog or toast after the activity has
        // gone.
        handler.removeCallbacks(run);
        if (lpd != null) {
            lpd.dismiss();
        }
        super.onDestroy();
    }

    private static Handler handler = new Handler();
    /**
     * Posted by getData before each request; it fires only if neither the success nor the failure
     * callback removed it first, then dismisses the current dialog and shows a timeout toast.
     */
    private static Runnable run = new Runnable() {

        @Override
        public void run() {
            lpd.dismiss();
            ToastUtil.shortShow("网络访问超时");
        }
    };

    private void getData() {
        // The 7500 ms timer starts before the request is sent, so it also covers connection time.
        handler.postDelayed(run, 7500); // 打开定时器，执行操作
        EncryptRequestParams params = new EncryptRequestParams();

        // uAid is sent only for a logged-in user; otherwise the request carries no user id.
        if (UserUtil.isUserLogin()) {
            params.put("uAid", UserUtil.getLoginUID());
        }

        lpd = LoadingProgressDialog.show(this, "正在加载...");
        HttpRequestUtil.requestFromURL("https://api.shop.example/lstTreasure", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The timer is cancelled first so a slow parse cannot also trigger the timeout
                // toast.
                handler.removeCallbacks(run);
                try {
                    // Only code 0 updates the list; any other code, or an exception while reading
                    // or parsing, leaves it unchanged, and onFinish still closes the dialog.
                    int code = response.getInt("code");
                    if (code == 0) {
                        // The "data" field is read as a string and parsed as JSON into a new
                        // DuoBaoModel.
                        duoBaoModel = gson.fromJson(response.getString("data"), modelType);
                        duoBaoInfo = duoBaoModel.getTreasureLst();
                        inflateView(duoBaoInfo);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                handler.removeCallbacks(run);
                lpd.dismiss();
            }

            @Override
            public void onFinish() {
                // With JsonHttpResponseHandler, onFinish runs after either onSuccess or onFailure,
                // so the dialog closes on both paths.
                lpd.dismiss();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with status "1" ignore taps; any other status opens DuoBaoGoodsActivity with the
        // round's id, reusing an existing instance when one is in the back stack.
        if (!"1".equals(duoBaoInfo.get(position).getStatus())) {
            Intent intent = new Intent();
            intent.setClass(this, DuoBaoGoodsActivity.class);
            intent.putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, duoBaoInfo.get(position).gettId());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        }
    }

    /**
     * Rebuilds the countdown state and adapter from a freshly loaded list and restarts the
     * one-second tick.
     */
    private void inflateView(List<DuoBaoModel.TreasureLst> duoBaoInfo) {
        if (duoBaoInfo.isEmpty()) {
            lpd.dismiss();
        }
        timeList = new ArrayList<Integer>();
        lpd.dismiss();

        // Status "4" rows add no countdown entry, so timeList can be shorter than the list; for
        // statuses [2, 4, 3] it holds two entries.
        for (int i = 0; i < duoBaoInfo.size(); i++) {
            if (!"4".equals(duoBaoInfo.get(i).getStatus())) {
                timeList.add(getSecond(duoBaoInfo.get(i).getCountdownTime()));
            }
        }
        getTimeList(timeList);

        adapter = new MyBaseAdapter();
        duoBaoList.setAdapter(adapter);
        // Clears the old handler's pending tick before creating a new one, so only one loop
        // decrements the times each second.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        myHandler = new MyHandler();
        // The first tick comes one second after the list appears; MyHandler then schedules each
        // following tick itself.
        myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
    }

    // 数组将剩余时间存起来返回给一个含有时间的数组
    public void getTimeList(List<Integer> list) {
        // The loop bound comes from the field timeList while values come from the parameter; every
        // caller passes timeList, so both have the same length.
        timeStringList = new ArrayList<String>();
        for (int i = 0; i < timeList.size(); i++) {
            timeStringList.add(getTime(list.get(i)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.myDuoBao:
                if (UserUtil.isUserLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, MyDuoBaoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentTo(intent);
                } else {
                    // A user who is not logged in gets this static index set to 3 before
                    // MainActivity is brought forward in place of MyDuoBaoActivity.
                    MainActivity.TO_INDEX = 3;
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentTo(intent);
                }
                break;
            case R.id.footer:
                getOverData();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the same endpoint with an extra endFlg parameter and appends the results; unlike
     * getData it arms no timeout runnable.
     */
    public void getOverData() {
        EncryptRequestParams params = new EncryptRequestParams();

        if (UserUtil.isUserLogin()) {
            params.put("uAid", UserUtil.getLoginUID());
        }

        lpd = LoadingProgressDialog.show(this, "正在加载...");
        params.put("endFlg", "sasa");
        HttpRequestUtil.requestFromURL("https://api.shop.example/lstTreasure", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The dialog is closed whatever the code, and also on an exception or failure.
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        duoBaoModel = gson.fromJson(response.getString("data"), modelType);
                        // New rounds are appended to the shared list, but timeList and
                        // timeStringList are not extended here, only rebuilt on the next tick from
                        // the existing timeList.
                        duoBaoInfo.addAll(duoBaoModel.getTreasureLst());
                        adapter.notifyDataSetChanged();
                        // The footer is hidden only after a code 0 reply; on any other code it
                        // stays visible so the user can tap again.
                        footer.setVisibility(View.GONE);
                    }
                    lpd.dismiss();
                } catch (Exception e) {
                    lpd.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Only this load path shows a toast on network failure; getData just closes the
                // dialog.
                ToastUtil.shortShow("加载失败，请检查网络");
                lpd.dismiss();
            }
        });
    }

    /**
     * 将分时秒转成秒 返回秒数
     *
     * @param time 分时秒 时间格式为 05:19:11
     * @return 秒数
     */
    public int getSecond(String time) {
        // Reads a fixed "HH:mm:ss" layout by position: it checks that characters 0, 1, 3, 4, 6 and
        // 7 are ASCII digits (48 to 57) and ignores the separators. For "05:19:11", 5*3600 + 19*60
        // + 11 = 19151. If any of those characters is not a digit, it returns 0; a string shorter
        // than eight characters throws StringIndexOutOfBoundsException.
        int h = 0;
        int f = 0;
        int m = 0;
        if (time.charAt(0) >= 48 && time.charAt(0) <= 57 && time.charAt(1) >= 48 && time.charAt(1) <= 57 && time.charAt(3) >= 48 && time.charAt(3) <= 57 && time.charAt(4) >= 48
                && time.charAt(4) <= 57 && time.charAt(6) >= 48 && time.charAt(6) <= 57 && time.charAt(7) >= 48 && time.charAt(7) <= 57) {
            h = Integer.parseInt(String.valueOf(time.charAt(0))) * 10 * 60 * 60 + Integer.parseInt(String.valueOf(time.charAt(1))) * 60 * 60;
            f = Integer.parseInt(String.valueOf(time.charAt(3))) * 10 * 60 + Integer.parseInt(String.valueOf(time.charAt(4))) * 60;
            m = Integer.parseInt(String.valueOf(time.charAt(6))) * 10 + Integer.parseInt(String.valueOf(time.charAt(7)) );
            return h + f + m;
        }
        return 0;
    }

    /**
     * 将秒数转成时分秒字符串
     *
     * @param second 秒数
     * @return 时分秒 时间格式为 05:19:11
     */
    public String getTime(int second) {
        // Builds the string from seconds upwards, padding each part below 10 with a leading zero.
        // For 19151: 19151 % 60 = 11 gives "11", 19151 / 60 = 319 and 319 % 60 = 19 gives "19:11",
        // then 319 / 60 = 5 gives "05:19:11". Hours are not wrapped, so 360000 seconds gives
        // "100:00:00".
        String s;
        s = "";
        if (second % 60 >= 10) {
            s = s + second % 60;
        } else {
            s = s + "0" + second % 60;
        }

        if (second / 60 % 60 >= 10) {
            s = second / 60 % 60 + ":" + s;
        } else {
            s = "0" + second / 60 % 60 + ":" + s;
        }

        if (second / 60 / 60 >= 10) {
            s = second / 60 / 60 + ":" + s;
        } else {
            s = "0" + second / 60 / 60 + ":" + s;
        }

        return s;
    }

    /**
     * The row count follows duoBaoInfo; getItem and getItemId return fixed values, so callers must
     * read rows from duoBaoInfo by position.
     */
    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return duoBaoInfo.size();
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
            // Each call inflates a fresh row and looks up all its child views, so every one-second
            // refresh rebuilds the visible rows from scratch.
            View view = View.inflate(YiYuanDuoBaoActivity.this, R.layout.duo_bao_list_item_one, null);
            ViewHolder holder = new ViewHolder();

            holder.clock = (ImageView) view.findViewById(R.id.clock);
            holder.goodsImage = (ImageView) view.findViewById(R.id.goodsImage);
            holder.goodsTitle = (TextView) view.findViewById(R.id.goodsTitle);

            holder.timeDescribe = (TextView) view.findViewById(R.id.timeDescribe);   // 开启倒计时
            holder.time = (TextView) view.findViewById(R.id.time);    // 时间
            holder.text1 = (TextView) view.findViewById(R.id.text1);  // 第一个
            holder.text2 = (TextView) view.findViewById(R.id.text2);  // 第二个
            holder.text3 = (TextView) view.findViewById(R.id.text3);  // 第三个
            holder.personNumber = (TextView) view.findViewById(R.id.personNumber);  // 人次
            holder.duobaoState = (TextView) view.findViewById(R.id.duobaoState);    // 夺宝状态
            holder.immediatelyJoin = (TextView) view.findViewById(R.id.immediatelyJoin);   // 立即加入
            holder.howPhase = (TextView) view.findViewById(R.id.howPhase);  // 第几期
            holder.progress = (ProgressBar) view.findViewById(R.id.progress);  // 进度条
            holder.text4 = (TextView) view.findViewById(R.id.text4);  // 获奖
            holder.personName = (TextView) view.findViewById(R.id.personName);  // 中奖人

            holder.luckNumber = (TextView) view.findViewById(R.id.luckNumber);  // 中奖号码
            holder.openTime = (TextView) view.findViewById(R.id.openTime);  // 开奖时间
            holder.joinNumber = (TextView) view.findViewById(R.id.joinNumber);  // 参加人次

            holder.getPrizePerson = (LinearLayout) view.findViewById(R.id.getPrizePerson);  // 中奖人隐藏的view
            holder.open = (LinearLayout) view.findViewById(R.id.open);
            holder.join = (LinearLayout) view.findViewById(R.id.join);
            holder.luck = (LinearLayout) view.findViewById(R.id.luck);
            holder.daoJiShi = (RelativeLayout) view.findViewById(R.id.daoJiShi);

            DuoBaoModel.TreasureLst tl = duoBaoInfo.get(position);
            // The status picks one of four layouts; any other status leaves the row as the layout
            // file defines it.
            String statu = tl.getStatus(); // 获取状态

            if ("1".equals(statu)) {
                holder.getPrizePerson.setVisibility(View.GONE);
                holder.open.setVisibility(View.GONE);
                holder.join.setVisibility(View.GONE);
                holder.luck.setVisibility(View.GONE);
                holder.goodsTitle.setText("本期夺宝还未开启");
                ImageLoadUtil.loadImage(tl.gettImg(), holder.goodsImage);
                // The countdown text is looked up by the row's list position in timeStringList.
                holder.time.setText(timeStringList.get(position));
                holder.personNumber.setText("总需" + tl.gettPrice() + "人次");
                holder.immediatelyJoin.setVisibility(View.GONE);
                holder.howPhase.setBackgroundResource(R.drawable.gray);
                holder.howPhase.setText(tl.gettNo() + "期");
                holder.timeDescribe.setText("开始倒计时：");
            } else if ("2".equals(statu)) {
                holder.getPrizePerson.setVisibility(View.GONE);
                holder.open.setVisibility(View.GONE);
                holder.join.setVisibility(View.GONE);
                holder.luck.setVisibility(View.GONE);
                holder.goodsTitle.setText(tl.gettTitle());
                holder.timeDescribe.setText("开奖倒计时：");
                ImageLoadUtil.loadImage(tl.gettImg(), holder.goodsImage);
                holder.time.setText(timeStringList.get(position));
                holder.personNumber.setText("总需" + tl.gettPrice() + "人次 / 剩余：" + tl.getSurplus() + "人次");
                // The bar's maximum is the total count and its progress is total minus remaining;
                // with tPrice "100" and surplus "30" it shows 70 of 100. Non-numeric strings make
                // parseInt throw NumberFormatException.
                holder.progress.setMax(Integer.parseInt(tl.gettPrice()));
                holder.progress.setProgress(Integer.parseInt(tl.gettPrice()) - Integer.parseInt(tl.getSurplus()));
                holder.immediatelyJoin.setVisibility(View.VISIBLE);
                holder.duobaoState.setText("状态：进行中");
                holder.howPhase.setText(tl.gettNo() + "期");
                holder.time.setTextColor(getResources().getColor(R.color.common_red));
            } else if ("3".equals(statu)) {
                holder.getPrizePerson.setVisibility(View.GONE);
                holder.open.setVisibility(View.VISIBLE);
                holder.join.setVisibility(View.VISIBLE);
                holder.luck.setVisibility(View.VISIBLE);
                holder.luckNumber.setVisibility(View.GONE);
                holder.joinNumber.setVisibility(View.GONE);
                holder.openTime.setVisibility(View.GONE);
                holder.timeDescribe.setText("开奖倒计时：");
                holder.text1.setText("我已参与" + tl.getInvolved() + "人次");
                holder.text2.setText("我的中奖概率：" + tl.getProbability());
                holder.text3.setText("提示：每增加1人次，提升1分中奖几率");
                holder.progress.setMax(Integer.parseInt(tl.gettPrice()));
                holder.progress.setProgress(Integer.parseInt(tl.gettPrice()) - Integer.parseInt(tl.getSurplus()));
                holder.personNumber.setText("总需" + tl.gettPrice() + "人次 / 剩余：" + tl.getSurplus() + "人次");
                holder.goodsTitle.setText(tl.gettTitle());
                ImageLoadUtil.loadImage(tl.gettImg(), holder.goodsImage);
                holder.time.setText(timeStringList.get(position));
                holder.duobaoState.setText("状态：进行中");
                holder.time.setTextColor(getResources().getColor(R.color.common_red));
                holder.immediatelyJoin.setVisibility(View.VISIBLE);
                holder.immediatelyJoin.setText("立即追加");
                holder.howPhase.setText(tl.gettNo() + "期");
            } else if ("4".equals(statu)) {
                holder.getPrizePerson.setVisibility(View.VISIBLE);
                holder.open.setVisibility(View.VISIBLE);
                holder.join.setVisibility(View.VISIBLE);
                holder.luck.setVisibility(View.VISIBLE);
                holder.luckNumber.setVisibility(View.VISIBLE);
                holder.joinNumber.setVisibility(View.VISIBLE);
                holder.openTime.setVisibility(View.VISIBLE);
                holder.daoJiShi.setVisibility(View.GONE);
                holder.getPrizePerson.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(tl.gettImg(), holder.goodsImage);
                holder.duobaoState.setText("状态：已结束");
                holder.immediatelyJoin.setVisibility(View.GONE);
                holder.howPhase.setText(tl.gettNo() + "期");
                holder.progress.setProgress(0);
                holder.personNumber.setText("总需" + tl.gettPrice() + "人次 / 剩余：" + tl.getSurplus() + "人次");
                holder.goodsTitle.setText(tl.gettTitle());
                holder.text4.setText("获奖者：");
                holder.text1.setText("幸运号码：");
                holder.text2.setText("本期参与：");
                holder.text3.setText("揭晓时间：");
                holder.personName.setText(tl.getWinName());
                holder.luckNumber.setText(tl.gettOpenNumber());
                holder.joinNumber.setText(tl.getInvolved());
                // tOpenTime must parse as a long; it is then formatted with the given date
                // pattern.
                holder.openTime.setText(UIUtils.getTimes("yyyy-MM-dd HH:mm:ss", Long.parseLong(tl.gettOpenTime())));
                holder.howPhase.setBackgroundResource(R.drawable.gray);
            }
            return view;
        }
    }

    /**
     * 持有每一个view内部的控件对象，避免每次都通过findviewById重新获取一遍控件对象。
     */
    class ViewHolder {
        /**
         * Filled by getView for a single row; it is not kept between calls.
         */
        ImageView goodsImage, clock;
        TextView duobaoState, immediatelyJoin, goodsTitle, timeDescribe;  // 夺宝的状态，立即加入，商品的名称
        TextView time, text1, text2, text3, personNumber, howPhase;   // 时间，text1，text2，text3 分别是不同的文字信息，多人次人数，期数
        TextView text4, personName; // text4 是获奖者，personName是获奖的人姓名

        TextView luckNumber, openTime, joinNumber;   // 幸运号码，开奖时间，参加人次

        ProgressBar progress;   // 进度条
        LinearLayout join, luck, open, getPrizePerson;
        RelativeLayout daoJiShi;
    }

    /**
     * Each DAO_JI_SHI message subtracts one second from every remaining time, reformats the
     * strings, redraws the list and schedules the next message, so the loop runs until its
     * messages are removed.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DAO_JI_SHI:
                    // A new list is built instead of editing in place; [3, 0] becomes [2, 0],
                    // since values are clamped at zero.
                    list = new ArrayList<>();
                    for (int i = 0; i < timeList.size(); i++) {
                        int time = timeList.get(i) - 1;
                        if (time < 0) {
                            time = 0;
                        }
                        list.add(time);
                    }
                    timeList = list;
                    getTimeList(timeList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The next tick is sent through the myHandler field, which inflateView sets to
                    // this handler before its first message.
                    myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
                    break;
                default:
                    break;
            }
        }
    }

}
