package com.umeng.socialize.shareboard;

/**
 * Plain stand-in for the Umeng share SDK's share board entry (outside service); the app only
 * receives it in ShareBoardlistener.onclick.
 */
public class SnsPlatform {
}
