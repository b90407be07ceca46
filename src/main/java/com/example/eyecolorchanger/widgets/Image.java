package com.example.eyecolorchanger.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.eyecolorchanger.utils.EyeMarker;
import com.example.eyecolorchanger.utils.FaceDetection;

/**
 * The picture on the marker screen, drawn centred on (cX, cY) in view pixels at scaleFactor, so a
 * bitmap pixel p lands at getLeft() + p * scaleFactor.
 */
public class Image
{
	private final Bitmap bitmap;
	private float cX, cY;
	private float scaleFactor = 1;
	private float prevX, prevY;

	public Image(Context context, int viewWidth, int viewHeight, Bitmap bitmap)
	{
		this.bitmap = bitmap;
		cX = viewWidth * 0.5f;
		cY = viewHeight * 0.5f;
	}

	/**
	 * The bitmap face detection runs on.
	 */
	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * The bitmap the eye views crop and the markers are bounded by: the same one, so marker
	 * positions carry over unchanged.
	 */
	public Bitmap getOriginalBitmap()
	{
		return bitmap;
	}

	public float getLeft()
	{
		return cX - bitmap.getWidth() * scaleFactor * 0.5f;
	}

	public float getTop()
	{
		return cY - bitmap.getHeight() * scaleFactor * 0.5f;
	}

	/**
	 * True inside the drawn picture; a hit records the pan origin.
	 */
	public boolean isTouch(float x, float y)
	{
		if (x < getLeft() || x > getLeft() + bitmap.getWidth() * scaleFactor || y < getTop() || y > getTop() + bitmap.getHeight() * scaleFactor)
			return false;
		prevX = x;
		prevY = y;
		return true;
	}

	/**
	 * Draws the picture, then the marker bitmap centred on each eye.
	 */
	public void onImageDraw(Canvas canvas, FaceDetection faceDetection)
	{
		canvas.save();
		canvas.translate(getLeft(), getTop());
		canvas.scale(scaleFactor, scaleFactor);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
		if (faceDetection.eyeMarker == null)
			return;
		for (EyeMarker eye : new EyeMarker[]{faceDetection.eye1, faceDetection.eye2})
		{
			canvas.drawBitmap(faceDetection.eyeMarker, getLeft() + eye.cx * scaleFactor - faceDetection.eyeMarker.getWidth() * 0.5f,
					getTop() + eye.cy * scaleFactor - faceDetection.eyeMarker.getHeight() * 0.5f, null);
		}
	}

	public float getScaleFactor()
	{
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor)
	{
		this.scaleFactor = scaleFactor;
	}

	public float getcX()
	{
		return cX;
	}

	public void setcX(float cX)
	{
		this.cX = cX;
	}

	public float getcY()
	{
		return cY;
	}

	public void setcY(float cY)
	{
		this.cY = cY;
	}

	public float getPrevX()
	{
		return prevX;
	}

	public void setPrevX(float prevX)
	{
		this.prevX = prevX;
	}

	public float getPrevY()
	{
		return prevY;
	}

	public void setPrevY(float prevY)
	{
		this.prevY = prevY;
	}
}
