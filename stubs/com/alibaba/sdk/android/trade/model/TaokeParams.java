package com.alibaba.sdk.android.trade.model;

/**
 * Plain stand-in for the Alibaba trade SDK's affiliate parameters (outside service): the pid the
 * goods screen fills in.
 */
public class TaokeParams {

	public String pid;
}
