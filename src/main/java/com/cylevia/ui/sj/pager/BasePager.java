/*
 * Base for a page that builds its view as soon as it is constructed and can fetch holiday data.
 * Each constructor stores its arguments and then calls initView, so the default layout with its
 * list, or a subclass override, is built before the constructor returns. getHolidays sends a
 * request built from EncryptRequestParams and, on a response with code 0, parses the data field
 * into holidays; any other code shows the msg text as a toast.
 */
package com.cylevia.ui.sj.pager;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cylevia.R;
import com.cylevia.model.HolidayModel;
import com.cylevia.model.Index2Model;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子页面基类
 */
public abstract class BasePager {
    public View rootView;
    protected Context mContext;
    protected Index2Model data;
    protected ListView speicalList;
    protected TextView title,holiday;
    protected HolidayModel holidays;
    protected int id;
    protected String sKid;//菜单底下的子选择，保留下来子选择的内容


    /**
     * Leaves sKid null; the other constructor leaves data null instead.
     */
    public BasePager(Context context, Index2Model data,int id) {
        mContext = context;
        this.data = data;
        this.id =id;
        // Fields are set before this call so initView can use mContext; an override here runs
        // before the subclass's own field initializers.
        rootView = initView();
    }

    public BasePager(Context context,int id,String skid){
        this.mContext = context;
        this.id = id;
        this.sKid = skid;
        rootView = initView();
    }

    /**
     * 初始化view对象
     */
    protected View initView() {
        View view = View.inflate(mContext, R.layout.my_sajiao_speical_layout, null);
        speicalList = (ListView) view.findViewById(R.id.speical_list);
        return view;
    }

    /**
     * 初始化数据。 当孩子需要初始化数据的时候，重写此方法
     */
    public void initData() {

    }

    /**
     * Asynchronous: holidays is only assigned inside the callback, so it keeps its previous value,
     * null at first, until a code 0 response is handled.
     */
    public void getHolidays(){
        EncryptRequestParams paramsMap = new EncryptRequestParams();
        RequestParams param = paramsMap.getRequestParams();
        HttpRequestUtil.requestFromURL("https://api.app-backend.example/holidayInfo", param,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            int code = response.getInt("code");

                            switch (code) {
                                case 0:
                                    Gson gson = new GsonBuilder().create();
                                    Type modelType = new TypeToken<HolidayModel>() {
                                    }.getType();
                                    // The data field is read as a string and then parsed by Gson;
                                    // a missing data key throws JSONException and leaves holidays
                                    // unchanged.
                                    HolidayModel model = gson.fromJson(response.getString("data"), modelType);
                                    holidays = model;
                                    break;
                                default:
                                    ToastUtil.shortShow(response.getString("msg"));
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Only defers to the handler's default, so a failed request shows nothing
                        // and leaves holidays unchanged.
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }

}
