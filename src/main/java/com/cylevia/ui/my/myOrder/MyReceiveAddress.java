/*
 * Collects a recipient name, phone number and address, checks them, and writes them into an
 * order's history fields before returning to the order screen. The intent supplies a MyOrder, the
 * row index under "key", and a "code" that decides where the values go. Code 1 edits the static
 * order held by OrderListActivity. Code 2 edits the received MyOrder and opens OrderListActivity
 * with it and the same row index.
 */
package com.cylevia.ui.my.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kr.util.ToastUtil;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.MyOrder;

public class MyReceiveAddress extends BaseActivity implements View.OnClickListener {
    EditText recipientsName, recipientsNO, recipientsAddress;
    TextView tvTitle;
    MyOrder myOrder = new MyOrder();
    int key;
    int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receive_address);
        Intent intent = getIntent();
        myOrder = (MyOrder) intent.getSerializableExtra("MYORDER");
        // 10010 and 10011 are used only when the extras are missing. A code matching neither 1 nor
        // 2 makes a valid save just close the screen.
        key = intent.getIntExtra("key", 10010);
        code = intent.getIntExtra("code",10011);
        initView();
        inSetView();
    }

    private void initView() {
        recipientsName = (EditText) findViewById(R.id.tv_recipients_name);
        recipientsNO = (EditText) findViewById(R.id.tv_recipients_NO);
        recipientsAddress = (EditText) findViewById(R.id.tv_recipients_address);
        tvTitle = (TextView) findViewById(R.id.title_text);

        findViewById(R.id.toBack).setOnClickListener(MyReceiveAddress.this);
        findViewById(R.id.deleteAddress).setOnClickListener(MyReceiveAddress.this);
        findViewById(R.id.saveAddress).setOnClickListener(MyReceiveAddress.this);
    }

    private void inSetView() {
        tvTitle.setText("地址管理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            // Leaves without touching any order data, the same as going back.
            case R.id.deleteAddress:
                closeActivity();
                break;
            case R.id.saveAddress:
                //校验并保存收货信息
                if (recipientsName.getText().toString().trim().equals("")) {
                    // Checks run in order and stop at the first failure, with one toast each:
                    // blank name, name length outside 2 to 8 characters counted before trimming,
                    // phone not exactly 11 characters after trimming, and blank address.
                    ToastUtil.shortShow("请填写姓名");
                } else if (recipientsName.getText().toString().length() < 2 || recipientsName.getText().length() > 8) {
                    ToastUtil.shortShow("请正确填写姓名");
                } else if (recipientsNO.getText().toString().trim().length() != 11) {
                    ToastUtil.shortShow("请正确填写手机号码");
                } else if (recipientsAddress.getText().toString().trim().equals("")) {
                    ToastUtil.shortShow("请填写收货地址");
                } else {
                    if(code == 1){
                        OrderListActivity.myOrder.setHistoryName(recipientsName.getText().toString());
                        OrderListActivity.myOrder.setHistoryAddress(recipientsAddress.getText().toString());
                        OrderListActivity.myOrder.setHistoryPhone(recipientsNO.getText().toString());
                    }else if(code == 2){
                        myOrder.setHistoryName(recipientsName.getText().toString());
                        myOrder.setHistoryAddress(recipientsAddress.getText().toString());
                        myOrder.setHistoryPhone(recipientsNO.getText().toString());
                        Intent intent = new Intent(MyReceiveAddress.this, OrderListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        Bundle bundle = new Bundle();

                        intent.putExtra("key", key);
                        bundle.putSerializable("MYORDER", myOrder);
                        intent.putExtras(bundle);
                        intentTo(intent);
                    }
                    // Runs after either code path, so with code 2 this screen is closed once
                    // OrderListActivity has been started.
                    closeActivity();
                }


                break;

            default:
                break;
        }
    }


}
