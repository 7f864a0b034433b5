/*
 * Lets the user pick a gallery photo and either record a 5 to 30 second voice clip or pick a word
 * overlay image fetched from the server, then uploads the files and posts them, together with the
 * goods id from the intent, to create a shareable item. Picking a photo goes through chooseImage
 * and onActivityResult, which compress it into a temp file. In voice mode, beginPrePareRecord
 * prepares a recorder, MyOnTouchListener starts and stops it, and MyHandler counts seconds in the
 * shared static time. Upload runs through sajiao and then doSajiao, whose response fills
 * mShareModel for doShare. The fileType field (100 voice plus photo, 200 photo plus overlay) picks
 * which files and parameters are sent.
 */
package com.cylevia.ui.sj;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageUtil;
import com.kr.util.SDUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.model.LoadCoquetryPicture;
import com.cylevia.model.ShareModel;
import com.cylevia.ui.my.myOrder.MyOrderActivity;
import com.cylevia.util.QiniuFileUpload;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UIUtils;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 制作你自己的个性撒娇装吧
 */
public class MakeSajiaoStyleActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so the static MyHandler can stop and release it when the 30 second limit is reached;
	 * it is set to null after each release.
	 */
	private static MediaRecorder mRecorder = null; // 录音
	private ImageView deletePhoto;
	private RelativeLayout setPhotoStyle;
	private RelativeLayout set_style_words;
	private RelativeLayout set_style_footer;
	private ImageView sajiao_style_words;
	private RelativeLayout setVoiceFooter;
	private TextView describe;
	private RelativeLayout againSajiao;
	private RelativeLayout recordPermissionSet;
	private TextView title;
	private TextView permision;
	/**
	 * Message code for playback progress ticks; record ticks use RECORD_TIME (30) as their code,
	 * so the two values must stay different.
	 */
	public static final int VIOCE_TIMES = 40; // 播放
	/**
	 * Playback ticks counted every 100 ms; the progress bar shows voiceTimes * 10 against a
	 * maximum of 3000.
	 */
	private static int voiceTimes = 0;
	private long preTime;
	private long upTime;
	/**
	 * Replaced by a new MyHandler on every record press; static so MyHandler can reschedule itself
	 * through it.
	 */
	public static Handler mHandler = null;
	/**
	 * Whole seconds recorded, raised by MyHandler; the touch listener reads it for the 5 second
	 * minimum and the playback handler uses it as its stop bound.
	 */
	private static int time = 0;
	private TextView voiceTime;
	private TextView waitRecordVoice;
	private ProgressBar voiceProgress;
	/**
	 * Static, like againRecord below, because MyHandler swaps the visibility of both at the time
	 * limit.
	 */
	private static RelativeLayout recordVoice;
	private static LinearLayout againRecord;
	private TextView listen;
	private TextView let_ta_pay_money;
	private TextView again_record;
	private TextView pressRecord;
	private ImageView recordImage;
	private TextView breakComplete;
	public static String EXTRA_GOODS_DETAIL = "goodDetail";
	private GoodsDetailModel2 mGoodDetail = new GoodsDetailModel2();
	private LoadingProgressDialog loadingDialog;
	private QiniuFileUpload qu;
	private boolean canReord = false;
	private RelativeLayout relativeLayout;
	/**
	 * Screen width minus 60dip, set in initViewChoosePhoto; used both for the photo box height and
	 * for scaling the chosen bitmap.
	 */
	private int imageWidth = -1;
	private MediaPlayer mPlayer;
	/**
	 * Counts permission results delivered with request code 200, including the storage requests;
	 * record requests stop once it reaches 4, onResume only schedules them while it is at most 3,
	 * and the settings panel appears at 3.
	 */
	private int RECORD_VOICE_PERMISION = 0;
	/**
	 * Longest recording in seconds; it is also the message code of the per-second tick.
	 */
	public static final int RECORD_TIME = 30;
	/**
	 * One fixed recording file; each prepare deletes it first, so a new take overwrites the
	 * previous one.
	 */
	private String fileName = SDUtil.getTempDir().getAbsolutePath() + "/audiorecordtest";
	private LinearLayout sajiaoMethod;
	private ImageView sajiaoStyle;
	/**
	 * Required for both voice mode and words mode; set after a pick and cleared by delImage.
	 */
	private boolean hasSettedPhoto = false;
	/**
	 * Overlay bitmaps keyed by their full download URL, filled by DownloadTask worker threads;
	 * lookups rebuild the same prefix plus name to find them.
	 */
	private Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	/**
	 * Index into lcp.coquetryImgLst of the overlay on screen; doSajiao sends that entry as
	 * layerImg.
	 */
	private int imagesPosition = 0;
	private LoadCoquetryPicture lcp;
	private ExecutorService pool;
	/**
	 * 100 uploads voice and photo, 200 uploads the photo with an overlay; getFileList and doSajiao
	 * both branch on it.
	 */
	private int fileType = 100;
	private RelativeLayout faQiSaJiao;
	public static final int REQUEST_CODE_IMG_SELECTOR = 15 * 1000 + 656;
	private String imagePath;// 选中的相片路径
	public final static int SHARE_TO_WX = 1;
	public final static int SHARE_TO_WX_CIRCLE = SHARE_TO_WX + 1;
	private ShareModel mShareModel = null;
	/**
	 * Reused by doSajiao to parse the share data returned after posting.
	 */
	final Gson gson = new GsonBuilder().create();
	final Type shareModelType = new TypeToken<ShareModel>() {}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// doSajiao reads this detail's id, so callers must pass it under EXTRA_GOODS_DETAIL.
		mGoodDetail = (GoodsDetailModel2) getIntent().getParcelableExtra(EXTRA_GOODS_DETAIL);
		setContentView(R.layout.make_your_sajiao_style);
		initViewChoosePhoto();
		initSetPhotoVoice();
		// Also starts the async fetch of the overlay list.
		initSetPhotoWords();
	}

	/**
	 * 请求文件访问权限
	 */
	private void requestStroagePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断是否有权限
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Both storage requests use code 200, so each of their results also raises
				// RECORD_VOICE_PERMISION in onRequestPermissionsResult.
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 200);
			}
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 200);
			}
		}
	}

	/**
	 * 请求录音权限
	 */
	private void requestRecordPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断是否有权限
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				// Limits how often the prompt is shown; the onClick voice branch resets the
				// counter to 0 so a tap can prompt again.
				if (RECORD_VOICE_PERMISION < 4) {
					requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 200);
					// Set before the user answers the dialog, so it does not reflect the grant.
					canReord = true;
				}
			} else {
				canReord = true;
			}
		} else {
			// Before runtime permissions, a short test recording is the only way to detect a
			// denial.
			canReord = hadRecordPermission();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestStroagePermission();
		// Runs on every resume; the counter bound keeps repeated resumes from prompting without
		// end.
		if (RECORD_VOICE_PERMISION <= 3) {
			// 延迟一下,等界面起来后再提示认证
			UIUtils.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					requestRecordPermission();
				}
			}, 700);
		}
	}

	/**
	 * 通过试录一段来判断录音是否允许
	 */
	private boolean hadRecordPermission() {
		// Records for 100 ms into fileName; a successful run leaves a non-empty file, which the
		// pre-M voice branch in onClick checks with file.length().
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		mRecorder.setOutputFile(fileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
			mRecorder.start();
			Thread.sleep(100);
			mRecorder.stop();
			mRecorder.release();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while preparing, starting or stopping counts as no permission.
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 200) {
			// Raised for any code 200 result, granted or not.
			RECORD_VOICE_PERMISION++;
			if (RECORD_VOICE_PERMISION >= 3) {
				// Reveals the panel that explains how to enable the permission in system settings.
				recordPermissionSet.setVisibility(View.VISIBLE);
			}
			if (grantResults != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.e("ksakjla", "uiieu");
			}
		}
	}

	private void initViewChoosePhoto() {
		title = (TextView) findViewById(R.id.title_text);
		title.setText("定制你的撒娇范儿");
		findViewById(R.id.closeSajiao).setOnClickListener(this);
		permision = (TextView) findViewById(R.id.permision);
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.chuantou).setOnClickListener(this);
		set_style_footer = (RelativeLayout) findViewById(R.id.set_style_footer);
		relativeLayout = (RelativeLayout) findViewById(R.id.my_sajiao_style);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		// Example: a 1080 px screen with dip_60 at 180 px gives 900; 900 / 6 * 8 = 1200 px high, a
		// 6:8 box. Dividing first truncates, so 905 also gives 1200.
		imageWidth = AppRunData.SCREEN_WIDTH - this.getResources().getDimensionPixelSize(R.dimen.dip_60);
		layoutParams.height = (imageWidth / 6) * 8;
		FrameLayout fl = (FrameLayout) findViewById(R.id.frameLayoutImg);
		// Inflates the photo and overlay layout into the frame, so the overlay view sits stacked
		// above the photo.
		addImageView(fl);
		sajiaoStyle = (ImageView) findViewById(R.id.mySajiaoStyle);
		sajiaoStyle.setOnClickListener(this);
		describe = (TextView) findViewById(R.id.describle);
		sajiaoMethod = (LinearLayout) findViewById(R.id.sajiao_method);
		// 照片装配
		setPhotoStyle = (RelativeLayout) findViewById(R.id.set_photo_style);
		findViewById(R.id.set_voice_on_photo).setOnClickListener(this);
		findViewById(R.id.set_words_on_photo).setOnClickListener(this);
		// 成功后弹出框
		againSajiao = (RelativeLayout) findViewById(R.id.againSajiao);
		findViewById(R.id.changeGoodsSj).setOnClickListener(this);
		findViewById(R.id.bg_againSajiao).setOnClickListener(this);
	}

	private void addImageView(FrameLayout fl) {
		View view = View.inflate(this, R.layout.sj_sajiao_style_image, null);
		fl.addView(view);
		sajiao_style_words = (ImageView) view.findViewById(R.id.sajiao_style_words);
		sajiaoStyle = (ImageView) view.findViewById(R.id.mySajiaoStyle);
		sajiaoStyle.setOnClickListener(this);
		// Looked up from the activity, not from the inflated view.
		deletePhoto = (ImageView) findViewById(R.id.deletePhoto);
		deletePhoto.setOnClickListener(this);
	}

	private void delImage() {
		// Restores the placeholder and re-attaches the click, so tapping the box opens the picker
		// again; onActivityResult detaches it once a photo is set.
		sajiaoStyle.setImageDrawable(getResources().getDrawable(R.drawable.sajiao_bg2x));
		sajiaoStyle.setOnClickListener(this);
		deletePhoto.setVisibility(View.GONE);
		hasSettedPhoto = false;
	}

	/**
	 * 设置状态录音
	 */
	public void initSetPhotoVoice() {
		recordPermissionSet = (RelativeLayout) findViewById(R.id.recordPermissionSet);
		findViewById(R.id.recordPermissionSetBg).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.goToSeting).setOnClickListener(this);
		setVoiceFooter = (RelativeLayout) findViewById(R.id.set_voice_footer);
		voiceTime = (TextView) findViewById(R.id.voice_time);
		waitRecordVoice = (TextView) findViewById(R.id.wait_record_voice);
		voiceProgress = (ProgressBar) findViewById(R.id.voice_progress);
		recordVoice = (RelativeLayout) findViewById(R.id.record_voice);
		// One listener class serves both buttons; the "record" and "again" tags pick the branch in
		// onTouch.
		recordVoice.setOnTouchListener(new MyOnTouchListener("record"));
		pressRecord = (TextView) findViewById(R.id.press_record);
		recordImage = (ImageView) findViewById(R.id.record_image);
		breakComplete = (TextView) findViewById(R.id.break_complete);
		againRecord = (LinearLayout) findViewById(R.id.againRecord);
		again_record = (TextView) findViewById(R.id.again_record);
		again_record.setOnTouchListener(new MyOnTouchListener("again"));
		listen = (TextView) findViewById(R.id.listen);
		let_ta_pay_money = (TextView) findViewById(R.id.let_ta_pay_money);
		// Stays disabled until a recording of at least 5 seconds is accepted in the touch
		// listener.
		let_ta_pay_money.setOnClickListener(null);
	}

	/**
	 * 释放录音
	 */
	private void releaseRecord() {
		// Meant for a recorder that has been started, because MediaRecorder.stop on an unstarted
		// recorder throws.
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void actionUpMethod() {
		ToastUtil.shortShow("录音少于5秒，请重新录制！");
		// 录音少于五秒重新设置数据
		time = 0;
		voiceTime.setText("正在录音  00秒");
		// 录音手动停止
		voiceTime.setVisibility(View.INVISIBLE);
		waitRecordVoice.setVisibility(View.VISIBLE);
		voiceProgress.setProgress(time);
		// A press of 200 ms or less gets a 200 ms wait first, giving the recorder time to capture
		// data before stop.
		if (upTime - preTime > 200) {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
			}
		} else {
			try {
				Thread.sleep(200);
				if (mRecorder != null) {
					mRecorder.stop();
					mRecorder.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Prepares a fresh recorder on the same file, so the next record press can call start
		// directly.
		mRecorder = null;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		mRecorder.setOutputFile(fileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e("msg", "paoyichangle ");
		}
	}

	/**
	 * 设置状态文字
	 */
	public void initSetPhotoWords() {
		// Starts the network fetch before the views below are bound; the callback arrives later on
		// the main thread.
		getImageWordsData();
		set_style_words = (RelativeLayout) findViewById(R.id.set_style_words);
		faQiSaJiao = (RelativeLayout) findViewById(R.id.faQiSaJiao);
		findViewById(R.id.sajiaoToFriends).setOnClickListener(this);
		findViewById(R.id.sajiaoToCricle).setOnClickListener(this);
		findViewById(R.id.change_words).setOnClickListener(this);
		findViewById(R.id.get_to_sajiao).setOnClickListener(this);
	}

	/**
	 * 选择合适的照片
	 */
	private void chooseImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The pick result comes back to onActivityResult under REQUEST_CODE_IMG_SELECTOR.
		intentToResult(intent, REQUEST_CODE_IMG_SELECTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMG_SELECTOR) {
			imagePath = getFilePath(data);
			Log.e("=filePath=", imagePath);
			// The temp name is the current time in milliseconds, so each pick writes a new file.
			String toPath = SDUtil.getTempDir() + File.separator + System.currentTimeMillis();
			ImageUtil.getCompressImage(imagePath, 1080, 1080, toPath);
			// From here on, imagePath names the compressed copy, and that copy is what getFileList
			// uploads.
			imagePath = toPath;
			// Scaled to imageWidth for display only; the upload uses the file.
			Bitmap bm = ImageUtil.scaleImageFile(new File(imagePath), imageWidth);
			sajiaoStyle.setImageBitmap(bm);
			sajiaoStyle.setOnClickListener(null);
			deletePhoto.setVisibility(View.VISIBLE);
			hasSettedPhoto = true;
		}
	}

	/**
	 * 获取文件路径
	 */
	private String getFilePath(Intent data) {
		Uri selectedImage = data.getData();
		String fileName = "";
		if (!TextUtils.isEmpty(selectedImage.toString()) && selectedImage.toString().startsWith("file:///")) {
			fileName = selectedImage.toString().replace("file://", "");
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// For content URIs, reads the MediaStore DATA column of the first row; if there is no
			// row the result stays empty.
			Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				fileName = cursor.getString(columnIndex);
			}
		}
		return fileName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toBack:
				closeActivity();
				break;
			case R.id.deletePhoto:
				delImage();
				break;
			case R.id.set_voice_on_photo:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// 判断是否已授权录音权限
					if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						// Resets the prompt counter so requestRecordPermission will show the
						// dialog again.
						RECORD_VOICE_PERMISION = 0;
						requestRecordPermission();
						break;
					}
				} else {
					File file = new File(fileName);
					// An empty file means the test recording in hadRecordPermission failed, which
					// is taken as a denied permission.
					if (file.length() == 0) {
						recordPermissionSet.setVisibility(View.VISIBLE);
						break;
					}
				}
				if (!hasSettedPhoto) {
					ToastUtil.shortShow("请选择照片！");
					break;
				}
				title.setText("给照片配音");
				deletePhoto.setVisibility(View.GONE);
				set_style_footer.setVisibility(View.GONE);
				setVoiceFooter.setVisibility(View.VISIBLE);
				// The recorder must be prepared here, because the "record" branch of onTouch only
				// calls start.
				beginPrePareRecord();
				break;
			case R.id.set_words_on_photo:
				if (!hasSettedPhoto) {
					ToastUtil.shortShow("请选择照片！");
					break;
				}
				// Sets words mode now; the upload button sets it again.
				fileType = 200;
				title.setText("给照片配文字");
				deletePhoto.setVisibility(View.GONE);
				set_style_footer.setVisibility(View.GONE);
				set_style_words.setVisibility(View.VISIBLE);
				if (images.size() > 0) {
					// Shows the first overlay; if it has not finished downloading, the map returns
					// null and the view is cleared.
					sajiao_style_words.setImageBitmap(images.get("http://images.example/" + lcp.coquetryImgLst[0]));
				}
				sajiao_style_words.setVisibility(View.VISIBLE);
				break;
			case R.id.listen:
				// 使用handler控制播放进度条
				voiceProgress.setMax(3000);
				File file = new File(fileName);
				// mHandler exists only after at least one record press.
				if (file.exists() && mHandler != null) {
					mPlayer = new MediaPlayer();
					try {
						mPlayer.setDataSource(fileName);
						mPlayer.prepare();
						mPlayer.start();
						// An uptime of 100 ms is already past, so the first tick is delivered at
						// once; later ticks follow every 100 ms.
						mHandler.sendEmptyMessageAtTime(VIOCE_TIMES, 100);
						voiceTimes = 0;
					} catch (IOException e) {
						// 播放失败时不做处理
					}
				} else {
					ToastUtil.shortShow("您还没有录音，或者录音少于5秒");
				}
				break;
			case R.id.let_ta_pay_money:
				fileType = 100;
				// Voice mode uploads the recording and the photo.
				sajiao(fileType);
				break;
			case R.id.change_words:
				// Moves to the next overlay in the downloaded list.
				initCoquetryPictury();
				break;
			case R.id.get_to_sajiao:
				fileType = 200;
				// Words mode uploads only the photo; the overlay is sent by name.
				sajiao(fileType);
				break;
			case R.id.sajiaoToFriends:
				doShare(SHARE_TO_WX);
				break;
			case R.id.sajiaoToCricle:
				doShare(SHARE_TO_WX_CIRCLE);
				break;
			case R.id.changeGoodsSj: {
				Intent intent = new Intent();
				intent.setClass(this, MyOrderActivity.class);
				// Opens tab index 1 of the order list, then this screen closes.
				intent.putExtra(MyOrderActivity.TO_INDEX, 1);
				intent.putExtra("currentIndex", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentTo(intent);
				closeActivity();
			}
				break;
			case R.id.closeSajiao:
				againSajiao.setVisibility(View.GONE);
				break;
			case R.id.recordPermissionSetBg:
			case R.id.cancle:
				break;
			case R.id.goToSeting:
				recordPermissionSet.setVisibility(View.GONE);
				break;
			case R.id.mySajiaoStyle:
				// 不具有读写SD权限
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Both read and write storage must be granted before the picker opens.
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						chooseImage();
					} else {
						// Reuses the record permission panel with a storage message.
						permision.setText("您的SD卡权限可能被拒绝了，您可以在：设置-应用管理-撒个娇-权限管理中开启SD卡权限，以正常使用选取照片功能！");
						recordPermissionSet.setVisibility(View.VISIBLE);
					}
				} else {
					chooseImage();
				}
				break;
		}
	}

	/**
	 * 准备开始录音
	 */
	private void beginPrePareRecord() {
		try {
			// Deletes the previous take, then leaves the recorder prepared but not started.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
			mRecorder.setOutputFile(fileName);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.prepare();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	class MyOnTouchListener implements View.OnTouchListener {
		/**
		 * "record" for the first press button, "again" for the re-record button.
		 */
		String market;

		public MyOnTouchListener(String market) {
			this.market = market;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A press during playback stops it and clears pending progress ticks before
					// recording.
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
						mHandler.removeCallbacksAndMessages(null);
						voiceProgress.setProgress(0);
						mPlayer = null;
					}
					preTime = System.currentTimeMillis();
					voiceProgress.setMax(RECORD_TIME);
					if ("record".equals(market)) {
						voiceTime.setVisibility(View.VISIBLE);
						waitRecordVoice.setVisibility(View.INVISIBLE);
						recordImage.setImageResource(R.drawable.voice_normal);
						pressRecord.setVisibility(View.INVISIBLE);
						breakComplete.setVisibility(View.INVISIBLE);
						mRecorder.start();
					} else if ("again".equals(market)) {
						voiceTime.setVisibility(View.VISIBLE);
						waitRecordVoice.setVisibility(View.INVISIBLE);
						again_record.setTextColor(getResources().getColor(R.color.white));
						again_record.setText("松开完成");
						again_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_normal, 0, 0);
						// Re-record needs its own prepare, because the earlier take's recorder was
						// already released.
						beginPrePareRecord();
						mRecorder.start();
					}
					time = 0;
					voiceTime.setText("正在录音： 00秒");
					voiceProgress.setProgress(time);
					// Created on the main thread, so its ticks update views there; the side thread
					// only posts the first tick.
					mHandler = new MyHandler(voiceTime, voiceProgress);
					new Thread(new Runnable() {
						public void run() {
							// The first tick is RECORD_TIME (30) after one second; MyHandler then
							// chains one per second.
							mHandler.sendEmptyMessageDelayed(30, 1000);
						}
					}).start();
					break;
				case MotionEvent.ACTION_UP:
					upTime = System.currentTimeMillis();
					if ("record".equals(market)) {
						// Accepts takes of 5 seconds or more; shorter ones are discarded by
						// actionUpMethod.
						if (time >= 5) {
							let_ta_pay_money.setBackgroundResource(R.drawable.common_circle_background_white);
							let_ta_pay_money.setOnClickListener(MakeSajiaoStyleActivity.this);
							recordVoice.setVisibility(View.GONE);
							againRecord.setVisibility(View.VISIBLE);
							// At 30 seconds MyHandler has already stopped and released the
							// recorder, so it is skipped here.
							if (mRecorder != null && time < RECORD_TIME) {
								releaseRecord();
							}
						} else {
							// 录音少于五秒
							voiceTime.setVisibility(View.VISIBLE);
							waitRecordVoice.setVisibility(View.INVISIBLE);
							recordImage.setImageResource(R.drawable.voice_press);
							actionUpMethod();
						}
					} else if ("again".equals(market)) {
						again_record.setTextColor(getResources().getColor(R.color.black));
						again_record.setText("按下重录");
						again_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_press, 0, 0);
						// When time reaches 30, MyHandler has set mRecorder to null, and
						// releaseRecord then does nothing.
						if (time >= 5 && time <= RECORD_TIME) {
							releaseRecord();
						} else {
							actionUpMethod();
						}
					}
					// Playback becomes available after the first release, whether the take was
					// accepted or not.
					listen.setOnClickListener(MakeSajiaoStyleActivity.this);
					// Stops the per-second tick so time freezes at the length of the take.
					mHandler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_CANCEL:
					if ("record".equals(market)) {
						// Unlike ACTION_UP, a cancel at 30 seconds falls through to
						// actionUpMethod.
						if (time >= 5 && time < RECORD_TIME) {
							let_ta_pay_money.setBackgroundResource(R.drawable.common_circle_background_white);
							let_ta_pay_money.setOnClickListener(MakeSajiaoStyleActivity.this);
							recordVoice.setVisibility(View.GONE);
							againRecord.setVisibility(View.VISIBLE);
							if (mRecorder != null) {
								releaseRecord();
							}
						} else {
							// 录音少于五秒
							voiceTime.setVisibility(View.VISIBLE);
							waitRecordVoice.setVisibility(View.INVISIBLE);
							recordImage.setImageResource(R.drawable.voice_press);
							actionUpMethod();
						}
					} else if ("again".equals(market)) {
						again_record.setTextColor(getResources().getColor(R.color.black));
						again_record.setText("按下重录");
						again_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_press, 0, 0);
						if (time >= 5 && time <= RECORD_TIME) {
							releaseRecord();
						} else {
							actionUpMethod();
						}
					}
					listen.setOnClickListener(MakeSajiaoStyleActivity.this);
					mHandler.removeCallbacksAndMessages(null);
					break;
				default:
					break;
			}
			return false;
		}
	}

	public static class MyHandler extends Handler {
		TextView voiceTime;
		ProgressBar voiceProgress;

		public MyHandler(TextView tv, ProgressBar pb) {
			voiceTime = tv;
			voiceProgress = pb;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RECORD_TIME:
					time++;
					// Pads to two digits: time 7 shows "07秒" and time 12 shows "12秒".
					if (time < 10) {
						voiceTime.setText("正在录音： 0" + time + "秒");
					} else {
						voiceTime.setText("正在录音： " + time + "秒");
					}
					voiceProgress.setProgress(time);
					// Reschedules until 30 ticks; at the 30th the recorder is stopped here and the
					// re-record panel replaces the record button.
					if (time < RECORD_TIME) {
						mHandler.sendEmptyMessageDelayed(RECORD_TIME, 1000);
					} else {
						// 录制大于30秒后,自动停止
						recordVoice.setVisibility(View.GONE);
						againRecord.setVisibility(View.VISIBLE);
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
						ToastUtil.shortShow("录音只能有30秒哦！");
					}
					break;
				case VIOCE_TIMES:
					voiceTimes++;
					voiceProgress.setProgress(voiceTimes * 10);
					// Stops after time * 10 ticks; an 8 second take gives 80 ticks, about 8
					// seconds, ending at progress 800.
					if (voiceTimes < time * 10) {
						mHandler.sendEmptyMessageDelayed(VIOCE_TIMES, 100);
					}
			}
		}
	}

	/**
	 * 配文字 获取图片地址信息
	 */
	public void getImageWordsData() {
		HttpRequestUtil.requestFromURL("https://api.example/loadCoquetryPicture", new EncryptRequestParams().getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					// Non-zero codes are ignored, so lcp stays unset and no overlays download.
					if (code == 0) {
						Gson gson = new GsonBuilder().create();
						final Type modelType = new TypeToken<LoadCoquetryPicture>() {}.getType();
						lcp = gson.fromJson(response.getString("data"), modelType);
						initDataImages();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 下载照片文字
	 */
	public void initDataImages() {
		// Five worker threads download all overlays at once, one task per name.
		pool = Executors.newFixedThreadPool(5);
		for (int i = 0; i < lcp.coquetryImgLst.length; i++) {
			// The prefix plus name built here is the key that later lookups must match exactly.
			pool.execute(new DownloadTask("http://images.example/" + lcp.coquetryImgLst[i]));
		}
	}

	class DownloadTask implements Runnable {
		private String url;

		public DownloadTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.connect();
				// Non-200 responses and any exception leave no map entry, so the later lookup
				// yields null.
				if (connection.getResponseCode() == 200) {
					InputStream inputStream = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					images.put(url, bitmap);
				}
			} catch (Exception e) {
				// 忽略异常
			}
		}
	}

	/**
	 * 获取配文字图片
	 */
	private void initCoquetryPictury() {
		// Cycles through the list: with 3 overlays the index goes 0, 1, 2, 0.
		imagesPosition++;
		if (imagesPosition == lcp.coquetryImgLst.length) {
			imagesPosition = 0;
		}
		sajiao_style_words.setImageBitmap(images.get("http://images.example/" + lcp.coquetryImgLst[imagesPosition]));
	}

	/**
	 * 上传文件并发起撒娇
	 */
	private void sajiao(int fileType) {
		loadingDialog = LoadingProgressDialog.show(this, "正在发起分享...");
		List<File> fileList = getFileList(fileType);
		QiniuFileUpload.UploadHandler uhandler = new QiniuFileUpload.UploadHandler() {
			@Override
			public void onSuccess(String[] fileNames) {
				MakeSajiaoStyleActivity.this.loadingDialog.dismiss();
				// Checks the parameter, which shadows the field. In voice mode names are rebuilt
				// by upload index: 0 is the audio and 1 is the photo, matching the order in
				// getFileList.
				if (fileType == 100) {
					fileNames = new String[2];
					Map<Integer, String> map = qu.getMap();
					// When the map is empty both entries stay null.
					if (map != null && !map.isEmpty()) {
						fileNames[0] = map.get(0);
						fileNames[1] = map.get(1);
					}
				}
				MakeSajiaoStyleActivity.this.doSajiao(fileNames);
			}

			@Override
			public void onFailure() {
				ToastUtil.shortShow("=====");
				MakeSajiaoStyleActivity.this.loadingDialog.dismiss();
			}
		};
		// Kept in the field so the success callback can read its index map.
		qu = new QiniuFileUpload("show", fileList.toArray(new File[fileList.size()]), uhandler);
		qu.startUpload();
	}

	/**
	 * 获取要上传的文件
	 */
	private List<File> getFileList(int fileType) {
		List<File> fileList = new ArrayList<File>();
		if (fileType == 100) {
			for (int i = 0; i < 2; i++) {
				// Audio goes first and the image second; each is added only if it exists, so a
				// missing audio shifts the image to index 0.
				if (i == 0) {
					File file = new File(fileName);
					if (file.exists()) {
						fileList.add(file);
					}
				}
				if (i == 1) {
					File imageFile = new File(imagePath);
					if (imageFile.exists()) {
						fileList.add(imageFile);
					}
				}
			}
		} else if (fileType == 200) {
			File file = new File(imagePath);
			if (file.exists()) {
				fileList.add(file);
			}
		}
		return fileList;
	}

	/**
	 * 具体生成撒娇范的过程
	 */
	private void doSajiao(String[] photoUrls) {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());
		params.put("gId", mGoodDetail.getgId());
		// Reads the field, which onClick set to match the argument passed to sajiao.
		if (fileType == 100) {
			params.put("cShowSong", photoUrls[0]);
			params.put("cShowImg", photoUrls[1]);
		} else {
			params.put("cShowImg", photoUrls[0]);
			// Sends the bare overlay name, without the download prefix.
			params.put("layerImg", lcp.coquetryImgLst[imagesPosition]);
		}
		params.put("phoneTime", System.currentTimeMillis());
		HttpRequestUtil.requestFromURL("https://api.example/addCoquetry20", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 0) {
						// Reveals the share buttons; doShare does nothing until mShareModel is set
						// just below.
						faQiSaJiao.setVisibility(View.VISIBLE);
						mShareModel = gson.fromJson(response.getString("data"), shareModelType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MakeSajiaoStyleActivity.this.loadingDialog.hide();
			}
		});
	}

	/**
	 * 分享到微信好友,朋友圈
	 */
	private void doShare(int sajiaoTo) {
		// Without the share data from doSajiao, taps are ignored.
		if (mShareModel != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
				@Override
				public void onComplete() {
					// After a completed share, the share panel is replaced by the follow-up
					// dialog.
					faQiSaJiao.setVisibility(View.GONE);
					againSajiao.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure() {
				}
			};
			if (SHARE_TO_WX == sajiaoTo) {
				ShareUtil.shareToWXFreind(this, mShareModel, callBack);
			} else if (SHARE_TO_WX_CIRCLE == sajiaoTo) {
				ShareUtil.shareToWXCircle(this, mShareModel, callBack);
			}
		}
	}
}
