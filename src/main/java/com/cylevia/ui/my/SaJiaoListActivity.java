/*
 * Lists the signed-in user's requests in a swipe list, where swiping a row reveals a delete
 * action. A static tag switches between all requests (0) and the paid-only list (1), and each mode
 * fetches a fresh list that dataInflateView binds. If the list is empty while showing all, a
 * recommended product is fetched instead and shown in the noSajiao panel, where the user can cycle
 * through products or start a request with the current one. Deleting calls the server and then
 * removes the row locally through refreshListView. Tapping a row opens SaJiaoDetailActivity with
 * that request's id.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.EveryRecomendGoods;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.model.SaJiaoModel;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.SwipeListView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaJiaoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView chooseShow;
	private SwipeListView mListView;
	private SwipeAdapter adapter;
	final Gson gson = new GsonBuilder().create();
	/**
	 * Index of the recommended product currently shown in fl; it is also what gotoSajiao sends on.
	 */
	private int position = 0;
	/**
	 * Static, so the chosen filter is shared by every instance of this screen and outlives it;
	 * onResume sets the toggle icon from it.
	 */
	private static int tag = 0;
	private RelativeLayout noSajiao;
	private ImageView recommendImage;
	private TextView price;
	private TextView personCount;
	private TextView recommendGoodsName;
	private List<SaJiaoModel> saJiaoList = new ArrayList<SaJiaoModel>();
	final Type modelType = new TypeToken<List<SaJiaoModel>>() {
	}.getType();
	private List<GoodsDetailModel2> fl;
	private TextView textTips;
	protected EveryRecomendGoods eRGoods = new EveryRecomendGoods();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request is sent before the layout is set, but its callback, dataInflateView, uses
		// views found in initView.
		getData();
		setContentView(R.layout.my_sajiaolist);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tag == 1) {
			chooseShow.setImageResource(R.drawable.butuisong);
		} else {
			chooseShow.setImageResource(R.drawable.tuisong);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("我哒撒娇");
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.gotoLook).setOnClickListener(this);
		noSajiao = (RelativeLayout) findViewById(R.id.noSajiao);
		recommendImage = (ImageView) findViewById(R.id.recommendImage);
		price = (TextView) findViewById(R.id.price);
		personCount = (TextView) findViewById(R.id.personCount);
		recommendGoodsName = (TextView) findViewById(R.id.recommendGoodsName);
		findViewById(R.id.gotoSajiao).setOnClickListener(this);
		findViewById(R.id.dismissDialog).setOnClickListener(this);
		findViewById(R.id.bg).setOnClickListener(this);
		textTips = (TextView) findViewById(R.id.textTips);
		chooseShow = (ImageView) findViewById(R.id.chooseShow);
		chooseShow.setOnClickListener(this);
		mListView = (SwipeListView) findViewById(R.id.listView);
		// The footer adds one row after the items, which is why onItemClick only accepts positions
		// below the list size.
		mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.common_space_footer, null));
	}

	private void dataInflateView() {
		// An empty paid-only list shows the empty notice and still binds an empty adapter; an
		// empty full list loads a recommendation and returns without binding one.
		if (saJiaoList.size() == 0 && tag == 1) {
			findViewById(R.id.no_sajiao).setVisibility(View.VISIBLE);
		} else if (saJiaoList.size() == 0 && tag == 0) {
			getRecommendData();
			return;
		}
		mListView.setOnItemClickListener(this);
		adapter = new SwipeAdapter(this, mListView.getRightViewWidth(), saJiaoList, new SwipeAdapter.IOnItemRightClickListener() {
			@Override
			public void onRightClick(View v, final int position) {
				final SaJiaoModel sm = saJiaoList.get(position);
				EncryptRequestParams params = new EncryptRequestParams();
				params.put("uAid", UserUtil.getLoginUID());
				params.put("cAid", sm.getcAId());
				HttpRequestUtil.requestFromURL("https://api.app.example/deleteCoqutry", params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								// The row is removed only after the server reports success, and
								// the revealed delete button of the swiped row is then closed.
								refreshListView(position);
								mListView.hiddenRight(mListView.mPreItemView);

							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

			}
		});
		mListView.setAdapter(adapter);

	}

	public void getRecommendData() {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());
		// The user id is already put in params on the line above; this second call discards its
		// result.
		UserUtil.getLoginUID();
		HttpRequestUtil.requestFromURL("https://api.app.example/viewNoCoquetry", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 0) {
						Gson gson = new GsonBuilder().create();
						final Type modelType = new TypeToken<EveryRecomendGoods>() {
						}.getType();
						eRGoods = gson.fromJson(response.getString("data"), modelType);
						initFlateRecommend(eRGoods);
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
	 * Shows the product at index position from the recommendation list; fl must be non-empty,
	 * since get(position) is called at once.
	 */
	public void initFlateRecommend(final EveryRecomendGoods erg) {
		fl = erg.getGoodsRecommend();
		noSajiao.setVisibility(View.VISIBLE);
		recommendGoodsName.setText(fl.get(position).getgTitle());
		price.setText(fl.get(position).getgPrice() + "");
		personCount.setText(fl.get(position).getPersonCount() + "人用该商品撒娇成功");
		ImageLoadUtil.loadImage(fl.get(position).getgImg(), recommendImage, R.drawable.loading);
		findViewById(R.id.changeGoods).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps to the next product and wraps to the first, for example with 3 products:
				// 0, 1, 2, 0. Each redraw registers a new listener for the same data.
				position++;
				if (position == fl.size()) {
					position = 0;
				}
				initFlateRecommend(erg);
			}
		});
	}

	// 清除后重置listview
	public void refreshListView(int position) {
		saJiaoList.remove(position);
		adapter.notifyDataSetChanged();
		if (saJiaoList.size() == 0) {
			findViewById(R.id.no_sajiao).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.no_sajiao).setVisibility(View.GONE);
		}
	}

	private void getData() {
		// The full list is requested with no extra parameters, unlike getSajiaoData.
		HttpRequestUtil.requestFromURL("https://api.app.example/viewCoquetryLst", new EncryptRequestParams().getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								// The whole list is replaced, so adapter and empty-state checks
								// always use the newest response.
								saJiaoList = gson.fromJson(response.getJSONObject("data").getString("coquetryLst"), modelType);
								dataInflateView();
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
	 * Both the back button and the title's back view end up closing this screen through
	 * closeActivity.
	 */
	private void jumpToMyMinFm() {
		closeActivity();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		jumpToMyMinFm();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			jumpToMyMinFm();
			break;
		case R.id.dismissDialog:
			noSajiao.setVisibility(View.GONE);
			break;
		case R.id.gotoSajiao:
			Intent intent = new Intent();
			intent.setClass(SaJiaoListActivity.this, MakeSajiaoStyleActivity.class);
			// Sends the currently shown recommended product, so this assumes initFlateRecommend
			// has filled fl.
			intent.putExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL, fl.get(position));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;
		case R.id.gotoLook:
			// Sets a static index on MainActivity before bringing it to the front, so it can pick
			// which tab to show.
			MainActivity.TO_INDEX = 2;
			Intent intent1 = new Intent();
			intent1.setClass(SaJiaoListActivity.this, MainActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent1);
			break;
		case R.id.chooseShow:
			// Switching modes updates the static tag, icon and tip text, then reloads the list for
			// that mode; leaving paid-only mode also hides the empty notice.
			if (tag == 0) {
				tag = 1;
				chooseShow.setImageResource(R.drawable.butuisong);
				textTips.setText("当前显示已支付撒娇，点击查看全部撒娇");
				getSajiaoData();
			} else {
				tag = 0;
				chooseShow.setImageResource(R.drawable.tuisong);
				findViewById(R.id.no_sajiao).setVisibility(View.GONE);
				textTips.setText("当前显示全部撒娇，点击查看已支付撒娇");
				getData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the current filter into the saved state under "TAG".
		outState.putInt("TAG", tag);
		super.onSaveInstanceState(outState);
	}

	public void getSajiaoData() {
		EncryptRequestParams params = new EncryptRequestParams();
		// These two parameters turn the same list endpoint into the paid-only list used when tag
		// is 1.
		params.put("screenFlg", "screeFlg");
		params.put("uAid", UserUtil.getLoginUID());
		HttpRequestUtil.requestFromURL("https://api.app.example/viewCoquetryLst", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 0) {
						saJiaoList = gson.fromJson(response.getJSONObject("data").getString("coquetryLst"), modelType);
						dataInflateView();
					} else {
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or beyond the list size, such as the footer row, are ignored, and so are
		// entries with an empty id.
		if (position < saJiaoList.size()) {
			SaJiaoModel srm = saJiaoList.get(position);
			if (!TextUtils.isEmpty(srm.getcAId())) {
				Intent intent = new Intent();
				intent.setClass(this, SaJiaoDetailActivity.class);
				intent.putExtra(SaJiaoDetailActivity.SAJIAO_ID, srm.getcAId());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
		}
	}
}
