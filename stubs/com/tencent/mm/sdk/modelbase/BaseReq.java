package com.tencent.mm.sdk.modelbase;

/**
 * Plain stand-in for the WeChat SDK's request base type (the WeChat app and its SDK are an outside
 * service that can't run here). It only gives PayReq a common type for IWXAPI.sendReq and
 * IWXAPIEventHandler.onReq.
 */
public abstract class BaseReq {
}
