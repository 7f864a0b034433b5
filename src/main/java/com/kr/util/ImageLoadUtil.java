/*
 * Wraps Picasso request chains that load images into ImageViews using the app data's context. Each
 * method builds a request from a URL, resource id or Uri and may add resize, centerCrop, a
 * placeholder, a rotating or circular transformation, or a callback before calling into(). Loads
 * into views are asynchronous. getImage instead blocks on get() and returns the bitmap or null.
 */
package com.kr.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.kr.common.appData.AppDataFactory;
import com.kr.util.part.RotateTransFormation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * 图片加载。
 * 
 */
public class ImageLoadUtil {


    /**
     * 按指定大小加载图片，rotate不为0时再旋转
	 * @param picUrl 图片路径
	 * @param width 所要获取资源的宽
	 * @param height 所要获取资源的高
     * @param rotate 资源所要旋转的角度
	 * @param iv imageview
	 */
    public static void loadResizeRotateBitmap(final String picUrl, final int width, final int height, int rotate, final ImageView iv){
        // A zero angle skips the transformation. Otherwise RotateTransFormation receives picUrl
        // and the angle after the resize.
        if(rotate==0) {
            Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).resize(width,height).into(iv);
        }else{
            Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).resize(width,height).transform(new RotateTransFormation(picUrl,rotate)).into(iv);
        }
    }
	
	/**
	 * 用圆形的transform设置占位图片
	 * @param imageView
	 * @param picVid
	 * @param width
	 * @param targetSize
	 */
	public static void loadCirImage(ImageView imageView, int picVid, int width, int targetSize) {
		// The resource id is passed as text where the URL overloads pass picUrl.
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picVid).transform(new CircleImageTransForm(""+picVid, width, targetSize)).into(imageView);
	}
	
	/**
	 * 用圆形的transform设置占位图
	 * @param imageView
	 * @param picVid
	 * @param width
	 */
	public static void loadCirImage(ImageView imageView, int picVid, int width) {
		// -1 stands in for targetSize in the overloads that take no target size.
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picVid).transform(new CircleImageTransForm(""+picVid, width, -1)).into(imageView);
	}
	
	/**
	 * 用圆形的transform加载图片
	 * @param picUrl
	 * @param imageView
	 * @param picVid 默认显示的图片
	 * @param width
	 * @param targetSize
	 */
	public static void loadCirImage(String picUrl, ImageView imageView, int picVid, int width, int targetSize) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).placeholder(picVid).transform(new CircleImageTransForm(picUrl, width, targetSize)).into(imageView);
	}
	
	/**
	 * 用圆形的transform加载图片
	 * @param picUrl
	 * @param imageView
	 * @param picVid 默认显示的图片
	 * @param width
	 */
	public static void loadCirImage(String picUrl, ImageView imageView, int picVid, int width) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).placeholder(picVid).transform(new CircleImageTransForm(picUrl, width, -1)).into(imageView);
	}
	
	/**
	 * 用圆形的transform加载图片
	 * @param picUrl
	 * @param imageView
	 * @param width
	 */
	public static void loadCirImage(String picUrl, ImageView imageView, int width) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).transform(new CircleImageTransForm(picUrl, width, -1)).into(imageView);
	}
	
	/**
	 * 用圆形的transform加载图片，并设置回调，如显示loadingbar
	 * @param picUrl
	 * @param imageView
	 * @param picVid 默认显示的图片
	 * @param width
	 * @param callback
	 */
	public static void loadCirImage(String picUrl, ImageView imageView, int picVid, int width, Callback callback) {
		// Picasso reports success or error to the callback once the load finishes, for example to
		// hide a loading bar.
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).placeholder(picVid).transform(new CircleImageTransForm(picUrl, width, -1)).into(imageView, callback);
	}
	
	/**
	 * 加载图片，picVid为加载完成前显示的占位图。
	 * @param picUrl
	 * @param imageView
	 * @param picVid
	 */
	public static void loadImage(String picUrl, ImageView imageView, int picVid) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).placeholder(picVid).into(imageView);
	}
	
	/**
	 * 加载图片，picVid为加载完成前显示的占位图。
	 * @param picUrl
	 * @param imageView
	 * @param picVid
	 */
	public static void loadImage(String picUrl, ImageView imageView, int picVid, Callback callback) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).placeholder(picVid).into(imageView, callback);
	}
	
	public static void loadImage(ImageView imageView, int resId, int width, int hight) {
		// Picasso's centerCrop needs a resize. The image is scaled to fill width x hight and the
		// overflow is cropped.
		Picasso.with(AppDataFactory.getAppData().getContext()).load(resId).resize(width, hight).centerCrop().into(imageView);
	}
	
	public static void loadImage(String picUrl, ImageView imageView, int picVid, Transformation trans) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).placeholder(picVid).transform(trans).into(imageView);
	}
	
	public static void loadImage(String picUrl, ImageView imageView) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).into(imageView);
	}
	
	public static void loadImage(String picUrl, ImageView imageView, int width, int hight) {
		// Picasso checks the order of centerCrop and resize when the request is built, so calling
		// centerCrop before resize here behaves like the resource-id version.
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).centerCrop().resize(width, hight).into(imageView);
	}
	
	public static void loadImage(String picUrl, ImageView imageView, int width, int hight, int picVid) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).centerCrop().resize(width, hight).placeholder(picVid).into(imageView);
	}
	
	public static void loadImage(String picUrl, ImageView imageView, Transformation trans) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).transform(trans).into(imageView);
	}
	
	public static void loadImage(String picUrl, ImageView imageView, Callback callback) {
		Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).into(imageView, callback);
	}
	
	public static void loadImage(Uri uri, ImageView imageView) {
		// noPlaceholder leaves the view without a placeholder while the Uri loads.
		Picasso.with(AppDataFactory.getAppData().getContext()).load(uri).noPlaceholder().into(imageView);
	}
	
	public static Bitmap getImage(String picUrl) {
		Bitmap bitmap = null;
		try {
			// get() loads synchronously, and Picasso rejects it on the main thread. An IOException
			// leaves the result null.
			bitmap = Picasso.with(AppDataFactory.getAppData().getContext()).load(picUrl).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

}
