/*
 * Shows an about screen with the app's version label and a title, and handles two clicks: the back
 * row closes the screen and the rating row opens the app-store page for this package.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;

public class AboutSajiaoActivity extends BaseActivity implements View.OnClickListener{


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about_sajiao);
		initView();
	}

	private void initView() {

		RelativeLayout aboutSajiaoBack = (RelativeLayout)findViewById(R.id.toBack);
		TextView title = (TextView) findViewById(R.id.title_text);	
		TextView version = (TextView) findViewById(R.id.version);
		// The label is the VERSION_NAME constant with "V " in front of it.
		version.setText("V "+AppRunData.VERSION_NAME);
		title.setText("关于撒个娇");

		aboutSajiaoBack.setOnClickListener(this);
		//去好评
		findViewById(R.id.goto_good_reputation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.goto_good_reputation:
			// Builds a market details URI for PACKAGE_NAME and passes an ACTION_VIEW intent to
			// intentTo, so the app that handles market links opens this package's page.
			Uri uri = Uri.parse("market://details?id=" + AppRunData.PACKAGE_NAME);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			intentTo(it);
			break;
		default:
			break;
		}

	}
}
