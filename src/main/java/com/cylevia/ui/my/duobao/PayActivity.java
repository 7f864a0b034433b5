/*
 * Shows a payment screen for either a topic payment, chosen when a "tid" extra is present, or a
 * treasure purchase identified by the DUO_BAO_TID and DUO_BAO_COUNT extras. The user pays from the
 * wallet balance or through the WeChat SDK. Each onResume rereads the extras, shows the amount and
 * reloads the balance, and that result preselects wallet when it covers the price and WeChat
 * otherwise. The pay button routes by the selected state into an encrypted request, which either
 * opens a success screen or builds a PayReq and closes this screen. A static handler and runnable
 * give the balance-load, wallet and treasure-prepay requests a 7.5-second timeout. Whichever
 * callback ends a request dismisses the static dialog lpd.
 */
package com.cylevia.ui.my.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.MainApplication;
import com.cylevia.R;
import com.cylevia.model.MyDuoBaoNumberModel;
import com.cylevia.model.WeiXinZhiFuModel;
import com.cylevia.ui.my.qinggan.WXZFSuccessActivity;
import com.cylevia.util.UserUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Topic price from the "MONERY" extra; it is kept as text and parsed with Float.parseFloat
     * when compared with the balance.
     */
    String qingGanMonery;
    /**
     * Copied from the "qingGanType" extra on each resume and defaults to 0; being static, the last
     * value is shared by every instance.
     */
    public static int qingGanType;
    /**
     * Static marker set just before a WeChat request is sent: 123 from the topic prepay and 1025
     * from the treasure prepay, so the value left here shows which flow started the last one.
     */
    public static int CODE;
    private TextView tvmoney, tvtotalMonry;
    private TextView title;
    private MyDuoBaoNumberModel myDuoBaoNumberModel = new MyDuoBaoNumberModel();
    /**
     * Gson needs these reflected types to parse the "data" text of responses into models.
     */
    final Type numberType = new TypeToken<MyDuoBaoNumberModel>() {
    }.getType();
    private WeiXinZhiFuModel weiXinZhiFuModel = new WeiXinZhiFuModel();
    final Type weiXinType = new TypeToken<WeiXinZhiFuModel>() {
    }.getType();
    private String textContent;
    /**
     * Null selects the treasure flow and non-null selects the topic flow; the display text, the
     * pay routing and the balance preselection all branch on it.
     */
    private String qingGanTid = null;
    final Gson gson = new GsonBuilder().create();
    /**
     * True after onCreate and cleared by WXZhiFu; once false, the next balance load forces WeChat
     * (state 2) instead of comparing price with balance.
     */
    private boolean freshlyCreated;
    private RelativeLayout rlBackground;
    /**
     * Set to 1 when the balance loads with code 0 and reset in onPause; the balance request's
     * onFinish shows rlBackground while it is still 0.
     */
    public int PAYSUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        freshlyCreated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are reread on every resume rather than once in onCreate, so the fields always
        // match the intent currently attached.
        qingGanMonery = getIntent().getStringExtra("MONERY");
        textContent = getIntent().getStringExtra("textContent");
        qingGanType = getIntent().getIntExtra("qingGanType", 0);
        qingGanTid = getIntent().getStringExtra("tid");
        count = getIntent().getStringExtra(DUO_BAO_COUNT);
        initSetView();
        tId = getIntent().getStringExtra(DUO_BAO_TID);
        // SmallMoneyPay below replaces the static dialog, so any dialog still showing is dismissed
        // first.
        if (lpd != null) {
            lpd.dismiss();
        }
        SmallMoneyPay();
    }

    /**
     * Pays a topic from the wallet when qingGanTag is 0, or asks for a WeChat prepay order when it
     * is 1. Callers must show lpd and set qingGanTag first, because both the URL and the response
     * branch read the tag when they run.
     */
    private void qingGanPay() {
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("tId", qingGanTid);
        params.put("uAid", UserUtil.getLoginUID());
        params.put("tpPayMoney", qingGanMonery);
        params.put("tpPayInfo", textContent);

        String url;
        if (qingGanTag == 0) {
            url = "https://api.shop.example/payForTopic20";
        } else
            url = "https://api.shop.example/getTopicPrepay20";
        HttpRequestUtil.requestFromURL(url, params.getRequestParams(),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        lpd.dismiss();
                        try {
                            // With tag 0, a nonzero code gives no message; the dialog is still
                            // dismissed above and in onFinish.
                            if (qingGanTag == 0) {
                                if (response.getInt("code") == 0) {
                                    ToastUtil.shortShow("支付成功");
                                    Intent intent = new Intent(PayActivity.this, WXZFSuccessActivity.class);
                                    // SINGLE_TOP with REORDER_TO_FRONT brings an existing success
                                    // screen forward instead of stacking a second one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("emotion", 10086);
                                    intentTo(intent);
                                    closeActivity();
                                }
                            } else if (qingGanTag == 1) {
                                CODE = 123;
                                // payToWeiXin sends the request and closes this screen, so nothing
                                // here runs after it.
                                weiXinZhiFuModel = gson.fromJson(response.getString("data"), weiXinType);
                                payToWeiXin(weiXinZhiFuModel);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        lpd.dismiss();
                        ToastUtil.shortShow("支付失败");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the dialog is dismissed even on
                        // paths above that skip it.
                        lpd.dismiss();
                    }
                });
    }

    /**
     * The topic price is shown when a topic id is present, otherwise count, which serves as the
     * amount due in the treasure flow.
     */
    private void initSetView() {
        if (qingGanTid != null) {
            tvtotalMonry.setText("¥" + qingGanMonery);
        } else {
            tvtotalMonry.setText("¥" + count);
        }
        title.setText("支付");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here means the next resume's balance load must succeed again before the
        // background stays hidden.
        PAYSUCCESS = 0;
    }

    @Override
    protected void onDestroy() {
        // The handler and runnable are static, so a pending timeout would otherwise still fire and
        // toast after this screen is gone.
        handler.removeCallbacks(run);
        if (lpd != null) {
            lpd.dismiss();
        }
        super.onDestroy();
    }

    private ImageView ivalipay, ivweixin, ivsmallmoney;
    private RelativeLayout rl_pay;

    private void initView() {
        tvtotalMonry = (TextView) findViewById(R.id.tv_pay_total);
        title = (TextView) findViewById(R.id.title_text);

        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.Rl_pay_smallmoney).setOnClickListener(this);
        findViewById(R.id.Rl_pay_weixin).setOnClickListener(this);
        findViewById(R.id.Rl_pay_alipay).setOnClickListener(this);
        findViewById(R.id.bt_pay_pay).setOnClickListener(this);

        ivsmallmoney = (ImageView) findViewById(R.id.iv_pay_samllmoney);
        ivweixin = (ImageView) findViewById(R.id.iv_pay_weixin);
        ivalipay = (ImageView) findViewById(R.id.iv_pay_alipay);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay_mengceng);
        // Tapping the background image or this button both hide the insufficient-balance overlay
        // rl_pay.
        findViewById(R.id.bgImage).setOnClickListener(this);
        findViewById(R.id.haoDa).setOnClickListener(this);
        tvmoney = (TextView) findViewById(R.id.tv_pay_money);
        progress = (RelativeLayout) findViewById(R.id.progress);
        rlBackground = (RelativeLayout) findViewById(R.id.rl_pay_cutbackground);
    }

    /**
     * Read by qingGanPay to pick both its URL and how it handles the response; 0 means wallet and
     * 1 means WeChat prepay.
     */
    private int qingGanTag = 0;

    @Override
    public void onClick(View v) {
        // state records the selected method: 1 wallet, 2 WeChat, 3 the third row. Each row also
        // swaps the check images so exactly one looks selected.
        switch (v.getId()) {
            case R.id.bgImage:
                rl_pay.setVisibility(View.GONE);
                break;
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.Rl_pay_smallmoney:
                ivsmallmoney.setImageResource(R.drawable.checked);
                ivweixin.setImageResource(R.drawable.unchecked);
                ivalipay.setImageResource(R.drawable.unchecked);
                state = 1;
                break;
            case R.id.Rl_pay_weixin:
                ivweixin.setImageResource(R.drawable.checked);
                ivsmallmoney.setImageResource(R.drawable.unchecked);
                ivalipay.setImageResource(R.drawable.unchecked);
                state = 2;
                break;
            case R.id.Rl_pay_alipay:
                ivalipay.setImageResource(R.drawable.checked);
                ivsmallmoney.setImageResource(R.drawable.unchecked);
                ivweixin.setImageResource(R.drawable.unchecked);
                state = 3;
                break;
            case R.id.bt_pay_pay:
                // Topic payments go through qingGanQuFenPay, and treasure purchases go through
                // pay.
                if (qingGanTid != null) {
                    qingGanQuFenPay();
                } else
                    pay();
                break;
            case R.id.haoDa:
                rl_pay.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Topic flow for the pay button. If the balance is smaller than the price, wallet payment
     * shows the overlay instead of paying. Both values are parsed as floats, so a non-numeric
     * money throws; a balance not loaded yet also shows the overlay.
     */
    private void qingGanQuFenPay() {
        if (state == 1) {
            if (money == null || Float.parseFloat(qingGanMonery) > Float.parseFloat(money)) {
                rl_pay.setVisibility(View.VISIBLE);
            } else {
                lpd = LoadingProgressDialog.show(PayActivity.this, "正在支付...");
                qingGanTag = 0;
                qingGanPay();
            }
        } else if (state == 2) {
            // WeChat needs no balance check, so the request starts at once with qingGanTag 1.
            lpd = LoadingProgressDialog.show(PayActivity.this, "正在支付...");
            qingGanTag = 1;
            qingGanPay();
        } else if (state == 3) {

        } else {
            ToastUtil.shortShow("请选择支付方式");
        }
    }

    /**
     * Static and public, so one dialog reference is shared across instances; each request start
     * overwrites it with a new dialog.
     */
    public static LoadingProgressDialog lpd = null;
    /**
     * Created with the looper of the thread that initializes the class, and used only to post and
     * cancel the timeout runnable.
     */
    private static Handler handler = new Handler();
    /**
     * Timeout body: posted with a 7500 ms delay when a request starts, and removed by that
     * request's success or failure callback, so it only runs if neither arrives within 7.5
     * seconds.
     */
    private static Runnable run = new Runnable() {

        @Override
        public void run() {
            lpd.dismiss();
            ToastUtil.shortShow("网络访问超时");
        }
    };

    /**
     * Requests a WeChat prepay order for the treasure purchase, then hands it to payToWeiXin.
     * Clearing freshlyCreated makes the next balance load keep WeChat selected when the user comes
     * back.
     */
    public void WXZhiFu() {
        handler.postDelayed(run, 7500);
        freshlyCreated = false;
        EncryptRequestParams param = new EncryptRequestParams();
        param.put("tId", tId);
        param.put("uAid", UserUtil.getLoginUID());
        param.put("count", count);
        HttpRequestUtil.requestFromURL("https://api.shop.example/getTreasurePrepay", param.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        handler.removeCallbacks(run);
                        CODE = 1025;
                        try {
                            if (response.getInt("code") == 0) {
                                weiXinZhiFuModel = gson.fromJson(response.getString("data"), weiXinType);
                                tjAid = weiXinZhiFuModel.getTjAid();
                                // The app-wide APPID is overwritten with this order's app id
                                // before the SDK request is built from the same model.
                                MainApplication.APPID = weiXinZhiFuModel.getAppid();
                                payToWeiXin(weiXinZhiFuModel);
                            } else {
                                lpd.dismiss();
                            }
                        } catch (Exception e) {
                            lpd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.removeCallbacks(run);
                        lpd.dismiss();
                        ToastUtil.shortShow("网络连接失败");
                    }

                    @Override
                    public void onFinish() {
                        lpd.dismiss();
                    }
                });
    }

    private RelativeLayout progress;

    /**
     * Copies the server-signed order fields into a PayReq; packageValue is the fixed value the
     * SDK's app payment expects. The screen closes right after sending, without waiting for the
     * payment result.
     */
    private void payToWeiXin(WeiXinZhiFuModel weixin) {
        final IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, weixin.getAppid());
        PayReq request = new PayReq();
        request.appId = weixin.getAppid();
        request.partnerId = weixin.getMch_id();
        request.prepayId = weixin.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weixin.getNonce_str();
        request.timeStamp = weixin.getTimeStamp();
        request.sign = weixin.getSign();
        progress.setVisibility(View.GONE);
        api.sendReq(request);
        closeActivity();
    }

    /**
     * Pays the treasure purchase from the wallet; code 0 yields the assigned numbers, which
     * jumpToPayComplete shows on the completion screen.
     */
    private void yuEZhiFu() {
        handler.postDelayed(run, 7500);
        EncryptRequestParams param = new EncryptRequestParams();
        param.put("uAid", UserUtil.getLoginUID());
        param.put("tId", tId);
        param.put("count", count);
        HttpRequestUtil.requestFromURL("https://api.shop.example/payTreasureByBalance", param.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        handler.removeCallbacks(run);
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                myDuoBaoNumberModel = gson.fromJson(response.getString("data"), numberType);
                                jumpToPayComplete(myDuoBaoNumberModel);
                            } else {
                                ToastUtil.shortShow("支付失败！");
                                lpd.dismiss();
                            }
                        } catch (Exception e) {
                            lpd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.removeCallbacks(run);
                        ToastUtil.shortShow("支付失败！");
                        lpd.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        lpd.dismiss();
                    }
                });
    }

    /**
     * Treasure-flow handler for the pay button, though it also branches to qingGanPay when a topic
     * id is set. Example: count "10" and money "8.5" gives 10 > 8.5, so the overlay appears and no
     * request is sent; a null money also shows the overlay.
     */
    private void pay() {
        if (state == 1) {
            if (money == null || Float.parseFloat(count) > Float.parseFloat(money)) {
                rl_pay.setVisibility(View.VISIBLE);
            } else {
                lpd = LoadingProgressDialog.show(PayActivity.this, "正在支付...");
                if (qingGanTid != null) {
                    qingGanTag = 0;
                    qingGanPay();
                } else
                    yuEZhiFu();
            }
        } else if (state == 2) {
            lpd = LoadingProgressDialog.show(PayActivity.this, "正在支付...");
            if (qingGanTid != null) {
                qingGanTag = 1;
                qingGanPay();
            } else
                WXZhiFu();
        } else if (state == 3) {

        } else {
            ToastUtil.shortShow("请选择支付方式");
        }
    }

    /**
     * Joins the numbers with commas, e.g. ["1001","1002"] becomes "1001,1002", which
     * PayCompleteActivity splits back apart. A null or empty list opens nothing, and this screen
     * stays with its dialog dismissed by onFinish.
     */
    private void jumpToPayComplete(MyDuoBaoNumberModel mnm) {
        String[] numbers = mnm.getTreasureNoList();
        StringBuilder sb = new StringBuilder();
        if (numbers != null) {
            if (numbers.length > 0) {
                for (int i = 0; i < numbers.length; i++) {
                    // A comma goes after every element except the last, so the text has no
                    // trailing separator.
                    if (i != numbers.length - 1) {
                        sb.append(numbers[i] + ",");
                    } else
                        sb.append(numbers[i]);
                }
                String number = sb.toString();
                progress.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(PayActivity.this, PayCompleteActivity.class);
                intent.putExtra(PayCompleteActivity.DUO_BAO_NUMBER, number);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                finish();
            }
        }
    }

    /**
     * Static copy of tjAid from the last treasure prepay response; it stays "" until one succeeds.
     */
    public static String tjAid = "";
    /**
     * 付钱金额
     */
    public static String DUO_BAO_COUNT = "count";
    /**
     * 一元夺宝的tid
     */
    public static String DUO_BAO_TID = "tId";

    /**
     * Loads the wallet balance, shows it, and preselects a method. It replaces lpd and starts the
     * shared timeout, so it must run on the main thread like the other requests.
     */
    private void SmallMoneyPay() {
        EncryptRequestParams param = new EncryptRequestParams();
        lpd = LoadingProgressDialog.show(PayActivity.this, "正在加载...");
        handler.postDelayed(run, 7500);
        param.put("uAid", UserUtil.getLoginUID());
        HttpRequestUtil.requestFromURL("https://api.shop.example/viewWalletMoney", param.getRequestParams(),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The cover background is hidden as soon as any success response arrives,
                        // before the code is checked; onFinish brings it back if the load did not
                        // succeed.
                        rlBackground.setVisibility(View.GONE);
                        handler.removeCallbacks(run);
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                PAYSUCCESS = 1;
                                lpd.dismiss();
                                money = response.getString("data");
                                tvmoney.setText(money + "元");
                                if (!freshlyCreated) {
                                    state = 2;
                                } else {
                                    if (qingGanTid != null) {
                                        // Example: price "20" and balance "15.5" gives 20 > 15.5,
                                        // so WeChat is checked and state is 2; a price of "15"
                                        // would check wallet and set state 1.
                                        if (Float.parseFloat(qingGanMonery) > Float.parseFloat(money)) {
                                            ivweixin.setImageResource(R.drawable.checked);
                                            ivsmallmoney.setImageResource(R.drawable.unchecked);
                                            state = 2;
                                        } else {
                                            ivsmallmoney.setImageResource(R.drawable.checked);
                                            ivweixin.setImageResource(R.drawable.unchecked);
                                            state = 1;
                                        }
                                    } else if (Float.parseFloat(count) > Float.parseFloat(money)) {
                                        ivweixin.setImageResource(R.drawable.checked);
                                        ivsmallmoney.setImageResource(R.drawable.unchecked);
                                        state = 2;
                                    } else {
                                        ivsmallmoney.setImageResource(R.drawable.checked);
                                        ivweixin.setImageResource(R.drawable.unchecked);
                                        state = 1;
                                    }
                                }
                            } else {
                                // A nonzero code shows the server's "msg" text and leaves money
                                // and state unchanged.
                                ToastUtil.shortShow(response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.removeCallbacks(run);
                        ToastUtil.shortShow("加载失败，请检查网络！");
                        lpd.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        // PAYSUCCESS is still 0 after a nonzero code, a JSON error or a network
                        // failure, and in those cases the cover background is shown again.
                        if (PAYSUCCESS == 0) {
                            rlBackground.setVisibility(View.VISIBLE);
                        }
                        lpd.dismiss();
                    }
                });
    }

    /**
     * 0 means nothing chosen yet, and the pay paths then only show a hint toast.
     */
    int state = 0;
    /**
     * Balance text from the server; it stays null until a load succeeds, and both pay paths treat
     * null as too little.
     */
    private String money;
    /**
     * count is the amount due and is sent with tId in the treasure requests; both come from the
     * intent extras.
     */
    String count, tId;
}
