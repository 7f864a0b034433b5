/*
 * Builds a share post for one goods item: loads cartoon and promise options from the server, takes
 * up to three local photos, a cartoon chosen in ChooseCartoonActivity and a promise chosen in
 * ChoosePromiseActivity, then uploads and posts them before sharing. getData leads to dataInflate,
 * which wires the cartoon, promise and share controls after the options arrive. onActivityResult
 * folds picker results into imageFiles, curCartoonIndex and the promise fields. Sharing runs
 * sajiao, then QiniuFileUpload, then doSajiao, then doShare; once mShareModel is set, later share
 * taps skip the upload and the next onResume leaves for the list screen.
 */
package com.cylevia.ui.sj;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.ImageUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.SDUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.AlertMsgDialog;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.common.Messages;
import com.cylevia.model.GoodsDetailModel;
import com.cylevia.model.SajiaoCartoonModel;
import com.cylevia.model.SajiaoSetModel;
import com.cylevia.model.ShareModel;
import com.cylevia.ui.my.SaJiaoListActivity;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.util.QiniuFileUpload;
import com.cylevia.util.ShareUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SajiaoSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Share target codes carried from the panel buttons through sajiao and doSajiao into doShare.
	 */
	public static final int SHARE_TO_WX = 1;
	public static final int SHARE_TO_WX_CIRCLE = 2;

	public static String EXTRA_GOODS_DETAIL = "goodDetail";

	/**
	 * Request code for the gallery pick, checked together with RESULT_OK in onActivityResult.
	 */
	public static final int REQUEST_CODE_IMG_SELECTOR = 15656;

	public static final int NOTIFY_DATA_RETRIEVE = 0x67;

	private LoadingProgressDialog loadingDialog;

	/**
	 * Three photo slots indexed 0 to 2, matching image1P, image2P and image3P.
	 */
	private ImageView[] images = new ImageView[3];
	private ImageView[] delImages = new ImageView[3];
	/**
	 * Per slot, the path of the compressed temp file, or null when the slot is empty.
	 */
	private String[] imageFiles = new String[3];
	/**
	 * Slot that the next pick or delete applies to; set from the tapped view's tag and read again
	 * when the pick result returns.
	 */
	private int curImageIndex = -1;

	/**
	 * Index into the server's cartoon list; starting at 0 gives refreshCartoon the first entry as
	 * default.
	 */
	private int curCartoonIndex = 0;
	private String promiseTitle = "";
	private String promiseContent = "";

	private int imageWidth = -1;

	private SajiaoSetModel mSajiaoSetModel = new SajiaoSetModel();
	private GoodsDetailModel mGoodDetail = new GoodsDetailModel();

	private RelativeLayout sharePanel;

	/**
	 * Set after a successful post; both onResume and sajiao branch on it.
	 */
	private ShareModel mShareModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only starts the request; the cartoon, promise and share controls are wired later in its
		// callback through dataInflate.
		getData();

		mGoodDetail = getIntent().getParcelableExtra(EXTRA_GOODS_DETAIL);

		setContentView(R.layout.sj_sajiao_set);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back to this screen after a post has been made closes it and opens the list
		// screen.
		if (mShareModel != null)
			jumpToSajiaoList();
	}

	private void initView() {
		sharePanel = (RelativeLayout) findViewById(R.id.sharePanel);
		sharePanel.setOnClickListener(this);
		findViewById(R.id.wxCircle).setOnClickListener(this);
		findViewById(R.id.wxFreind).setOnClickListener(this);

		ImageView gImageIV = (ImageView) findViewById(R.id.gImage);
		int wh = getResources().getDimensionPixelSize(R.dimen.dip_80);
		String qiniuUrl = QiniuUtil.getImageUrl(mGoodDetail.getIndexImgUrl(), wh, wh);
		ImageLoadUtil.loadImage(qiniuUrl, gImageIV);
		TextView gTitleTV = (TextView) findViewById(R.id.gTitle);
		gTitleTV.setText(mGoodDetail.getgTitle());
		TextView gPriceTV = (TextView) findViewById(R.id.gPrice);
		gPriceTV.setText("￥" + mGoodDetail.getgPrice());

		// Three equal squares across the screen: with a 1080 px width and a 4 px dip_2, each is
		// (1080 - 4) / 3 = 358 px, used for the row height and each image height.
		imageWidth = (AppRunData.SCREEN_WIDTH - getResources().getDimensionPixelSize(R.dimen.dip_2)) / 3;
		ViewGroup.LayoutParams lp = findViewById(R.id.imageParent).getLayoutParams();
		lp.height = imageWidth;

		addImageView((FrameLayout) findViewById(R.id.image1P), 0);
		addImageView((FrameLayout) findViewById(R.id.image2P), 1);
		addImageView((FrameLayout) findViewById(R.id.image3P), 2);

		findViewById(R.id.toBack).setOnClickListener(this);
	}

	/**
	 * Both the image and its delete icon carry the slot index as tag, so onClick can tell which
	 * slot was tapped.
	 */
	private void addImageView(FrameLayout fl, int index) {
		View view = View.inflate(this, R.layout.sj_sajiao_set_item, null);
		fl.addView(view);

		ImageView imageIV = (ImageView) view.findViewById(R.id.image);
		imageIV.setTag(index);
		imageIV.setOnClickListener(this);

		ImageView delImageIV = (ImageView) view.findViewById(R.id.delImage);
		delImageIV.setTag(index);
		delImageIV.setOnClickListener(this);

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) (imageIV.getLayoutParams());
		rlp.height = imageWidth;

		images[index] = imageIV;
		delImages[index] = delImageIV;
	}

	/**
	 * Runs only after a successful load, so getCartoon, getPromise and toSajiao have no listeners
	 * until data arrives.
	 */
	private void dataInflate() {
		// car
		refreshCartoon();
		findViewById(R.id.getCartoon).setOnClickListener(this);

		// promise
		findViewById(R.id.getPromise).setOnClickListener(this);
		findViewById(R.id.toSajiao).setOnClickListener(this);
	}

	private void getData() {
		String url = "https://api.app.example/loadCoquetry";
		EncryptRequestParams params = new EncryptRequestParams();
		HttpRequestUtil.requestFromURL(url, params.getRequestParams(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");

					// Code 0 means success; any other code shows the server's message.
					if (code == 0) {
						mSajiaoSetModel = gson.fromJson(response.getString("data"), sajiaoSetModelType);
						dataInflate();
					} else {
						ToastUtil.shortShow(response.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these are set
	 * by the time the callbacks above use them.
	 */
	final Gson gson = new GsonBuilder().create();
	final Type sajiaoSetModelType = new TypeToken<SajiaoSetModel>() {
	}.getType();
	final Type shareModelType = new TypeToken<ShareModel>() {
	}.getType();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the gallery pick needs RESULT_OK; the other branches match the pickers' own result
		// codes.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMG_SELECTOR) {
			String imagePath = getFilePath(data);
			if (TextUtils.isEmpty(imagePath))
				return;
			Log.e("=filePath=", imagePath);
			// 生成临时图片文件
			String compressFileUrl = SDUtil.getTempDir() + File.separator + System.currentTimeMillis();
			ImageUtil.getCompressImage(imagePath, 1080, 1080, compressFileUrl);
			imagePath = compressFileUrl;
			imageFiles[curImageIndex] = imagePath;

			ImageView imageView = images[curImageIndex];
			Bitmap bm = ImageUtil.scaleImageFile(new File(imagePath), imageWidth);
			imageView.setImageBitmap(bm);
			// Removing the listener stops a filled slot from reopening the picker; delImage
			// restores it.
			imageView.setOnClickListener(null);
			delImages[curImageIndex].setVisibility(View.VISIBLE);
		} else if (resultCode == ChooseCartoonActivity.RESULT_CARTOON_CAR_INDEX) {
			// Falls back to the current index if the extra is missing.
			curCartoonIndex = data.getIntExtra(ChooseCartoonActivity.EXTRA_CARTOON_CAR_INDEX, curCartoonIndex);
			refreshCartoon();
		} else if (resultCode == ChoosePromiseActivity.RESULT_PROMISE_INDEX) {
			promiseTitle = data.getStringExtra(ChoosePromiseActivity.EXTRA_PROMISE_TITLE);
			promiseContent = data.getStringExtra(ChoosePromiseActivity.EXTRA_PROMISE_CONTENT);
			refreshPromise();
		}
	}

	private String getFilePath(Intent data) {
		Uri uri = data.getData();
		String s = null;
		if (!TextUtils.isEmpty(uri.toString()) && uri.toString().startsWith("file:///"))
			s = uri.toString().replace("file://", "");
		else {
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			// Other URIs are queried for the _data column; a missing cursor, row or column gives
			// an empty string, which onActivityResult treats as no image.
			if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0)
				s = cursor.getString(cursor.getColumnIndex("_data"));
			else
				s = "";
		}
		return s;
	}

	private void chooseImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intentToResult(intent, REQUEST_CODE_IMG_SELECTOR);
	}

	private void delImage() {
		ImageView imageView = images[curImageIndex];

		imageView.setImageDrawable(getResources().getDrawable(R.drawable.picture));
		imageView.setOnClickListener(this);
		delImages[curImageIndex].setVisibility(View.GONE);
		imageFiles[curImageIndex] = null;
	}

	private void refreshCartoon() {
		// Needs a loaded list with curCartoonIndex in range.
		SajiaoCartoonModel scm = mSajiaoSetModel.getCoqCartoonLst().get(curCartoonIndex);
		ImageView iv = (ImageView) findViewById(R.id.carImage);
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(scm.getCcImgQn()), iv, R.drawable.donghua);
		TextView tv = (TextView) findViewById(R.id.carTitle);
		tv.setText(scm.getCcTitle());
		TextView tv1 = (TextView) findViewById(R.id.carContent);
		tv1.setText(scm.getCcInfo());
	}

	private void refreshPromise() {
		TextView tv = (TextView) findViewById(R.id.pTitle);
		tv.setText(promiseTitle);
		TextView tv1 = (TextView) findViewById(R.id.pContent);

		// Empty promise content shows the placeholder prompt in place of the content.
		if (!TextUtils.isEmpty(promiseContent)) {
			tv1.setText(promiseContent);
		} else {
			tv1.setText("选择承诺");
		}
	}

	private void jumpToSajiaoList() {
		// This screen finishes, and the flags bring an existing list activity to the front instead
		// of stacking a new one.
		finish();
		Intent intent = new Intent();
		intent.setClass(this, SaJiaoListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}

	private void jumpToChooseCartoon() {
		Intent intent = new Intent();
		intent.setClass(this, ChooseCartoonActivity.class);
		intent.putParcelableArrayListExtra(ChooseCartoonActivity.EXTRA_CARTOON, mSajiaoSetModel.getCoqCartoonLst());
		intent.putExtra(ChooseCartoonActivity.EXTRA_CARTOON_CAR_INDEX, curCartoonIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentToResult(intent, ChooseCartoonActivity.RESULT_CARTOON_CAR_INDEX);
	}

	private void jumpToChoosePromise() {
		Intent intent = new Intent();
		intent.setClass(this, ChoosePromiseActivity.class);
		intent.putParcelableArrayListExtra(ChoosePromiseActivity.EXTRA_PROMISE, mSajiaoSetModel.getCoqPromiseLst());
		intent.putExtra(ChoosePromiseActivity.EXTRA_PROMISE_TITLE, promiseTitle);
		intent.putExtra(ChoosePromiseActivity.EXTRA_PROMISE_CONTENT, promiseContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentToResult(intent, ChoosePromiseActivity.RESULT_PROMISE_INDEX);
	}

	private void doSajiao(String[] photoUrls, final int sajiaoTo) {
		StringBuilder sb = new StringBuilder("");
		for (String str : photoUrls) {
			sb.append(str + "|");
		}
		// Joins the photo names with a bar and drops the trailing one: a and b give a|b| and then
		// a|b.
		String cShowImg = sb.toString().substring(0, sb.toString().length() - 1);

		String url = "https://api.app.example/addCoquetry";
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("gId", mGoodDetail.getgId());
		params.put("cGoodsImg", mGoodDetail.getIndexImgUrl());
		params.put("cGoodsPrice", mGoodDetail.getgPrice());
		params.put("cGoodsTitle", mGoodDetail.getgTitle());
		params.put("cShowImg", cShowImg);
		params.put("cShowGifTitle", mSajiaoSetModel.getCoqCartoonLst().get(curCartoonIndex).getCcTitle());
		params.put("cShowGif", mSajiaoSetModel.getCoqCartoonLst().get(curCartoonIndex).getCcGifQn());
		params.put("cShowGifImg", mSajiaoSetModel.getCoqCartoonLst().get(curCartoonIndex).getCcImgQn());
		params.put("cShowGifInfo", mSajiaoSetModel.getCoqCartoonLst().get(curCartoonIndex).getCcInfo());
		params.put("cPromise", promiseContent);
		params.put("cPromiseTitle", promiseTitle);
		params.put("phoneTime", System.currentTimeMillis());

		HttpRequestUtil.requestFromURL(url, params.getRequestParams(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");

					if (code == 0) {
						// Kept so a later tap can reshare this post without uploading again.
						mShareModel = gson.fromJson(response.getString("data"), shareModelType);
						doShare(sajiaoTo);
					} else {
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The dialog is hidden on every outcome of the post.
					loadingDialog.hide();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadingDialog.hide();
			}
		});
	}

	private void doShare(final int sajiaoTo) {
		// A sajiaoTo other than the two share constants does nothing.
		if (mShareModel != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

				@Override
				public void onComplete() {
					jumpToSajiaoList();
				}

				@Override
				public void onFailure() {
					ToastUtil.shortShow("分享失败，请重试");
				}
			};
			if (SHARE_TO_WX == sajiaoTo) {
				ShareUtil.shareToWXFreind(this, mShareModel, callBack);
			} else if (SHARE_TO_WX_CIRCLE == sajiaoTo) {
				ShareUtil.shareToWXCircle(this, mShareModel, callBack);
			}
		}
	}

	private void sajiao(final int sajiaoTo) {
		if (mShareModel != null) {
			doShare(sajiaoTo);
			return;
		}

		// The dialog is hidden by an upload failure, or else by the post's success or failure
		// handlers in doSajiao.
		loadingDialog = LoadingProgressDialog.show(this, "正在发起分享...");
		List<File> fileList = getFileList();

		QiniuFileUpload.UploadHandler uhandler = new QiniuFileUpload.UploadHandler() {
			@Override
			public void onSuccess(String[] fileNames) {
				// The names returned by the upload become the photo list sent with the post.
				doSajiao(fileNames, sajiaoTo);
			}

			@Override
			public void onFailure() {
				loadingDialog.hide();
			}
		};
		QiniuFileUpload qu = new QiniuFileUpload("show", fileList.toArray(new File[fileList.size()]),
				uhandler);
		qu.startUpload();
	}

	private void openSajiaoPanel() {
		List<File> fileList = getFileList();
		// The share panel opens only when at least one photo file exists.
		if (fileList.size() == 0) {
			AlertMsgDialog.showDialog(this, Messages.SAJIAO_NO_PHOTO, null);
		} else {
			sharePanel.setVisibility(View.VISIBLE);
		}
	}

	private List<File> getFileList() {
		List<File> fileList = new ArrayList<File>();
		for (String filePath : imageFiles) {
			// Slots that are empty or whose file no longer exists are skipped.
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.isFile() && file.exists())
					fileList.add(new File(filePath));
			}
		}
		return fileList;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open share panel and stays on this screen.
		if (sharePanel.getVisibility() == View.VISIBLE) {
			sharePanel.setVisibility(View.GONE);
			return;
		} else {
			super.onBackPressed();
		}
		// The flag is cleared on every back press that leaves the screen.
		EmotionActivity.isOneLoad = false;
		closeActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			EmotionActivity.isOneLoad = false;
			closeActivity();
			break;
		case R.id.image:
			// The slot index comes from the tag set in addImageView.
			curImageIndex = (Integer) v.getTag();
			chooseImage();
			break;
		case R.id.getCartoon:
			jumpToChooseCartoon();
			break;
		case R.id.getPromise:
			jumpToChoosePromise();
			break;
		case R.id.toSajiao:
			openSajiaoPanel();
			break;
		case R.id.sharePanel:
			sharePanel.setVisibility(View.GONE);
			break;
		case R.id.wxFreind:
			sajiao(SHARE_TO_WX);
			break;
		case R.id.wxCircle:
			sajiao(SHARE_TO_WX_CIRCLE);
			break;
		case R.id.delImage:
			curImageIndex = (Integer) v.getTag();
			delImage();
			break;
		default:
			break;
		}
	}
}
