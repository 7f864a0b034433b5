/*
 * Shows the result of a treasure purchase. It takes the comma-joined numbers passed under
 * DUO_BAO_NUMBER, splits them, reports how many entries were bought and lists each number in a
 * grid. Back and continue both return to YiYuanDuoBaoActivity, reusing an existing instance. The
 * seek-help overlay shares DuoBaoGoodsActivity.shareModel through ShareUtil, either to a single
 * friend or to the circle.
 */
package com.cylevia.ui.my.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kr.util.ToastUtil;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.util.ShareUtil;
import com.cylevia.widget.MyGridView;

/**
 * 支付完成内页
 */

public class PayCompleteActivity extends BaseActivity implements View.OnClickListener {
    private String[] nums;
    private String numbers;
    private MyGridView mGridView;
    /**
     * Intent extra key that PayActivity uses when it opens this screen.
     */
    public static String DUO_BAO_NUMBER = "NUMBER";
    private TextView count;
    private TextView title;
    private ImageView goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete);
        // initView splits this text at once, so the extra must be present; PayActivity only opens
        // this screen with a non-empty joined list.
        numbers = getIntent().getStringExtra(DUO_BAO_NUMBER);
        initView();
    }

    private void initView() {
        // Example: "1001,1002" splits into two entries, so the count line reports 2; a text with
        // no comma gives one entry.
        nums = numbers.split(",");
        count = (TextView) findViewById(R.id.tv_complete_count);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        count.setText("您一共参与了" + nums.length + "次，夺宝号码如下：");
        title = (TextView) findViewById(R.id.title_text);
        title.setText("一元夺宝-支付成功");
        findViewById(R.id.bt_complete_continue).setOnClickListener(this);
        findViewById(R.id.bt_complete_findsb).setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        mGridView.setAdapter(new MyBaseAdapter());

        seekHelp = (RelativeLayout) findViewById(R.id.seekHelp);
        shareToFriends = (RelativeLayout) findViewById(R.id.shareToFriends);
        shareToFriends.setOnClickListener(this);
        seekHelpCircle = (RelativeLayout) findViewById(R.id.seekHelpCircle);
        seekHelpCircle.setOnClickListener(this);
        findViewById(R.id.shareBg).setOnClickListener(this);
        findViewById(R.id.closeSeekHelp).setOnClickListener(this);

    }

    /**
     * The grid takes its size from nums, and getView fills each cell from nums by position.
     */
    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nums.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused and only its text is replaced; a new one is inflated only
            // when none is offered.
            if (convertView == null) {
                convertView = View.inflate(PayCompleteActivity.this, R.layout.pay_complete_grid_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.number);
            tv.setText(nums[position]);
            return convertView;
        }

    }

    private RelativeLayout seekHelp;
    private RelativeLayout shareToFriends, seekHelpCircle;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and continue do the same thing: they bring the treasure list forward and finish
            // this screen.
            case R.id.toBack:
                Intent intent = new Intent();
                intent.setClass(PayCompleteActivity.this, YiYuanDuoBaoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                finish();
                break;
            case R.id.bt_complete_continue:
                intent = new Intent();
                intent.setClass(PayCompleteActivity.this, YiYuanDuoBaoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                finish();
                break;
            case R.id.bt_complete_findsb:
                // Opens the seek-help overlay; tapping its background or close button hides it
                // again.
                seekHelp.setVisibility(View.VISIBLE);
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
        }
    }

    /**
     * Does nothing while the shared model is null. Unlike the circle share, these callbacks only
     * toast and leave the overlay open.
     */
    private void shareToFriend() {
        if (DuoBaoGoodsActivity.shareModel != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

                @Override
                public void onFailure() {
                    ToastUtil.shortShow("分享失败，请重试");
                }

                @Override
                public void onComplete() {
                    ToastUtil.shortShow("分享成功");
                }
            };
            ShareUtil.shareToWXFreind(PayCompleteActivity.this, DuoBaoGoodsActivity.shareModel, callBack);
        }
    }

    /**
     * Same guard as shareToFriend, but both callbacks also hide the seek-help overlay once the
     * share ends.
     */
    private void seekHelpCircle() {
        if (DuoBaoGoodsActivity.shareModel != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

                @Override
                public void onFailure() {
                    ToastUtil.shortShow("分享失败，请重试");
                    seekHelp.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {
                    ToastUtil.shortShow("分享成功");
                    seekHelp.setVisibility(View.GONE);
                }
            };
            ShareUtil.shareToWXCircle(PayCompleteActivity.this, DuoBaoGoodsActivity.shareModel, callBack);
        }
    }
}
