/*
 * Lets the user pick one of the reward tiers shown in four image slots for a topic, then passes
 * the choice to PayActivity. onCreate reads the topic id, recipient name and photo from the
 * intent, wires the views, then requests the tier list. A response with code 0 replaces moneys,
 * and initSetView fills the slots and preselects tier 0. A click on an image copies that tier's
 * amount and description into Monery, content and the text box. Confirm forwards these with the
 * topic id, then closes this screen.
 */
package com.cylevia.ui.my.qinggan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cylevia.model.MonryModel;
import com.cylevia.ui.my.duobao.PayActivity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardItActivity extends BaseActivity implements View.OnClickListener {

    private ImageView usePhoto;
    private TextView useName;
    private String Name;
    private String Photo;
    EditText etContent;
    /**
     * Money value of the selected tier, sent to PayActivity as MONERY; null until tiers load or an
     * image is clicked.
     */
    private String Monery;
    /**
     * Description of the selected tier, used as the message on confirm when the text box has been
     * emptied.
     */
    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_it);
        // If the extra is absent, getStringExtra returns null and replaces the field's empty
        // default.
        tcid = getIntent().getStringExtra("tid");
        Name = getIntent().getStringExtra("useName");
        Photo = getIntent().getStringExtra("usePhoto");
        initView();
        // initView must run first because the response handler writes into etContent, useName and
        // the images list.
        getData();
    }

    /**
     * Tiers from the last successful response, in display order; tier i belongs to images.get(i).
     * While empty, confirm does nothing.
     */
    private List<MonryModel> moneys = new ArrayList<MonryModel>();
    /**
     * The four tappable slots in iv1 to iv4 order; onClick uses a view's position here to check it
     * has a tier.
     */
    private List<ImageView> images = new ArrayList<ImageView>();

    /**
     * Runs only after a response with code 0, so the recipient name and photo also appear only
     * then. Tier 0 becomes the default selection before any click.
     */
    private void initSetView() {
        if (moneys.size() != 0) {
            Monery = moneys.get(0).getTdMoney();
            content = moneys.get(0).getTdDescribe();
            for (int i = 0; i < moneys.size(); i++) {
                ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(moneys.get(i).getTdImg()), images.get(i),
                        R.drawable.loading);
            }
            etContent.setText(moneys.get(0).getTdDescribe());
        }
        useName.setText(Name + "亲启");
        ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(Photo), usePhoto, R.drawable.loading, 0);
    }

    private void initView() {
        images.add((ImageView) findViewById(R.id.iv1));
        images.add((ImageView) findViewById(R.id.iv2));
        images.add((ImageView) findViewById(R.id.iv3));
        images.add((ImageView) findViewById(R.id.iv4));
        images.get(0).setOnClickListener(this);
        images.get(1).setOnClickListener(this);
        images.get(2).setOnClickListener(this);
        images.get(3).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.et_content);
        TextView tv = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.toBack).setOnClickListener(this);
        tv.setText("赏赐Ta");
        useName = (TextView) findViewById(R.id.username);
        usePhoto = (ImageView) findViewById(R.id.user_photo);
    }

    /**
     * Each image click selects the tier at the same index. A click on an image with no loaded
     * tier is ignored.
     */
    @Override
    public void onClick(View v) {
        // Views not in images, such as confirm and toBack, give -1, which always passes the guard.
        // With two tiers loaded, a click on the third image gives 2 >= 2 and returns early.
        int index = images.indexOf(v);
        if (index >= moneys.size()) return;
        switch (v.getId()) {
            case R.id.iv1:
                content = moneys.get(0).getTdDescribe();
                etContent.setText(content);
                Monery = moneys.get(0).getTdMoney();
                break;
            case R.id.iv2:
                content = moneys.get(1).getTdDescribe();
                etContent.setText(content);
                Monery = moneys.get(1).getTdMoney();
                break;
            case R.id.iv3:
                content = moneys.get(2).getTdDescribe();
                etContent.setText(content);
                Monery = moneys.get(2).getTdMoney();
                break;
            case R.id.iv4:
                content = moneys.get(3).getTdDescribe();
                etContent.setText(content);
                Monery = moneys.get(3).getTdMoney();
                break;
            case R.id.confirm:

                if (moneys.size() != 0) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("MONERY", Monery);
                    intent.putExtra("tid", tcid);
                    // Text the user typed wins; an empty box falls back to the selected tier's
                    // description.
                    if (!etContent.getText().toString().equals("")) {
                        intent.putExtra("textContent", etContent.getText().toString());
                    } else {
                        intent.putExtra("textContent", content);
                    }
                    intentTo(intent);
                    closeActivity();
                }

                break;
            case R.id.toBack:
                closeActivity();
                break;

        }
    }

    private LoadingProgressDialog lp;
    private String tcid = "";

    public void getData() {
        EncryptRequestParams params = new EncryptRequestParams();
        // Kept in lp so the success and failure callbacks can both dismiss it.
        lp = LoadingProgressDialog.show(this, "正在加载");
        HttpRequestUtil.requestFromURL("https://api.topicshop.example/getTopicPayInfo",
                params.getRequestParams(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        lp.dismiss();
                        try {
                            // Any other code leaves moneys and the screen unchanged; only the
                            // dialog is dismissed.
                            if (response.getInt("code") == 0) {
                                Gson gson = new GsonBuilder().create();
                                Type type = new TypeToken<List<MonryModel>>() {
                                }.getType();
                                // The data field is read as text and parsed as a JSON list. The
                                // TypeToken keeps the generic List<MonryModel> type for Gson.
                                moneys = gson.fromJson(response.getString("data"), type);

                                initSetView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        lp.dismiss();
                    }
                });
    }

}
