/*
 * Gives every page shared navigation helpers that start or finish an activity and then set a slide
 * animation with overridePendingTransition, which must follow the startActivity or finish call it
 * applies to. Only intentTo catches a missing target and shows a toast.
 */
package com.cylevia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kr.util.ToastUtil;

/**
 * 所有页面的基类：页面跳转和关闭
 */
public class BaseActivity extends Activity {

	/**
	 * 按原样启动intent，当前页面不关闭；没有能处理的页面时只提示
	 */
	public void intentTo(Intent intent) {
		try {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
		} catch (ActivityNotFoundException e) {
			ToastUtil.shortShow("没有可以打开的应用");
		}
	}

	/**
	 * 启动intent并等待结果，requestCode原样传递
	 */
	public void intentToResult(Intent intent, int requestCode) {
		// Unlike intentTo, an ActivityNotFoundException here reaches the caller.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	/**
	 * 新页面从底部进入
	 */
	public void intentFromBottom(Intent intent) {
		startActivity(intent);
		// Exit animation 0 leaves the current page still while the new one slides up.
		overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}

	/**
	 * 关闭当前页面，已设置的result保留
	 */
	public void closeActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
	}

	/**
	 * 打开新页面并关闭当前页面
	 */
	public void closeTo(Intent intent) {
		// If intentTo finds no target it only toasts, and this page still closes.
		intentTo(intent);
		closeActivity();
	}
}
