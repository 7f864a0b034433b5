/*
 * Screen for filing a report against the item whose id arrives as the "cAid" intent extra,
 * collecting a name, an ID number, a reason text and up to three photos. Photos are picked from
 * the gallery, compressed into temp files and tracked slot by slot in imageFiles; the position
 * field tells onActivityResult and delImage which slot the tapped view belongs to. On submit,
 * report validates the fields and uploads any photo files first; reportData then posts the form
 * with the returned names joined by "&". With no photos the form is posted straight away, and the
 * loading dialog opened in report is dismissed by the upload failure or by the request callbacks.
 */
package com.cylevia.ui.gongyi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageUtil;
import com.kr.util.SDUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.util.QiniuFileUpload;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code handed to intentToResult and matched in onActivityResult to recognise the
     * gallery pick.
     */
    public static final int REQUEST_CODE_IMG_SELECTOR = 15656;

    /**
     * Width in pixels of one photo cell, computed in initView from the screen width and used both
     * as the row height and as the target size when scaling bitmaps.
     */
    private int imageWidth = -1;

    /**
     * Parallel arrays indexed by slot 0 to 2, holding the picture view, the delete button and the
     * caption of each photo cell; addImageView fills them.
     */
    private ImageView[] photos = new ImageView[3];
    private ImageView[] closes = new ImageView[3];
    private TextView[] texts = new TextView[3];
    private String imagePath;

    /**
     * Path of the compressed photo in each slot, where null marks an empty slot. delImage shifts
     * entries down so the filled slots always form a prefix starting at slot 0.
     */
    private String[] imageFiles = new String[3];
    private RelativeLayout reportSucess;

    private EditText reportName ;
    private EditText identityNumber ;
    private EditText reportReason ;
    private TextView reportInfoLen;
    /**
     * Item id read from the launching intent and sent unchanged as the "cAid" parameter.
     */
    private String cAid;


    /**
     * Container of each slot; a slot's container is made visible only once the slot before it
     * holds a photo.
     */
    FrameLayout[] fls = new FrameLayout[3];
    /**
     * Slot index of the image or delete view tapped last, read afterwards by onActivityResult and
     * delImage.
     */
    private int position = 0;
    private LoadingProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        cAid =getIntent().getStringExtra("cAid");
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("项目举报");

        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.confirmReport).setOnClickListener(this);
        findViewById(R.id.reportBg).setOnClickListener(this);
        findViewById(R.id.reportConfirm).setOnClickListener(this);
        reportSucess = (RelativeLayout) findViewById(R.id.reportSucess);

        reportName = (EditText) findViewById(R.id.reportName);
        identityNumber = (EditText) findViewById(R.id.identityNumber);
        reportReason = (EditText) findViewById(R.id.reportReason);
        reportInfoLen = (TextView) findViewById(R.id.reportInfoLen);

        fls[0] = (FrameLayout) findViewById(R.id.fl1);
        fls[1] = (FrameLayout) findViewById(R.id.fl2);
        fls[2] = (FrameLayout) findViewById(R.id.fl3);

        // Only slot 0's picture gets a click listener here; slots 1 and 2 become tappable once the
        // slot before them is filled.
        addImageView((FrameLayout) findViewById(R.id.fl1), 0);
        addImageView((FrameLayout) findViewById(R.id.fl2), 1);
        addImageView((FrameLayout) findViewById(R.id.fl3), 2);

        // Example: a screen width of 1080 with dip_2 resolving to 6 px gives (1080 - 6) / 3 = 358
        // px per cell.
        imageWidth = (AppRunData.SCREEN_WIDTH - getResources().getDimensionPixelSize(R.dimen.dip_2)) / 3;
        // The photo row is made as tall as one cell is wide.
        ViewGroup.LayoutParams lp = findViewById(R.id.photos).getLayoutParams();
        lp.height = imageWidth;
        reportReason.addTextChangedListener(new EditChangedListener());
    }

    /**
     * Inflates one photo cell into the given container and records its views in the slot arrays.
     * The picture and delete views both carry the slot index as their tag, so onClick can tell
     * which slot was hit.
     */
    private void addImageView(FrameLayout fl, int index) {
        View view = View.inflate(this, R.layout.sj_sajiao_set_item, null);
        fl.addView(view);
        TextView text = (TextView) view.findViewById(R.id.text);
        ImageView imageIV = (ImageView) view.findViewById(R.id.image);
        imageIV.setTag(index);
        ImageView delImageIV = (ImageView) view.findViewById(R.id.delImage);
        delImageIV.setTag(index);
        if (index == 0) {
            imageIV.setOnClickListener(this);
        }
        delImageIV.setOnClickListener(this);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) imageIV.getLayoutParams();
        rlp.height = imageWidth;
        photos[index] = imageIV;
        closes[index] = delImageIV;
        texts[index] = text;
    }

    /**
     * Opens the system picker for any image type; the chosen item comes back through
     * onActivityResult.
     */
    private void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intentToResult(intent, REQUEST_CODE_IMG_SELECTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMG_SELECTOR) {
                imagePath = getFilePath(data);
                // The compressed copy is written to the temp dir under a millisecond timestamp
                // name, with 1080 by 1080 passed as the bounds, and the slot stores the copy's
                // path rather than the picked file's.
                String compressFileUrl = SDUtil.getTempDir() + File.separator + System.currentTimeMillis();
                ImageUtil.getCompressImage(imagePath, 1080, 1080, compressFileUrl);
                imagePath = compressFileUrl;
                imageFiles[position] = imagePath;
                ImageView imageView = photos[position];
                Bitmap bm = ImageUtil.scaleImageFile(new File(imagePath), imageWidth);
                imageView.setImageBitmap(bm);
                // Once filled, tapping the picture no longer opens the picker; the photo has to be
                // deleted before the slot can be picked again.
                imageView.setOnClickListener(null);
                texts[position].setText(" ");
                closes[position].setVisibility(View.VISIBLE);

                // Reveals and enables the next slot; slot 2 has no successor.
                if (position < 2) {
                    fls[position + 1].setVisibility(View.VISIBLE);
                    photos[position + 1].setOnClickListener(this);
                }
            }
        }
    }

    private String getFilePath(Intent data) {
        String image_path;
        Uri uri = data.getData();
        if (!TextUtils.isEmpty(uri.toString()) && uri.toString().startsWith("file:///")) {
            image_path = uri.toString().replace("file://", "");
        } else {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                image_path = cursor.getString(index);
            } else {
                image_path = "";
            }
        }
        return image_path;
    }

    /**
     * Collects the existing files in slot order. A stored path whose file no longer exists is
     * dropped without notice, so the list can be shorter than the number of filled slots.
     */
    private List<File> getFileList() {
        List<File> fileList = new ArrayList<>();
        for (String filePath : imageFiles) {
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
     * Stops at the first failed check and shows a toast for it: a non-blank name, an ID number
     * accepted by checkCardId, and a reason of at least 20 characters. The reason is counted
     * untrimmed, unlike the other fields, and the text watcher caps it at 200.
     */
    private void report() {
        if (reportName.getText().toString().trim().length() == 0) {
            ToastUtil.shortShow("请正确填写您的姓名");
        }  else if (!checkCardId(identityNumber.getText().toString().trim())) {
            ToastUtil.shortShow("请输入正确的身份证号码");
        } else if (reportReason.getText().toString().length() < 20) {
            ToastUtil.shortShow("举报内容不能少于20字！");
        } else {
            // Kept in a field so that the upload and request callbacks can dismiss it later.
            loadingDialog = LoadingProgressDialog.show(this, "正在上传...");
            List<File> fileList = getFileList();
            if (fileList.size() > 0) {
                QiniuFileUpload.UploadHandler uhandler = new QiniuFileUpload.UploadHandler() {
                    @Override
                    public void onSuccess(String[] fileNames) {
                        // The names returned by the upload are handed to reportData, which joins
                        // them into crPic.
                        reportData(fileNames);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.shortShow("上传失败");
                        loadingDialog.dismiss();
                    }
                };
                // The files are uploaded as an array in slot order.
                QiniuFileUpload qu = new QiniuFileUpload("show", fileList.toArray(new File[fileList.size()]), uhandler);
                qu.startUpload();
            } else {
                // Without photos the form is posted directly and crPic is sent empty.
                reportData(null);
            }
        }
    }

    /**
     * Reads the text fields again at this point, so on the upload path the values sent are those
     * present when the upload finished, not those checked by report.
     */
    private void reportData(String[] images) {
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("cAid", cAid);
        params.put("uAid", UserUtil.getLoginUID());
        if (images != null) {
            params.put("crPic", getImages(images));
        } else {
            params.put("crPic", "");
        }
        params.put("crName", reportName.getText().toString().trim());
        params.put("crCardNo", identityNumber.getText().toString().trim());

        params.put("crInfo", reportReason.getText().toString().trim());

        // A response code of 0 shows the success overlay, whose confirm button closes the screen.
        // Any other code, or a response without an integer "code", only dismisses the dialog and
        // shows no message.
        HttpRequestUtil.requestFromURL("https://api.app.example/addCommonvealReport", params.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        reportSucess.setVisibility(View.VISIBLE);
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Because matches() needs the whole string to match, only exactly 15 digits, or 17 digits
     * followed by a digit or X or x, pass. An 18-digit string passes and a 16-digit string fails;
     * no checksum is computed.
     */
    private boolean checkCardId(String cardId) {
        boolean result = false;
        String reg="^\\d{15}|^\\d{17}([0-9]|X|x)$";
        Pattern pattern=Pattern.compile(reg);
        Matcher m=pattern.matcher(cardId);//验证
        if(m.matches()){
            result = true;
        }

        return result;

    }

    /**
     * Joins the names with "&" and adds none after the last one: {"a", "b", "c"} gives "a&b&c", a
     * single name is returned as is, and an empty array gives "".
     */
    private String getImages(String[] imgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imgs.length; i++) {
            if (i == imgs.length - 1) {
                sb.append(imgs[i]);
            } else {
                sb.append(imgs[i] + "&");
            }
        }
        return sb.toString();
    }

    /**
     * Removes the photo in slot position and moves any later photos down one place, keeping filled
     * slots as a prefix. The first empty slot shows the plus image and is the one that opens the
     * picker.
     */
    private void delImage() {

        if (position == 0) {

            // Slots 0 and 1 are filled: slot 1's picture moves into slot 0, slot 1 becomes the
            // empty plus cell and slot 2's container is hidden.
            if (imageFiles[2] == null && imageFiles[1] != null) {
                Bitmap bm = ImageUtil.scaleImageFile(new File(imageFiles[1]), imageWidth);
                photos[position].setImageBitmap(bm);
                photos[position + 1].setImageDrawable(getResources().getDrawable(R.drawable.plus));
                closes[position + 1].setVisibility(View.GONE);
                imageFiles[0] = imageFiles[1];
                imageFiles[1] = null;
                fls[2].setVisibility(View.INVISIBLE);
                photos[position + 2].setOnClickListener(null);
                photos[position + 1].setOnClickListener(this);
            } else if (imageFiles[2] == null && imageFiles[1] == null) {
                photos[position].setImageDrawable(getResources().getDrawable(R.drawable.plus));
                photos[position].setOnClickListener(this);
                closes[position].setVisibility(View.GONE);
                texts[position].setText("");
                fls[position + 1].setVisibility(View.INVISIBLE);
                photos[position + 1].setOnClickListener(null);
                photos[position].setOnClickListener(this);
                imageFiles[position] = null;
            } else if (imageFiles[2] != null && imageFiles[1] != null) {
                Bitmap bm1 = ImageUtil.scaleImageFile(new File(imageFiles[1]), imageWidth);
                Bitmap bm2 = ImageUtil.scaleImageFile(new File(imageFiles[2]), imageWidth);
                photos[position].setImageBitmap(bm1);
                photos[position + 1].setImageBitmap(bm2);
                photos[position + 2].setImageDrawable(getResources().getDrawable(R.drawable.plus));
                photos[position + 2].setOnClickListener(this);
                closes[position + 2].setVisibility(View.GONE);
                texts[position].setText("");
                imageFiles[position + 0] = imageFiles[position + 1];
                imageFiles[position + 1] = imageFiles[position + 2];
                imageFiles[position + 2] = null;
            }
        } else if (position == 1) {
            // Slot 1 is the last filled slot: it is emptied and slot 2's container is hidden.
            if (imageFiles[2] == null) {
                photos[position].setImageDrawable(getResources().getDrawable(R.drawable.plus));
                photos[position].setOnClickListener(this);
                closes[position].setVisibility(View.GONE);
                texts[position].setText("");
                fls[position + 1].setVisibility(View.INVISIBLE);
                photos[position + 1].setOnClickListener(null);
                photos[position].setOnClickListener(this);
                imageFiles[position] = null;
            } else if (imageFiles[2] != null) {
                Bitmap bm = ImageUtil.scaleImageFile(new File(imageFiles[2]), imageWidth);
                photos[position].setImageBitmap(bm);
                photos[position + 1].setImageDrawable(getResources().getDrawable(R.drawable.plus));
                closes[position + 1].setVisibility(View.GONE);
                imageFiles[1] = imageFiles[2];
                imageFiles[2] = null;
                photos[position + 1].setOnClickListener(this);
            }
        } else if (position == 2) {
            photos[position].setImageDrawable(getResources().getDrawable(R.drawable.plus));
            photos[position].setOnClickListener(this);
            closes[position].setVisibility(View.GONE);
            texts[position].setText("");
            imageFiles[position] = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The image and delete views in all three cells share the same ids, so the tag set in
        // addImageView is what picks the slot.
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.confirmReport:
                report();
                break;
            case R.id.reportConfirm:
                closeActivity();
                break;
            case R.id.image:
                // Position has to be set before chooseImage, because onActivityResult writes into
                // whatever slot it holds.
                position = (int) v.getTag();
                chooseImage();
                break;
            case R.id.delImage:
                position = (int) v.getTag();
                delImage();
                break;
        }
    }

    // 限制举报内容长度并显示剩余字数
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Updates the counter below the reason field and cuts the text back to 200 characters.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                reportInfoLen.setText("限20-200字");
            } else if (s.length() > 200) {
                // Calling setText here runs this watcher again with exactly 200 characters, which
                // takes the last branch and shows 0 remaining, the same label as the line that
                // follows.
                reportReason.setText(s.toString().substring(0, 200));
                reportInfoLen.setText("剩余0字");
            } else
                reportInfoLen.setText("剩余" + (200 - s.length()) + "字");
        }
    }

}
