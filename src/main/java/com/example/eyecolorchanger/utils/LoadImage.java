package com.example.eyecolorchanger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LoadImage
{
	/**
	 * Returns 1 unless the image exceeds the requested size in either dimension. Otherwise it
	 * returns the smaller rounded ratio, e.g. 4000x3000 into 1000x1000 gives min(4,3) = 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth)
		{

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = Math.min(heightRatio, widthRatio);
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(Context cont, Uri uri, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds pass only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		InputStream ins = null;

		try
		{
			ins = cont.getContentResolver().openInputStream(uri);
		}
		catch (FileNotFoundException e)
		{
			// On failure ins stays null and is still passed to decodeStream.
			e.printStackTrace();
		}

		BitmapFactory.decodeStream(ins, null, options);
		close(ins);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		// A fresh stream is needed because the bounds pass consumed the first one.
		ins = null;
		try
		{
			ins = cont.getContentResolver().openInputStream(uri);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(ins, null, options);
		close(ins);
		return bitmap;
	}

	/**
	 * Closes a stream once it has been read; a null stream, from an open that failed, is skipped.
	 */
	public static void close(InputStream ins)
	{
		try
		{
			if (ins != null)
				ins.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
