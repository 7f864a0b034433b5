/*
 * Reads the default display's size in pixels and the status bar height. The status bar height
 * comes from reflecting on the internal dimen resource class, and the method returns 0 if any
 * reflection step fails.
 */
package com.kr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class WindowUtil {

    @SuppressLint("NewApi")
	public static int getPhoneWidth(Context c){
        int activityWidth = 0;

        Point size = new Point();

        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

        // getSize fills the Point with the display's width in x and height in y.
        wm.getDefaultDisplay().getSize(size);

        activityWidth =  size.x;

        return activityWidth;
    }

    @SuppressLint("NewApi")
	public static int getPhoneHeight(Context c){
        int activityHeight = 0;

        Point size = new Point();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getSize(size);

        activityHeight =  size.y;

        return activityHeight;
    }

    public static int getPhoneStateHeight(Context c){
        int statusBarHeight = 0;

        //获取status_bar_height资源的ID
        try{
            // The class is instantiated only so Field.get has an object. The field holds a
            // resource id, which getDimensionPixelSize turns into pixels.
            Class<?> clazz=Class.forName("com.android.internal.R$dimen");
            Object object=clazz.newInstance();
            int height=Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());

            statusBarHeight = c.getResources().getDimensionPixelSize(height);
        }catch (Exception exception){
            exception.printStackTrace();
        }

        return statusBarHeight;
    }
}
