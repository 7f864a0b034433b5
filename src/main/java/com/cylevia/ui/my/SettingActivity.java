/*
 * Settings page that reads the logged-in user on every resume to show phone and WeChat bind state
 * and the push switch image. The bind rows open their bind page only when that item is unbound,
 * and they set a static tag on the target activity first. The push row flips a stored flag in
 * UserSPManager and redraws the icon.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.regist.MobileBindActivity;
import com.cylevia.ui.regist.WXBindActivity;
import com.cylevia.util.UserUtil;

/**
 * 设置：绑定手机、绑定微信、修改密码、邀请好友、消息推送开关
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView phoneNumber;
	private TextView isBindWX;
	private ImageView jpushImg;
	/**
	 * Set in onResume and read by onClick, so it is present before any tap arrives.
	 */
	private UserModel user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting);
		initView();
	}

	/**
	 * 从绑定界面返回时刷新绑定状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		inflateView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("设置");
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.bindIphone).setOnClickListener(this);
		findViewById(R.id.bindWX).setOnClickListener(this);
		findViewById(R.id.modifypwd).setOnClickListener(this);
		findViewById(R.id.inviteFriends).setOnClickListener(this);
		findViewById(R.id.jpush_switch).setOnClickListener(this);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		isBindWX = (TextView) findViewById(R.id.isBindWX);
		jpushImg = (ImageView) findViewById(R.id.jpush_img);
	}

	private void inflateView() {
		user = UserUtil.getLoginUserInfo();
		// A null or empty value counts as unbound.
		if (TextUtils.isEmpty(user.getuMobile())) {
			phoneNumber.setText("未绑定");
		} else {
			phoneNumber.setText(user.getuMobile());
		}
		if (TextUtils.isEmpty(user.getuWxId())) {
			isBindWX.setText("未绑定");
		} else {
			isBindWX.setText("已绑定");
		}
		changePush();
	}

	/**
	 * "0"为关闭推送，其余（包括未设置）为开启
	 */
	private boolean isPush() {
		return !"0".equals(UserSPManager.getVlaueByKey(UserSPManager.UISPUSH));
	}

	private void changePush() {
		if (isPush()) {
			jpushImg.setImageResource(R.drawable.tuisong);
		} else {
			jpushImg.setImageResource(R.drawable.butuisong);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.bindIphone:// 未绑定手机时去绑定
			if (TextUtils.isEmpty(user.getuMobile())) {
				// MobileBindActivity reads this static value, so it is set before intentTo starts
				// that page.
				MobileBindActivity.TAG_BIND_PHONE = 200;
				Intent intent = new Intent(this, MobileBindActivity.class);
				// SINGLE_TOP and REORDER_TO_FRONT reuse an existing instance of the target instead
				// of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
			break;
		case R.id.bindWX:// 未绑定微信时去绑定
			if (TextUtils.isEmpty(user.getuWxId())) {
				// Set before the start, for WXBindActivity to read.
				WXBindActivity.TAG = 1;
				Intent intent = new Intent(this, WXBindActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
			break;
		case R.id.modifypwd:
			Intent intent = new Intent(this, ModifyPWDActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;
		case R.id.inviteFriends:
			intentTo(new Intent(this, InviteFriendsActivity.class));
			break;
		case R.id.jpush_switch:
			// Any value but "0" means on, so a tap writes "0"; when off, it writes "1". An unset
			// flag counts as on, so the first tap stores "0".
			UserSPManager.saveVlaueByKey(UserSPManager.UISPUSH, isPush() ? "0" : "1");
			changePush();
			break;
		}
	}
}
