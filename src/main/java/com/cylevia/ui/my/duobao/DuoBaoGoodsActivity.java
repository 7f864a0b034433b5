/*
 * Shows one prize-draw item: it loads the item by the id passed in the launching intent, parses
 * the JSON reply with Gson into `dbgm`, and fills the screen through `inflateView`. The layout
 * depends on the item status. Status "4" shows the drawn result and the winner. Statuses "2" and
 * "3" show a progress bar, a per-second countdown driven by `MyHandler`, and a panel where the
 * user picks how many entries to buy. The entry count lives in the `joinRenCi` field. The +/-
 * buttons, the text watcher and `getPropuliy` keep it within the remaining quantity and keep the
 * win-chance label in step with it. Below the header, one list adapter switches between the user's
 * own records and everyone's records using the `TAG` field. The share panel uses the `TAGS` field
 * to pick which share payload to send. `onCreate` must build every view before `getData` runs,
 * because the network callback writes straight into those views.
 */
package com.cylevia.ui.my.duobao;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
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
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.DuoBaoGoodsModel;
import com.cylevia.model.ShareModel;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UIUtils;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.MyGridView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.json.JSONObject;

/**
 * 我的夺宝商品
 */
public class DuoBaoGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the intent extra that carries the item id; `onCreate` reads it and `getData` sends it
     * as the request's "tId" parameter.
     */
    public static String DUO_BAO_ID = "tId";
    /**
     * Holds the share payload from the latest successful load. It is stored on the class, so it
     * outlives this instance and is overwritten by each new load.
     */
    public static ShareModel shareModel = null;
    private String tId;
    private TextView goodsDetail;
    private ListView pagerListView;
    private View listHeader, listFooter;
    private ViewPager viewPager;
    private TextView personNumber, surplus;//人次，剩余
    private ProgressBar progress;
    private ImageView numberOrTimeImg;
    private TextView goodsNumber, numberOrTimeText, numberOrTime, lookCalculateRule, giftText, shareText;
    private RelativeLayout viewpageParent;
    private TextView goodsTitle;//标题
    private TagCloudView tag_cloud_view;//标签
    private LinearLayout viewIndicator;
    private LinearLayout schedule, gotoDuoBao, winPrize;//进度条,开奖布局，恭喜布局
    private RelativeLayout goodsDuoBaoState;//商品状态
    private RelativeLayout prizeUser;//获奖用户
    private ImageView prizeUserPhoto;//获奖用户
    private TextView prizeUserName, noJoinDuoBao;//获奖用户，参与夺宝
    private TextView participationNumber, openTime;//参与次数，开奖时间
    private LinearLayout myDuoBao, allDuoBao;//我的，所有夺宝
    private MyBaseAdapter myBaseAdapter;
    private MyPagerAdapter pagerAdapter;
    /**
     * One indicator dot per banner image, rebuilt by `refreshRollPager`. Its length is also the
     * modulus that the endless pager uses to map a page position to an image. It stays null until
     * the first load completes.
     */
    private ImageView[] indicatorIVs;
    /**
     * Starts as an empty model and is replaced by the parsed response. The two record tabs check
     * its treasure view for null before touching it, so they do nothing until data has arrived.
     */
    DuoBaoGoodsModel dbgm = new DuoBaoGoodsModel();
    /**
     * Backing data for `MyBaseAdapter`. The tab handlers swap it between own records and all
     * records, and each assignment falls back to an empty list, so `getCount` never sees null.
     */
    private List<DuoBaoGoodsModel.TreasureView.TreasureAllUser> list = new ArrayList<>();
    /**
     * Anonymous `TypeToken` subclass that captures the full generic type, so Gson can build the
     * nested model from the "data" string.
     */
    final Type modelType = new TypeToken<DuoBaoGoodsModel>() {
    }.getType();
    final Gson gson = new GsonBuilder().create();
    /**
     * Static so the static timeout runnable can dismiss it. Each call to `getData` replaces it
     * with a new dialog.
     */
    private static LoadingProgressDialog lpd;
    private RelativeLayout luckView, giftView;//我的幸运号码，奖品邮寄地址
    private MyGridView gridLuck;//所有的幸运号码
    private TextView count;//一共的幸运号码数量，
    private TextView goodsTitle1;//奖品标题
    /**
     * Selects which rows `MyBaseAdapter` binds: 0 is the user's own records with their numbers
     * grid, 1 is all participants. It is set by the two tab clicks.
     */
    private int TAG = 0;
    /**
     * Drives the countdown. Each `MESSAGE` tick subtracts one from `times`, redraws the clock, and
     * schedules the next tick one second later until `times` reaches zero.
     */
    private MyHandler myHandler = new MyHandler();
    private final int MESSAGE = 300;
    /**
     * Remaining countdown seconds, parsed from the server's "HH:MM:SS" string in `inflateView`.
     * `onResume` restarts ticking only while it is positive.
     */
    private int times = 0;
    private TextView jiXuDuoBao;//继续夺宝

    private RelativeLayout seekHelp;
    private ShareModel shareInfo = null;
    /**
     * Chooses the share payload: 0 (the invite-help button) uses `getShareInfo`, 1 (the share-item
     * button) uses `getViewShareInfo`.
     */
    private int TAGS = 0;

    private RelativeLayout ziJiDuoBao;
    private TextView getProbability;//获得概率
    private TextView addOne, minusOne;//加一，减一
    private RelativeLayout addTen, addTwenty, addThirty, addAll;//加十加二十加三十，all
    private EditText joinRenCi;//参与人次
    /**
     * When 1, the text watcher clears any entry text that starts with '0'. The +/- buttons set it
     * to 1. `onResume` sets it to 2, so the "0" it writes into the field survives the watcher.
     */
    private int CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` must run before the other `init*` methods and before `getData`, since the
        // response handler writes into the views they look up. `tId` is read before the request
        // because it is sent as a parameter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duo_bao_goods);
        initView();
        initSelfDuoBaoView();
        initShareView();
        initLuckNumberView();
        tId = getIntent().getStringExtra(DUO_BAO_ID);
        getData();
    }

    @Override
    protected void onPause() {
        // Hides the buy panel and stops all pending countdown ticks while the screen is not
        // visible. `onResume` starts the ticks again.
        super.onPause();
        ziJiDuoBao.setVisibility(View.GONE);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        // The timeout handler and runnable are static, so a pending timeout must be removed here;
        // otherwise it would still dismiss the dialog and toast after this screen is gone.
        mHandler.removeCallbacks(runable);
        if (lpd != null) {
            lpd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `onResume` also runs right after `onCreate`, so `CODE` is 2 and the entry field reads
        // "0" on first display as well. The watcher is attached only after data loads, so this
        // first "0" is never filtered.
        CODE = 2;
        joinRenCi.setText("0");
        seekHelp.setVisibility(View.GONE);
        if (times > 0) {
            // Removing any queued tick before posting a new one keeps a single one-second chain
            // running instead of two that would count down twice as fast.
            myHandler.removeMessages(MESSAGE);
            myHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
        }
    }

    /**
     * 初始化我的幸运号码布局
     */
    private void initLuckNumberView() {
        luckView = findViewById(R.id.luckView);
        findViewById(R.id.bgLuck).setOnClickListener(this);
        goodsTitle1 = findViewById(R.id.goodsTitles);
        count = findViewById(R.id.count);
        gridLuck = findViewById(R.id.gridLuck);

        giftView = findViewById(R.id.giftView);
        findViewById(R.id.closeGift).setOnClickListener(this);
        findViewById(R.id.giftBg).setOnClickListener(this);
        giftText = findViewById(R.id.giftText);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * 初始化分享布局
     */
    private void initShareView() {
        seekHelp = findViewById(R.id.seekHelp);
        findViewById(R.id.shareBg).setOnClickListener(this);
        findViewById(R.id.closeSeekHelp).setOnClickListener(this);
        findViewById(R.id.seekHelpCircle).setOnClickListener(this);
        findViewById(R.id.shareToFriends).setOnClickListener(this);

        shareText = findViewById(R.id.shareText);
    }

    /**
     * 初始化自己夺宝布局
     */
    private void initSelfDuoBaoView() {
        ziJiDuoBao = findViewById(R.id.ziJiDuoBao);

        getProbability = findViewById(R.id.getProbability);
        addOne = findViewById(R.id.addOne);
        minusOne = findViewById(R.id.minusOne);
        addTen = findViewById(R.id.addTen);
        addTwenty = findViewById(R.id.addTwenty);
        addThirty = findViewById(R.id.addThirty);
        addAll = findViewById(R.id.addAll);
        joinRenCi = findViewById(R.id.joinRenCi);

        addOne.setOnClickListener(this);
        minusOne.setOnClickListener(this);
        addTen.setOnClickListener(this);
        addTwenty.setOnClickListener(this);
        addThirty.setOnClickListener(this);
        addAll.setOnClickListener(this);

        findViewById(R.id.quicklyDuoBao).setOnClickListener(this);

        findViewById(R.id.againDuoBao).setOnClickListener(this);
        findViewById(R.id.accpetPrize).setOnClickListener(this);
        findViewById(R.id.jiXuDuoBao).setOnClickListener(this);
        findViewById(R.id.mySelfDuobao).setOnClickListener(this);
        findViewById(R.id.inviteHelp).setOnClickListener(this);
        findViewById(R.id.closeZiJiDuoBao).setOnClickListener(this);
    }

    private void initView() {
        winPrize = findViewById(R.id.winPrize);
        gotoDuoBao = findViewById(R.id.gotoDuoBao);
        jiXuDuoBao = findViewById(R.id.jiXuDuoBao);

        pagerListView = findViewById(R.id.pagerListView);
        listHeader = View.inflate(this, R.layout.duo_bao_list_header, null);
        listFooter = View.inflate(this, R.layout.my_db_record_footer, null);
        pagerListView.addHeaderView(listHeader);
        pagerListView.addFooterView(listFooter);

        viewPager = listHeader.findViewById(R.id.viewpage);
        viewIndicator = listHeader.findViewById(R.id.viewIndicator);
        goodsNumber = listHeader.findViewById(R.id.goodsNumber);
        viewpageParent = listHeader.findViewById(R.id.viewpageParent);
        ViewGroup.LayoutParams layoutParams = viewpageParent.getLayoutParams();
        layoutParams.width = AppRunData.SCREEN_WIDTH;
        layoutParams.height = AppRunData.SCREEN_WIDTH;
        viewpageParent.setLayoutParams(layoutParams);
        goodsTitle = listHeader.findViewById(R.id.goodsTitle);
        tag_cloud_view = listHeader.findViewById(R.id.tag_cloud_view);//标签
        goodsDetail = listHeader.findViewById(R.id.goodsDetail);
        personNumber = listHeader.findViewById(R.id.personNumber);
        surplus = listHeader.findViewById(R.id.surplus);
        goodsDuoBaoState = listHeader.findViewById(R.id.goodsDuoBaoState);
        progress = listHeader.findViewById(R.id.progress);
        schedule = listHeader.findViewById(R.id.schedule);
        prizeUser = listHeader.findViewById(R.id.prizeUser);
        prizeUserPhoto = listHeader.findViewById(R.id.prizeUserPhoto);
        prizeUserName = listHeader.findViewById(R.id.prizeUserName);
        participationNumber = listHeader.findViewById(R.id.participationNumber);
        openTime = listHeader.findViewById(R.id.openTime);
        numberOrTimeImg = listHeader.findViewById(R.id.numberOrTimeImg);
        numberOrTimeText = listHeader.findViewById(R.id.numberOrTimeText);
        numberOrTime = listHeader.findViewById(R.id.numberOrTime);
        lookCalculateRule = listHeader.findViewById(R.id.lookCalculateRule);
        myDuoBao = listHeader.findViewById(R.id.myDuoBao);
        allDuoBao = listHeader.findViewById(R.id.allDuoBao);
        TextView lookLuckNumber = listHeader.findViewById(R.id.lookLuckNumber);
        noJoinDuoBao = listFooter.findViewById(R.id.noJoinDuoBao);
        goodsDetail.setOnClickListener(this);
        myDuoBao.setOnClickListener(this);
        allDuoBao.setOnClickListener(this);

        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.bgImage).setOnClickListener(this);
        lookCalculateRule.setOnClickListener(this);
        lookLuckNumber.setOnClickListener(this);
        findViewById(R.id.shareToCircle).setOnClickListener(this);
    }

    /**
     * Formats a second count as zero-padded HH:MM:SS without wrapping hours at 24. For example,
     * 3725 gives 3725 % 60 = 5 → "05", 3725 / 60 % 60 = 2 → "02", and 3725 / 3600 = 1 → "01", so
     * the result is "01:02:05". Values of 100 hours or more show three hour digits.
     */
    public void getTime(int second) {//商品未开奖的时候获取倒计时
        String miao, fen, shi;
        if ((second % 60) >= 10) {
            miao = "" + second % 60;
        } else {
            miao = "0" + second % 60;//秒
        }
        if ((second / 60 % 60) > 9) {
            fen = "" + second / 60 % 60;
        } else {
            fen = "0" + second / 60 % 60;//分
        }
        if ((second / 60 / 60) > 9) {
            shi = "" + second / 60 / 60;
        } else {
            shi = "0" + second / 60 / 60;//小时
        }
        numberOrTime.setText(shi + ":" + fen + ":" + miao);
    }

    /**
     * Static timeout pair shared by all instances: `getData` posts the runnable, and both network
     * callbacks remove it. If neither callback arrives within the delay, it closes the loading
     * dialog and shows a timeout toast.
     */
    static Handler mHandler = new Handler();//进行数据请求延迟处理
    static Runnable runable = new Runnable() {
        @Override
        public void run() {//延迟程序
            lpd.dismiss();
            ToastUtil.shortShow("网络访问超时");
        }
    };

    /**
     * 获取网络数据
     */
    private void getData() {
        // The 7500 ms timeout is posted before the request starts, so even a request that never
        // calls back ends with the dialog closed.
        mHandler.postDelayed(runable, 7500);//设置超时时间，超出时间后，网络访问没有反应，则提示访问超时
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("tId", tId);
        params.put("uAid", UserUtil.getLoginUID());
        lpd = LoadingProgressDialog.show(this, "正在加载...");
        // `onSuccess` only parses the reply when "code" is 0; any other code leaves the screen
        // unfilled, and `onFinish` closes the dialog. An exception while parsing or inflating is
        // caught and only closes the dialog.
        HttpRequestUtil.requestFromURL("https://api.shop.example/viewTreasure", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                mHandler.removeCallbacks(runable);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // The "data" value is read as a string and then parsed by Gson against the
                        // full model type captured in `modelType`.
                        dbgm = gson.fromJson(response.getString("data"), modelType);
                        shareModel = dbgm.getTreasureView().getShareInfo();
                        inflateView();
                    }
                } catch (Exception e) {
                    lpd.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                mHandler.removeCallbacks(runable);
                lpd.dismiss();
            }

            @Override
            public void onFinish() {
                // `onFinish` runs after either success or failure, so the dialog is dismissed no
                // matter which branch ran.
                lpd.dismiss();
            }
        });
    }

    /**
     * Fills the whole screen from `dbgm`. It does nothing when the response has no treasure view,
     * which leaves every click handler that assumes data untouched.
     */
    private void inflateView() {
        if (dbgm.getTreasureView() != null) {
            // The watcher is attached only once data exists, because it reads the remaining
            // quantity. Each call adds another watcher, so this method should run once per loaded
            // item.
            joinRenCi.addTextChangedListener(new EditChangedListener());//监听改变
            goodsNumber.setText(dbgm.getTreasureView().gettNo() + "期");
            // The indicator dots must exist before the pager adapter is set, because
            // `instantiateItem` and `onPageSelected` read `indicatorIVs.length`.
            refreshRollPager();
            pagerAdapter = new MyPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(pagerAdapter);
            // Each comma-separated piece of the tag string becomes one tag; for example, "new,hot"
            // gives the two tags "new" and "hot". The string is split again on every loop pass.
            List<String> mVals = new ArrayList<>();
            if (dbgm.getTreasureView().gettTags().split(",").length > 0) {
                for (int i = 0; i < dbgm.getTreasureView().gettTags().split(",").length; i++) {
                    mVals.add(dbgm.getTreasureView().gettTags().split(",")[i]);
                }
            }
            tag_cloud_view.setTags(mVals);
            goodsTitle.setText(dbgm.getTreasureView().gettTitle());

            // Status "4" is the drawn state, "2" and "3" are open for entries with a countdown,
            // and "1" leaves the header as laid out. Statuses "2" and "3" fill almost the same
            // views; only "2" also shows the empty-records footer.
            if ("4".equals(dbgm.getTreasureView().getStatus())) {
                // `winFlg` "1" shows the prize panel (claim or play again); any other value shows
                // only the continue button.
                if ("1".equals(dbgm.getTreasureView().getWinFlg())) {
                    jiXuDuoBao.setVisibility(View.GONE);
                    winPrize.setVisibility(View.VISIBLE);
                } else {
                    jiXuDuoBao.setVisibility(View.VISIBLE);
                    winPrize.setVisibility(View.GONE);
                }
                // `setFlags` replaces every paint flag with strike-through, so anti-aliasing has
                // to be switched back on in the next line.
                goodsTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                goodsTitle.getPaint().setAntiAlias(true);//去除锯齿
                gotoDuoBao.setVisibility(View.GONE);
                prizeUser.setVisibility(View.VISIBLE);
                prizeUserName.setText("获奖用户：" + dbgm.getTreasureView().getWinName());
                participationNumber.setText("参与次数：" + dbgm.getTreasureView().getInvolved());
                // The open time arrives as a numeric string and is parsed to a long before
                // formatting; text that is not a number throws, which the caller's catch turns
                // into just closing the dialog.
                openTime.setText("开奖时间：" + UIUtils.getTimes("yyyy-MM-dd HH:mm:ss", Long.parseLong(dbgm.getTreasureView().gettOpenTime())));
                numberOrTimeImg.setImageResource(R.drawable.cup);
                numberOrTimeText.setText("幸运号码：");
                // With no own records in a drawn item, the footer explains that the user did not
                // join this round.
                if (dbgm.getTreasureView().getTreasureMyUser() == null || dbgm.getTreasureView().getTreasureMyUser().size() == 0) {
                    noJoinDuoBao.setVisibility(View.VISIBLE);
                    noJoinDuoBao.setText("您还没有参与本期夺宝喔~");
                }
                numberOrTime.setText(dbgm.getTreasureView().gettOpenNumber());
                // The winner avatar is requested at the 70dp pixel size in both directions and
                // drawn as a circle of the same size.
                int wh = getResources().getDimensionPixelSize(R.dimen.dip_70);
                String url = QiniuUtil.getImageUrl(dbgm.getTreasureView().getWinAvatar(), wh, wh);
                ImageLoadUtil.loadCirImage(url, prizeUserPhoto, wh);
                goodsTitle1.setText(dbgm.getTreasureView().gettTitle());
                goodsNumber.setBackgroundResource(R.drawable.gray);
                // The badge count is the number of the user's numbers shown later in the
                // lucky-number grid.
                count.setText("" + dbgm.getTreasureView().getWinUserNoList().length);
            } else if ("1".equals(dbgm.getTreasureView().getStatus())) {

            } else if ("2".equals(dbgm.getTreasureView().getStatus())) {
                prizeUser.setVisibility(View.GONE);
                // The bar counts entries sold: the maximum is the total price in entries and the
                // progress is price minus remaining. For example, a price of 100 with 30 remaining
                // shows 70 of 100.
                progress.setMax(Integer.parseInt(dbgm.getTreasureView().gettPrice()));
                progress.setProgress(Integer.parseInt(dbgm.getTreasureView().gettPrice()) - Integer.parseInt(dbgm.getTreasureView().getSurplus()));
                personNumber.setText("总需" + dbgm.getTreasureView().gettPrice() + "人次");
                surplus.setText("剩余：" + dbgm.getTreasureView().getSurplus() + "人次");
                numberOrTimeImg.setImageResource(R.drawable.baiclock);
                // The label starts at the chance for a single extra entry, matching the minimum
                // that `jumpToPay` accepts.
                getProbability.setText("您当前的获奖概率为：" + getPropuliy("1"));

                numberOrTimeText.setText("开奖倒计时：");
                numberOrTime.setText(dbgm.getTreasureView().getCountdownTime());
                noJoinDuoBao.setVisibility(View.VISIBLE);
                goodsTitle.setTextColor(getResources().getColor(R.color.black));
                jiXuDuoBao.setVisibility(View.GONE);
                winPrize.setVisibility(View.GONE);
                gotoDuoBao.setVisibility(View.VISIBLE);
                // Hides quick-add buttons that would overshoot the remaining entries. With 25
                // remaining, +30 is hidden; with 15, +20 and +30 are hidden; with 8, all three are
                // hidden. Above 30 all stay visible, and the add-all button is never hidden.
                if ((Integer.parseInt(dbgm.getTreasureView().getSurplus()) > 20) && (Integer.parseInt(dbgm.getTreasureView().getSurplus()) <= 30)) {
                    addThirty.setVisibility(View.GONE);
                } else if ((Integer.parseInt(dbgm.getTreasureView().getSurplus()) > 10) && (Integer.parseInt(dbgm.getTreasureView().getSurplus()) <= 20)) {
                    addTwenty.setVisibility(View.GONE);
                    addThirty.setVisibility(View.GONE);
                } else if (Integer.parseInt(dbgm.getTreasureView().getSurplus()) <= 10) {
                    addTen.setVisibility(View.GONE);
                    addTwenty.setVisibility(View.GONE);
                    addThirty.setVisibility(View.GONE);
                }
            } else if ("3".equals(dbgm.getTreasureView().getStatus())) {
                goodsTitle.setTextColor(getResources().getColor(R.color.black));
                prizeUser.setVisibility(View.GONE);
                progress.setMax(Integer.parseInt(dbgm.getTreasureView().gettPrice()));
                progress.setProgress(Integer.parseInt(dbgm.getTreasureView().gettPrice()) - Integer.parseInt(dbgm.getTreasureView().getSurplus()));
                personNumber.setText("总需" + dbgm.getTreasureView().gettPrice() + "人次");
                surplus.setText("剩余：" + dbgm.getTreasureView().getSurplus() + "人次");
                numberOrTimeImg.setImageResource(R.drawable.baiclock);
                numberOrTimeText.setText("开奖倒计时：");
                getProbability.setText("您当前的获奖概率为：" + getPropuliy("1"));
                numberOrTime.setText(dbgm.getTreasureView().getCountdownTime());
                jiXuDuoBao.setVisibility(View.GONE);
                winPrize.setVisibility(View.GONE);
                gotoDuoBao.setVisibility(View.VISIBLE);
                if ((Integer.parseInt(dbgm.getTreasureView().getSurplus()) > 20) && (Integer.parseInt(dbgm.getTreasureView().getSurplus()) <= 30)) {
                    addThirty.setVisibility(View.GONE);
                } else if ((Integer.parseInt(dbgm.getTreasureView().getSurplus()) > 10) && (Integer.parseInt(dbgm.getTreasureView().getSurplus()) <= 20)) {
                    addTwenty.setVisibility(View.GONE);
                    addThirty.setVisibility(View.GONE);
                } else if (Integer.parseInt(dbgm.getTreasureView().getSurplus()) <= 10) {
                    addTen.setVisibility(View.GONE);
                    addTwenty.setVisibility(View.GONE);
                    addThirty.setVisibility(View.GONE);
                }
            }
            // The list starts on the user's own records, matching the initial `TAG` of 0. A null
            // record list keeps the existing list.
            if (dbgm.getTreasureView().getTreasureMyUser() != null) {
                list = dbgm.getTreasureView().getTreasureMyUser();
            }
            myBaseAdapter = new MyBaseAdapter();
            pagerListView.setAdapter(myBaseAdapter);
            lpd.dismiss();
            // Parses the countdown text by fixed positions 0, 1, 3, 4, 6 and 7 as HH:MM:SS digits.
            // For example, "01:02:05" gives 1*3600 + 2*60 + 5 = 3725 seconds. If any of those
            // characters is not a digit, `times` is 0; the first tick then drops it below zero and
            // shows "00:00:00".
            if ("2".equals(dbgm.getTreasureView().getStatus()) || "3".equals(dbgm.getTreasureView().getStatus())) {
                String time = dbgm.getTreasureView().getCountdownTime();
                if (time.charAt(0) >= '0' && time.charAt(0) <= '9' && time.charAt(1) >= '0' && time.charAt(1) <= '9'
                        && time.charAt(3) >= '0' && time.charAt(3) <= '9' && time.charAt(4) >= '0' && time.charAt(4) <= '9'
                        && time.charAt(6) >= '0' && time.charAt(6) <= '9' && time.charAt(7) >= '0' && time.charAt(7) <= '9') {
                    times = Integer.parseInt(String.valueOf(time.charAt(0))) * 10 * 60 * 60 + Integer.parseInt(String.valueOf(time.charAt(1))) * 60 * 60
                            + Integer.parseInt(String.valueOf(time.charAt(3))) * 10 * 60 + Integer.parseInt(String.valueOf(time.charAt(4))) * 60
                            + Integer.parseInt(String.valueOf(time.charAt(6))) * 10 + Integer.parseInt(String.valueOf(time.charAt(7)));
                } else {
                    times = 0;
                }
                myHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
            }
        }
    }

    /**
     * Returns the win chance as a percent string with four decimals. The chance is (entries
     * already held + `count`) / price, with the server's "0.00%" treated as zero held. The result
     * is rounded to millionths into `s`, and the digits of `s` are split around the percent
     * decimal point. For example, with count 1, price 300 and nothing held: 1/300 = 0.0033333,
     * plus 0.0000005, times 1,000,000, truncated gives s = 3333, which prints as "0.3333%".
     */
    private String getPropuliy(String count) {
        float probabily;
        String probabilys = "";
        int s;
        if ("0.00%".equals(dbgm.getTreasureView().getProbability())) {
            probabily = (0f + Float.parseFloat(count)) / Float.parseFloat(dbgm.getTreasureView().gettPrice());
            // Adding 0.0000005 before truncating rounds to the nearest millionth instead of always
            // rounding down.
            s = (int) ((probabily + 0.0000005) * 1000000);
        } else {
            probabily = (Float.parseFloat(dbgm.getTreasureView().getProbability()) + Float.parseFloat(count)) / Float.parseFloat(dbgm.getTreasureView().gettPrice());
            s = (int) ((probabily + 0.0000005) * 1000000);
        }
        // Each branch places the decimal point by digit count. For example, 1000000 → "100.0000%",
        // 123456 → "12.3456%", 12345 → "1.2345%", 500 → "0.0500%", 5 → "0.0005%". A zero or
        // negative `s` becomes "0.00%".
        if (s > 0) {
            if (s == 1000000) {
                String str = String.valueOf(s);
                probabilys = str.substring(0, 3) + "." + str.substring(3) + "%";
            } else if (s >= 100000) {
                String str = String.valueOf(s);
                probabilys = str.substring(0, 2) + "." + str.substring(2) + "%";
            } else if (s >= 10000) {
                String str = String.valueOf(s);
                probabilys = str.substring(0, 1) + "." + str.substring(1) + "%";
            } else {
                if (s >= 1000) {
                    probabilys = "0." + s + "%";
                } else if (s >= 100) {
                    probabilys = "0.0" + s + "%";
                } else if (s >= 10) {
                    probabilys = "0.00" + s + "%";
                } else {
                    probabilys = "0.000" + s + "%";
                }
            }
        } else {
            probabilys = "0.00%";
        }
        return probabilys;
    }

    @Override
    public void onClick(View v) {
        // Every case below except the two record tabs reads `dbgm` without a null check, so those
        // buttons assume `inflateView` has already filled the screen.
        switch (v.getId()) {
            case R.id.bgImage:
                ziJiDuoBao.setVisibility(View.GONE);
                break;
            // Switches the list to the user's own records. The second child of each tab layout
            // acts as the selection marker and is shown only on the chosen tab.
            case R.id.myDuoBao://我的夺宝
                if (dbgm.getTreasureView() == null) break;
                TAG = 0;
                if (dbgm.getTreasureView().getTreasureMyUser() != null) {
                    list = dbgm.getTreasureView().getTreasureMyUser();
                } else {
                    list = new ArrayList<>();
                }
                myBaseAdapter.notifyDataSetChanged();
                myDuoBao.getChildAt(1).setVisibility(View.VISIBLE);
                allDuoBao.getChildAt(1).setVisibility(View.GONE);
                if (list == null || list.isEmpty() || (list != null && list.size() <= 0)) {
                    noJoinDuoBao.setVisibility(View.VISIBLE);
                    noJoinDuoBao.setText("您还没有参与本期夺宝喔~");
                } else {
                    noJoinDuoBao.setVisibility(View.GONE);
                }
                break;
            case R.id.confirm://我的幸运号码的确定
                luckView.setVisibility(View.GONE);
                break;
            case R.id.toBack://关闭
                closeActivity();
                break;
            case R.id.shareToCircle://分享商品
                TAGS = 1;
                shareText.setText("将夺宝分享给一个或者多个好友");
                seekHelp.setVisibility(View.VISIBLE);
                break;
            case R.id.jiXuDuoBao://继续夺宝
                jumpToYiYUanDuoBao();
                break;
            case R.id.againDuoBao://再来一发
                jumpToYiYUanDuoBao();
                break;
            case R.id.accpetPrize://领取奖品
                // Only a winning entry reacts. Express status "2" opens the address form. Status
                // "3" shows the gift panel with its current text. Statuses "4" and "5" first write
                // the courier name and tracking number into it.
                if ("1".equals(dbgm.getTreasureView().getWinFlg())) {
                    if ("2".equals(dbgm.getTreasureView().getExpressStatus())) {//等待领奖
                        jumpToLingJiang();
                    } else if ("3".equals(dbgm.getTreasureView().getExpressStatus())) {
                        giftView.setVisibility(View.VISIBLE);
                    } else if ("4".equals(dbgm.getTreasureView().getExpressStatus()) || "5".equals(dbgm.getTreasureView().getExpressStatus())) {//奖品已通过快递寄出
                        giftText.setText("奖品已通过" + dbgm.getTreasureView().gettExpressName() + "寄出\n订单号为：" + dbgm.getTreasureView().gettExpressNo());
                        giftView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.mySelfDuobao:
                // Logged-in users see the entry panel. Otherwise `MainActivity.TO_INDEX` is set to
                // 3 and the existing main screen is brought to the front instead of creating a new
                // one.
                if (UserUtil.isUserLogin()) {
                    ziJiDuoBao.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.TO_INDEX = 3;
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent);
                }
                break;
            // `TAGS` is set before the login check, so the next share from the panel uses the
            // invite-help payload.
            case R.id.inviteHelp:
                TAGS = 0;
                shareText.setText("将夺宝分享给一个或者多个好友让他们帮你夺宝");
                if (UserUtil.isUserLogin()) {
                    seekHelp.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.TO_INDEX = 3;
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent);
                }
                break;
            case R.id.closeZiJiDuoBao:
                ziJiDuoBao.setVisibility(View.GONE);
                break;
            case R.id.addOne:
                addRenci(1);
                CODE = 1;
                break;
            case R.id.minusOne:
                CODE = 1;
                // Blank text counts as 0. The count is decremented with a floor of 1, and at 1 the
                // minus button loses its listener and turns gray. For example, "5" becomes 4, and
                // "1" stays 1 and disables minus. It also re-enables plus, which `addRenci` may
                // have disabled at the cap.
                String count1 = joinRenCi.getText().toString().trim();
                if (count1.length() == 0) {
                    count1 = "0";
                }
                int coun = Integer.parseInt(count1);
                addOne.setOnClickListener(this);
                addOne.setTextColor(getResources().getColor(R.color.black));
                coun -= 1;
                if (coun <= 1) {
                    joinRenCi.setText("1");
                    coun = 1;
                } else {
                    joinRenCi.setText("" + coun);
                }
                if (coun <= 1) {
                    minusOne.setOnClickListener(null);
                    minusOne.setTextColor(getResources().getColor(R.color.gray_script));
                }
                getProbability.setText("您当前的获奖概率为：" + getPropuliy(coun + ""));
                break;
            case R.id.addTen:
                addRenci(10);
                CODE = 1;
                break;
            case R.id.addTwenty:
                addRenci(20);
                CODE = 1;
                break;
            case R.id.addThirty:
                addRenci(30);
                CODE = 1;
                break;
            case R.id.addAll:
                CODE = 1;
                // Fills in every remaining entry. The watcher accepts this value because it equals
                // the remaining count, not more.
                joinRenCi.setText(dbgm.getTreasureView().getSurplus());
                getProbability.setText("您当前的获奖概率为：" + getPropuliy(joinRenCi.getText().toString().trim()));
                break;
            case R.id.quicklyDuoBao:
                jumpToPay();
                break;
            case R.id.shareBg:
                seekHelp.setVisibility(View.GONE);
                break;
            case R.id.closeSeekHelp:
                seekHelp.setVisibility(View.GONE);
                break;
            case R.id.shareToFriends:
                shareToFriend();
                break;
            case R.id.seekHelpCircle:
                seekHelpCircle();
                break;
            case R.id.bgLuck:
                luckView.setVisibility(View.GONE);
                break;
            case R.id.giftBg:
                giftView.setVisibility(View.GONE);
                break;
            case R.id.closeGift:
                giftView.setVisibility(View.GONE);
                break;
            case R.id.goodsDetail:
                Intent intent = new Intent();
                intent.setClass(this, GoodsDetailActivity2.class);
                intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, dbgm.getTreasureView().getgId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                break;
            case R.id.lookLuckNumber:
                // A new adapter is built on each open, so the grid always reflects the currently
                // loaded data.
                gridLuck.setAdapter(new LuckGridAdapter());
                luckView.setVisibility(View.VISIBLE);
                break;
            case R.id.lookCalculateRule:
                Intent countIntent = new Intent();
                countIntent.setClass(this, CountActivity.class);
                countIntent.putExtra(CountActivity.STATUS, dbgm.getTreasureView().getStatus());
                countIntent.putExtra(CountActivity.TID, dbgm.getTreasureView().gettId());
                countIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(countIntent);
                break;
            case R.id.allDuoBao:
                if (dbgm.getTreasureView() == null) break;
                TAG = 1;
                // This list comes straight from the server and may be null. A null list is
                // replaced by an empty one, and the empty-state check below shows the footer text.
                list = dbgm.getTreasureView().getTreasureAllUser();
                if (list == null) {
                    list = new ArrayList<>();
                }
                myBaseAdapter.notifyDataSetChanged();
                myDuoBao.getChildAt(1).setVisibility(View.GONE);
                allDuoBao.getChildAt(1).setVisibility(View.VISIBLE);
                if (list == null || list.isEmpty() || (list != null && list.size() <= 0)) {
                    noJoinDuoBao.setVisibility(View.VISIBLE);
                    noJoinDuoBao.setText("本期还木有夺宝喔~");
                } else {
                    noJoinDuoBao.setVisibility(View.GONE);
                }
                break;

        }
    }

    /***
     * 分享给微信好友
     */
    private void shareToFriend() {
        // Picks the payload from `TAGS`, but sends only when the help share info is present. On
        // success or failure, a toast reports the result and the share panel stays open.
        if (TAGS == 0) {
            shareInfo = dbgm.getTreasureView().getShareInfo();
        } else if (TAGS == 1) {
            shareInfo = dbgm.getTreasureView().getViewShareInfo();
        }
        if (dbgm.getTreasureView().getShareInfo() != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
                @Override
                public void onComplete() {
                    ToastUtil.shortShow("分享成功");
                }

                @Override
                public void onFailure() {
                    ToastUtil.shortShow("分享失败，请重试");
                }
            };
            ShareUtil.shareToWXFreind(this, shareInfo, callBack);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    private void seekHelpCircle() {
        // Same payload choice as `shareToFriend`. This path closes the share panel after either
        // result.
        if (TAGS == 0) {
            shareInfo = dbgm.getTreasureView().getShareInfo();
        } else if (TAGS == 1) {
            shareInfo = dbgm.getTreasureView().getViewShareInfo();
        }
        if (dbgm.getTreasureView().getShareInfo() != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
                @Override
                public void onComplete() {
                    ToastUtil.shortShow("分享成功");
                    seekHelp.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    ToastUtil.shortShow("分享失败，请重试");
                    seekHelp.setVisibility(View.GONE);
                }
            };
            ShareUtil.shareToWXCircle(this, shareInfo, callBack);
        }
    }

    /**
     * 跳转支付
     */
    public void jumpToPay() {
        // Blank text counts as 0, and anything below 1 is refused with a toast. Otherwise the raw
        // trimmed text goes to the pay screen as the count, together with the item id.
        String count = joinRenCi.getText().toString().trim();
        if (count.length() == 0) {
            count = "0";
        }
        int tt = Integer.parseInt(count);
        if (tt < 1) {
            ToastUtil.shortShow("参与人次最少等于1！");
        } else {
            count = joinRenCi.getText().toString().trim();
            Intent toPayIntent = new Intent();
            toPayIntent.setClass(this, PayActivity.class);
            toPayIntent.putExtra(PayActivity.DUO_BAO_TID, dbgm.getTreasureView().gettId());
            toPayIntent.putExtra(PayActivity.DUO_BAO_COUNT, count);
            toPayIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentTo(toPayIntent);
        }
    }

    /**
     * 领奖出口
     */
    public void jumpToLingJiang() {
        Intent intent = new Intent();
        intent.setClass(this, AddReceiverAddressActivity.class);
        // The item id is passed under the literal key "tId", not a constant from the target
        // screen.
        intent.putExtra("tId", dbgm.getTreasureView().gettId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentTo(intent);
    }

    /**
     * 继续夺宝/再来一发出口
     */
    public void jumpToYiYUanDuoBao() {
        Intent intent = new Intent();
        intent.setClass(DuoBaoGoodsActivity.this, YiYuanDuoBaoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentTo(intent);
        // Closes this screen right after starting the list screen, so going back does not return
        // to this item.
        closeActivity();
    }

    /**
     * 增加参与次数
     */
    public void addRenci(int name) {
        // Adds `name` to the current count, with blank text counting as 0, and enables minus once
        // the count is positive. At or above the remaining quantity, the field is capped to the
        // remaining value and plus is disabled. For example, with 25 remaining, 20 plus 10 gives
        // 30, so the field shows "25". The probability label is then recomputed from whatever the
        // field holds.
        String count = joinRenCi.getText().toString().trim();
        if (count.length() == 0) {
            count = "0";
        }
        int coun = Integer.parseInt(count);
        coun += name;
        if (coun > 0) {
            minusOne.setOnClickListener(this);
            minusOne.setTextColor(getResources().getColor(R.color.black));
        }
        if ((Integer.parseInt(dbgm.getTreasureView().getSurplus()) == coun) || (Integer.parseInt(dbgm.getTreasureView().getSurplus()) < coun)) {
            addOne.setOnClickListener(null);
            addOne.setTextColor(getResources().getColor(R.color.gray_script));
            joinRenCi.setText(dbgm.getTreasureView().getSurplus());
        } else {
            joinRenCi.setText("" + coun);
        }
        getProbability.setText("您当前的获奖概率为：" + getPropuliy(joinRenCi.getText().toString().trim()));
    }

    private void refreshRollPager() {
        // Builds one 6dp dot per banner image, each with a 6dp left margin, and highlights the
        // first, since the pager starts on page 0. With no image list, the array is empty and the
        // indicator row is cleared.
        int length = dbgm.getTreasureView().getIndexImgList() == null ? 0 : dbgm.getTreasureView().getIndexImgList().length;
        indicatorIVs = new ImageView[length];
        viewIndicator.removeAllViews();
        for (int i = 0; i < length; i++) {
            int wh = getResources().getDimensionPixelSize(R.dimen.dip_6);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(wh, wh);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            indicatorIVs[i] = imageView;
            if (i == 0) {
                indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, wh);
            layoutParams.leftMargin = wh;
            viewIndicator.addView(imageView, layoutParams);
        }
    }

    /**
     * Countdown ticker on the main looper. Each `MESSAGE` subtracts one second and redraws. Once
     * `times` reaches zero or below, it drops every queued message and shows zeros; otherwise it
     * posts the next tick one second later.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE:
                    times--;
                    getTime(times);
                    if (times <= 0) {
                        myHandler.removeCallbacksAndMessages(null);
                        numberOrTime.setText("00:00:00");
                    } else {
                        myHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
                    }
                    break;

            }
        }
    }

    /**
     * Endless banner: the count is `Integer.MAX_VALUE`, and each page position wraps onto an image
     * by modulo. For example, with 3 images, position 7 shows image 1 and lights dot 1. With no
     * images, the modulus falls back to 1 and pages are blank image views.
     */
    class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the `ImageView` itself, returned from `instantiateItem`,
            // so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int pos = position % (indicatorIVs.length == 0 ? 1 : indicatorIVs.length);
            ImageView imageView = new ImageView(DuoBaoGoodsActivity.this);
            if (dbgm.getTreasureView().getIndexImgList() != null && dbgm.getTreasureView().getIndexImgList().length > 0) {
                String url = QiniuUtil.getImageUrl(dbgm.getTreasureView().getIndexImgList()[pos], AppRunData.SCREEN_WIDTH);
                ImageLoadUtil.loadImage(url, imageView, R.drawable.loading);
            }
            // The view must be added to the container here; `destroyItem` removes the same object
            // when the page scrolls out of range.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int pos = position % (indicatorIVs.length == 0 ? 1 : indicatorIVs.length);
            for (int i = 0; i < indicatorIVs.length; i++) {
                if (i == pos) {
                    indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Grid of the user's numbers for a drawn item. The number equal to the drawn open number is
     * shown in red.
     */
    class LuckGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dbgm.getTreasureView().getWinUserNoList().length;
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
            TextView t = new TextView(DuoBaoGoodsActivity.this);
            t.setText(dbgm.getTreasureView().getWinUserNoList()[position]);
            if (dbgm.getTreasureView().getWinUserNoList()[position].equals(dbgm.getTreasureView().gettOpenNumber())) {
                t.setTextColor(getResources().getColor(R.color.common_red));
            }
            t.setPadding(3, 3, 3, 3);
            return t;
        }
    }

    /**
     * Binds the records list from `list`, reusing rows through a `ViewHolder` stored in the row
     * tag. `TAG` 0 shows the user's own rows, with a gift badge for type "2" and a nested grid of
     * their numbers. `TAG` 1 shows only name, count and time for everyone.
     */
    class MyBaseAdapter extends BaseAdapter {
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
            if (null == convertView) {
                convertView = View.inflate(DuoBaoGoodsActivity.this, R.layout.my_duo_bao_record_item, null);
                holder = new ViewHolder();
                holder.headImage = convertView.findViewById(R.id.headImages);
                holder.joinNumber = convertView.findViewById(R.id.joinNumber);
                holder.joinTime = convertView.findViewById(R.id.joinTime);
                holder.duoBaoNumber = convertView.findViewById(R.id.duoBaoNumber);
                holder.who = convertView.findViewById(R.id.who);
                holder.zengSong = convertView.findViewById(R.id.zengSong);
                holder.myDuoBaoNumber = convertView.findViewById(R.id.myDuoBaoNumber);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DuoBaoGoodsModel.TreasureView.TreasureAllUser ta = list.get(position);
            int wh = getResources().getDimensionPixelSize(R.dimen.dip_60);
            String url = QiniuUtil.getImageUrl(ta.getAvatar(), wh, wh);
            ImageLoadUtil.loadCirImage(url, holder.headImage, wh);
            if (TAG == 0) {
                holder.who.setText(ta.getName());
                holder.joinNumber.setText(ta.getTjJoinCount() + "人次");
                holder.joinTime.setText("参与时间：" + UIUtils.getTime("yyyy-MM-dd HH:mm:ss", ta.getTjJoinTime()));
                holder.myDuoBaoNumber.setVisibility(View.VISIBLE);
                if ("2".equals(ta.getType())) {
                    holder.zengSong.setVisibility(View.VISIBLE);
                } else if ("1".equals(ta.getType())) {
                    holder.zengSong.setVisibility(View.GONE);
                }
                // A fresh grid adapter per bind ties the nested grid to this row's record, even
                // when the row view is recycled.
                holder.myDuoBaoNumber.setAdapter(new MyGridAdapter(ta));
            } else if (TAG == 1) {
                holder.who.setText(ta.getName());
                holder.joinNumber.setText(ta.getTjJoinCount() + "人次");
                holder.joinTime.setText("参与时间：" + UIUtils.getTime("yyyy-MM-dd HH:mm:ss", ta.getTjJoinTime()));
                holder.duoBaoNumber.setVisibility(View.GONE);
                holder.myDuoBaoNumber.setVisibility(View.GONE);
                holder.zengSong.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView headImage;
            TextView joinNumber, joinTime, who, duoBaoNumber, zengSong;
            GridView myDuoBaoNumber;
        }
    }

    /**
     * Adapter for one record's drawn numbers. Each entry of the record's number array becomes one
     * gray `TextView`.
     */
    class MyGridAdapter extends BaseAdapter {
        DuoBaoGoodsModel.TreasureView.TreasureAllUser tta;

        public MyGridAdapter(DuoBaoGoodsModel.TreasureView.TreasureAllUser tt) {
            this.tta = tt;
        }

        @Override
        public int getCount() {
            return tta.getTreasureNo().length;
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
            TextView t = new TextView(DuoBaoGoodsActivity.this);
            t.setText(tta.getTreasureNo()[position]);
            t.setTextColor(getResources().getColor(R.color.gray_script));
            t.setPadding(3, 3, 3, 3);
            return t;
        }
    }

    /**
     * Filters typed entry counts. Setting text inside `onTextChanged` triggers the watcher again,
     * and that second pass sees an already valid value and stops.
     */
    class EditChangedListener implements TextWatcher {
        /**
         * 文本改变之前
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * 文本改变过程中
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only while `CODE` is 1, text that starts with '0' is cleared, so a leftover "0"
            // cannot be extended into "05".
            if (CODE == 1) {
                if (joinRenCi.getText().toString().trim().length() >= 1) {
                    if (joinRenCi.getText().toString().trim().charAt(0) == '0') {
                        joinRenCi.setText("");
                    }
                }
            }
            // A value above the remaining quantity is replaced by the remaining quantity. For
            // example, with 25 remaining, typing "40" becomes "25"; the re-entered pass then finds
            // 25, which is not above 25, and stops.
            if (joinRenCi.getText().toString().trim().length() >= 1) {
                if (joinRenCi.getText().toString().trim().charAt(0) != '0') {
                    if (Integer.parseInt(dbgm.getTreasureView().getSurplus()) < Integer.parseInt(joinRenCi.getText().toString().trim())) {
                        joinRenCi.setText("" + dbgm.getTreasureView().getSurplus());
                    }
                }
            }

        }

        /**
         * 文本改变之后
         */
        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
