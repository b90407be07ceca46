/*
 * Decodes each photo URI at one size, fixed by the first getInstance call, and keeps the results
 * in an LRU cache of at most eight bitmaps, so loadBitmap serves repeat requests without decoding
 * again.
 */
package com.example.eyecolorchanger.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Decodes photos at one size and keeps them in memory, so pager pages that come back show at once.
 */
public class Cache
{
	private static Cache instance;

	private final int height, width;
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8);

	private Cache(int height, int width)
	{
		this.height = height;
		this.width = width;
	}

	public static Cache getInstance(Context context, int height, int width)
	{
		// Only the first call's height and width count; sizes passed on later calls are ignored.
		if (instance == null)
			instance = new Cache(height, width);
		return instance;
	}

	public void loadBitmap(String uri, ImageView imageView, Activity activity, FragmentStatePagerAdapter adapter)
	{
		Bitmap bitmap = memory.get(uri);
		if (bitmap == null)
		{
			bitmap = LoadImage.decodeSampledBitmapFromResource(activity, Uri.parse(uri), width, height);
			// Failed decodes are not cached and are retried on the next request; the view then
			// gets null.
			if (bitmap != null)
				memory.put(uri, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}
}
