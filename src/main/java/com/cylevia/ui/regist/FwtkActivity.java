/*
 * Shows the static activity_fwtk layout under a fixed title; the only click it handles is the back
 * button (toBack), which leaves through BaseActivity's closeActivity.
 */
package com.cylevia.ui.regist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;

/**
 * 服务条款
 */
public class FwtkActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwtk);
		((TextView) findViewById(R.id.title_text)).setText("服务条款");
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
