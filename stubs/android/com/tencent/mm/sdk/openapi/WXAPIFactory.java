/*
 * Stand-in for the WeChat SDK's factory: it makes an IWXAPI that prints each request it is handed
 * (scene, title, sizes of image and thumbnail) in the place of opening WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.BitmapFactory;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				// True whenever the id matches the factory's appId in this stub; the SDK instead
				// registers the app with the installed WeChat.
				return appId.equals(id);
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage msg = req.message;
				System.out.println("WeChat sendReq " + req.transaction + ": scene="
						+ (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
						+ ", title=" + msg.title + ", image=" + size(msg.mediaObject.imageData)
						+ ", thumb=" + size(msg.thumbData));
				return true;
			}
		};
	}

	private static String size(byte[] image) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
		return bounds.outWidth + "x" + bounds.outHeight;
	}
}
