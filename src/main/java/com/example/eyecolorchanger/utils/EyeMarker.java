package com.example.eyecolorchanger.utils;

import android.graphics.Bitmap;

import com.example.eyecolorchanger.widgets.Image;

/**
 * One draggable eye marker. cx and cy are in bitmap pixels; preX and preY hold the last touch
 * relative to the image's left and top.
 */
public class EyeMarker
{
	public float cx;
	public float cy;
	float preX;
	float preY;
	Image image;
	Bitmap marker;

	public EyeMarker(Image image, Bitmap marker)
	{
		this.image = image;
		this.marker = marker;
	}

	/**
	 * The hit box is the marker bitmap as drawn, centred on the eye in view coordinates. A hit
	 * records the drag origin.
	 */
	public boolean isMarkerTouched(float x, float y)
	{
		float left = image.getLeft() + cx * image.getScaleFactor() - marker.getWidth() * 0.5f;
		float top = image.getTop() + cy * image.getScaleFactor() - marker.getHeight() * 0.5f;
		if (x < left || x > left + marker.getWidth() || y < top || y > top + marker.getHeight())
			return false;
		preX = x - image.getLeft();
		preY = y - image.getTop();
		return true;
	}

	public float getCx()
	{
		return cx;
	}

	public void setCx(float cx)
	{
		this.cx = cx;
	}

	public float getCy()
	{
		return cy;
	}

	public void setCy(float cy)
	{
		this.cy = cy;
	}

	public float getPreX()
	{
		return preX;
	}

	public void setPreX(float preX)
	{
		this.preX = preX;
	}

	public float getPreY()
	{
		return preY;
	}

	public void setPreY(float preY)
	{
		this.preY = preY;
	}
}
