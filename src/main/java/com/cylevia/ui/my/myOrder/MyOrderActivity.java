/*
 * Shows the signed-in user's gift orders in a list split over four tabs. Each tab is fetched from
 * the server by order type, and the user can delete an unclaimed order or go on to claim it.
 * onCreate reads the starting tab and order type from the intent. Every onResume marks orders read
 * and reloads the current type, so the list refreshes when the user returns from a child screen.
 * Each getData response replaces the shared myOrder field and installs a fresh MyAdapter that
 * reads rows straight from it, and row clicks use the row position stored as the view tag to index
 * into that same list. A quarter-screen-wide underline slides to the selected tab through
 * animation, which tracks the last tab in MAXK.
 */
package com.cylevia.ui.my.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.cylevia.model.MyOrder;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单activity
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    ListView listView;
    MyAdapter adapter;
    TextView tvnoOrder;
    TextView tvline;
    RelativeLayout noOrder;
    /**
     * Each getData or deleteOrder call stores a new dialog here, and that request's callbacks
     * dismiss whatever dialog the field holds when they run.
     */
    LoadingProgressDialog loadingDialog;
    int onClickPosition;

    /**
     * Latest parsed order data: it starts empty in initView and each getData response replaces it
     * whole. The adapter, the row click handlers and deleteOrder all index into its order list.
     */
    public MyOrder myOrder;

    TextView title;


    /**
     * 传入选项卡索引所用的键，不传默认=5
     */

    public static String TO_INDEX = "";

    /**
     * Starting tab position for the underline, read from the intent under TO_INDEX with 5 when
     * absent, and passed once to animation in onCreate.
     */
    int currentIndex;

    /**
     * 请求的订单类型(soType)，3=全部，不传默认=5
     */

    int pageIndex;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra(TO_INDEX, 5);
        // The order type comes from a separate "currentIndex" extra, so the caller sets the tab
        // shown and the data fetched independently.
        pageIndex = intent.getIntExtra("currentIndex", 5);
        initView();
        animation(currentIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOverRead();
        // Loading here rather than in onCreate fetches the list on first show and again whenever
        // the user comes back, using whichever type the last tab click stored in pageIndex.
        getData(pageIndex);
    }

    /**
     * 设置已读
     */
    private void setOverRead() {
        String url = "https://api.orders.example/setOrderRead";
        EncryptRequestParams params = new EncryptRequestParams();
        HttpRequestUtil.requestFromURL(url, params.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            response.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }
        );
    }

    private void getData(int soType) {
        // The dialog is shown before the request and dismissed on success, on failure and again in
        // onFinish, so it closes whichever way the request ends.
        loadingDialog = LoadingProgressDialog.show(this, "正在加载");
        String url = "https://api.orders.example/viewSendOrderList";
        EncryptRequestParams params = new EncryptRequestParams();
        // soType is sent as a string: 3 for the all tab, and 0, 1 or 2 for the other three tabs,
        // as set in onClick.
        params.put("soType", "" + soType);
        params.put("uAid", UserUtil.getLoginUID());
        HttpRequestUtil.requestFromURL(url, params.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<MyOrder>() {
                        }.getType();
                        try {
                            // Replacing myOrder here changes what the adapter and the click
                            // handlers see. A response without a "data" string goes to the catch
                            // and leaves the previous list in place.
                            myOrder = gson.fromJson(response.getString("data"), type);
                            // The empty-state layout is shown only when the parsed order list has
                            // no entries, and is hidden again as soon as a later load returns any.
                            if (myOrder.getOrderList().size() == 0) {
                                noOrder.setVisibility(View.VISIBLE);
                            } else {
                                noOrder.setVisibility(View.GONE);
                            }
                            loadingDialog.dismiss();
                            // A new adapter is built on every successful load rather than
                            // notifying the old one, so the ListView always redraws from the
                            // myOrder just parsed.
                            initsetView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loadingDialog.dismiss();
                        ToastUtil.shortShow("请检查网络连接");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                }
        );
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_text);
        listView = (ListView) findViewById(R.id.myroder_lv);
        findViewById(R.id.myorder_tv_all).setOnClickListener(this);
        findViewById(R.id.myorder_tv_waitreceive).setOnClickListener(this);
        findViewById(R.id.myorder_tv_waitShouHuo).setOnClickListener(this);
        findViewById(R.id.myorder_tv_waitFaHuo).setOnClickListener(this);
        noOrder = (RelativeLayout) findViewById(R.id.Rl_no_order);
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.nowGo).setOnClickListener(this);
        tvline = (TextView) findViewById(R.id.myorder_readLine);
        myOrder = new MyOrder();

    }

    private void initsetView() {
        // The underline is one of four equal tabs wide, e.g. 270 px on a 1080 px screen, which
        // matches the quarter-width step used by animation.
        tvline.setWidth(AppRunData.SCREEN_WIDTH / 4);
        tvline.setHeight(getResources().getDimensionPixelSize(R.dimen.dip_1));
        title.setText("我的订单");
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            // Each tab pairs a display position with a server order type: the all tab is position
            // 0 with type 3, and the other three tabs are positions 1, 2 and 3 with types 0, 1 and
            // 2.
            case R.id.myorder_tv_all:
                animation(0);
                pageIndex = 3;
                getData(pageIndex);
                break;
            case R.id.nowGo:
                // Sets the static tab index that MainActivity reads. The flags move an existing
                // MainActivity instance in the task to the front instead of creating another one.
                MainActivity.TO_INDEX = 2;
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                break;
            case R.id.myorder_tv_waitreceive:
                animation(1);
                pageIndex = 0;
                getData(pageIndex);
                break;
            case R.id.myorder_tv_waitShouHuo:
                animation(2);
                pageIndex = 1;
                getData(pageIndex);
                break;
            case R.id.myorder_tv_waitFaHuo:
                animation(3);
                pageIndex = 2;
                getData(pageIndex);
                break;

            case R.id.rl_model:
                // The tag is the row position set in getView. If an address is already on record,
                // the order screen opens directly. Otherwise MyReceiveAddress is opened first with
                // code 2, and it forwards to OrderListActivity after saving.
                int position = (int) v.getTag();

                if (myOrder.getHistoryAddress() != null) {
                    Intent intent1 = new Intent(this, OrderListActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle1 = new Bundle();

                    intent1.putExtra("key", position);
                    // The whole MyOrder travels in the intent together with the row index under
                    // "key", which the next screen uses to pick the order.
                    bundle1.putSerializable("MYORDER", myOrder);
                    intent1.putExtras(bundle1);
                    intentTo(intent1);
                } else {
                    Intent intent1 = new Intent(this, MyReceiveAddress.class);
                    intent1.putExtra("key", position);
                    Bundle bundle1 = new Bundle();
                    intent1.putExtra("code", 2);
                    bundle1.putSerializable("MYORDER", myOrder);
                    intent1.putExtras(bundle1);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent1);
                }

                break;

            case R.id.deleteOrder:
                // Deletion uses the soId of the row whose position was stored as this button's
                // tag.
                int position1 = (int) v.getTag();
                deleteOrder(myOrder.getOrderList().get(position1).getSoId());
                break;
            case R.id.liJiLingQu:
                // Claiming takes the same two routes as a row click, keyed by the row position
                // stored on the button.
                int position2 = (int) v.getTag();

                if (myOrder.getHistoryAddress() != null) {
                    Intent intent1 = new Intent(this, OrderListActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle1 = new Bundle();
                    intent1.putExtra("key", position2);
                    bundle1.putSerializable("MYORDER", myOrder);
                    intent1.putExtras(bundle1);
                    intentTo(intent1);
                } else {
                    Intent intent1 = new Intent(this, MyReceiveAddress.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle1 = new Bundle();
                    intent1.putExtra("key", position2);
                    intent1.putExtra("code", 2);
                    bundle1.putSerializable("MYORDER", myOrder);
                    intent1.putExtras(bundle1);
                    intentTo(intent1);
                }
                break;


            default:
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count reads the myOrder field directly, so it reflects the latest parsed
            // response.
            return myOrder.getOrderList().size();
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

            // Rows are recycled. A view is inflated and its child views cached in a ViewHolder
            // only when convertView is null; otherwise the cached holder is taken back from the
            // view's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.my_order_lv_layout, null);
                holder.orderNO = (TextView) convertView.findViewById(R.id.tv_myorder_lv_orderNO);
                holder.rlmodel = (RelativeLayout) convertView.findViewById(R.id.rl_model);
                holder.waitPay = (TextView) convertView.findViewById(R.id.tv_myorder_lv_waitPay);
                holder.Goodstitle = (TextView) convertView.findViewById(R.id.tv_myorder_lv_Goodstitle);
                holder.GoodsPicture = (ImageView) convertView.findViewById(R.id.iv_myorder_lv_Goodspicture);
                holder.GoodsPrice = (TextView) convertView.findViewById(R.id.tv_myorder_lv_GoodsPrice);
                holder.GoodColour = (TextView) convertView.findViewById(R.id.tv_myorder_lv_GoodColour);
                holder.deleteOrder = (TextView) convertView.findViewById(R.id.deleteOrder);
                holder.liJiLingQu = (TextView) convertView.findViewById(R.id.liJiLingQu);
                holder.GoodMoney = (TextView) convertView.findViewById(R.id.tv_myorder_lv_GoodMoney);
                holder.PayOrCancel = (LinearLayout) convertView.findViewById(R.id.ll_PayOrCancel);
                holder.line = (TextView) convertView.findViewById(R.id.line3);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //点击查看详情
            holder.rlmodel.setOnClickListener(MyOrderActivity.this);
            // Tags and listeners are set again on every bind because a recycled row still carries
            // the position of the order it showed last.
            holder.rlmodel.setTag(position);

            holder.orderNO.setText(myOrder.getOrderList().get(position).getSoOrderId());
            //0 未领取  1 已领取  2 已发货
            if (myOrder.getOrderList().get(position).getSoStatus().equals("0")) {
                //未领取
                holder.deleteOrder.setOnClickListener(MyOrderActivity.this);
                // Only status 0 rows get the delete and claim listeners and show the action bar,
                // while statuses 1 and 2 hide it. A status outside 0 to 2 matches no branch, so
                // the label and visibility stay as the recycled row had them.
                holder.deleteOrder.setTag(position);
                holder.liJiLingQu.setOnClickListener(MyOrderActivity.this);
                holder.liJiLingQu.setTag(position);
                holder.waitPay.setText("未领取");
                holder.PayOrCancel.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
            } else if (myOrder.getOrderList().get(position).getSoStatus().equals("1")) {
                //已领取
                holder.PayOrCancel.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.waitPay.setText("备货中");
            } else if (myOrder.getOrderList().get(position).getSoStatus().equals("2")) {
                holder.PayOrCancel.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.waitPay.setText("已发货");
            }

            //商品件数
            holder.GoodMoney.setText("共 " + 1 + " 件商品");


            //设置商品图片
            ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(myOrder.getOrderList().get(position).getSgIndexImg()), holder.GoodsPicture);

            //规格
            holder.GoodColour.setText("规格：" +myOrder.getOrderList().get(position).getSgStyle());

            //单号
            holder.orderNO.setText(myOrder.getOrderList().get(position).getSoOrderId());

            //商品名称
            holder.Goodstitle.setText(myOrder.getOrderList().get(position).getSgTitle());

            //商品价格
            holder.GoodsPrice.setText("¥ " + myOrder.getOrderList().get(position).getSgPrice());


            return convertView;
        }

    }

    //删除订单
    private void deleteOrder(String soId) {
        // Posts the order's soId to the cancel endpoint, with the same three-way dialog dismissal
        // as getData.
        loadingDialog = LoadingProgressDialog.show(this, "正在加载");
        String url = "https://api.orders.example/cancelSendOrderGift";
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("soId", soId);
        HttpRequestUtil.requestFromURL(url, params.getRequestParams(),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        loadingDialog.dismiss();
                        try {
                            int code = response.getInt("code");
                            // A code of 0 triggers a reload of the current tab. Because getData is
                            // asynchronous, the list is actually redrawn when its response
                            // installs a new adapter, not by the notify call that follows.
                            if (code == 0) {
                                getData(pageIndex);
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                }
        );
    }

    private class ViewHolder {
        TextView orderNO, waitPay, Goodstitle, GoodColour, GoodsPrice, GoodMoney, deleteOrder, liJiLingQu, line;
        RelativeLayout rlmodel;
        ImageView GoodsPicture;
        LinearLayout PayOrCancel;
    }

    /**
     * Index of the tab the underline was last moved to. It starts at 0 and is updated by
     * animation.
     */
    int MAXK = 0;

    /**
     * Slides the underline from tab MAXK to tab k1 by the tab difference times a quarter of the
     * screen width. For example, moving from 0 to 2 on a 1080 px screen shifts it 540 px right.
     * Asking for the current tab returns without any movement.
     */
    private void animation(int k1) {

        TranslateAnimation animation = null;
        if (k1 > MAXK) {
            animation = new TranslateAnimation(0, AppRunData.SCREEN_WIDTH / 4 * (k1 - MAXK), 0, 0);
        } else if (k1 < MAXK) {
            animation = new TranslateAnimation(0, -AppRunData.SCREEN_WIDTH / 4 * (MAXK - k1), 0, 0);
        } else {
            return;
        }

        animation.setDuration(300);//设置动画持续时间

        /** 设置一个动画监听器 */
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                // The translation only moves the drawing, so at the end the animation is cleared
                // and the line is fixed in place with margins. For k1 = 2 on a 1080 px screen that
                // gives a left margin of 540 px and a right margin of 270 px.
                tvline.clearAnimation();
                RelativeLayout.LayoutParams proLayout = (RelativeLayout.LayoutParams) tvline.getLayoutParams();
                proLayout.setMargins(AppRunData.SCREEN_WIDTH / 4 * k1, 0, AppRunData.SCREEN_WIDTH / 4 * (3 - k1), 0);


                tvline.setLayoutParams(proLayout);
            }
        });
        tvline.startAnimation(animation);

        // Updated at once rather than when the slide ends, so a second click during the slide
        // measures its distance from the new target.
        MAXK = k1;
    }

}
