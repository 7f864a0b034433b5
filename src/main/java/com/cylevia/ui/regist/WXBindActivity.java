/*
 * Screen that offers to bind a WeChat account. The bind view calls LoginUtil.wxBind, which on
 * success returns to MainActivity with a toast and on failure shows a long toast. The close view
 * returns to MainActivity without binding. The static TAG decides whether the back control is
 * shown.
 */
package com.cylevia.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kr.util.ToastUtil;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.model.WXLoginModel;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.SjMainFm;
import com.cylevia.util.LoginUtil;

/**
 * 微信绑定
 */
public class WXBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read only in initView, so a change after onCreate does not affect the current screen. A
     * value of 1 shows the back control; any other value hides it and detaches its listener.
     */
    public static int TAG = 0;// 1:显示返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_wx_bind);
        initView();
    }

    private void initView() {
        TextView titleTV = (TextView) findViewById(R.id.title_text);
        titleTV.setText("微信绑定");
        RelativeLayout toBack = (RelativeLayout) findViewById(R.id.toBack);
        if(TAG == 1) {
        	toBack.setVisibility(View.VISIBLE);
        	toBack.setOnClickListener(this);
        } else {
        	toBack.setVisibility(View.GONE);
        	toBack.setOnClickListener(null);
        }
        findViewById(R.id.bind).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * finish() removes this screen first. REORDER_TO_FRONT with SINGLE_TOP brings an existing
     * MainActivity forward instead of stacking a new one. TO_INDEX is set before the intent is
     * sent.
     */
    private void jumpToMain() {
        finish();
        MainActivity.TO_INDEX = 0;
        Intent intent = new Intent(WXBindActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentTo(intent);
    }
    
    private void bindWX() {
    	LoginUtil.wxBind(WXBindActivity.this, new LoginUtil.WXBindCallBack() {
			@Override
			public void onComplete(WXLoginModel wxModel) {
				jumpToMain();
				ToastUtil.shortShow(Messages.REGIST_BIND_SUCC);
			}
			@Override
			public void onFailure() {
				ToastUtil.longShow(Messages.REGIST_WX_BIND_FAIL);
			}
		});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toBack:
            closeActivity();
            break;
        // Same return path as jumpToMain, except that it also sets SjMainFm.BIND_WX_INDEX to 1.
        case R.id.close:
            finish();
            MainActivity.TO_INDEX = 0;
            SjMainFm.BIND_WX_INDEX = 1;
            Intent intent = new Intent(WXBindActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentTo(intent);
            break;
        case R.id.bind:
        	bindWX();
            break;
        }
    }

}
