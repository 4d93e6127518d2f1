/*
 * Stand-in for the WeChat SDK's API handle: the SDK is not served in these packages and the WeChat
 * app can't run here. Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands the request to WeChat; the stand-in prints what it was handed. */
	boolean sendReq(SendMessageToWX.Req req);
}
