/*
 * Fetches a list of picture templates, lets the user pick one and optionally type a name, previews
 * the generated picture, then requests a share picture and passes it to the share helper. getData
 * runs on create; it fills getpics and currentCode and then calls insetView, which builds one
 * dropdown row per template. Each row click updates currentCode and isVISIBLE, and both getPicture
 * and getSharePic read those fields. getSharePic stores sharePic, which both share methods then
 * send, so a share request has to succeed before sharing makes sense. The static lp dialog is
 * replaced by every request and closed by whichever callback fires.
 */
package com.cylevia.ui.look;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cylevia.model.GetSJPicture;
import com.cylevia.util.ShareUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撒娇就要不正经
 */
public class SillinessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvEG, tvTitle;
    private LinearLayout ll_EGAll;
    private ImageView ivOpen_Or_Close;
    private EditText etname;
    private ImageView ivResult;
    private String goodId;
    /**
     * Templates parsed in getData; null until that request returns code 0, and insetView and the
     * row listeners index into it.
     */
    private List<GetSJPicture> getpics;
    /**
     * Template id sent as cqId; set to the first template on load and replaced by each row click.
     */
    private String currentCode;
    /**
     * Share image URL set by getSharePic; stays null until that request succeeds, and both share
     * methods pass it as it is.
     */
    private String sharePic;
    private RelativeLayout showShare, rlname;
    /**
     * Static and shared by every request, so each new show replaces the reference and any callback
     * dismisses whichever dialog it holds at that moment.
     */
    private static LoadingProgressDialog lp;
    /**
     * True while the name row is shown; getSharePic then requires a non-empty name, otherwise it
     * sends an empty inputTxt.
     */
    private boolean isVISIBLE = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silliness);
        // Forwarded as gId in getSharePic; null if the launching intent has no such extra.
        goodId = getIntent().getStringExtra("GoodsId");
        getData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a dialog still showing when the activity returns to the foreground, such as one
        // opened before a share.
        if (lp != null) {
            lp.dismiss();
        }
    }

    private void initView() {
        // Every tappable view gets this activity as its listener, and onClick routes by view id.
        findViewById(R.id.toBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_text);
        tvEG = (TextView) findViewById(R.id.tv_egOne);
        tvEG.setOnClickListener(this);
        findViewById(R.id.rl_open).setOnClickListener(this);
        ll_EGAll = (LinearLayout) findViewById(R.id.ll_egAll);
        ivOpen_Or_Close = (ImageView) findViewById(R.id.iv_up_or_down);
        findViewById(R.id.tv_seeResult).setOnClickListener(this);
        etname = (EditText) findViewById(R.id.et_putname);
        ivResult = (ImageView) findViewById(R.id.iv_resultPicture);
        ivResult.setOnClickListener(this);
        findViewById(R.id.toSaJiao).setOnClickListener(this);
        showShare = (RelativeLayout) findViewById(R.id.emotion_share);
        showShare.setOnClickListener(this);
        findViewById(R.id.closeShare).setOnClickListener(this);
        findViewById(R.id.seekHelpCircle).setOnClickListener(this);
        findViewById(R.id.shareToFriends).setOnClickListener(this);
        rlname = (RelativeLayout) findViewById(R.id.rlname);
    }

    /**
     * 填装数据
     */
    private void insetView() {
        // Needs a non-empty getpics: the first entry supplies the header text and decides whether
        // the name row starts hidden.
        tvTitle.setText("撒娇就要不正经");
        tvEG.setText(getpics.get(0).getCqTitle());
        // A type of "1" marks a template that takes no name, so the name row is hidden and
        // isVISIBLE cleared, which makes getSharePic skip the name check.
        if (getpics.get(0).getCqType().equals("1")) {
            rlname.setVisibility(View.GONE);
            isVISIBLE = false;
        }
        // Inflates one row per template and adds it to ll_EGAll in list order, so row i maps to
        // getpics index i.
        for (int i = 0; i < getpics.size(); i++) {
            View view = View.inflate(this, R.layout.egitem, null);
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(getpics.get(i).getCqTitle());
            // Final copy of the loop index so the anonymous listener can read it.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvEG.setText(getpics.get(finalI).getCqTitle());
                    currentCode = getpics.get(finalI).getCqId();
                    //判断是否需要输入名字
                    if (getpics.get(finalI).getCqType().equals("1")) {
                        // A template without a name field is previewed at once, because there is
                        // nothing to wait for the user to type.
                        getPicture();
                        isVISIBLE = false;
                        rlname.setVisibility(View.GONE);
                    } else {
                        rlname.setVisibility(View.VISIBLE);
                        isVISIBLE = true;
                    }
                    // Shows the template's own picture right away; for type "1" the getPicture
                    // result may replace it when it arrives.
                    ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(getpics.get(finalI).getCqPicture()), ivResult);
                    // Collapses the list and resets the arrow, the same state as the closing
                    // branch of the toggle in onClick.
                    ll_EGAll.setVisibility(View.GONE);
                    ivOpen_Or_Close.setImageResource(R.drawable.liu_down);
                }
            });
            ll_EGAll.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.shareToFriends:
                shareToFriends();//分享到微信
                break;
            case R.id.seekHelpCircle:
                shareToCircle();//分享到朋友圈
                break;
            case R.id.closeShare:
                showShare.setVisibility(View.GONE);
                break;
            case R.id.tv_seeResult:
                getPicture();
                break;
            case R.id.iv_resultPicture:
                // Tapping the result picture hides the keyboard that the name field may have
                // opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etname.getWindowToken(), 0);
                break;
            case R.id.toSaJiao:
                getSharePic();
                break;
            case R.id.tv_egOne:
            // The header text and the open row share one toggle that flips the list's visibility
            // and swaps the arrow icon to match.
            case R.id.rl_open:
                if (ll_EGAll.getVisibility() == View.VISIBLE) {
                    ll_EGAll.setVisibility(View.GONE);
                    ivOpen_Or_Close.setImageResource(R.drawable.liu_down);
                } else {
                    ll_EGAll.setVisibility(View.VISIBLE);
                    ivOpen_Or_Close.setImageResource(R.drawable.liu_up);
                }
                break;

        }
    }

    //朋友圈
    private void shareToCircle() {
        // Shows the dialog before handing sharePic to the helper; both callbacks dismiss it, but
        // only success hides the share panel, so after a failure the user can try again.
        lp = LoadingProgressDialog.show(this, "请稍后...");
        ShareUtil.shareImageToWXCircle(this, sharePic, new ShareUtil.ShareCallBack() {
            @Override
            public void onComplete() {
                lp.dismiss();
                showShare.setVisibility(View.GONE);
                ToastUtil.shortShow("分享成功");
            }

            @Override
            public void onFailure() {
                lp.dismiss();
                ToastUtil.shortShow("分享失败");
            }
        });
    }

    //微信
    private void shareToFriends() {
        // Same flow as shareToCircle, using the helper's friend target instead of the circle
        // target.
        lp = LoadingProgressDialog.show(this, "请稍后...");
        ShareUtil.shareImagToWXFreind(this, sharePic, new ShareUtil.ShareCallBack() {
            @Override
            public void onComplete() {
                lp.dismiss();
                showShare.setVisibility(View.GONE);
                ToastUtil.shortShow("分享成功");
            }

            @Override
            public void onFailure() {
                lp.dismiss();
                ToastUtil.shortShow("分享失败");
            }
        });
    }

    /**
     * 数据请求
     */
    public void getData() {
        // 封装请求字段
        EncryptRequestParams parmas = new EncryptRequestParams();
        // The dialog may be dismissed by onFailure, onFinish, the image callbacks or the explicit
        // call after the load starts, whichever runs first.
        lp = LoadingProgressDialog.show(this, "正在加载...");
        HttpRequestUtil.requestFromURL("https://api.app.example/getCoquetryPicList", parmas.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Gson gson = new GsonBuilder().create();
                        // The TypeToken keeps the generic List<GetSJPicture> type, so Gson builds
                        // a typed list from the data string.
                        Type pic = new TypeToken<List<GetSJPicture>>() {
                        }.getType();
                        try {
                            // Only code 0 counts as success; any other code leaves getpics null
                            // and builds no rows.
                            if (response.getInt("code") == 0) {
                                getpics = gson.fromJson(response.getString("data"), pic);
                                // The first template is the default choice, which matches the
                                // header text that insetView sets.
                                currentCode = getpics.get(0).getCqId();
                                ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(getpics.get(0).getCqPicture()), ivResult, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        lp.dismiss();
                                    }

                                    @Override
                                    public void onError() {
                                        // After a first load error the same URL is tried once
                                        // more, and only a second error shows the network toast.
                                        ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(getpics.get(0).getCqPicture()), ivResult, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                lp.dismiss();
                                            }

                                            @Override
                                            public void onError() {
                                                lp.dismiss();
                                                ToastUtil.shortShow("你的网络不给力，请稍后重试");
                                            }


                                        });

                                    }
                                });
                                // Dismisses without waiting for the image callbacks and then
                                // builds the rows.
                                lp.dismiss();
                                insetView();
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged, so no rows are built, and onFinish
                            // still closes the dialog.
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
                        // onFinish follows either outcome, so the dialog also closes on a success
                        // path that skipped the dismiss calls.
                        lp.dismiss();
                    }
                });
    }

    //根据姓名和自定义请求图片
    private void getPicture() {
        // 封装请求字段
        EncryptRequestParams parmas = new EncryptRequestParams();
        // Sends the chosen template id and the current text of the name field, even if it is
        // empty; unlike getSharePic, this method does no name check.
        parmas.put("cqId", currentCode);
        parmas.put("inputTxt", etname.getText().toString());
        lp = LoadingProgressDialog.show(this, "正在加载...");
        HttpRequestUtil.requestFromURL("https://api.app.example/getCoquetryPicPreview", parmas.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getInt("code") == 0) {
                                // Parses the response string again and reads data.qrPicUrl as the
                                // preview image path.
                                String pics = new JSONObject(response.toString()).getJSONObject("data").getString("qrPicUrl");
                                ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(pics), ivResult, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        lp.dismiss();
                                    }

                                    @Override
                                    public void onError() {
                                        // One retry with the same URL, the same pattern as in
                                        // getData.
                                        ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(pics), ivResult, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                ToastUtil.shortShow("123");
                                                lp.dismiss();
                                            }

                                            @Override
                                            public void onError() {
                                                ToastUtil.shortShow("你的网络不给力，请稍后重试");
                                                lp.dismiss();
                                            }
                                        });

                                    }
                                });
                                // As in getData, dismisses without waiting for the image to finish
                                // loading.
                                lp.dismiss();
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
                        lp.dismiss();
                    }
                });
    }

    //获取分享图片
    private void getSharePic() {
        // 封装请求字段
        EncryptRequestParams parmas = new EncryptRequestParams();
        parmas.put("cqId", currentCode);
        // If the name row is visible, an empty name stops here with a toast before any dialog or
        // request is made; if it is hidden, an empty inputTxt is sent.
        if (isVISIBLE) {
            if (etname.getText().toString().equals("")) {
                ToastUtil.shortShow("请输入你要恶搞的人名");
                return;
            } else {
                parmas.put("inputTxt", etname.getText().toString());
            }
        } else {
            parmas.put("inputTxt", "");
        }
        // Adds the client clock in milliseconds and the goods id from the intent to the share
        // request.
        parmas.put("phoneTime", System.currentTimeMillis());
        parmas.put("gId", goodId);
        lp = LoadingProgressDialog.show(this, "正在加载...");
        HttpRequestUtil.requestFromURL("https://api.app.example/getCoquetryPicShare", parmas.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getInt("code") == 0) {
                                JSONObject data = new JSONObject(response.toString()).getJSONObject("data");
                                // Stored for both share methods, and the share panel opens only
                                // after a code 0 response.
                                sharePic = data.getString("qrPicUrl");
                                showShare.setVisibility(View.VISIBLE);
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
                        // This onSuccess never dismisses the dialog, so the dialog closes here on
                        // success as well.
                        lp.dismiss();
                    }
                });
    }
}
