/*
 * Shows one topic category: it reads a category id from the launching intent, fetches the
 * category's details and topic list from a server, and fills a header (title image, up to six
 * avatars, viewer count) and a list of topic rows. onCreate starts the request before wiring the
 * views. The response handler then calls inSetView, which needs the views found by initView, and
 * only inSetView attaches the adapter, so the adapter never runs before emotionType is set. The
 * isSuccess flag is shared by the initial load, which seeds it from the server's collected value,
 * and by collect(), which toggles the category's saved state. Clicks that need an account go to
 * MainActivity when no user is logged in.
 */
package com.cylevia.ui.my.qinggan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.EmotionType;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionTypeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private TextView tvTitle, peopleSize;
	private MyAdapter adapter;
	private LoadingProgressDialog lp;
	/**
	 * Intent extra key under which the caller passes the category id; onClick forwards the same id
	 * to MySayActivity under the literal "tkid", which matches this key's value.
	 */
	public static String TKID = "tkid";
	/**
	 * Parsed server response; it stays null until getData succeeds with code 0, so before then
	 * sharing does nothing and the list has no adapter.
	 */
	private EmotionType emotionType;
	private RelativeLayout rl_share;
	/**
	 * True means the category is currently saved by the user; it starts true and inSetView
	 * overwrites it when the server reports a collected value.
	 */
	boolean isSuccess =  true;
	private ImageView collect;
	private ImageView topImage;
	private String tkid;
	/**
	 * The six avatar slots in the list header, in layout order image1 to image6; inSetView fills
	 * them by index.
	 */
	private List<ImageView> images;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion_type);
		// May be null if the launcher did not pass the extra; it is sent as-is in both requests.
		tkid = getIntent().getStringExtra(TKID);
		// The request is asynchronous, so initView below still completes before any response
		// handler touches the views.
		getData();
		initView();
	}

	private void getData() {
		lp = LoadingProgressDialog.show(this, "正在加载");
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("tkId", tkid);
		HttpRequestUtil.requestFromURL("https://api.app-host.example/getTopicList",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						lp.dismiss();
						try {
							// Any nonzero code just dismisses the dialog and leaves the screen
							// empty, with no message.
							if(response.getInt("code")==0){
								emotionType = new EmotionType();
								Gson gson= new Gson();
								// TypeToken captures the target type for Gson; the "data" field is
								// read as a JSON string and parsed into a fresh EmotionType,
								// replacing the empty one created above.
								Type type = new TypeToken<EmotionType>(){}.getType();
								emotionType = gson.fromJson(response.getString("data"), type);
										
										
								inSetView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// On a network failure the screen stays without data or adapter.
						lp.dismiss();
						ToastUtil.shortShow("请检查网络连接");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Fills the header and attaches the adapter; it is called only after emotionType is parsed and
	 * relies on initView having found the views.
	 */
	private void inSetView() {
		tvTitle.setText(emotionType.getTopicKind().getTkTitle());
		// A value of "1" means saved and any other non-null value clears the flag, while a null
		// value only sets the unsaved icon and leaves the flag as it was.
		if (emotionType.getCollected() != null) {
			if (emotionType.getCollected().equals("1")) {
				isSuccess = true;
				collect.setImageResource(R.drawable.liu_collect);
			} else {
				isSuccess = false;
				collect.setImageResource(R.drawable.liu_uncollect);
			}
		} else {
			collect.setImageResource(R.drawable.liu_uncollect);
		}
		// The nested length checks load avatars one index at a time into the matching slot, up to
		// six; e.g. a list of three fills slots 0 to 2, leaves slots 3 to 5 untouched, and any
		// entries past the sixth are ignored. Every URL is sized from the width of the first slot.
		if (emotionType.getuAvatarQnList().length == 0) {

		} else {
			if (emotionType.getuAvatarQnList().length > 0) {
				ImageLoadUtil.loadCirImage(
						QiniuUtil.getImageUrl(emotionType.getuAvatarQnList()[0],images.get(0).getWidth()),
						images.get(0), 0);
				if (emotionType.getuAvatarQnList().length > 1) {
					ImageLoadUtil.loadCirImage(QiniuUtil
							.getImageUrl(emotionType.getuAvatarQnList()[1],images.get(0).getWidth()),
							images.get(1), 0);
					if (emotionType.getuAvatarQnList().length > 2) {
						ImageLoadUtil.loadCirImage(QiniuUtil
								.getImageUrl(emotionType.getuAvatarQnList()[2],images.get(0).getWidth()),
								images.get(2), 0);
						if (emotionType.getuAvatarQnList().length > 3) {
							ImageLoadUtil
									.loadCirImage(
											QiniuUtil.getImageUrl(emotionType.getuAvatarQnList()[3],images.get(0).getWidth()),
											images.get(3), 0);
							if (emotionType.getuAvatarQnList().length > 4) {
								ImageLoadUtil.loadCirImage(QiniuUtil
										.getImageUrl(emotionType.getuAvatarQnList()[4],images.get(0).getWidth()),
										images.get(4), 0);
								if (emotionType.getuAvatarQnList().length > 5) {
									ImageLoadUtil.loadCirImage(
											QiniuUtil.getImageUrl(emotionType
													.getuAvatarQnList()[5],images.get(0).getWidth()), images.get(5), 0);
								}
							}
						}
					}
				}
			}
		}
		// A null count hides the line entirely rather than showing an empty number.
		if (emotionType.getViewCount() != null) {
			peopleSize.setText("已有" + emotionType.getViewCount()
					+ "小主加入讨论");
		} else {
			peopleSize.setVisibility(View.GONE);
		}
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(emotionType.getTopicKind()
				.getTkImg(), AppRunData.SCREEN_WIDTH), topImage);
		// The adapter is created only here, after emotionType is set, because MyAdapter reads
		// emotionType directly in getCount and getView.
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_text);
		listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.toshare).setOnClickListener(this);
		findViewById(R.id.emotion_share).setOnClickListener(this);
		findViewById(R.id.closeShare).setOnClickListener(this);
		findViewById(R.id.toshare_Rl).setOnClickListener(this);
		collect = (ImageView) findViewById(R.id.toemotionList);
		collect.setOnClickListener(this);
		// The header is inflated without a parent and added to the list below, so it becomes list
		// position 0 and shifts every topic row down by one.
		View view = getLayoutInflater().inflate(
				R.layout.emotion_detail_list_header, null);
		topImage = (ImageView) view.findViewById(R.id.eventImage);
		peopleSize = (TextView) view.findViewById(R.id.supportNumber);
		findViewById(R.id.textfatie).setOnClickListener(this);
		// The same view whose click listener is set above, kept so the share panel can be shown
		// and hidden.
		rl_share = (RelativeLayout) findViewById(R.id.emotion_share);

		findViewById(R.id.shareToFriends).setOnClickListener(this);
		findViewById(R.id.seekHelpCircle).setOnClickListener(this);

		images = new ArrayList<ImageView>();
		images.add((ImageView) view.findViewById(R.id.image1));
		images.add((ImageView) view.findViewById(R.id.image2));
		images.add((ImageView) view.findViewById(R.id.image3));
		images.add((ImageView) view.findViewById(R.id.image4));
		images.add((ImageView) view.findViewById(R.id.image5));
		images.add((ImageView) view.findViewById(R.id.image6));
		listView.addHeaderView(view);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.shareToFriends:
			toShareFriend();
			break;
		case R.id.seekHelpCircle:
			toShareCricle();
			break;
		// Both the collect icon and the share-row container toggle the saved state, but only for a
		// logged-in user; an empty login uid sends the user to MainActivity instead.
		case R.id.toemotionList:
		case R.id.toshare_Rl:
			if (UserUtil.getLoginUID().equals("")) {
				Register();
			} else
				collect();
			break;
		// closeShare and toshare just hide or show the share panel; a completed share also hides
		// it.
		case R.id.closeShare:
			rl_share.setVisibility(View.GONE);
			break;
		case R.id.toshare:
			rl_share.setVisibility(View.VISIBLE);
			break;
		case R.id.textfatie:
			if (UserUtil.getLoginUID().equals("")) {
				Register();
			} else {
				Intent intent = new Intent(this, MySayActivity.class);
				// These flags reuse an existing MySayActivity in the task instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("tkid", tkid);
				intentTo(intent);
			}
			break;
		}
	}

	/**
	 * Sets the static tab index on MainActivity to 3, brings an existing MainActivity forward if
	 * there is one, then closes this screen.
	 */
	private void Register() {
		MainActivity.TO_INDEX = 3;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
		closeActivity();
	}

	private void toShareCricle() {

		// 分享到朋友圈
		if (emotionType != null && emotionType.getShareInfo() != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
				@Override
				public void onFailure() {
				}

				@Override
				public void onComplete() {
					rl_share.setVisibility(View.GONE);
				}
			};
			ShareUtil.shareToWXCircle(this, emotionType.getShareInfo(),
					callBack);
		}
	}

	private void toShareFriend() {
		// 分享给朋友
		if (emotionType != null && emotionType.getShareInfo() != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
				@Override
				public void onFailure() {
				}

				@Override
				public void onComplete() {
					rl_share.setVisibility(View.GONE);
				}
			};
			ShareUtil.shareToWXFreind(this, emotionType.getShareInfo(),
					callBack);
		}
	}

	/**
	 * Toggles whether the current category is saved for the user, showing a progress dialog until
	 * the request ends.
	 */
	private void collect() {
		lp = LoadingProgressDialog.show(this, "正在收藏...");
		EncryptRequestParams params = new EncryptRequestParams();
		// Uses the category id from the intent as the record id; crType is sent as the fixed value
		// "4".
		params.put("crRId", tkid);
		params.put("crType", "4");
		// The flag is flipped before the request is sent, so isSuccess already holds the state
		// being requested; onSuccess reads it to pick the icon, and a refusal or onFailure flips
		// it back.
		if (isSuccess == true) {
			// "2" is sent when the category is currently saved and "1" when it is not; e.g. with
			// isSuccess true the request asks for status 2 and the flag becomes false.
			params.put("crStatus", "2");
			isSuccess = false;
		} else {
			params.put("crStatus", "1");
			isSuccess = true;
		}
		HttpRequestUtil.requestFromURL("https://api.app-host.example/changeCollection",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						lp.dismiss();
						try {
							if (response.getInt("code") == 0) {
								// isSuccess holds the requested state, so true here means the save
								// went through and the filled icon is shown.
								if (isSuccess) {
									collect.setImageResource(R.drawable.liu_collect);
									ToastUtil.shortShow("收藏成功");
								} else {
									collect.setImageResource(R.drawable.liu_uncollect);
									ToastUtil.shortShow("取消成功");
								}
							} else {
								// A refusal from the server restores the flag to its state before
								// the tap and shows the server's msg; the icon was never changed.
								isSuccess = !isSuccess;
								ToastUtil.shortShow(response
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// Same restore as a refusal, written as an if/else; the icon stays as it
						// was.
						if (isSuccess) {
							isSuccess = false;
						} else {
							isSuccess = true;
						}
						lp.dismiss();
						ToastUtil.shortShow("收藏失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Rows come straight from emotionType's topic list; getItem and getItemId return placeholders,
	 * and onItemClick reads the list itself instead.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// emotionType is non-null here because the adapter is only attached after parsing.
			return emotionType.getTopicInfoList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse it, so view state set below carries over to the next item that reuses the row
			// unless it is set again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.emotion_type_layout, null);
				holder.iv1 = (ImageView) convertView
						.findViewById(R.id.imageview1);
				holder.iv2 = (ImageView) convertView
						.findViewById(R.id.imageview2);
				holder.iv3 = (ImageView) convertView
						.findViewById(R.id.imageview3);
				holder.hotPic = (ImageView) convertView
						.findViewById(R.id.iv_hot);
				holder.usePhoto = (ImageView) convertView
						.findViewById(R.id.emotion_handview_antherHead);
				holder.Type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.useName = (TextView) convertView
						.findViewById(R.id.emotion_handview_anthername);
				holder.lookSize = (TextView) convertView
						.findViewById(R.id.emotion_handview_lookSize);
				holder.pictureSize = (TextView) convertView
						.findViewById(R.id.picturesize);
				holder.commentSize = (TextView) convertView
						.findViewById(R.id.emotion_handview_commentSize);
				holder.allPicture = (LinearLayout) convertView
						.findViewById(R.id.emotionPic);
				holder.llTop = (LinearLayout) convertView
						.findViewById(R.id.top_ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null, "0" or empty tag flag hides the top label; "1" shows it as a vote label with
			// the hot icon hidden, and "2" shows it as a hot label.
			if (emotionType.getTopicInfoList().get(position).getTopic()
					.gettTagFlag() == null
					|| emotionType.getTopicInfoList().get(position).getTopic()
							.gettTagFlag().equals("0")
					|| emotionType.getTopicInfoList().get(position).getTopic()
							.gettTagFlag().equals(""))
				holder.llTop.setVisibility(View.GONE);
			else {
				if (emotionType.getTopicInfoList().get(position).getTopic()
						.gettTagFlag().equals("1")) {
					holder.llTop.setVisibility(View.VISIBLE);
					holder.hotPic.setVisibility(View.GONE);
					holder.Type.setText("投票");
				} else if (emotionType.getTopicInfoList().get(position).getTopic()
						.gettTagFlag().equals("2")) {
					holder.llTop.setVisibility(View.VISIBLE);
					holder.Type.setText("热门");
				}
			}
			holder.content.setText(emotionType.getTopicInfoList().get(position)
					.getTopic().gettInfo());
			// The avatar URL here is built without a width, unlike the header images.
			ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(emotionType
					.getTopicInfoList().get(position).getTopic().getuAvatarQn()),
					holder.usePhoto, 0);
			holder.useName.setText(emotionType.getTopicInfoList().get(position)
					.getTopic().getuName());
			holder.commentSize.setText(emotionType.getTopicInfoList()
					.get(position).getCommentCount());
			holder.lookSize.setText(emotionType.getTopicInfoList().get(position)
					.getTopicViewCount());
			// Up to three thumbnails are loaded, each at a third of the screen width. Slots
			// without an image are made INVISIBLE, not GONE, so the row keeps its three-column
			// spacing; e.g. one image shows iv1 and hides iv2 and iv3.
			if (emotionType.getTopicInfoList().get(position).gettImgList().size() == 0) {
				holder.allPicture.setVisibility(View.GONE);
			} else {
				if (emotionType.getTopicInfoList().get(position).gettImgList()
						.size() > 0) {
					holder.allPicture.setVisibility(View.VISIBLE);
					// recycled rows may still show the count of a previous item
					holder.pictureSize.setVisibility(View.GONE);
					ImageLoadUtil.loadImage(
							QiniuUtil.getImageUrl(emotionType
									.getTopicInfoList().get(position)
									.gettImgList().get(0).getTiImgUrl(),
									AppRunData.SCREEN_WIDTH / 3), holder.iv1);
					if (emotionType.getTopicInfoList().get(position)
							.gettImgList().size() > 1) {
						holder.iv2.setVisibility(View.VISIBLE);
						ImageLoadUtil.loadImage(
								QiniuUtil.getImageUrl(emotionType
										.getTopicInfoList().get(position)
										.gettImgList().get(1).getTiImgUrl(),
										AppRunData.SCREEN_WIDTH / 3),
								holder.iv2);
						if (emotionType.getTopicInfoList().get(position)
								.gettImgList().size() > 2) {
							holder.iv3.setVisibility(View.VISIBLE);
							ImageLoadUtil.loadImage(
									QiniuUtil.getImageUrl(emotionType
											.getTopicInfoList().get(position)
											.gettImgList().get(2).getTiImgUrl(),
											AppRunData.SCREEN_WIDTH / 3),
									holder.iv3);
							// The count label appears only past three images; e.g. five images
							// load the first three and the label shows 5.
							if (emotionType.getTopicInfoList().get(position)
									.gettImgList().size() > 3) {
								holder.pictureSize.setVisibility(View.VISIBLE);
								holder.pictureSize.setText("共"
										+ emotionType.getTopicInfoList()
												.get(position).gettImgList()
												.size() + "张");
							}
						} else {
							holder.iv3.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.iv2.setVisibility(View.INVISIBLE);
						holder.iv3.setVisibility(View.INVISIBLE);
					}
				}
			}

			return convertView;
		}

		/**
		 * Holds the row's child views so getView looks them up once per inflated row.
		 */
		class ViewHolder {
			ImageView usePhoto;
			ImageView hotPic;
			ImageView iv1;
			ImageView iv2;
			ImageView iv3;
			LinearLayout allPicture;
			LinearLayout llTop;
			TextView Type;
			TextView content;
			TextView useName;
			TextView lookSize;
			TextView commentSize;
			TextView pictureSize;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header added in initView, so it is ignored; topic rows start at 1,
		// which is why the list index is position minus 1, e.g. tapping position 1 opens topic 0.
		if (position != 0) {
			// Opening a topic requires login; without it the user takes the same route to
			// MainActivity as the other guarded actions.
			if (UserUtil.getLoginUID().equals("")) {
				Register();
			} else {
				String EMOTION_ID = emotionType.getTopicInfoList().get(position-1).getTopic()
						.gettId();
				Intent i = new Intent(this, EmotionActivity.class);
				i.putExtra("EMOTION_ID", EMOTION_ID);
				intentTo(i);
			}
		}
		
	}
}
