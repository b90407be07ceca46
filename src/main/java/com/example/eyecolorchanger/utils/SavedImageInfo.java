/*
 * Holds a marker radius, centres and bitmap size plus four optional points; saveObject writes the
 * whole object with Java serialization into a private app file.
 */
package com.example.eyecolorchanger.utils;

import android.content.Context;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One eye's settings for a photo, stored in the app's private files and read back by
 * FirstActivity.getSavedImage.
 */
public class SavedImageInfo implements Serializable
{
	/**
	 * transient keeps the Context out of the stream; an object read back has it null, so only an
	 * object built by the constructor can save.
	 */
	private transient Context context;

	public float radius;
	public float imageCx;
	public float imageCy;
	public float cX;
	public float cY;
	public int bitmapWidth;
	public int bitmapHeight;

	/**
	 * CPointF is Serializable so these can be written; each stays null until its setter is called.
	 */
	private CPointF pointF1, pointF2, pointF3, pointF4;

	/**
	 * Takes bitmapHeight before bitmapWidth.
	 */
	public SavedImageInfo(Context context, float radius, float imageCx, float imageCy, int bitmapHeight, int bitmapWidth, float cX, float cY)
	{
		this.context = context;
		this.radius = radius;
		this.imageCx = imageCx;
		this.imageCy = imageCy;
		this.bitmapHeight = bitmapHeight;
		this.bitmapWidth = bitmapWidth;
		this.cX = cX;
		this.cY = cY;
	}

	/**
	 * Separators are removed from the name, as getSavedImage does when it reads the file back.
	 */
	public void saveObject(String name)
	{
		// For example, a/b.jpg with separator / becomes ab.jpg; MODE_PRIVATE replaces any earlier
		// file of that name.
		try (ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(name.replace(File.separator, ""), Context.MODE_PRIVATE)))
		{
			os.writeObject(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public CPointF getPointF1()
	{
		return pointF1;
	}

	public void setPointF1(CPointF pointF1)
	{
		this.pointF1 = pointF1;
	}

	public CPointF getPointF2()
	{
		return pointF2;
	}

	public void setPointF2(CPointF pointF2)
	{
		this.pointF2 = pointF2;
	}

	public CPointF getPointF3()
	{
		return pointF3;
	}

	public void setPointF3(CPointF pointF3)
	{
		this.pointF3 = pointF3;
	}

	public CPointF getPointF4()
	{
		return pointF4;
	}

	public void setPointF4(CPointF pointF4)
	{
		this.pointF4 = pointF4;
	}
}
