/*
 * Builds the main tabbed shopping screen and a recommendation overlay on top of it. onCreateView
 * inflates the layout and wires buttons and the tab strip, then getData fetches the index model
 * cache-first and initData turns its kind list into one pager per tab, shown through
 * MyPagerAdapter. The overlay (shareLayout) is filled by the first-time recommendation, requested
 * in onCreate for logged-in users, or by the daily recommendation, which onResume requests only
 * when the day number stored under "registRate" is not today's. The static SjFirstPager.isLunBo
 * flag is true only while page 0 is selected and the fragment is resumed. Both overlay views share
 * the position field as the index of the shown item.
 */
package com.cylevia.ui.sj;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.EveryRecomendGoods;
import com.cylevia.model.FistSJRcomendModel;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.model.Index2Model;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyNoticeActivity2;
import com.cylevia.ui.sj.pager.BasePager;
import com.cylevia.ui.sj.pager.SjFirstPager;
import com.cylevia.ui.sj.pager.SpeicalPager;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UIUtils;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.MyPagerSlidingTabStrip;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SjMainFm extends Fragment implements View.OnClickListener {
	private MyPagerSlidingTabStrip pagerTab;
	private ViewPager viewPager;
	private List<BasePager> listPager;
	private View view;
	private RelativeLayout progress;
	private TextView decribel;
	private TextView shareRedPackge;
	private RelativeLayout shareLayout;
	private LinearLayout everyShare;
	private RelativeLayout firstAndEvery;
	private TextView fristSajiao;
	private TextView personCount;
	private TextView hasNewNoticeTV;
	private ImageView recommendImage;
	private TextView changeGoods;
	private TextView price;
	private TextView recommendGoodsName;

	public final MainActivity mc = (MainActivity) getActivity();
	private Index2Model index2Model = new Index2Model();

	/**
	 * Last parsed daily recommendation; the swiftParicipant click and the circle share read it, so
	 * it starts as an empty model rather than null.
	 */
	protected EveryRecomendGoods eRGoods = new EveryRecomendGoods();
	/**
	 * Index of the recommended item on screen, shared by both overlay views; the change-goods
	 * buttons advance it and wrap to 0 at the list size, and getEveryDayRecommend resets it to 0
	 * before each display.
	 */
	public int position = 0;
	/**
	 * The go button in showFirstSajiaoRecommend reads the item at position from this model, not
	 * from its list argument, so the two must hold the same list.
	 */
	protected FistSJRcomendModel fristRecomend = new FistSJRcomendModel();
	/**
	 * Records the current page index on each pause.
	 */
	private int itemPosition = 0;
	/**
	 * onResume calls getData only while this is 0 or 1, and onPause sets it to 2, so a later
	 * resume skips the reload unless it is set back to 0 or 1 elsewhere.
	 */
	public static int BIND_WX_INDEX = 0;
	private int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request needs the login uid as a parameter, so it is sent only for logged-in users;
		// its response later fills views created in onCreateView.
		if (UserUtil.isUserLogin()) {
			getFirstRecomendData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sj_main, container, false);
		initView(view);
		// Index data is requested here and again on the first onResume, so the pages can be built
		// twice; initData replaces listPager and the adapter each time.
		getData();
		return view;
	}

	private void initView(View v) {
		progress = (RelativeLayout) v.findViewById(R.id.progress);
		// mengcengtu and gotoSajiao also register this fragment, but onClick has no case for them;
		// gotoSajiao gets its own listener once a recommendation is shown.
		v.findViewById(R.id.mengcengtu).setOnClickListener(this);
		v.findViewById(R.id.swiftParicipant).setOnClickListener(this);
		// view and v are the same inflated root here, because onCreateView assigns view before
		// calling initView.
		decribel = (TextView) view.findViewById(R.id.decribe);
		shareRedPackge = (TextView) view.findViewById(R.id.shareRedPackge);
		v.findViewById(R.id.newNotice).setOnClickListener(this);
		shareLayout = (RelativeLayout) view.findViewById(R.id.shareLayout);
		everyShare = (LinearLayout) view.findViewById(R.id.everyShare);
		firstAndEvery = (RelativeLayout) view.findViewById(R.id.firstAndEvery);
		fristSajiao = (TextView) view.findViewById(R.id.firstSajiao);
		personCount = (TextView) view.findViewById(R.id.personCount);
		hasNewNoticeTV = (TextView) v.findViewById(R.id.hasNewNotice);
		recommendImage = (ImageView) view.findViewById(R.id.recommendImage);
		changeGoods = (TextView) view.findViewById(R.id.changeGoods);
		price = (TextView) view.findViewById(R.id.price);
		recommendGoodsName = (TextView) view.findViewById(R.id.recommendGoodsName);
		view.findViewById(R.id.dismissDialog).setOnClickListener(this);
		v.findViewById(R.id.searchBut).setOnClickListener(this);
		v.findViewById(R.id.gotoSajiao).setOnClickListener(this);

		pagerTab = (MyPagerSlidingTabStrip) v.findViewById(R.id.pagerTab);
		pagerTab.setTextSize(UIUtils.dip2px(12));
		pagerTab.setShouldExpand(true);
		pagerTab.setIndicatorHeight(4);
		// A fully transparent color hides the tab dividers; the indicator and selected text below
		// share one opaque color.
		pagerTab.setDividerColor(0x0000);
		pagerTab.setUnderlineHeight(0);
		pagerTab.setIndicatorColor(0xFFFE4299);
		pagerTab.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.pagertab_height));
		pagerTab.setTextSelectColor(0xFFFE4299);

		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		// The listener keeps SjFirstPager.isLunBo in step with the selected page.
		viewPager.addOnPageChangeListener(new MyOnPagerChangedListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns first-page auto-scrolling back on only if the first tab is showing, since onPause
		// cleared it.
		if (viewPager.getCurrentItem() == 0) {
			SjFirstPager.isLunBo = true;
		}
		if (judge() && UserUtil.isUserLogin()) {// 当天第一次打开且已登录时才请求每日推荐
			getEveryDayRecommend();
		}
		if (BIND_WX_INDEX == 0) {
			getData();
		} else if (BIND_WX_INDEX == 1) {
			getData();
		}
		// The badge mirrors MainActivity.unReadNoticeCount at every resume.
		if (MainActivity.unReadNoticeCount > 0) {
			hasNewNoticeTV.setVisibility(View.VISIBLE);
		} else {
			hasNewNoticeTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * On code 0 the data field is parsed into index2Model and initData rebuilds the pages; other
	 * codes and JSON errors leave the current pages as they are.
	 */
	private void getData() {
		EncryptRequestParams requestParams = new EncryptRequestParams();
		HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/index30", requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								Gson gson = new GsonBuilder().create();
								Type type = new TypeToken<Index2Model>() {
								}.getType();
								// Assigned to the field before initData because the loop bound
								// there and the adapter's count and titles read index2Model, while
								// page contents come from the model argument.
								index2Model = gson.fromJson(response.getString("data"), type);
								initData(index2Model);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag so first-page auto-scrolling stops once the fragment is gone.
		SjFirstPager.isLunBo = false;
	}

	/**
	 * 创建子页面并初始化
	 */
	public void initData(Index2Model model) {

		// Example: a kind list of three entries gives pages 0 to 2; page 0 gets the whole model,
		// pages 1 and 2 get their index and skId. An empty list gives no pages and an adapter
		// count of 0.
		listPager = new ArrayList<BasePager>();
		// 添加不同的子页面(频道列表)
		for (int i = 0; i < index2Model.showKindLst.size(); i++) {
			if (i == 0) {
				listPager.add(new SjFirstPager(getActivity(), model, i));
			} else {
				listPager.add(new SpeicalPager(getActivity(), i, model.showKindLst.get(i).skId));
			}
		}
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		// 设置viewpager的数据适配器
		if (viewPager != null) {
			viewPager.setAdapter(new MyPagerAdapter());
		}// 设置PagerSlidingTab关联的ViewPager

		if (pagerTab != null) {
			// Bound after setAdapter, so the tab strip reads titles from the new adapter.
			pagerTab.setViewPager(viewPager);
		}
	}

	@Override
	public void onPause() {
		// Stops first-page auto-scrolling before the fragment leaves the screen and remembers the
		// current page.
		SjFirstPager.isLunBo = false;
		super.onPause();
		itemPosition = viewPager.getCurrentItem();
		BIND_WX_INDEX = 2;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismissDialog:
			shareLayout.setVisibility(View.GONE);
			break;
		case R.id.swiftParicipant:
			MainActivity mc2 = (MainActivity) getActivity();
			Intent intent2 = new Intent();
			intent2.setClass(mc2, WebviewActivity.class);
			// Opens the redirect of the last daily recommendation; before one arrives, eRGoods is
			// the empty initial model.
			intent2.putExtra(WebviewActivity.EXTRA_URL, eRGoods.getDrRedirect());
			intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc2.intentTo(intent2);
			break;
		case R.id.newNotice:
			onNewNoticeClick();
			break;
		case R.id.searchBut:
			((MainActivity) getActivity()).displaySearchArea(index2Model.hotSearchLst);
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the image to the WeChat circle; both callbacks are empty, so the outcome is not acted
	 * on.
	 */
	public void shareImageToCricle(String imgUrl) {
		ShareUtil.shareImageToWXCircle(getActivity(), imgUrl, new ShareUtil.ShareCallBack() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/** 查看最新消息系统通知 */
	private void onNewNoticeClick() {
		MainActivity mc = (MainActivity) getActivity();
		if (UserUtil.isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mc, MyNoticeActivity2.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
		} else {
			// Without a login the activity is asked to switch tabs with setTab(3, 0) instead of
			// opening notices.
			mc.setTab(3, 0);
		}
	}

	/**
	 * 处理第一次撒娇推荐逻辑
	 */
	public void showFirstSajiaoRecommend(final List<GoodsDetailModel2> fl) {
		// Expects fl to be non-empty with position inside it; getFirstRecomendData only calls this
		// with a non-empty list.
		shareLayout.setVisibility(View.VISIBLE);
		everyShare.setVisibility(View.GONE);
		firstAndEvery.setVisibility(View.VISIBLE);
		fristSajiao.setText("第一次撒娇");
		decribel.setVisibility(View.VISIBLE);
		recommendGoodsName.setText(fl.get(position).getgTitle());
		price.setText("" + fl.get(position).getgPrice());
		personCount.setText(fl.get(position).getPersonCount() + "人用该商品撒娇成功");
		TextView gotoSajiao = (TextView) view.findViewById(R.id.gotoSajiao);
		ImageLoadUtil.loadImage(fl.get(position).getgImg(), recommendImage, R.drawable.loading);
		changeGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with three items, clicks move position 0, 1, 2, 0; each click redraws
				// the card and sets both listeners again.
				position++;
				if (position == fl.size()) {
					position = 0;
				}
				showFirstSajiaoRecommend(fl);
			}
		});

		gotoSajiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity mc = (MainActivity) getActivity();
				Intent intent = new Intent();
				intent.setClass(mc, MakeSajiaoStyleActivity.class);
				intent.putExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL,
						(Parcelable) fristRecomend.getFristCoquetryLst().get(position));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				mc.intentTo(intent);
			}
		});

	}

	/**
	 * 处理每日推荐的逻辑
	 */
	public void showEveryRecommend(final EveryRecomendGoods fl) {

		/** 为了每天请求每日推荐用的 */
		long time = System.currentTimeMillis();
		// 1000 * 60 * 60 * 24 is 86,400,000 ms, so day counts whole days since the Unix epoch in
		// UTC and changes at UTC midnight, not local midnight.
		long onedayTime = (long) (1000 * 60 * 60 * 24);
		int day = (int) (time / onedayTime);
		// Saving today's day number makes judge return false for the rest of that day; it is saved
		// as soon as any response is shown, even when the goods list is empty.
		UserSPManager.saveVlaueByKey("registRate", day + "");

		shareLayout.setVisibility(View.VISIBLE);
		// Type "1" shows a goods card; any other type shows the share image, with "2" offering the
		// circle share and other values the swiftParicipant button.
		if (fl.getDrType().equals("1")) {
			// An empty goods list hides the whole overlay instead of indexing into it.
			if (fl.getGoodsRecommend().size() == 0) {
				shareLayout.setVisibility(View.GONE);
				return;
			}
			decribel.setVisibility(View.GONE);
			firstAndEvery.setVisibility(View.VISIBLE);
			recommendGoodsName.setText(fl.getGoodsRecommend().get(position).getgTitle());
			price.setText("" + fl.getGoodsRecommend().get(position).getgPrice());
			fristSajiao.setText("今日推荐");
			personCount.setText(fl.getGoodsRecommend().get(position).getPersonCount() + "人用该商品撒娇成功");
			TextView gotoSajiao = (TextView) view.findViewById(R.id.gotoSajiao);
			ImageLoadUtil.loadImage(fl.getGoodsRecommend().get(position).getgImg(), recommendImage, R.drawable.loading);
			changeGoods.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					position++;
					if (position == fl.getGoodsRecommend().size()) {
						position = 0;
					}
					showEveryRecommend(fl);
				}
			});

			gotoSajiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity mc = (MainActivity) getActivity();
					Intent intent = new Intent();
					intent.setClass(mc, MakeSajiaoStyleActivity.class);
					intent.putExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL,
							(Parcelable) fl.getGoodsRecommend().get(position));
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mc.intentTo(intent);
				}
			});

		} else {
			ImageView shareImage = (ImageView) view.findViewById(R.id.shareImage);
			ViewGroup.LayoutParams lp1 = shareImage.getLayoutParams();
			// Width is the screen width minus one dimension resource, and height is that width
			// plus another, so the image is taller than wide by a fixed amount.
			lp1.width = AppRunData.SCREEN_WIDTH - getResources().getDimensionPixelSize(2131034150);
			lp1.height = lp1.width + getResources().getDimensionPixelSize(2131034145);
			shareImage.setLayoutParams(lp1);
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(fl.getDrImgUrl(), AppRunData.SCREEN_WIDTH), shareImage,
					R.drawable.loading);
			// 红包
			shareRedPackge.setText("福利：分享即送" + fl.getDrMoney() + "元红包");

			TextView shareToFriends = (TextView) view.findViewById(R.id.shareToFriends);
			TextView swiftParicipant = (TextView) view.findViewById(R.id.swiftParicipant);
			// The tag set here is read back by the click handler, so one listener serves both
			// modes.
			if ("2".equals(fl.getDrType())) {
				swiftParicipant.setVisibility(View.GONE);
				shareToFriends.setVisibility(View.VISIBLE);
				shareToFriends.setTag("2");
			} else {
				swiftParicipant.setVisibility(View.VISIBLE);
				shareToFriends.setVisibility(View.GONE);
				shareToFriends.setTag("3");
			}
			shareToFriends.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String type = (String) v.getTag();
					if ("2".equals(type)) {
						// Shares the image from eRGoods, which getEveryDayRecommend set to the
						// same object passed in as fl.
						shareImageToCricle(eRGoods.getDrImgUrl());// 分享图片到朋友圈
					} else if ("3".equals(type)) {
						// An empty login uid counts as logged out.
						if (TextUtils.isEmpty(UserUtil.getLoginUID())) {// 未登录
							mc.setTab(3, 0);
						} else {// 已登录
							Intent intent = new Intent();
							intent.setClass(mc, WebviewActivity.class);
							intent.putExtra(WebviewActivity.EXTRA_URL, fl.getDrRedirect());
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							mc.intentTo(intent);
						}
					}
				}
			});

		}
	}

	/**
	 * 每日推荐接口
	 */
	public void getEveryDayRecommend() {
		EncryptRequestParams requestParams = new EncryptRequestParams();
		requestParams.put("uAid", UserUtil.getLoginUID());
		HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/viewDayRecommend", requestParams, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 0) {
						Gson gson = new GsonBuilder().create();
						Type type = new TypeToken<EveryRecomendGoods>() {
						}.getType();
						eRGoods = gson.fromJson(response.getString("data"), type);
						if (eRGoods != null) {
							// Resets position so a new list starts at its first item; the
							// first-time card may have advanced it.
							position = 0;
							showEveryRecommend(eRGoods);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		}, false);
	}

	/**
	 * 获取第一次撒娇推荐数据
	 */
	public void getFirstRecomendData() {
		EncryptRequestParams encryptRequestParams = new EncryptRequestParams();
		encryptRequestParams.put("uAid", UserUtil.getLoginUID());
		// Fetched directly with requestFromURL rather than cache-first, unlike the other two
		// requests.
		HttpRequestUtil.requestFromURL("https://api.shop.example/viewFristCoquetryGoods", encryptRequestParams.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int code = response.getInt("code");
							if (code == 0) {
								Gson gson = new GsonBuilder().create();
								Type type = new TypeToken<FistSJRcomendModel>() {
								}.getType();
								fristRecomend = gson.fromJson(response.getString("data"), type);
								// Only a non-empty list is shown, which keeps
								// showFirstSajiaoRecommend from indexing an empty list.
								if (fristRecomend != null && fristRecomend.getFristCoquetryLst().size() != 0) {
									showFirstSajiaoRecommend(fristRecomend.getFristCoquetryLst());
								}
							} else if (code == 3) {
								firstAndEvery.setVisibility(View.GONE);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}

	/**
	 * 判断今天是否还没有展示过每日推荐
	 */
	public boolean judge() {
		long time = System.currentTimeMillis();
		long onedayTime = (long) (1000 * 60 * 60 * 24);
		int day = (int) (time / onedayTime);
		String redistRate = UserSPManager.getVlaueByKey("registRate");
		return ((day + "")).equals(redistRate) ? false : true;
	}

	/** 特卖标签父控件适配器 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Matches the size of listPager, since initData builds one page per entry of this same
			// list.
			return index2Model.showKindLst.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return index2Model.showKindLst.get(position).skName;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			BasePager pager = listPager.get(position);
			pager.initData();
			container.addView(pager.rootView);
			return pager.rootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast follows initData's layout: page 0 is always an SjFirstPager and every other
			// page a SpeicalPager.
			if (position != 0) {
				SpeicalPager s = (SpeicalPager) listPager.get(position);
				s.cancleHandler();
			} else {
				SjFirstPager sf = (SjFirstPager) listPager.get(position);
				sf.cancleHandler();
			}
			container.removeView((View) object);
		}
	}

	class MyOnPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Only the first page auto-scrolls; selecting any other page turns it off.
			if (position != 0) {
				SjFirstPager.isLunBo = false;
			} else {
				SjFirstPager.isLunBo = true;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

}
