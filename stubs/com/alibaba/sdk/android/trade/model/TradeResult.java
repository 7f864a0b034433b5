package com.alibaba.sdk.android.trade.model;

/**
 * Plain stand-in for the Alibaba trade SDK's trade result (outside service); the stand-in never
 * reports a paid trade, so none is ever made.
 */
public class TradeResult {
}
