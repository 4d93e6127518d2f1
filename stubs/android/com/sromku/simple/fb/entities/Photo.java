/*
 * Stand-in for Simple Facebook's photo entity and its builder.
 */
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

public class Photo {
	private Bitmap image;

	public static class Builder {
		private final Photo photo = new Photo();

		public Builder setImage(Bitmap image) {
			photo.image = image;
			return this;
		}

		public Photo build() {
			return photo;
		}
	}
}
