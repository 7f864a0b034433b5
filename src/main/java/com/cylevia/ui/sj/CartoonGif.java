/*
 * Keeps animated images in a local cache folder and fetches missing ones. getGifFile returns a
 * cached path at once. When the file is absent, it queues a background download on ThreadPool and
 * returns null. downloadingList keeps a name from being queued again while its download is
 * pending. When a download ends, downloadSucc removes the name and signals ChooseCartoonActivity's
 * static handler so display can be retried.
 */
package com.cylevia.ui.sj;

import android.os.Environment;
import android.util.Log;

import com.kr.util.QiniuUtil;
import com.kr.util.ThreadPool;
import com.cylevia.common.AppRunData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

class CartoonGif {

	public String getCacheDir() {
		String cachePath = "";
		// Uses the external cache when storage is mounted or not removable, otherwise the internal
		// cache, and creates a gif subfolder on demand. The returned path ends with a separator so
		// callers can append a file name directly.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable()) {
			cachePath = AppRunData.mContext.getExternalCacheDir().getAbsolutePath();
		} else {
			cachePath = AppRunData.mContext.getCacheDir().getAbsolutePath();
		}
		File cacheFolder = new File(cachePath + File.separator + "gif" + File.separator);
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}
		return cacheFolder.getAbsolutePath() + File.separator;
	}
	
	public String getGifFile(String gifName) {
		// The cached file is named without ".gif", e.g. "cat.gif" is stored as cache/gif/cat;
		// ChooseCartoonActivity's HTML refers to the same stripped name.
		File gifFile = new File(getCacheDir() + gifName.replace(".gif", ""));
		if (gifFile.exists()) {
			Log.e("文件存在", gifName);
			return gifFile.getAbsolutePath();
		} else {
			Log.e("文件开始下载", gifName);
			startDownLoad(gifName);
		}
		return null;
	}
	
	/**
	 * Names with a pending download; a Vector, since download threads remove entries while callers
	 * add them from another thread.
	 */
	List<String> downloadingList = new Vector<String>();
	private void startDownLoad(String gifName) {
		if (!downloadingList.contains(gifName)) {
			downloadingList.add(gifName);
			String fileUrl = QiniuUtil.getImageUrl(gifName);
			String fileSavePath = getCacheDir() + gifName.replace(".gif", "");
			DownloadThread dt = new DownloadThread(fileUrl, fileSavePath);
			ThreadPool.execute(dt);
		}
	}
	
	class DownloadThread implements Runnable {
        
        String fileUrl;
        String fileSavePath;
        public DownloadThread(String fileUrl, String fileSavePath) {
            this.fileUrl = fileUrl;
            this.fileSavePath = fileSavePath;
        }
        
        @Override
        public void run() {
            
            URL url = null;
            try {
                url = new URL(fileUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream inputStream = conn.getInputStream();
                // The whole body is buffered in memory before the file is created, so the file
                // appears only after the response has been fully read.
                byte[] getData = readInputStream(inputStream);
                File file = new File(fileSavePath);
                
                FileOutputStream fos = new FileOutputStream(file);
                
                fos.write(getData);
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                // Only a completed write reaches this line. On an IOException the name is removed
                // from downloadingList, so a later call starts the download again.
                downloadSucc(fileSavePath);
            } catch (IOException e) {
                e.printStackTrace();
                // Rebuilds the gif name from the last path segment, the reverse of the stripping
                // in getGifFile: cache/gif/cat becomes cat.gif.
                int index = fileSavePath.lastIndexOf("/");
                downloadingList.remove(fileSavePath.substring(index + 1) + ".gif");
            }
        }
        
        public byte[] readInputStream(InputStream inputStream) throws IOException {
            // Copies the stream 1024 bytes at a time until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            return bos.toByteArray();
        }
    }
	
	private void downloadSucc(String fileSavePath) {
		// 由保存路径还原出gif文件名，移出下载队列
		int index = fileSavePath.lastIndexOf("/");
		fileSavePath = fileSavePath.substring(index + 1) + ".gif";
		downloadingList.remove(fileSavePath);
		// The handler is static and stays null until ChooseCartoonActivity runs initHandler.
		// sendEmptyMessage hands the work to the thread that created the handler, so playGif does
		// not run on this download thread.
		if (ChooseCartoonActivity.mhandler != null) {
			ChooseCartoonActivity.mhandler.sendEmptyMessage(ChooseCartoonActivity.NOTIFY_GIF_DOWNLOAD_SUCC);
		}
	}
	
}
