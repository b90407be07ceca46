/*
 * Turns a photo into a same-size grey bitmap by drawing it through a colour filter.
 */
package com.example.eyecolorchanger.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Effects
{
	/**
	 * A grey RGB_565 copy, the format android.media.FaceDetector needs.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal)
	{
		Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.RGB_565);
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 replaces each colour with its weighted grey; the copy keeps the source
		// size, so pixel coordinates carry over.
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(bmpGrayscale).drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}
}
