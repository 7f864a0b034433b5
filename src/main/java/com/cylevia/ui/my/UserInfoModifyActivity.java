/*
 * Edits the logged-in user's avatar, nickname, sex and birthday. Each change goes into the user
 * model loaded in onCreate and is saved with UserSPManager.saveLogin. Sex and birthday are saved
 * on tap and the nickname in onPause. The avatar is saved after the picked image is compressed and
 * uploaded to Qiniu, and the returned file name becomes uAvatarQn. The birthday row shows the date
 * picker panel, and its button saves the date and hides the panel.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.ImageUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.SDUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.cylevia.util.QiniuFileUpload;
import com.cylevia.util.UserUtil;

import java.io.File;

/**
 * 个人资料：头像、昵称、性别、生日，修改保存在本地登录信息中
 */
public class UserInfoModifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to the gallery pick.
	 */
	public static final int REQUEST_CODE_IMG_SELECTOR = 15656;
	private ImageView uAvatar;
	private EditText uName;
	private TextView uSex;
	private TextView uBirthday;
	private View datePickerP;
	private DatePicker datePicker;
	/**
	 * The single copy of the login user. Every change updates it and saves the whole model, so
	 * edits made on this page add up.
	 */
	private UserModel user;
	private LoadingProgressDialog lp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_userinfo_modify);
		user = UserUtil.getLoginUserInfo();
		initView();
		inflateView();
	}

	/**
	 * 离开界面时保存昵称
	 */
	@Override
	protected void onPause() {
		super.onPause();
		String name = uName.getText().toString().trim();
		// Saved only when the trimmed name is non-empty and different, so clearing the field keeps
		// the old name.
		if (!TextUtils.isEmpty(name) && !name.equals(user.getuName())) {
			user.setuName(name);
			UserSPManager.saveLogin(user);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("个人资料");
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.cancleKeyBoard).setOnClickListener(this);
		uAvatar = (ImageView) findViewById(R.id.uAvatar);
		uAvatar.setOnClickListener(this);
		uName = (EditText) findViewById(R.id.uName);
		uSex = (TextView) findViewById(R.id.uSex);
		findViewById(R.id.female).setOnClickListener(this);
		findViewById(R.id.male).setOnClickListener(this);
		uBirthday = (TextView) findViewById(R.id.uBirthday);
		findViewById(R.id.userBirthday).setOnClickListener(this);
		datePickerP = findViewById(R.id.datePickerP);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		findViewById(R.id.cancleChange).setOnClickListener(this);
	}

	private void inflateView() {
		loadAvatar();
		uName.setText(user.getuName());
		showSex();
		uBirthday.setText(user.getuBirthday());
	}

	private void loadAvatar() {
		int wh = getResources().getDimensionPixelSize(R.dimen.my_avatar_width);
		// The avatar key becomes a square URL of the avatar width and is drawn as a circle.
		ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(user.getuAvatarQn(), wh, wh), uAvatar, wh);
	}

	private void showSex() {
		// 1男 2女，其他为未设置
		if ("1".equals(user.getuSex())) {
			uSex.setText("男");
		} else if ("2".equals(user.getuSex())) {
			uSex.setText("女");
		} else {
			uSex.setText("未设置");
		}
	}

	private void changeSex(String sex) {
		user.setuSex(sex);
		UserSPManager.saveLogin(user);
		showSex();
	}

	/**
	 * 生日格式 yyyy-MM-dd
	 */
	private void changeBirthday() {
		// DatePicker months count from 0, hence the +1: year 1995, month 2, day 7 gives
		// 1995-03-07.
		String birthday = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());
		user.setuBirthday(birthday);
		UserSPManager.saveLogin(user);
		uBirthday.setText(birthday);
		datePickerP.setVisibility(View.GONE);
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(uName.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.cancleKeyBoard:
			hideKeyBoard();
			break;
		case R.id.uAvatar:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			intentToResult(intent, REQUEST_CODE_IMG_SELECTOR);
			break;
		case R.id.female:
			changeSex("2");
			break;
		case R.id.male:
			changeSex("1");
			break;
		case R.id.userBirthday:
			hideKeyBoard();
			datePickerP.setVisibility(View.VISIBLE);
			break;
		case R.id.cancleChange:
			// This button stores the date currently on the picker and hides the panel.
			changeBirthday();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMG_SELECTOR) {
			// The compressed copy goes to a temp file named by the current time in milliseconds,
			// for example <tempDir>/123456.
			String compressFileUrl = SDUtil.getTempDir() + File.separator + System.currentTimeMillis();
			// ImageUtil gets a compression target of 1080 by 1080.
			ImageUtil.getCompressImage(getFilePath(data), 1080, 1080, compressFileUrl);
			lp = LoadingProgressDialog.show(this, "正在上传...");
			// Only one file is sent, so fileNames[0] is the name of that file.
			QiniuFileUpload qu = new QiniuFileUpload("show", new File[]{new File(compressFileUrl)},
					new QiniuFileUpload.UploadHandler() {
						@Override
						public void onSuccess(String[] fileNames) {
							lp.dismiss();
							// The key is updated and saved before loadAvatar runs, so it reads the
							// new key.
							user.setuAvatarQn(fileNames[0]);
							UserSPManager.saveLogin(user);
							loadAvatar();
						}

						@Override
						public void onFailure() {
							lp.dismiss();
							ToastUtil.shortShow("上传失败");
						}
					});
			qu.startUpload();
		}
	}

	private String getFilePath(Intent data) {
		Uri uri = data.getData();
		if (uri.toString().startsWith("file:///")) {
			return uri.toString().replace("file://", "");
		}
		// Otherwise the path comes from the media DATA column of the first row, and an empty
		// string is returned when there is no row.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		return "";
	}
}
