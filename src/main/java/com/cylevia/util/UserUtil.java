package com.cylevia.util;

import android.text.TextUtils;

import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;

/**
 * 登录用户
 * 
 * A thin facade over UserSPManager: every call reads the store again, so a login saved or
 * cleared a moment ago is seen at once.
 */
public class UserUtil {

	/**
	 * 登录用户ID; "" when nobody is signed in, never null
	 */
	public static String getLoginUID() {
		return UserSPManager.getVlaueByKey(UserSPManager.UAID);
	}

	/**
	 * 是否已登录
	 */
	public static boolean isUserLogin() {
		// TextUtils.isEmpty treats null and "" alike, so either one counts as signed out.
		return !TextUtils.isEmpty(getLoginUID());
	}

	/**
	 * 登录用户信息, a fresh object each call
	 */
	public static UserModel getLoginUserInfo() {
		return UserSPManager.getCurrentUser();
	}
}
