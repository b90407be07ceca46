/*
 * Static helpers for the app's picture folder path, applying bundled font assets to text views,
 * and converting dp to pixels.
 */
package com.example.eyecolorchanger.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;

public class Global
{
	/**
	 * Pictures folder under external storage, with a trailing separator so file names can be
	 * appended.
	 */
	public static String appFolder = Environment.getExternalStorageDirectory() + "/Pictures"+ File.separator;

	/**
	 * The Activity and Context overloads load different font assets under the same method names,
	 * and each call creates a new Typeface from the asset.
	 */
	public static void setFont(Activity activity, TextView txtview)
	{
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Ubuntu-Regular.ttf");
		txtview.setTypeface(tf);
	}

	public static void setHeaderFont(Activity activity, int id)
	{
		TextView txtview = activity.findViewById(id);
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/ItsaSketch.ttf");
		txtview.setTypeface(tf);
	}

	public static void setFont(Context activity, TextView txtview)
	{
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/ItsaSketch.ttf");
		txtview.setTypeface(tf);
	}

	public static void setHeaderFont(Context activity, TextView txtview)
	{
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Ubuntu-Regular.ttf");
		txtview.setTypeface(tf);
	}

	public static int dpToPx(Context context, int dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The cast truncates; for example, 3 dp at density 1.5 gives 4.
		int px = (int) (dp * displayMetrics.density);
		return px;
	}
}
