package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Plain stand-in for the JPush SDK (push delivery is an outside service that can't run here).
 * setAlias keeps the alias and, like setTags, answers through the callback on the main thread
 * with code 0 (success): the alias with null tags, or the tags with a null alias. setPushTime
 * takes the allowed days and hours and does nothing more. getAlias is for tests to read the alias
 * the app last set.
 */
public class JPushInterface {

	private static String alias;

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		answer(callback, newAlias, null);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		answer(callback, null, tags);
	}

	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
	}

	private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	/** For tests: the alias last set (the empty string after logout), or null if none was set. */
	public static String getAlias() {
		return alias;
	}
}
