package cn.jpush.android.api;

import java.util.Set;

/**
 * Plain stand-in for the JPush SDK's alias and tag callback (push delivery is an outside service
 * that can't run here). JPushInterface answers every setAlias and setTags with code 0.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
