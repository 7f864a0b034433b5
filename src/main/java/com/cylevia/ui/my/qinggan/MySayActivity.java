/*
 * Builds and submits a user post made of body text, picked photos and an optional vote whose
 * option rows are added at runtime. Photo slots are tracked by parallel lists (image views, close
 * buttons, slot containers) indexed 0 to 7, together with the list of picked file paths, so a
 * slot's position and its path's index are meant to line up. Pressing the post button checks the
 * body and every vote option, then upLoadImage uploads any existing local files and hands the
 * returned names to uploadData, which sends them with the body and the '|'-joined option texts. On
 * success the returned topic id is stored and a success panel is shown, from which the user
 * returns to the main screen or opens EmotionActivity with that id.
 */
package com.cylevia.ui.my.qinggan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.QiniuFileUpload;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我要说
public class MySayActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request code used both to start the gallery picker and to recognise its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_IMG_SELECTOR = 15656;

    /**
     * Progress dialog created in upLoadImage; the upload-failure and HTTP callbacks dismiss it, so
     * it must exist before uploadData runs.
     */
    private LoadingProgressDialog lp;
    private EditText etContent;
    //发帖成功
    private RelativeLayout sendSuccess;
    /**
     * Photo slots in the order initView adds them; index i in imageViews, closes and rl always
     * refers to the same slot.
     */
    private List<ImageView> imageViews;
    private List<ImageView> closes;
    private List<RelativeLayout> rl;
    /**
     * Paths of picked photos in pick order; addPhoto and deletePhoto read them by slot index.
     */
    private List<String> paths;
    private LinearLayout lltwo, llone;

    //点击的是哪一张图片
    int currentphoto = 0;
    TextView tvCount, title, tvtiMu, faTie;

    /**
     * Inflated vote rows, kept in the same order as tvs and as llvoteType's children so
     * deleteLayout can remove all three by one index.
     */
    List<View> views;

    private LinearLayout llvoteType;
    TextView vote;


    /**
     * One text box per vote option; whether it is empty decides if posting validates options, and
     * its size enforces the limit of eight.
     */
    List<EditText> tvs;
    /**
     * True until the first vote press adds the initial two rows; deleteLayout sets it back when
     * the vote is dropped.
     */
    boolean isOne = true;

    /**
     * Scratch list of option texts, rebuilt before validating, adding or deleting; uploadData
     * sends tVote only when it is not empty.
     */
    List<String> textContents;

    /**
     * Category id from the launching intent's "tkid" extra, sent as tkId.
     */
    private String tkid;
    /**
     * Id of the created topic, read from the server reply and passed to EmotionActivity as
     * EMOTION_ID.
     */
    private String tid;

    /**
     * 初始化页面布局参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_say);
        tkid = getIntent().getStringExtra("tkid");
        // The lists are created before initView because it appends the found views to them, and
        // initsetView then reads closes.get(0).
        imageViews = new ArrayList<>();
        closes = new ArrayList<>();
        paths = new ArrayList<>();
        views = new ArrayList<>();
        tvs = new ArrayList<>();
        rl = new ArrayList<>();
        textContents = new ArrayList<>();
        initView();
        initsetView();
    }

    /**
     * Hides the first slot's close button because no photo has been picked yet, and shows the post
     * button in the title bar.
     */
    private void initsetView() {
        closes.get(0).setVisibility(View.GONE);
        title.setText("我要说");
        faTie.setVisibility(View.VISIBLE);
        faTie.setText("发帖");
    }

    /**
     * 初始化布局
     */
    private void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        keyBoardQuXiao(etContent);
        // The activity watches the body text itself so afterTextChanged can update the
        // remaining-character counter.
        etContent.addTextChangedListener(this);
        tvCount = (TextView) findViewById(R.id.tv_textcount);
        title = (TextView) findViewById(R.id.title_text);
        tvtiMu = (TextView) findViewById(R.id.tv);
        faTie = (TextView) findViewById(R.id.title_right);
        sendSuccess = (RelativeLayout) findViewById(R.id.Mysay_success);
        faTie.setOnClickListener(this);
        vote = (TextView) findViewById(R.id.tv_sendVoid);
        vote.setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.lookcard).setOnClickListener(this);
        // The add order fixes each slot's index: iv1 is 0 through iv8 is 7, matching the rl and
        // closes lists and the fixed indices in onClick.
        imageViews.add((ImageView) findViewById(R.id.iv1));
        imageViews.add((ImageView) findViewById(R.id.iv2));
        imageViews.add((ImageView) findViewById(R.id.iv3));
        imageViews.add((ImageView) findViewById(R.id.iv4));
        imageViews.add((ImageView) findViewById(R.id.iv5));
        imageViews.add((ImageView) findViewById(R.id.iv6));
        imageViews.add((ImageView) findViewById(R.id.iv7));
        imageViews.add((ImageView) findViewById(R.id.iv8));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic1));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic2));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic3));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic4));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic5));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic6));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic7));
        rl.add((RelativeLayout) findViewById(R.id.Rl_pic8));
        llvoteType = (LinearLayout) findViewById(R.id.ll_void_type);
        faTie.setOnClickListener(this);
        closes.add((ImageView) findViewById(R.id.iv_close1));
        closes.add((ImageView) findViewById(R.id.iv_close2));
        closes.add((ImageView) findViewById(R.id.iv_close3));
        closes.add((ImageView) findViewById(R.id.iv_close4));
        closes.add((ImageView) findViewById(R.id.iv_close5));
        closes.add((ImageView) findViewById(R.id.iv_close6));
        closes.add((ImageView) findViewById(R.id.iv_close7));
        closes.add((ImageView) findViewById(R.id.iv_close8));
        lltwo = (LinearLayout) findViewById(R.id.ll_pic2);
        lltwo.setOnClickListener(this);
        llone = (LinearLayout) findViewById(R.id.ll_pic1);
        llone.setOnClickListener(this);
        // Every close button and image slot is routed to onClick, which maps its view id to a
        // fixed slot index.
        for (int i = 0; i < closes.size(); i++) {
            closes.get(i).setOnClickListener(this);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setOnClickListener(this);
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Empty body text stops posting before any upload starts.
                if (etContent.getText().toString().equals("")) {
                    ToastUtil.shortShow("情感话提内容不能为空");
                    return;
                } else if (tvs.size() == 0) {
                    upLoadImage();
                } else {
                    // Options are collected in order; the first empty one shows a toast and breaks
                    // the loop, so upLoadImage runs only when the loop reaches the last index with
                    // every option filled. Example: three options with the second empty stop at i
                    // = 1 and nothing is sent.
                    textContents.clear();
                    for (int i = 0; i < tvs.size(); i++) {
                        textContents.add(tvs.get(i).getText().toString());
                        if (tvs.get(i).getText().toString().equals("")) {
                            ToastUtil.shortShow("每项投票内容不能为空哦~");
                            break;
                        } else if (i == tvs.size() - 1) {
                            upLoadImage();
                        }
                    }
                }
                //上传请求到后台
                break;
            case R.id.goback:
                //继续发帖
                MainActivity.TO_INDEX = 1;
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);
                closeActivity();
                break;
            case R.id.lookcard:
                // Opens the emotion screen with the tid stored by the last successful post.
                Intent emotion = new Intent(this, EmotionActivity.class);
                emotion.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                emotion.putExtra("EMOTION_ID", tid);
                intentTo(emotion);
                closeActivity();
                break;

            case R.id.ll_pic1:
            case R.id.ll_pic2:
                // Tapping either picture row hides the keyboard.
                keyBoardQuXiao(v);
                break;
            case R.id.iv1:
                // currentphoto records the tapped slot so onActivityResult knows which view
                // receives the picked image.
                currentphoto = 0;
                LoadPicture();
                break;
            case R.id.iv2:
                currentphoto = 1;
                LoadPicture();
                break;
            case R.id.iv3:
                currentphoto = 2;
                LoadPicture();
                break;
            case R.id.iv4:
                currentphoto = 3;
                LoadPicture();
                break;
            case R.id.iv5:
                currentphoto = 4;
                LoadPicture();
                break;
            case R.id.iv6:
                currentphoto = 5;
                LoadPicture();
                break;
            case R.id.iv7:
                currentphoto = 6;
                LoadPicture();
                break;
            case R.id.iv8:
                currentphoto = 7;
                LoadPicture();
                break;
            case R.id.iv_close1:
                deletePhoto(0);
                break;
            case R.id.iv_close2:
                deletePhoto(1);
                break;
            case R.id.iv_close3:
                deletePhoto(2);
                break;
            case R.id.iv_close4:
                deletePhoto(3);
                break;
            case R.id.iv_close5:
                deletePhoto(4);
                break;
            case R.id.iv_close6:
                deletePhoto(5);
                break;
            case R.id.iv_close7:
                deletePhoto(6);
                break;
            case R.id.iv_close8:
                deletePhoto(7);
                break;
            case R.id.tv_sendVoid:
                // The first press reveals the vote area and relabels this button as an add-option
                // button.
                llvoteType.setVisibility(View.VISIBLE);
                vote.setText("＋增加选项");
                tvtiMu.setVisibility(View.VISIBLE);
                // With eight options already present, the button's listener is removed and a toast
                // states the limit.
                if (tvs.size() == 8) {
                    vote.setOnClickListener(null);
                    ToastUtil.shortShow("投票选项不能超过8个");
                } else if (isOne) {
                    // The first press adds two option rows at once.
                    addVoteType(2);
                    isOne = false;
                } else {
                    // Later presses add one row only after every existing option has text; the
                    // first empty one shows a toast and returns without adding.
                    textContents.clear();
                    for (int i = 0; i < tvs.size(); i++) {
                        if (tvs.get(i).getText().toString().equals("")) {
                            ToastUtil.shortShow("请填写投票选项内容");
                            return;
                        } else {
                            textContents.add(tvs.get(i).getText().toString());
                        }
                    }
                    if (textContents.size() == tvs.size()) {
                        addVoteType(1);
                    }
                }
                break;
            case R.id.toBack:
                closeActivity();
                break;
            default:
                break;
        }
    }


    /**
     * 让键盘消失
     *
     * @param v
     */
    private void keyBoardQuXiao(View v) {
        // Acts only when the window's soft input mode is unspecified: it forces the keyboard onto
        // the view and then hides it from that view's window.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 数据到后台
     *
     * @param images
     */
    private void uploadData(String[] images) {
        // tkId and tInfo are always sent; tImg only when uploaded names exist and tVote only when
        // option texts were collected.
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("tkId", tkid);
        if (images != null) {
            params.put("tImg", getImages(images));
        }
        if (textContents.size() != 0) {
            params.put("tVote", getText(textContents));
        }
        params.put("tInfo", etContent.getText().toString());
        HttpRequestUtil.requestFromURL("https://api.app.example/addTopicByUser", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The dialog is dismissed, then data.tId is read; if that JSON is missing the
                // exception is printed, tid keeps its previous value and the success panel is
                // still shown.
                lp.dismiss();
                try {
                    tid = response.getJSONObject("data").getString("tId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendSuccess.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request dismisses the dialog and shows a network toast.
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
     * Joins names with '|' and no trailing separator: ["x","y","z"] gives "x|y|z", a single name
     * gives "x", an empty array gives "".
     */
    private String getImages(String[] imgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imgs.length; i++) {
            if (i == imgs.length - 1) {
                sb.append(imgs[i]);
            } else {
                sb.append(imgs[i] + "|");
            }
        }
        return sb.toString();
    }

    /**
     * Same joining for option texts: ["A","B"] gives "A|B".
     */
    private String getText(List<String> texts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            if (i == texts.size() - 1) {
                sb.append(texts.get(i));
            } else {
                sb.append(texts.get(i) + "|");
            }
        }
        return sb.toString();
    }

    /**
     * 添加投票类型
     */
    private void addVoteType(int addSize) {
        // Each pass inflates one row, puts into its content area a new EditText limited to 20
        // characters with a hint numbered from the current option count, and puts a close icon
        // into its close area. Example: with two options present, the new box's hint is "选项3".
        for (int i = 0; i < addSize; i++) {
            View view = getLayoutInflater().inflate(R.layout.void_type_layout, null);
            LinearLayout lltext = (LinearLayout) view.findViewById(R.id.ll_voidContent);

            final LinearLayout llImage = (LinearLayout) view.findViewById(R.id.ll_close1);

            EditText tv = new EditText(this);
            tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setBackgroundResource(R.color.transparent);
            tv.setTextColor(getResources().getColor(R.color.gray_script));
            tv.setHint("选项" + (tvs.size() + 1));
            tv.setLayoutParams(params);
            tvs.add(tv);
            lltext.addView(tv);
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setImageResource(R.drawable.liu_close);
            iv.setLayoutParams(ps);
            iv.setBackgroundResource(R.color.transparent);
            ps.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dip_3), getResources().getDimensionPixelSize(R.dimen.dip_5), getResources().getDimensionPixelSize(R.dimen.dip_3));
            llImage.addView(iv);
            views.add(view);
            llvoteType.addView(view);
            // After each row is added, every row's close area is tagged again with its position.
            addOnClick();
        }
    }

    /**
     * Tags each row's close area with its current child index and sets a listener that passes that
     * index to deleteLayout; running it again after changes keeps the tags equal to the positions.
     */
    private void addOnClick() {
        for (int i = 0; i < llvoteType.getChildCount(); i++) {
            final LinearLayout llImage2 = (LinearLayout) llvoteType.getChildAt(i).findViewById(R.id.ll_close1);
            llImage2.setTag(i);
            llImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int t = (int) v.getTag();
                    deleteLayout(t);
                }
            });
        }
    }

    private void deleteLayout(int s) {
        // The row, its text box and its view entry are removed at the same index, and the texts
        // are copied fresh before the same index is removed, keeping all lists parallel.
        llvoteType.removeViewAt(s);
        textContents.clear();
        for (int i = 0; i < tvs.size(); i++) {
            textContents.add(tvs.get(i).getText().toString());
        }

        textContents.remove(s);
        tvs.remove(s);
        views.remove(s);

        // Re-tagging runs once per row after s, and each run tags all remaining rows with their
        // new positions.
        for (int i = s; i < views.size(); i++) {
            addOnClick();
        }
        // When one option is left, the whole vote is dropped: lists cleared, area hidden, button
        // text and title restored, and isOne reset so the next press starts again with two rows.
        if (tvs.size() == 1) {
            tvs.clear();
            textContents.clear();
            views.clear();
            llvoteType.removeAllViews();
            llvoteType.setVisibility(View.GONE);
            vote.setText("发起投票（选填）");
            tvtiMu.setVisibility(View.GONE);
            isOne = true;
        }
    }


    /**
     * 加载本地图片
     */
    private void LoadPicture() {
        // Asks an app handling ACTION_PICK to return an image; the result comes back to
        // onActivityResult under REQUEST_CODE_IMG_SELECTOR.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intentToResult(intent, REQUEST_CODE_IMG_SELECTOR);
    }


    /**
     * 加载相册的path和其他信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMG_SELECTOR) {
            String path = getFilePath(data);
            // The path is appended, the slot at currentphoto is drawn from it, and that slot's tap
            // listener is removed so it cannot be picked again until deletePhoto restores it.
            paths.add(path);
            addPhoto(currentphoto);
            imageViews.get(currentphoto).setOnClickListener(null);
        }
    }

    /**
     * 获取图片的绝对路径
     */
    private String getFilePath(Intent data) {
        String s;
        Uri uri = data.getData();
        if (!TextUtils.isEmpty(uri.toString()) && uri.toString().startsWith("file:///")) {
            s = uri.toString().replace("file://", "");
        } else {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            s = "";
            if (cursor != null && cursor.moveToFirst()) {
                s = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        }
        return s;
    }

    /**
     * 获取上传的文件列表
     */
    private List<File> getFileList() {
        // Skips empty paths and any path that is not an existing regular file, so failed lookups
        // never reach the upload.
        List<File> fileList = new ArrayList<File>();
        for (String filePath : paths) {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    fileList.add(new File(filePath));
                }
            }
        }
        return fileList;
    }

    /**
     * 上传图片
     */
    private void upLoadImage() {
        // The dialog is shown before either branch so that both end paths can dismiss it.
        lp = LoadingProgressDialog.show(this, "正在上传...");
        List<File> fileList = getFileList();
        // With files, they are uploaded under "show" and the returned names go to uploadData; with
        // none, uploadData(null) sends the post without tImg.
        if (fileList.size() > 0) {
            QiniuFileUpload.UploadHandler uhandler = new QiniuFileUpload.UploadHandler() {
                @Override
                public void onSuccess(String[] fileNames) {
                    uploadData(fileNames);
                }

                @Override
                public void onFailure() {
                    ToastUtil.shortShow("上传失败");
                    lp.dismiss();
                }
            };
            QiniuFileUpload qu = new QiniuFileUpload("show", fileList.toArray(new File[fileList.size()]), uhandler);
            qu.startUpload();
        } else {
            uploadData(null);
        }
    }


    /**
     * 添加照片
     *
     * @param position
     */
    private void addPhoto(int position) {
        // Draws the picked file as a bitmap bounded by a quarter of the screen width and shows the
        // slot's close button.
        imageViews.get(position).setImageBitmap(ImageUtil.getCompressBitmap(paths.get(position), AppRunData.SCREEN_WIDTH / 4, AppRunData.SCREEN_WIDTH / 4));
        closes.get(position).setVisibility(View.VISIBLE);
        // Filling slot index 3 reveals the second row of slots.
        if (position == 3) {
            lltwo.setVisibility(View.VISIBLE);
        }
        // Filling any slot but the last shows the next slot as an empty plus placeholder with no
        // close button; filling slot 0 reveals slot 1, for example.
        if (position != 7) {
            rl.get(position + 1).setVisibility(View.VISIBLE);
            closes.get(position + 1).setVisibility(View.GONE);
            imageViews.get(position + 1).setImageResource(R.drawable.plus);
        }
    }

    /***
     * 删除照片和imageview
     ***/
    private void deletePhoto(int position) {
        // After the path is removed, each later slot is redrawn from the path that moved into its
        // index.
        paths.remove(position);
        for (int i = position; i < paths.size(); i++) {
            imageViews.get(i).setImageBitmap(ImageUtil.scaleImageFile(new File(paths.get(i)), AppRunData.SCREEN_WIDTH / 4));
        }
        // The slot just past the last photo becomes a tappable plus slot with its close button
        // hidden, and all slots after it are hidden. Example: three photos with index 1 deleted
        // leaves two paths, redraws slot 1, turns slot 2 into the plus and hides slots 3 to 7.
        if (paths.size() < imageViews.size()) {
            imageViews.get(paths.size()).setOnClickListener(this);
            imageViews.get(paths.size()).setImageResource(R.drawable.plus);
            closes.get(paths.size()).setVisibility(View.GONE);
            for (int i = paths.size() + 1; i < imageViews.size(); i++) {
                rl.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 输入框内容判断
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows the limit hint; otherwise the post button gets its highlighted style
        // and the counter shows 1000 minus the length, so 250 characters show "剩余750字".
        if (s.length() == 0) {
            tvCount.setText("限1000字内");
        } else {
            if (s.length() > 0) {
                faTie.setBackgroundResource(R.drawable.common_circle_background);
                faTie.setTextColor(getResources().getColor(R.color.white));
            } else {
                faTie.setBackgroundResource(R.drawable.common_corner_text_gray);
                faTie.setTextColor(getResources().getColor(R.color.gray_script));
            }
            tvCount.setText("剩余" + (1000 - s.length()) + "字");
        }
    }
}
