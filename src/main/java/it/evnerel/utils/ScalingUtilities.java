package it.evnerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ScalingUtilities {

	/**
	 * Returns the bitmap drawable scaled to w by h pixels.
	 */
	public static Drawable resizeImage(Context context, Drawable drawable, int w, int h) {
		// Only a BitmapDrawable is accepted; any other drawable fails the cast.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Filtering smooths the scaled copy.
		return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, w, h, true));
	}
}
