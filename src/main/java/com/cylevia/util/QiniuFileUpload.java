package com.cylevia.util;

import android.os.Handler;
import android.os.Looper;

import com.kr.http.HttpRequestUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Uploads files to the file store, one POST per file to UPLOAD_URL with the file as the multipart
 * param "file" (and the upload type as "type"); the store answers
 * {"code":0,"data":{"key":"<key>"}}. The keys are bare Qiniu keys, shown through
 * QiniuUtil.getImageUrl. Nothing starts before startUpload; then the handler hears once, on the
 * thread that started the upload: onSuccess with the keys in input order after every file is
 * stored, or onFailure as soon as one fails.
 */
public class QiniuFileUpload {

    public static final String UPLOAD_URL = "https://upload.qiniu.example/upload";

    private String type;
    private File[] files;
    private UploadHandler handler;
    /** input index → stored key, filled before onSuccess */
    private Map<Integer, String> map = new HashMap<Integer, String>();
    private boolean finished;

    public QiniuFileUpload(String type, File[] files, UploadHandler handler) {
        this.type = type;
        this.files = files;
        this.handler = handler;
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    public void startUpload() {
        // With no files the callback still comes later, posted to the main looper, so startUpload
        // has returned first.
        if (files.length == 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    succeed();
                }
            });
            return;
        }
        // All uploads start at once and may finish in any order, so keys are stored by input
        // index.
        for (int i = 0; i < files.length; i++) {
            upload(i);
        }
    }

    private void upload(final int index) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        try {
            params.put("file", files[index]);
        } catch (FileNotFoundException e) {
            // One unreadable file fails the whole batch. Uploads already started still run, but
            // finished blocks any later callback.
            fail();
            return;
        }
        HttpRequestUtil.requestFromURL(UPLOAD_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A missing data object, missing key or missing code (read as -1) all count as
                // failure.
                String key = data == null ? "" : data.optString("key");
                if (response.optInt("code", -1) != 0 || key.length() == 0) {
                    fail();
                    return;
                }
                map.put(index, key);
                // The map holds one entry per index, so its size reaches files.length only when
                // every file has a key.
                if (map.size() == files.length) {
                    succeed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                fail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                fail();
            }
        });
    }

    private void succeed() {
        // finished allows only one callback. Successes arriving after a failure are ignored.
        if (finished) {
            return;
        }
        finished = true;
        String[] fileNames = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            fileNames[i] = map.get(i);
        }
        handler.onSuccess(fileNames);
    }

    private void fail() {
        if (finished) {
            return;
        }
        finished = true;
        handler.onFailure();
    }

    public interface UploadHandler {
        /** @param fileNames the stored keys, in the order of the files given */
        void onSuccess(String[] fileNames);

        void onFailure();
    }
}
