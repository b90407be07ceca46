package com.example.eyecolorchanger.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Utility
{
	/**
	 * The publisher name searched for in the store.
	 */
	public static final String DEV_ACC_NAME = "Example Apps";

	public static final int STORAGE_PERMISSION_REQUEST = 123;

	/**
	 * True when the storage permission is granted; otherwise it asks for it and returns false.
	 */
	public static boolean checkPermission(Activity activity)
	{
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			return true;
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
		return false;
	}
}
