/*
 * Stand-in for the WeChat SDK's media message: the fields the app sets.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXImageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
