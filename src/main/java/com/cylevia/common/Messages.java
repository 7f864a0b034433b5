/*
 * Holds the fixed prompt texts shown when the input checks fail on the registration, WeChat bind,
 * password change, withdrawal and photo request forms. Other classes reference them as public
 * constants.
 */
package com.cylevia.common;

/**
 * 提示信息
 */
public class Messages {
	public static final String REGIST_INPUT_MOBILE = "请输入手机号";
	/**
	 * Requires six or more characters, the same limit that PWD_SHORT_SEX states.
	 */
	public static final String REGIST_INPUT_PWD = "请输入6位以上密码";
	public static final String REGIST_INPUT_CODE = "请输入短信验证码";
	public static final String REGIST_INPUT__CONFIRM_PWD = "请输入确认密码";
	public static final String REGIST_INPUT_RESET_PWD = "两次输入的密码不一致";
	public static final String REGIST_BIND_SUCC = "绑定成功";
	public static final String REGIST_WX_BIND_FAIL = "微信绑定失败";
	public static final String REGIST_WX_LOGIN_FAIL = "微信登录失败";

	public static final String MODIFY_PWD_OLDPWD_EMPTY = "请输入原密码";
	public static final String MODIFY_PWD_NEWPWD_EMPTY = "请输入新密码";
	public static final String PWD_SHORT_SEX = "密码不能少于6位";
	public static final String MODIFY_PWD_NEWPWD_DIFFERENT = "两次输入的新密码不一致";

	/**
	 * A String.format pattern: %s is the name of the empty field.
	 */
	public static final String INPUT_EMPTY = "%s不能为空";

	/**
	 * Withdrawal form prompts: the account, the real name, a two-character minimum for the name,
	 * and the amount.
	 */
	public static final String GET_CASH_ZFCOUNT = "请输入支付宝账号";
	public static final String GET_CASH_ZFNAME = "请输入真实姓名";
	public static final String NAME_LENGTH = "姓名至少为两个字";
	public static final String GET_CASH_ZFCASH = "请输入提现金额";

	public static final String SAJIAO_NO_PHOTO = "请至少选择一张照片";
}
