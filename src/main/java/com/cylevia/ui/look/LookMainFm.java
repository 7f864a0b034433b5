/*
 * Loads the stroll index, a list of parent kinds that each hold sub-kinds, and shows it as titled
 * rows, each with a grid of sub-kinds. The list adapter is attached only after a reply with code 0
 * is parsed, so getCount reads the parsed model. Tapping a grid cell stores the sub-kind and its
 * sibling list in static fields on MainApplication. Only then does it start KindSearchActivity
 * with the index and parent name, because that activity reads those fields in onCreate.
 */
package com.cylevia.ui.look;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.MainApplication;
import com.cylevia.R;
import com.cylevia.model.LookMainModel;
import com.cylevia.ui.main.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LookMainFm extends Fragment {

	private ProgressBar progress;
	private ListView mListView;
	final Gson gson = new GsonBuilder().create();
	LookMainModel lookMainModel = new LookMainModel();
	final Type modelType = new TypeToken<LookMainModel>() {}.getType();
	public static Handler mhandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.look_main, container, false);
		initView(v);
		// The request starts each time the view is created.
		getGoodsData();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		progress = (ProgressBar) view.findViewById(R.id.progress);		
		view.findViewById(R.id.toBack).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.title_text)).setText("挑一个撒娇商品");
		mListView = (ListView) view.findViewById(R.id.listView);		
	}
	// 获取商品数据
	private void getGoodsData() {
		EncryptRequestParams params = new EncryptRequestParams();
		HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/strollIndex20",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int code = response.getInt("code");
							// Any other code toasts the server's msg, and the progress bar stays
							// visible.
							if (code == 0) {
								lookMainModel = gson.fromJson(response
										.getString("data"), modelType);
								inflateData();
							} else {
								ToastUtil.shortShow(response
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, false);
	}

	private void inflateData() {
		progress.setVisibility(View.GONE);
		// A new adapter is set for each successful reply, replacing rows built from an earlier
		// model.
		mListView.setAdapter(new MyAdapter());
	}

	private void jumpToGoodsKind(LookMainModel.GoodsKindLst.SonKindsLst sk, List<LookMainModel.GoodsKindLst.SonKindsLst> gk, int position, String gkm) {
		// These static fields, not the intent, carry the sub-kind and its siblings to
		// KindSearchActivity, so they must be set before the start below.
		MainApplication.sk = sk;
		MainApplication.gk = gk;
		
		MainActivity mc = ((MainActivity) getActivity());
		Intent intent = new Intent();
		intent.setClass(mc, KindSearchActivity.class);
		// Index of the sub-kind within gk, which the activity uses to select and scroll its strip.
		intent.putExtra(KindSearchActivity.EXTRA_GOODS_KIND, position);
		intent.putExtra("GKName", gkm);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mc.intentTo(intent);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lookMainModel.getGoodsKindLst().size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			if (contentView == null) {
				contentView = View.inflate(getActivity(), R.layout.look_list_main_item, null);
			}
			TextView lookItemTitle = (TextView) contentView.findViewById(R.id.look_main_item);
			GridView lookGridItem = (GridView) contentView.findViewById(R.id.look_main_grid);
			LookMainModel.GoodsKindLst lmm = lookMainModel.getGoodsKindLst().get(position);
			lookItemTitle.setText(lmm.getGkName());
			// A fresh grid adapter and listener on every bind, because a recycled row may now show
			// a different parent kind.
			lookGridItem.setAdapter(new LookGridAdapter(position, lmm.getSonKindsLst()));
			lookGridItem.setOnItemClickListener(new MyItemListener(position));
			return contentView;
		}

	}
	
	class MyItemListener implements AdapterView.OnItemClickListener{
		/**
		 * Index of the parent-kind row this grid belongs to. Combined with the cell position it
		 * finds the sub-kind: row 1, cell 3 gives
		 * getGoodsKindLst().get(1).getSonKindsLst().get(3).
		 */
		int thisPosition;
		
		public MyItemListener(int thisPosition) {
			this.thisPosition = thisPosition;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final LookMainModel.GoodsKindLst.SonKindsLst sk = lookMainModel.getGoodsKindLst().get(thisPosition).getSonKindsLst().get(position);
			jumpToGoodsKind(sk, lookMainModel.getGoodsKindLst().get(thisPosition).getSonKindsLst(), position, lookMainModel.getGoodsKindLst().get(thisPosition).getGkName());
		}
		
	}

}
