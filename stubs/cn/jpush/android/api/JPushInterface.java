package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Plain stand-in for the JPush SDK (push delivery is an outside service that can't run here).
 * setAlias and setTags keep what they are given and answer through the callback on the main
 * thread with code 0 (success): the alias with null tags, or the tags with a null alias.
 * setPushTime keeps the allowed days and hours. The getters are for tests to read what the app
 * last set.
 */
public class JPushInterface {

	private static String alias;
	private static Set<String> tags;
	private static Set<Integer> pushDays;
	private static int pushStartHour;
	private static int pushEndHour;

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		answer(callback, newAlias, null);
	}

	public static void setTags(Context context, final Set<String> newTags, final TagAliasCallback callback) {
		tags = newTags;
		answer(callback, null, newTags);
	}

	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
		pushDays = days;
		pushStartHour = startHour;
		pushEndHour = endHour;
	}

	private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
		if (callback == null) {
			return;
		}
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

	/** For tests: the tags last set. */
	public static Set<String> getTags() {
		return tags;
	}

	/** For tests: the days last given to setPushTime (null means every day). */
	public static Set<Integer> getPushDays() {
		return pushDays;
	}

	/** For tests: the first hour last given to setPushTime. */
	public static int getPushStartHour() {
		return pushStartHour;
	}

	/** For tests: the last hour last given to setPushTime. */
	public static int getPushEndHour() {
		return pushEndHour;
	}
}
