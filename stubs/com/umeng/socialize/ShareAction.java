package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Plain stand-in for the Umeng share SDK's share action (sharing to WeChat is an outside service
 * that can't run here). open() shows a plain share board listing the display list's platforms and
 * tells the ShareBoardlistener which one is tapped (custom buttons are not shown). share() sends
 * nothing and answers cancelled (onCancel) on the main thread. Only a test's own call
 * to setShareResult(true) makes the next share answer onResult.
 */
public class ShareAction {

	private static boolean nextShareSucceeds;

	/** Test-only hook: the next share answers onResult (success), then shares answer cancelled again. */
	public static void setShareResult(boolean success) {
		nextShareSucceeds = success;
	}

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private SHARE_MEDIA platform;
	private UMShareListener shareListener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		shareListener = listener;
		return this;
	}

	public void open(final ShareBoardConfig config) {
		final SHARE_MEDIA[] list = displayList;
		final String[] labels = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			labels[i] = list[i] == SHARE_MEDIA.WEIXIN ? "微信好友" : "微信朋友圈";
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder board = new AlertDialog.Builder(activity);
				if (config == null || config.isTitleVisible()) {
					board.setTitle("分享到");
				}
				board.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (boardListener != null) {
							boardListener.onclick(new SnsPlatform(), list[which]);
						}
					}
				});
				if (config == null || config.isCancelButtonVisible()) {
					board.setNegativeButton("取消", null);
				}
				board.show();
			}
		});
	}

	public void share() {
		final boolean success = nextShareSucceeds;
		nextShareSucceeds = false;
		final SHARE_MEDIA media = platform;
		final UMShareListener listener = shareListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (success) {
					listener.onResult(media);
				} else {
					listener.onCancel(media);
				}
			}
		});
	}
}
