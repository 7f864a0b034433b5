/*
 * Shows the screen reached after payment, where the user picks one free goods item and enters a
 * mailing address to claim it. onCreate reads a share payload and a mode code from the intent,
 * starts the goods request in getData, then binds views in initView. The response later fills the
 * slots through initSetView, which needs those views to be bound already. The code field selects a
 * four-slot mode (10086) or a two-slot mode that uses only the middle slots, and the same check
 * decides list indexes in onClick, the title and the back target. position holds the selected
 * item's sgId, which Confirm sends along with the trimmed recipient fields.
 */
package com.cylevia.ui.my.qinggan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.kr.widget.AlertMsgDialog;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.ShareModel;
import com.cylevia.model.StaticGoods;
import com.cylevia.ui.gongyi.GongYiDetailActivity;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：微信支付成功界面
 */

public class WXZFSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * check1 to check4 act as a single-choice group over the four slots; iv and tvname of the same
     * number show that slot's image and title.
     */
    private ImageView check1,check2,check3,check4,iv1,iv2,iv3,iv4,usePhoto;
    private TextView username,tvname1,tvname2,tvname3,tvname4,title;
    private EditText useAddress,useName,usePhoneNo;
    private RelativeLayout rl1,rl4;
    private StaticGoods staticGoods;
    private RelativeLayout rlBac;
    private LoadingProgressDialog lp;
    /**
     * sgId of the selected goods. It is empty until the goods response arrives, is then set to
     * list index 0, and changes with each selector tap; Confirm sends it without checking it.
     */
    private String position="";
    /**
     * Intent extra key under which the caller passes the ShareModel parcelable.
     */
    public static String SHAREINFO = "shareInfo";
    private ShareModel shareInfo;
    /**
     * Mode read from the "emotion" extra, which defaults to 110 when absent. Only 10086 turns on
     * the four-slot layout; any other value gives the two-slot layout.
     */
    int code;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxzfsuccess);
        shareInfo = getIntent().getParcelableExtra(SHAREINFO);
        code=getIntent().getIntExtra("emotion",110);
        // Placeholder so that clicks before the response find a non-null object; getData replaces
        // it with the parsed result.
        staticGoods=new StaticGoods();
        // getData runs before initView, so this order relies on the response callback arriving
        // after onCreate has bound the views that initSetView writes to.
        getData();
        initView();
    }
    /**
     * Maps goods to slots. In four-slot mode list index i goes to slot i+1, and in two-slot mode
     * index 0 goes to slot 2 and index 1 to slot 3. Images are requested square at
     * SCREEN_WIDTH/4-5; for example, a width of 1080 gives 1080/4-5 = 265. The list must hold at
     * least as many items as the mode shows.
     */
    private void initSetView(){
        ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(UserUtil.getLoginUserInfo().getuAvatarQn()),usePhoto,0);
        if(code==10086) {
            tvname1.setText(staticGoods.getGoodsList().get(0).getSgShowTitle());
            tvname2.setText(staticGoods.getGoodsList().get(1).getSgShowTitle());
            ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(staticGoods.getGoodsList().get(0).getSgIndexImg(), AppRunData.SCREEN_WIDTH/4-5, AppRunData.SCREEN_WIDTH/4-5), iv1);
            ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(staticGoods.getGoodsList().get(1).getSgIndexImg(), AppRunData.SCREEN_WIDTH/4-5, AppRunData.SCREEN_WIDTH/4-5), iv2);
            tvname3.setText(staticGoods.getGoodsList().get(2).getSgShowTitle());
            tvname4.setText(staticGoods.getGoodsList().get(3).getSgShowTitle());
            ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(staticGoods.getGoodsList().get(2).getSgIndexImg(), AppRunData.SCREEN_WIDTH/4-5, AppRunData.SCREEN_WIDTH/4-5), iv3);
            ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(staticGoods.getGoodsList().get(3).getSgIndexImg(), AppRunData.SCREEN_WIDTH/4-5, AppRunData.SCREEN_WIDTH/4-5), iv4);
        }else{
            tvname2.setText(staticGoods.getGoodsList().get(0).getSgShowTitle());
            tvname3.setText(staticGoods.getGoodsList().get(1).getSgShowTitle());
            ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(staticGoods.getGoodsList().get(0).getSgIndexImg(), AppRunData.SCREEN_WIDTH/4-5, AppRunData.SCREEN_WIDTH/4-5), iv2);
            ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(staticGoods.getGoodsList().get(1).getSgIndexImg(), AppRunData.SCREEN_WIDTH/4-5, AppRunData.SCREEN_WIDTH/4-5), iv3);
        }
        username.setText(UserUtil.getLoginUserInfo().getuName());
        // Each recipient field is prefilled from the stored history only when that value is
        // non-null; otherwise the field keeps what the layout gave it.
        if(staticGoods.getHistoryAddress()!=null)
            useAddress.setText(staticGoods.getHistoryAddress());
        if(staticGoods.getHistoryName()!=null)
            useName.setText(staticGoods.getHistoryName());
        if(staticGoods.getHistoryPhone()!=null)
            usePhoneNo.setText(staticGoods.getHistoryPhone());
    }
    /**
     * The outer slots 1 and 4 show only in the four-goods mode. In the other mode, iv1 and iv4
     * stay null, and check1 and check4 stay hidden and unwired.
     */
    private void initView() {
        usePhoto= (ImageView) findViewById(R.id.user_photo);
        iv2= (ImageView)findViewById(R.id.iv2);
        iv3= (ImageView)findViewById(R.id.iv3);
        check2= (ImageView)findViewById(R.id.check2);
        check3= (ImageView)findViewById(R.id.check3);
        check1= (ImageView)findViewById(R.id.check1);
        check4= (ImageView)findViewById(R.id.check4);

        // Slots 2 and 3 are used in both modes, so their selectors are always wired.
        check2.setOnClickListener(this);
        check3.setOnClickListener(this);
        if(code==10086){
            ImageView v= (ImageView) findViewById(R.id.iv_bac);
            v.setImageResource(R.drawable.liu_successhb);
            iv1= (ImageView)findViewById(R.id.iv1);
            iv4= (ImageView)findViewById(R.id.iv4);
            check1.setOnClickListener(this);
            check4.setOnClickListener(this);
            // Marks slot 1 and unmarks slot 2 so the marked slot matches position, which getData
            // sets to list index 0, and slot 1 holds index 0 in this mode.
            check1.setImageResource(R.drawable.fl_check);
            check2.setImageResource(R.drawable.fl_uncheck);
            rl1= (RelativeLayout) findViewById(R.id.ll1);
            rl4= (RelativeLayout) findViewById(R.id.ll4);
            rl1.setVisibility(View.VISIBLE);
            rl4.setVisibility(View.VISIBLE);
        }
        useAddress= (EditText) findViewById(R.id.tv_recipients_address);
        useName= (EditText) findViewById(R.id.tv_recipients_name);
        usePhoneNo= (EditText) findViewById(R.id.tv_recipients_NO);
        findViewById(R.id.confirm).setOnClickListener(this);
        tvname2= (TextView) findViewById(R.id.tvname2);
        tvname3= (TextView) findViewById(R.id.tvname3);
        tvname1= (TextView) findViewById(R.id.tvname1);
        tvname4= (TextView) findViewById(R.id.tvname4);
        username= (TextView) findViewById(R.id.username);

        title= (TextView) findViewById(R.id.title_text);
        if(code==10086)
            title.setText("支付成功");
        else
            title.setText("公益-支付完成");
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        rlBac= (RelativeLayout) findViewById(R.id.seekHelp);
        rlBac.setOnClickListener(this);
        findViewById(R.id.shareToFriends).setOnClickListener(this);
        findViewById(R.id.seekHelpCircle).setOnClickListener(this);
        findViewById(R.id.closeSeekHelp).setOnClickListener(this);
    }
    /**
     * Asks for four goods only in four-slot mode; in the other mode no num is sent and the count
     * comes from the server.
     */
    private void getData(){
        lp = LoadingProgressDialog.show(this, "正在加载");
        EncryptRequestParams params = new EncryptRequestParams();
        if(code==10086)
        params.put("num","4");
        HttpRequestUtil.requestFromURL("https://api.shop.example/getStaticGoods", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                lp.dismiss();
                try{
                    // This local code shadows the mode field and holds the response status. Only 0
                    // is handled; any other status just dismisses the dialog with no message.
                    int code = response.getInt("code");
                    if (code == 0) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<StaticGoods>(){}.getType();
                        staticGoods= gson.fromJson(response.getString("data"),type);
                        // Defaults the selection to the first item, matching the slot marked by
                        // initView.
                        position=staticGoods.getGoodsList().get(0).getSgId();
                        initSetView();
                    }
                }catch (JSONException e) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each selector case first clears all four images and then marks the tapped one, so
            // exactly one slot shows as checked. In two-slot mode check1 and check4 are hidden, so
            // only their images change.
            case R.id.check1:
                check1.setImageResource(R.drawable.fl_uncheck);
                check4.setImageResource(R.drawable.fl_uncheck);
                check2.setImageResource(R.drawable.fl_uncheck);
                check3.setImageResource(R.drawable.fl_uncheck);
                check1.setImageResource(R.drawable.fl_check);
                // The guard stops taps made before the response from indexing the placeholder's
                // list; the image still changes but position keeps its value.
                if(staticGoods.getGoodsList()==null)
                    break;
                    position=staticGoods.getGoodsList().get(0).getSgId();
                break;
            case R.id.check2:
                check1.setImageResource(R.drawable.fl_uncheck);
                check4.setImageResource(R.drawable.fl_uncheck);
                check2.setImageResource(R.drawable.fl_uncheck);
                check3.setImageResource(R.drawable.fl_uncheck);
                check2.setImageResource(R.drawable.fl_check);
                if(staticGoods.getGoodsList()==null)
                    break;
                // The slot-to-index mapping follows initSetView: check2 picks index 1 in four-slot
                // mode and index 0 in two-slot mode.
                if(code==10086)
                    position=staticGoods.getGoodsList().get(1).getSgId();
                else
                position=staticGoods.getGoodsList().get(0).getSgId();
                break;
            case R.id.check3:
                check1.setImageResource(R.drawable.fl_uncheck);
                check4.setImageResource(R.drawable.fl_uncheck);
                check2.setImageResource(R.drawable.fl_uncheck);
                check3.setImageResource(R.drawable.fl_uncheck);
                check3.setImageResource(R.drawable.fl_check);
                if(staticGoods.getGoodsList()==null)
                    break;
                // Same mapping for slot 3: index 2 in four-slot mode, index 1 in two-slot mode.
                if(code==10086)
                    position=staticGoods.getGoodsList().get(2).getSgId();
                else
                position=staticGoods.getGoodsList().get(1).getSgId();
                break;
            case R.id.check4:
                check1.setImageResource(R.drawable.fl_uncheck);
                check4.setImageResource(R.drawable.fl_uncheck);
                check2.setImageResource(R.drawable.fl_uncheck);
                check3.setImageResource(R.drawable.fl_uncheck);
                check4.setImageResource(R.drawable.fl_check);
                if(staticGoods.getGoodsList()==null)
                    break;
                position=staticGoods.getGoodsList().get(3).getSgId();
                break;
            case R.id.confirm:
                // Checks run in order and the first failure shows its toast: the address must be
                // non-empty, the name non-empty and 2 to 8 characters after trimming, and the
                // phone exactly 11 characters (length only). For example, a name "a" of length 1
                // fails the range check. Confirm runs only when every check passes.
                if(useAddress.getText().toString().trim().equals(""))
                    ToastUtil.shortShow("请填写收货地址");
                else if(useName.getText().toString().trim().equals(""))
                    ToastUtil.shortShow("请填写收货人姓名");
                else if(useName.getText().toString().trim().length()>8||useName.getText().toString().trim().length()<2)
                    ToastUtil.shortShow("请正确填写收货人姓名");
                else if(usePhoneNo.getText().toString().trim().length()!=11)
                    ToastUtil.shortShow("请正确填写收货人手机号码");
                else
                    Confirm();
                break;
            // Tapping the panel background or its close button both hide the share panel.
            case R.id.seekHelp:
            case R.id.closeSeekHelp:
                rlBac.setVisibility(View.GONE);
                break;
            case R.id.shareToFriends:
                // Starts the share and hides the panel immediately, without waiting for the
                // callback.
                sharetoWXFreind();
                rlBac.setVisibility(View.GONE);
                break;
            case R.id.seekHelpCircle:
                sharetoWXCircle();
                rlBac.setVisibility(View.GONE);
                break;
            // The top share icon opens the panel that the share buttons act on.
            case R.id.iv_share:
                rlBac.setVisibility(View.VISIBLE);
                break;
            case R.id.toBack:
                // In four-slot mode, back sets EmotionActivity.isOneLoad and closes. Otherwise it
                // opens GongYiDetailActivity with SINGLE_TOP and REORDER_TO_FRONT, so an existing
                // instance is brought forward instead of a new one being stacked, and then
                // finishes this screen.
                if(code==10086){
                    EmotionActivity.isOneLoad=true;
                    closeActivity();
                }
                else{
                    Intent intent=new Intent();
                    intent.setClass(WXZFSuccessActivity.this,GongYiDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent);

                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 领取
     */
    private void Confirm(){
        // Sends the claim using the current selection and the same trimmed values that onClick
        // validated.
        lp = LoadingProgressDialog.show(this, "正在加载");
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("sgId", position);
        params.put("soPostName", useName.getText().toString().trim());
        params.put("soPostAddress", useAddress.getText().toString().trim());
        params.put("soPostPhone", usePhoneNo.getText().toString().trim());

        HttpRequestUtil.requestFromURL("https://api.shop.example/chooseStaticGoods", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                lp.dismiss();
                try{
                    // On status 0 a dialog confirms the claim, and its button sets isOneLoad and
                    // closes in either mode, unlike back in two-slot mode. Other statuses get no
                    // message.
                    int code = response.getInt("code");
                    if (code == 0) {
                        AlertMsgDialog.showDialog(WXZFSuccessActivity.this, "商品领取成功！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EmotionActivity.isOneLoad=true;
                                closeActivity();
                            }
                        });
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                lp.dismiss();
                // Only the claim request reports network failure to the user; a failed goods load
                // in getData stays silent.
                ToastUtil.shortShow("网络访问失败");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                lp.dismiss();
            }
        });
    }

    /**
     * 微信好友分享
     */
    private void sharetoWXFreind(){
        // Without a share payload in the intent, both share actions do nothing, though the panel
        // still closes.
        if (shareInfo != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

                // The friend-share callbacks are empty, so that share gives no feedback, unlike
                // the circle share below.
                @Override
                public void onFailure() {

                }

                @Override
                public void onComplete() {

                }
            };
            ShareUtil.shareToWXFreind(this, shareInfo, callBack);
        }
    }

    /**
     * 微信朋友圈分享
     */
    private void sharetoWXCircle(){
        if (shareInfo != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

                @Override
                public void onFailure() {
                    // Failure and success each show a short toast, and nothing else on the screen
                    // changes.
                    ToastUtil.shortShow("分享失败，请重试");
                }

                @Override
                public void onComplete() {
                    ToastUtil.shortShow("分享成功");
                }
            };
            ShareUtil.shareToWXCircle(this, shareInfo, callBack);
        }
    }
}
