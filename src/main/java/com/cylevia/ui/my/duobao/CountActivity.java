/*
 * Shows how a draw result was worked out for one item. If the launching intent's "code" extra is
 * "4", it fetches the calculation for the "tid" extra; any other value shows a pending message and
 * hides the breakdown. The list has a header, built from count_hand_layout and holding the result
 * text and winning number, plus a footer. MyAdapter reads rows from the datas field, which the
 * success callback replaces with the parsed list before notifying the adapter. Like other screens,
 * a 7.5-second timeout on a static handler guards the loading dialog and is cancelled by the
 * callbacks and onDestroy.
 */
package com.cylevia.ui.my.duobao;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.Calculation;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CountActivity extends BaseActivity implements View.OnClickListener {

	private TextView ANum;
	private TextView tvtitle;
	private ListView lv;
	/**
	 * Starts empty, so the list shows no rows until a reply arrives. The success callback swaps in
	 * a new list rather than filling this one; that works because the adapter reads this field on
	 * every call.
	 */
	private List<Calculation.calculationList> datas = new ArrayList<>();

	/**
	 * Intent extra keys: STATUS holds the draw state string and TID the item id sent as tId.
	 */
	public static String STATUS = "code";
	public static String TID = "tid";

	private TextView countResult;
	private LinearLayout handListView;
	private TextView line;
	private TextView line2;
	/**
	 * Loading state of this screen.
	 */
	private LoadingProgressDialog lpd;
	private static Handler handler = new Handler();
	/**
	 * Closes the dialog and reports a timeout if no callback has removed this task within 7.5 s of
	 * the request starting.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			lpd.dismiss();
			ToastUtil.shortShow("网络访问超时");
		}
	};
	private Calculation calculation = new Calculation();
	/**
	 * The reply's "data" field is JSON text, which gson turns into a Calculation through
	 * modelType.
	 */
	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<Calculation>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count);
		initView();

	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(run);
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	private void initSendHttp(String tid) {
		// 网络请求
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("tId", tid);
		handler.postDelayed(run, 1000 * 7 + 500);
		lpd = LoadingProgressDialog.show(this, "正在加载...");
		HttpRequestUtil.requestFromURL("https://api.mall.example/viewTreasureCalculation", params.getRequestParams(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				lpd.dismiss();
				handler.removeCallbacks(run);
				try {
					// If "data" is missing, getString throws JSONException, which is only printed.
					// The dialog is already closed, and the list and header keep their earlier
					// state.
					calculation = (Calculation) gson.fromJson(response.getString("data"), modelType);
					datas = calculation.getCalculationList();
					// notifyDataSetChanged makes the adapter re-read datas, which now points at
					// the new list.
					adapter.notifyDataSetChanged();
					String winNO = calculation.getWinNo();
					// For a winNo of "10000123" the header number reads "= 10000123" and the
					// result line reads "本期=  10000123".
					ANum.setText("= " + winNO);
					countResult.setText("本期=  "+ winNO);
					// This reveals the header parts that the pending branch in initView hides.
					handListView.setVisibility(handListView.VISIBLE);
					line.setVisibility(line.VISIBLE);
					line2.setVisibility(line2.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// A failed request cancels the timeout and closes the dialog, but shows no
				// message.
				handler.removeCallbacks(run);
				lpd.dismiss();
			}

			@Override
			public void onFinish() {
				lpd.dismiss();
			};
		});

	}

	private void initView() {
		tvtitle = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.toBack).setOnClickListener(this);
		tvtitle.setText("计算详情");
		lv = (ListView) findViewById(R.id.lv_pay);
		lv.setDivider(null);
		// The header is inflated with no parent, so its child views are found through handView
		// rather than through the activity.
		View handView = getLayoutInflater().inflate(R.layout.count_hand_layout, null);
		lv.addHeaderView(handView);
		countResult = (TextView) handView.findViewById(R.id.tv_count_result);
		line = (TextView) handView.findViewById(R.id.tv112);
		line2 = (TextView) handView.findViewById(R.id.count_hand_line);
		ANum = (TextView) handView.findViewById(R.id.tv_count_hand_num);
		handListView = (LinearLayout) handView.findViewById(R.id.ll_count_hand_usenum);
		View endView = getLayoutInflater().inflate(R.layout.count_end_layout, null);
		lv.addFooterView(endView);
		// Only the exact string "4" triggers a request; a status of "3", for example, takes the
		// pending branch.
		if ((getIntent().getStringExtra(STATUS)).equals("4")) {
			String tid = getIntent().getStringExtra(TID);
			initSendHttp(tid);
		} else {
			// 结果未出，隐藏计算明细
			countResult.setText("本期=  奖项计算中");
			handListView.setVisibility(handListView.GONE);
			line.setVisibility(line.GONE);
			line2.setVisibility(line2.GONE);
		}
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// Only the back view has this listener registered, so any click here closes the screen.
		closeActivity();
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts data rows only; the ListView adds the header and footer to this count itself.
			return datas.size();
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
			// Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(R.layout.myadapter_layout, null);
				holder = new ViewHolder();
				holder.user = (TextView) convertView.findViewById(R.id.user);
				holder.jointime = (TextView) convertView.findViewById(R.id.jointime);
				holder.joinnum = (TextView) convertView.findViewById(R.id.joinnum);
				convertView.setTag(holder);
			}
			String jieQudata;
			// Names longer than 3 characters are cut to 3 plus "...": "abcdef" becomes "abc...",
			// while "abc" stays as it is.
			if(datas.get(position).getName().length()>3){
				 jieQudata = datas.get(position).getName().substring(0, 3)+"...";
			}else{
				jieQudata = datas.get(position).getName();
			}
			holder.user.setText(jieQudata);
			// Day and time are joined with two spaces, and the join-number column shows
			// getStandTime.
			holder.jointime.setText(datas.get(position).getDay() + "  " + datas.get(position).getTime());
			holder.joinnum.setText(datas.get(position).getStandTime());
			return convertView;
		}

		private class ViewHolder {
			TextView user;
			TextView jointime;
			TextView joinnum;
		}
	}

	/**
	 * Assigned in initView and read by the success callback when the fetched rows arrive.
	 */
	private MyAdapter adapter;

}
