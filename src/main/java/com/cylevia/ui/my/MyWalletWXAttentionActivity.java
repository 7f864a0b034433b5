/*
 * Static instruction page for WeChat withdrawal: it sets the title and closes with the slide-back
 * animation when back is tapped, and it has no other behavior.
 */
package com.cylevia.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;

/**
 * 微信提现说明：需先关注服务号
 */
public class MyWalletWXAttentionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_wx_des);
		((TextView) findViewById(R.id.title_text)).setText("微信提现操作流程");
		findViewById(R.id.toBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		}
	}
}
