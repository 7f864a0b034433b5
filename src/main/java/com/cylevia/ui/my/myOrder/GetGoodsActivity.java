/*
 * Shows a static screen from the activity_get_goods layout under a fixed title; the only click it
 * handles is the back button (toBack), which leaves through BaseActivity's closeActivity.
 */
package com.cylevia.ui.my.myOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;

/**
 * 领取成功
 */
public class GetGoodsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_goods);
		((TextView) findViewById(R.id.title_text)).setText("领取成功");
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
