/*
 * Lets the user choose one of two goods and enter a shipping address, then submits that choice to
 * the server. onCreate reads the share data from the intent, starts getData and builds the views.
 * When the goods request succeeds, initSetView fills in the two choices, the greeting and any
 * saved address, and position is preset to the first item's id. onClick handles picking an item
 * (which changes position), previewing its picture in the scroll overlay, toggling the postage
 * agreement flag isCheck and opening the share panel. It also validates the form before Confirm
 * posts position and the form fields.
 */
package com.cylevia.ui.gongyi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.AlertMsgDialog;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.ShareModel;
import com.cylevia.model.StaticGoods;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAwardActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Intent extra key under which the caller passes the ShareModel read in onCreate; both share
     * methods do nothing when that extra is absent.
     */
    public static String SHAREINFO = "shareInfo";
    private ImageView iv2;
    private ImageView iv3;
    private TextView tvname2;
    private TextView tvname3;
    /**
     * sgId of the chosen item, sent as sgId by Confirm. It stays empty until the goods load, is
     * then set to the first item, and is switched by taps on tvname2 and tvname3.
     */
    private String position = "";
    private TextView username;
    private ImageView ivXiangQing;
    private ScrollView scrollView;
    private StaticGoods staticGoods;
    private TextView title;
    private ShareModel shareInfo;
    private EditText useAddress;
    private EditText useName;
    private EditText usePhoneNo;
    private TextView tvTiShi;
    /**
     * Whether the user has ticked the postage agreement on tvTiShi; Confirm refuses to send while
     * it is false.
     */
    private boolean isCheck = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getaward);
        shareInfo = getIntent().getParcelableExtra(SHAREINFO);
        // Starts as an empty object and is replaced by the parsed response in getData.
        staticGoods = new StaticGoods();
        // getData only starts the request; its success handler calls initSetView, which uses the
        // views that initView assigns.
        getData();
        initView();

    }

    /**
     * Fills the screen from staticGoods after a successful load. It reads indexes 0 and 1 of the
     * goods list, so the response must carry at least two goods. Each thumbnail is requested at
     * half of AppRunData.SCREEN_WIDTH minus 5, for example 535 when the width is 1080.
     */
    private void initSetView() {
        tvname2.setText(staticGoods.getGoodsList().get(0).getSgShowTitle());
        tvname3.setText(staticGoods.getGoodsList().get(1).getSgShowTitle());
        ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(staticGoods.getGoodsList().get(0).getSgIndexImg(), AppRunData.SCREEN_WIDTH / 2 - 5), iv2);
        ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(staticGoods.getGoodsList().get(1).getSgIndexImg(), AppRunData.SCREEN_WIDTH / 2 - 5), iv3);
        // A name longer than six characters is cut to its first six plus an ellipsis before the
        // suffix, so an eight-character name loses its last two characters.
        if (UserUtil.getLoginUserInfo().getuName().toString().length() > 6) {
            username.setText(UserUtil.getLoginUserInfo().getuName().toString().substring(0, 6) + "...同志:");
        } else {
            username.setText(UserUtil.getLoginUserInfo().getuName() + "同志:");

        }

        // Previously used recipient details prefill the form when the server returns them; null
        // fields leave the inputs as they are.
        if (staticGoods.getHistoryAddress() != null) {
            useAddress.setText(staticGoods.getHistoryAddress());
        }
        if (staticGoods.getHistoryName() != null) {
            useName.setText(staticGoods.getHistoryName());
        }
        if (staticGoods.getHistoryPhone() != null) {
            usePhoneNo.setText(staticGoods.getHistoryPhone());
        }


    }


    /**
     * Looks up the views and routes their clicks to onClick, where the share panel rlBac and the
     * picture overlay scrollView are shown and hidden.
     */
    private void initView() {
        ivXiangQing = (ImageView) findViewById(R.id.iv_xiangqing);
        scrollView = (ScrollView) findViewById(R.id.ScrollView);
        ivXiangQing.setOnClickListener(this);

        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        useAddress = (EditText) findViewById(R.id.tv_recipients_address);
        useName = (EditText) findViewById(R.id.tv_recipients_name);
        usePhoneNo = (EditText) findViewById(R.id.tv_recipients_NO);
        findViewById(R.id.confirm).setOnClickListener(this);
        tvname2 = (TextView) findViewById(R.id.tvname2);
        tvname3 = (TextView) findViewById(R.id.tvname3);
        tvname2.setOnClickListener(this);
        tvname3.setOnClickListener(this);
        username = (TextView) findViewById(R.id.username);
        title = (TextView) findViewById(R.id.title_text);
        tvTiShi = (TextView) findViewById(R.id.tv_tihsi);
        tvTiShi.setOnClickListener(this);
        title.setText("资助成功");
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        rlBac = (RelativeLayout) findViewById(R.id.seekHelp);
        rlBac.setOnClickListener(this);
        findViewById(R.id.shareToFriends).setOnClickListener(this);
        findViewById(R.id.seekHelpCircle).setOnClickListener(this);
        findViewById(R.id.closeSeekHelp).setOnClickListener(this);


    }

    /**
     * Loading dialog shared by getData, loadPic and Confirm. Each call replaces it with a new
     * dialog, and the callbacks dismiss whichever dialog it holds at that moment.
     */
    LoadingProgressDialog lp;

    /**
     * Fetches the goods with default EncryptRequestParams. A code of 0 parses the data field into
     * staticGoods, presets position to the first item and calls initSetView. Any other code, a
     * JSONException or a network failure leaves the screen unfilled, and only the dialog is
     * dismissed.
     */
    private void getData() {
        lp = LoadingProgressDialog.show(this, "正在加载");
        HttpRequestUtil.requestFromURL("https://api.shop.example/getStaticGoods", new EncryptRequestParams().getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                lp.dismiss();
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        Gson gson = new GsonBuilder().create();
                        // The TypeToken gives Gson its target type; StaticGoods is not generic, so
                        // this resolves to that class.
                        Type type = new TypeToken<StaticGoods>() {
                        }.getType();
                        staticGoods = gson.fromJson(response.getString("data"), type);

                        position = staticGoods.getGoodsList().get(0).getSgId();

                        initSetView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                lp.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is dismissed here as well as in the outcome handlers, so it closes
                // whichever path the response takes.
                lp.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first hides the picture overlay opened by loadPic; the screen closes only when the
        // overlay is already hidden.
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        } else {
            closeActivity();
        }


    }

    private RelativeLayout rlBac;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv2:
                // Each thumbnail shows its item's kind picture in ivXiangQing inside the overlay;
                // tapping that picture hides the overlay again.
                loadPic(staticGoods.getGoodsList().get(0).getSgKindImg(), ivXiangQing);
                break;
            case R.id.iv3:
                loadPic(staticGoods.getGoodsList().get(1).getSgKindImg(), ivXiangQing);
                break;

            case R.id.confirm:
                // The checks run in order and stop at the first failure with a toast: the address
                // must not be blank, the name must not be blank and must be 2 to 8 characters
                // after trimming, and the trimmed phone must be exactly 11 characters. Only
                // lengths are checked, so a 9-character name fails and any 11-character phone
                // string passes.
                if (useAddress.getText().toString().trim().equals("")) {
                    ToastUtil.shortShow("请填写收货地址");
                    return;
                }

                if (useName.getText().toString().trim().equals("")) {
                    ToastUtil.shortShow("请填写收货人姓名");
                    return;
                }

                if (useName.getText().toString().trim().length() > 8 || useName.getText().toString().trim().length() < 2) {
                    ToastUtil.shortShow("请正确填写收货人姓名");
                    return;
                }

                if (usePhoneNo.getText().toString().trim().length()!=11) {
                    ToastUtil.shortShow("请正确填写收货人手机号码");
                    return;
                }
                Confirm();

                break;
            case R.id.toBack:
                Intent intent = new Intent();
                intent.setClass(GetAwardActivity.this, GongYiDetailActivity.class);
                // Returns to GongYiDetailActivity, bringing an existing instance to the front
                // instead of stacking a new one, then finishes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                finish();
                break;
            // Tapping the panel background or its close button hides the share panel; the two
            // share buttons also hide it after starting their share.
            case R.id.seekHelp:
            case R.id.closeSeekHelp:
                rlBac.setVisibility(View.GONE);
                break;
            case R.id.shareToFriends:
                sharetoWXFreind();
                rlBac.setVisibility(View.GONE);

                break;
            case R.id.seekHelpCircle:
                sharetoWXCircle();
                rlBac.setVisibility(View.GONE);

                break;
            case R.id.iv_share:

                rlBac.setVisibility(View.VISIBLE);
                break;
            case R.id.tvname2:
                // The two name chips act as a two-way choice: the tapped chip gets the highlighted
                // background and white text, the other turns gray, and position takes the tapped
                // item's sgId.
                tvname2.setBackground(getResources().getDrawable(R.drawable.common_circle_background));
                tvname2.setTextColor(getResources().getColor(R.color.white));
                tvname3.setBackground(getResources().getDrawable(R.drawable.common_corner_text_gray));
                tvname3.setTextColor(getResources().getColor(R.color.gray_script));
                position = staticGoods.getGoodsList().get(0).getSgId();
                break;
            case R.id.tvname3:
                tvname3.setBackground(getResources().getDrawable(R.drawable.common_circle_background));
                tvname3.setTextColor(getResources().getColor(R.color.white));
                tvname2.setTextColor(getResources().getColor(R.color.gray_script));
                tvname2.setBackground(getResources().getDrawable(R.drawable.common_corner_text_gray));
                position = staticGoods.getGoodsList().get(1).getSgId();
                break;
            case R.id.tv_tihsi:
                // Flips isCheck and swaps the left compound drawable between the checked and
                // unchecked icons. setBounds is needed because setCompoundDrawables draws each
                // drawable with the bounds it already has.
                if (isCheck) {
                    Drawable drawable = getResources().getDrawable(R.drawable.fl_uncheck);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTiShi.setCompoundDrawables(drawable, null, null, null);
                    isCheck = false;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.fl_check);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTiShi.setCompoundDrawables(drawable, null, null, null);
                    isCheck = true;
                }
                break;
            case R.id.iv_xiangqing:
                scrollView.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * Shows the overlay and starts loading the picture at full screen width into the given view;
     * the dialog is shown and dismissed within this same call.
     */
    private void loadPic(String kindImg, ImageView imageView) {
        lp = LoadingProgressDialog.show(this, "");
        scrollView.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(kindImg, AppRunData.SCREEN_WIDTH), imageView);
        lp.dismiss();
    }

    /**
     * Sends the chosen item and the trimmed form fields only once the agreement is ticked. On code
     * 0 a dialog reports success and, when confirmed, sets EmotionActivity.isOneLoad and closes
     * the screen. Other codes show nothing, while a network failure shows a toast.
     */
    private void Confirm() {
        if (!isCheck) {
            ToastUtil.shortShow("同意支付邮费后才能领取纪念品");
        } else {
            lp = LoadingProgressDialog.show(this, "正在加载");
            //组装请求参数
            EncryptRequestParams params = new EncryptRequestParams();
            params.put("sgId", position);
            params.put("soPostName", useName.getText().toString().trim());
            params.put("soPostAddress", useAddress.getText().toString().trim());
            params.put("soPostPhone", usePhoneNo.getText().toString().trim());
            //发起请求
            HttpRequestUtil.requestFromURL("https://api.shop.example/chooseStaticGoods", params.getRequestParams(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    lp.dismiss();
                    try {
                        int code = response.getInt("code");
                        if (code == 0) {
                            AlertMsgDialog.showDialog(GetAwardActivity.this, "商品领取成功！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EmotionActivity.isOneLoad = true;
                                    closeActivity();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    lp.dismiss();
                    ToastUtil.shortShow("网络访问失败");
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                    lp.dismiss();
                }
            });
        }
    }


    /**
     * 分享给微信好友
     */
    private void sharetoWXFreind() {
        // Without the ShareModel from the intent, tapping the button only hides the panel. The
        // result of a friend share is ignored, whereas the circle share below reports its result
        // with a toast.
        if (shareInfo != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onFailure() {

                }
            };

            ShareUtil.shareToWXFreind(GetAwardActivity.this, shareInfo, callBack);
        }
    }

    /**
     * 微信分享到朋友圈
     */
    private void sharetoWXCircle() {
        if (shareInfo != null) {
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
            ShareUtil.shareToWXCircle(GetAwardActivity.this, shareInfo, callBack);
        }
    }
}
