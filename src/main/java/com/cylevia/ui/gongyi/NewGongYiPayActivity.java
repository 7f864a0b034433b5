/*
 * Collects a donation amount, from a seek bar or typed text, plus a short message, asks the server
 * for a WeChat prepay order, then hands that order to the WeChat SDK. The project id and share
 * info arrive as intent extras in onCreate. submit sends the request, and on result code 0 parses
 * the returned order, stores its appid in MainApplication.APPID and calls payToWeiXin. The static
 * dialog lp is shared by submit, its callbacks and payToWeiXin, and ZZJM and shareInfo are public
 * statics that other code can read after the hand-off.
 */
package com.cylevia.ui.gongyi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.MainApplication;
import com.cylevia.R;
import com.cylevia.model.ShareModel;
import com.cylevia.model.WeiXinGYModel;
import com.cylevia.util.UserUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGongYiPayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,TextWatcher, View.OnClickListener{
    private SeekBar seekBar;
    private EditText etMoney, etContent;
    private TextView tvlogo, tvSize, tvTitle;
    private InputMethodManager imm;
    /**
     * Public static and reassigned twice per submit: first the loading dialog, then the WeChat
     * dialog shown just before payToWeiXin.
     */
    public static LoadingProgressDialog lp;
    /**
     * Keys for the intent extras read in onCreate: CAID for the project id string and SHAREINFOR
     * for a parcelable ShareModel.
     */
    public static String CAID = "caid";
    public static String SHAREINFOR = "shareInfo";
    /**
     * Set to 1024 once a donation is handed to WeChat, and readable from outside this activity.
     */
    public static int ZZJM = 0;
    private String cAid;
    private WeiXinGYModel weiXingGYModel = new WeiXinGYModel();
    /**
     * Overwritten on every onCreate from the intent extra; getParcelableExtra returns null when
     * the extra is absent.
     */
    public static ShareModel shareInfo;
    private String inputContent;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gong_yi_pay);
        cAid = getIntent().getStringExtra(CAID);
        shareInfo = getIntent().getParcelableExtra(SHAREINFOR);
        initView();
        inSetView();
    }

    private void initView(){
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        etMoney = (EditText) findViewById(R.id.et_moneycount);
        tvlogo = (TextView) findViewById(R.id.tv_logo);
        tvSize = (TextView) findViewById(R.id.tvsize);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.rl_pregressBar).setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_text);
    }
    private void inSetView(){
        tvTitle.setText("西安交大公益捐助");
        seekBar.setOnSeekBarChangeListener(this);
        etMoney.addTextChangedListener(this);
        tvlogo.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 50 by the current length, so 12 typed characters show "剩38字".
                tvSize.setText("剩" + (50 - s.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress below 9 is shown as 9, so the seek bar never yields less than 9; progress 3
        // gives "9" and progress 25 gives "25". setText also fires this activity's TextWatcher.
        if (progress < 9) {
            etMoney.setText("9");
        } else {
            etMoney.setText("" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone "0" is cleared; the setText call re-enters this method with empty text, which
        // does not match, so it stops there. Input such as "05" is left unchanged.
        if (s.toString().equals("0")) {
            etMoney.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logo:
                submit();
                break;
            case R.id.rl_pregressBar:
            case R.id.title:
                // Tapping the progress area or the title hides the soft keyboard opened for the
                // amount field.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(etMoney.getWindowToken(), 0);
                }
                break;
            case R.id.toBack:
                closeActivity();
                break;
        }
    }

    private void submit() {
        // Blank or whitespace-only amounts show a toast and send nothing; otherwise the untrimmed
        // text is sent as the amount.
        if (etMoney.getText().toString().trim().equals("")) {
            ToastUtil.shortShow("请输入金额");
        } else {
            money = etMoney.getText().toString();
            if (etContent.getText().toString().trim().equals("")) {//内容为空时使用默认留言
                // A blank message is replaced with the default greeting before sending.
                inputContent = "加油~";
            } else {
                inputContent = etContent.getText().toString();
            }
            EncryptRequestParams params = new EncryptRequestParams();
            params.put("uAid", UserUtil.getLoginUID());
            params.put("cAid", cAid);
            params.put("money", money);
            params.put("cpPayInfo", inputContent);
            lp = LoadingProgressDialog.show(NewGongYiPayActivity.this, "正在加载...");
            HttpRequestUtil.requestFromURL("https://api.alumni-charity.example/getCommonvealPrepay", params.getRequestParams(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        int code = response.getInt("code");
                        // Code 0 continues to payment and code 6 reports the project as ended; any
                        // other code does nothing here beyond the dialog dismissal in onFinish.
                        if (code == 0) {
                            Gson gson = new GsonBuilder().create();
                            weiXingGYModel = gson.fromJson(response.getString("data"), WeiXinGYModel.class);
                            // The server-issued appid is stored in the static
                            // MainApplication.APPID before the WeChat request is sent.
                            MainApplication.APPID = weiXingGYModel.getAppid();
                            lp.dismiss();
                            // onFinish runs after onSuccess and dismisses whatever lp holds at
                            // that point, which is this second dialog.
                            lp = LoadingProgressDialog.show(NewGongYiPayActivity.this, "正在调用微信支付...");
                            payToWeiXin(weiXingGYModel);
                        } else if (code == 6) {
                            lp.dismiss();
                            ToastUtil.shortShow("该公益已结束");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    lp.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    lp.dismiss();
                }
            });
        }
    }

    private void payToWeiXin(WeiXinGYModel wxzf) {
        // The API object is created with the appid from the server response, and the same value
        // goes into request.appId.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wxzf.getAppid());
        PayReq request = new PayReq();
        request.appId = wxzf.getAppid();
        request.partnerId = wxzf.getMch_id();
        request.prepayId = wxzf.getPrepay_id();
        // "Sign=WXPay" is the fixed package value the WeChat Android pay request expects; the
        // other fields come straight from the server's prepay response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxzf.getNonce_str();
        request.timeStamp = wxzf.getTimeStamp();
        request.sign = wxzf.getSign();
        // sendReq returns false when the request could not be passed to WeChat; then the dialog is
        // closed and the user is asked to open WeChat and try again.
        boolean isOk = msgApi.sendReq(request);
        if (isOk == false) {
            lp.dismiss();
            ToastUtil.shortShow("请您打开微信，再重新支付");
        } else {
            // Set only after a successful hand-off, and nothing in this activity resets it to 0.
            ZZJM = 1024;
        }
    }
}
