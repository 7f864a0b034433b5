/*
 * Collects a witness statement for a fundraising entry: a relationship chosen from a fixed list,
 * the witness's name, an 18-character ID number and a description, posted together with the entry
 * id from the launching intent's CAID extra. commitInformation checks name, then ID, then
 * description, shows a toast at the first failure and sends nothing. While the request runs a
 * loading dialog is shown, and a shared static handler dismisses it after ten seconds. A
 * successful response reveals an overlay whose button closes the screen.
 */
package com.cylevia.ui.gongyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 为筹款作证界面
 */
public class RaisetestifyActivity extends BaseActivity  implements View.OnClickListener,
AdapterView.OnItemClickListener{

	// 下拉列表
	private RelativeLayout rlList;
	private TextView tvGuanXi;
	private ListView lv;
	/**
	 * The relationship labels for the drop-down; the first one is shown as the default choice.
	 */
	private String [] cities;
	private EditText etName;
	private EditText etIDCardNo;
	private EditText situation;
	private TextView tvSize;
	private TextView title;
	private Button bt;
	private String Name;
	private String IDCardNo;
	private String information;
	private RelativeLayout mengceng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raise_testify);
		initView();
		initSetView();
	}
	/**
	 * 
	 * @category 初始化控件
	 */
	private void initView(){
		findViewById(R.id.tv_content).setOnClickListener(this);
		tvGuanXi = (TextView) findViewById(R.id.tv_guanxi);
		cities = new String []{"亲人","朋友","邻居","同事","同学","学生","老师","病友","志愿者","其他"} ;
		tvGuanXi.setText(cities[0]);
		findViewById(R.id.Rl_spinner).setOnClickListener(this);
		rlList = (RelativeLayout) findViewById(R.id.rl_list);
		lv = (ListView) findViewById(R.id.lv_spinner);
		etName = (EditText) findViewById(R.id.et_rm_uname);
		etName.setOnClickListener(this);
		etIDCardNo = (EditText) findViewById(R.id.et_rm_uNO);
		etIDCardNo.setOnClickListener(this);
		situation = (EditText) findViewById(R.id.et_rm_situation);
		situation.setOnClickListener(this);
		tvSize = (TextView) findViewById(R.id.tv_rm_size);
		title = (TextView) findViewById(R.id.title_text);
		bt = (Button) findViewById(R.id.bt_rm_commit);
		findViewById(R.id.bt_rm_commit).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
		mengceng = (RelativeLayout) findViewById(R.id.rl_ara_mengceng);
		mengceng.setOnClickListener(this);
		findViewById(R.id.bt_rm_haode).setOnClickListener(this);
	}
	/**
	 * 
	 * @category 初始化控件设置
	 */
	private void initSetView() {
		title.setText("为筹款作证");
		situation.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts down from 50 as the description changes, e.g. 12 characters typed shows
				// "剩38字".
				tvSize.setText("剩" +(50-s.length()) +"字");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		// 点击布局关闭列表
		case R.id.tv_content:
			rlList.setVisibility(View.GONE);
			// Hides the soft keyboard using the commit button's window token after closing the
			// drop-down.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			if(imm.isActive()){
				imm.hideSoftInputFromWindow(bt.getWindowToken(), 0);
			}
			break;
		case R.id.et_rm_uname:
		case R.id.et_rm_uNO:
		case R.id.et_rm_situation:
			rlList.setVisibility(View.GONE);
			break;
		case R.id.bt_rm_commit:
			// 提交信息
			commitInformation();
			// The drop-down is hidden after every commit tap, whether or not validation passed.
			rlList.setVisibility(View.GONE);
			break;
		case R.id.Rl_spinner:
			// 点击下拉列表
			setListSpinner();
			break;
		case R.id.bt_rm_haode:
			mengceng.setVisibility(View.GONE);
			closeActivity();
			break;
		}
	}
	/**
	 * 设置下拉列表
	 */
	private void setListSpinner() {
		// Toggles the drop-down; the adapter and item listener are set again each time it opens.
		if(rlList.getVisibility() == View.GONE){
			rlList.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.guanxi_listview_layout, cities);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
			
		}else if(rlList.getVisibility() == View.VISIBLE){
			rlList.setVisibility(View.GONE);
		}
	}
	/**
	 * 提交信息
	 */
	private void commitInformation() {
		// 验证用户名
		if(etName.getText().toString().trim().equals("")){
			ToastUtil.shortShow("请填写您的真实姓名");
			
		}else if(etName.getText().toString().trim().length() < 2){
			ToastUtil.shortShow("请正确填写您的姓名");
		}else{
			// The name is stored untrimmed even though the checks above use trimmed text.
			Name = etName.getText().toString();
			//验证身份证号码
			if(etIDCardNo.getText().toString().trim().matches("\\d{17}[\\dxX]")){
				IDCardNo = etIDCardNo.getText().toString() ;
				// 验证作证内容
				if(situation.getText().toString().trim().length() <10 ){
					ToastUtil.shortShow("介绍情况不得少于10字");
				}else{
					information = situation.getText().toString().trim();
					// 网络请求
						EncryptRequestParams params = new EncryptRequestParams();
						Intent intent = getIntent();
						// The entry id comes from the CAID extra, so whatever starts this screen
						// must supply it.
						String cAid = intent.getStringExtra(CAID);
						params.put("cAid", cAid);
						params.put("uAid", UserUtil.getLoginUID());// 用户唯一ID
						params.put("cwName", Name); //真实姓名
						params.put("cwInfo", information); // 介绍情况
						params.put("cwCardNo", IDCardNo);// 证件号
						params.put("cwRelations", tvGuanXi.getText().toString().trim());// 关系
						
						lp = LoadingProgressDialog.show(this, "正在加载");
						// Dismisses the dialog after 10 seconds if no response callback has
						// removed this task first.
						handler.postDelayed(run, 10*1000);
					HttpRequestUtil.requestFromURL("https://api.app.example/addCommonvealWitness",
							params.getRequestParams(), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							
									// Any successful HTTP response shows the confirmation overlay;
									// the body is not checked.
									mengceng.setVisibility(View.VISIBLE);
									handler.removeCallbacks(run);
									lp.dismiss();
									
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							ToastUtil.shortShow("提交失败");
							handler.removeCallbacks(run);
							lp.dismiss();
						}
						@Override
						public void onFinish() {
							// Also dismisses the dialog after success or failure, so it closes
							// whichever way the request ends.
							lp.dismiss();
						}
					});
				}
				
			}else{
				ToastUtil.shortShow("请正确填写您的身份证号码");
			}
			
		}
		
		
		
	}

	/**
	 * Extra key under which the entry id is passed to this screen.
	 */
	public static String CAID = "cAid";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		tvGuanXi.setText(cities[position]);
		rlList.setVisibility(View.GONE);
		
	}
	/**
	 * These are static and shared by all instances; lp is assigned before run is posted, so run
	 * always has a dialog to dismiss.
	 */
	private static LoadingProgressDialog lp;
	private static Handler handler = new Handler();
	// 超时后关闭加载对话框
	private static Runnable run = new Runnable() {
		@Override
		public void run() {
			lp.dismiss();
		}
	};
}
