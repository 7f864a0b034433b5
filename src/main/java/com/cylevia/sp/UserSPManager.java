/*
 * Keeps the logged-in user's profile as string entries in the private SharedPreferences file
 * "UserInfo", opened once when the class loads. saveLogin writes every profile field from a
 * UserModel, getCurrentUser builds a new UserModel from the same keys, and ClearLogin overwrites
 * them with "". The generic getters and savers work on the same file, so they can read or
 * overwrite any of these keys or extra keys such as IS_FIRST_SAJIAO and OPENVERSIONCODE.
 */
package com.cylevia.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.kr.util.AppUtil;
import com.cylevia.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 * 
 */
public class UserSPManager {
	public static final String UAID="uAid";				//用户ID
	public static final String UNAME="UNAME";			//名称,昵称
	public static final String UMOBILE="uMobile";		//电话号码
	public static final String USEX="uSex";				//性别
	public static final String UAVATARQN="uAvatarQn";   //头像
	public static final String UBIRTHDAY="uBirthday";	//生日
	public static final String UHEIGHT="uHeight";		//身高
	public static final String UEMOTION="uEmotion";		//情感状态
	public static final String UOCCUPATION="uOccupation";//职业
	public static final String UHOMETOWN="uHometown";	//籍贯
	public static final String UWXID="uWxId";			//微信号
	public static final String UISPUSH="uIsPush";		//是否推送消息
	
	/**
	 * Neither this key nor OPENVERSIONCODE is written by saveLogin or reset by ClearLogin, so
	 * values stored here through the generic savers survive a logout.
	 */
	public static final String IS_FIRST_SAJIAO="isFirst";			//是否首次进入应用
	public static final String OPENVERSIONCODE="openversioncode";
	
	/**
	 * Opened in the static initializer, so AppUtil.getContext() must already return a Context the
	 * first time any member of this class is touched.
	 */
	private static final SharedPreferences spLogin = AppUtil.getContext().getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	
	/**
	 * 保存登录信息
	 * 
	 * @param user
	 */
	public static void saveLogin(UserModel user) {
		// Pairs each profile key with its getter so the twelve writes can share one loop. HashMap
		// order is unspecified, but every key is written on its own, so the order does not matter.
		Map<String, String> datas = new HashMap<String, String>();
		datas.put(UserSPManager.UAID, user.getuAid());
		datas.put(UserSPManager.UMOBILE, user.getuMobile());
		datas.put(UserSPManager.UNAME, user.getuName());
		datas.put(UserSPManager.USEX, user.getuSex());
		datas.put(UserSPManager.UAVATARQN, user.getuAvatarQn());
		datas.put(UserSPManager.UBIRTHDAY, user.getuBirthday());
		datas.put(UserSPManager.UHEIGHT, user.getuHeight());
		datas.put(UserSPManager.UEMOTION, user.getuEmotion());
		datas.put(UserSPManager.UOCCUPATION, user.getuOccupation());
		datas.put(UserSPManager.UHOMETOWN, user.getuHometown());
		datas.put(UserSPManager.UWXID, user.getuWxId());
		datas.put(UserSPManager.UISPUSH, user.getuIsPush());
		
		for (String key : datas.keySet()) {
			// Each key gets its own editor and synchronous commit, so a save makes twelve separate
			// writes and one failing leaves the earlier ones in place. A null field value removes
			// the key, and it then reads back as "".
			spLogin.edit().putString(key, datas.get(key))
					.commit();
			datas.get(key);
		}
	}

	/**
	 * 获取当前用户信息
	 * 
	 * @return
	 */
	public static UserModel getCurrentUser() {
		// Never returns null: any key that is missing or cleared comes back as "", so a logged-out
		// user is a model whose fields are all empty strings.
		UserModel user = new UserModel();
		user.setuAid(getVlaueByKey(UserSPManager.UAID));
		user.setuMobile(getVlaueByKey(UserSPManager.UMOBILE));
		user.setuName(getVlaueByKey(UserSPManager.UNAME));
		user.setuSex(getVlaueByKey(UserSPManager.USEX));
		user.setuAvatarQn(getVlaueByKey(UserSPManager.UAVATARQN));
		user.setuBirthday(getVlaueByKey(UserSPManager.UBIRTHDAY));
		user.setuHeight(getVlaueByKey(UserSPManager.UHEIGHT));
		user.setuEmotion(getVlaueByKey(UserSPManager.UEMOTION));
		user.setuOccupation(getVlaueByKey(UserSPManager.UOCCUPATION));
		user.setuHometown(getVlaueByKey(UserSPManager.UHOMETOWN));
		user.setuWxId(getVlaueByKey(UserSPManager.UWXID));
		user.setuIsPush(getVlaueByKey(UserSPManager.UISPUSH));
		return user;
	}

	/**
	 * 获取保存信息值(String类型)
	 * 
	 * @param key
	 *            ：要取得参数名
	 * @return
	 */
	public static String getVlaueByKey(String key) {
		// Missing keys give "". A key stored as an int through saveIntVlaueByKey makes getString
		// throw ClassCastException.
		return spLogin.getString(key, "");
	}
	
	/**
	 * 获取保存信息值(Integer类型)
	 * 
	 * @param key
	 *            ：要取得参数名
	 * @return
	 */
	public static int getIntValueByKey(String key) {
		// Missing keys give 0.
		return spLogin.getInt(key, 0);
	}

	/**
	 * 保存信息(String类型)
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveVlaueByKey(String key, String value) {
		// commit() writes synchronously and its boolean result is ignored.
		spLogin.edit().putString(key, value).commit();
	}
	
	/**
	 * 保存信息(Integer类型)
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveIntVlaueByKey(String key, int value) {
		spLogin.edit().putInt(key, value).commit();
	}
	

	/**
	 * Stores "" under the twelve profile keys instead of removing them, which reads the same as a
	 * missing key through getVlaueByKey.
	 */
	public static void ClearLogin() {
		
		spLogin.edit().putString(UAID,"").commit();
		spLogin.edit().putString(UMOBILE,"").commit();
		spLogin.edit().putString(UNAME,"").commit();
		spLogin.edit().putString(USEX,"").commit();
		spLogin.edit().putString(UAVATARQN,"").commit();
		spLogin.edit().putString(UBIRTHDAY,"").commit();
		spLogin.edit().putString(UHEIGHT,"").commit();
		spLogin.edit().putString(UEMOTION,"").commit();;
		spLogin.edit().putString(UOCCUPATION,"").commit();
		spLogin.edit().putString(UHOMETOWN,"").commit();
		spLogin.edit().putString(UWXID,"").commit();
		spLogin.edit().putString(UISPUSH,"").commit();
	}
}
