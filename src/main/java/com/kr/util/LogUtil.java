/*
 * Forwards log calls to android.util.Log only when both tag and msg are non-null. i, w and e are
 * gated by the public, mutable LOG flag. ii, ww, ee and dd are gated by the debug mode read when
 * the class loads.
 */
package com.kr.util;

import com.kr.common.appData.AppDataFactory;

public class LogUtil {
	/**
	 * 是否开启所有日志记录
	 */
	public static boolean LOG = true;

    /**
     * Read once, so a later change to debug mode is not seen.
     */
    private static boolean isDebugModel = AppDataFactory.getAppData().isDebugMode();
	
	public static void i(String tag, String msg){
		if(LOG){
			if(tag != null && msg != null){
				android.util.Log.i(tag, msg);
			}
		}
	}
	
	public static void w(String tag, String msg){
		if(LOG){
			if(tag != null && msg != null){
				android.util.Log.w(tag, msg);
			}
		}
	}
	
	public static void e(String tag, String msg, Throwable e){
		if(LOG){
			if(tag != null && msg != null){
				android.util.Log.e(tag, msg, e);
			}
		}
	}

    public static void ii(String tag, String msg){
        if(isDebugModel){
            if(tag != null && msg != null){
                android.util.Log.i(tag, msg);
            }
        }
    }

    public static void ww(String tag, String msg){
        if(isDebugModel){
            if(tag != null && msg != null){
                android.util.Log.w(tag, msg);
            }
        }
    }

    public static void ee(String tag, String msg, Throwable e){
        if(isDebugModel){
            if(tag != null && msg != null){
                android.util.Log.e(tag, msg, e);
            }
        }
    }

    public static void dd(String tag, String msg){
        if(isDebugModel){
            if(tag != null && msg != null){
                // dd writes at error level.
                android.util.Log.e(tag, msg);
            }
        }
    }
}
