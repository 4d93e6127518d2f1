/*
 * Static helpers that screens use for screen-size checks, input checks, finding a drawable by
 * name, and sharing an image through the system chooser. None of them keeps state between calls.
 */
package com.welranor.webimicroeng1.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtil {

	/**
	 * True on large and extra-large screens.
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits. NORMAL is below LARGE and so gives false, while
		// XLARGE is above it and gives true.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isValidPhone(String phone) {
		// The whole string must fit the platform's phone pattern, as with the email check.
		return Patterns.PHONE.matcher(phone).matches();
	}

	/**
	 * The id of the drawable with this name, or 0 when there is none.
	 */
	public static int getImageResId(Context context, String name) {
		// The name has no extension, for example "unit_3", and is looked up in this app's own
		// package.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Opens a chooser over the apps that take a shared image, handing them the title, the text and
	 * the image, which is written to the external cache first.
	 */
	public static void showChooserFilteredIntentImage(Context context, String title, String text, Bitmap image) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		share.putExtra(Intent.EXTRA_TEXT, text);
		try {
			// Every share writes to the same file name, so the image from the share before is
			// overwritten.
			File file = new File(context.getExternalCacheDir(), "share.png");
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect here.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// If writing the image fails, the chooser still opens, with the text but no image.
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The title is used both as the chooser's heading and as the subject passed to the chosen
		// app.
		context.startActivity(Intent.createChooser(share, title));
	}
}
