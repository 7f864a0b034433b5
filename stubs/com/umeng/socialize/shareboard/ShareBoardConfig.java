package com.umeng.socialize.shareboard;

/**
 * Plain stand-in for the Umeng share SDK's share board options (outside service): whether the
 * board ShareAction.open shows its title and its cancel button.
 */
public class ShareBoardConfig {

	boolean titleVisible = true;
	boolean cancelButtonVisible = true;

	public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
		cancelButtonVisible = visible;
		return this;
	}

	public ShareBoardConfig setTitleVisibility(boolean visible) {
		titleVisible = visible;
		return this;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public boolean isCancelButtonVisible() {
		return cancelButtonVisible;
	}
}
