/*
 * Full-size view that draws the image, its eye markers and the loupe preview, and turns
 * single-finger touches into either dragging a marker or panning the image. The action chosen at
 * touch-down, stored in currentAction, decides how moves are handled. Two-finger events go only to
 * the pinch detector. Its cumulative factor is passed to the image and also divides drag
 * distances. Selecting a marker is mirrored into faceDetection.cMarker, which decides whether the
 * preview appears.
 */
package com.example.eyecolorchanger.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.example.eyecolorchanger.widgets.Image;

public class FaceDetectorView extends View implements View.OnTouchListener
{

	public static final int IS_LEFT_EYE = 1;
	public static final int IS_RIGHT_EYE = 2;
	/**
	 * 1 or 2 while dragging the left or right marker, 3 while panning the image.
	 */
	int currentAction = 3;

	public FaceDetection faceDetection;

	Image image;
	int width;
	int height;

	EyeMarker touchedMarker;
	ScaleGestureDetector detector;
	float scaleFactor = 1.0f;

	public FaceDetectorView(Context context, int width, int height, Image image)
	{
		super(context);
		this.image = image;

		this.width = width;
		this.height = height;
		setOnTouchListener(this);

		faceDetection = new FaceDetection(context, image.getBitmap(), image);

		detector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The image is drawn first so the preview lands on top.
		image.onImageDraw(canvas, faceDetection);
		faceDetection.displayPreview(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the full spec sizes whatever the measure mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{

		if (event.getPointerCount() < 2)
		{

			float disX = 0, disY = 0;

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					faceDetection.setTouchUp(false);

					if (!image.isTouch(event.getX(), event.getY()))
					{
						return false;
					}

					// eye1 is tested first, so where both markers overlap, eye1 is picked.
					if (faceDetection.eye1.isMarkerTouched(event.getX(), event.getY()))
					{
						currentAction = IS_LEFT_EYE;
						touchedMarker = faceDetection.eye1;
						faceDetection.cMarker = touchedMarker;
						return true;
					}

					if (faceDetection.eye2.isMarkerTouched(event.getX(), event.getY()))
					{
						currentAction = IS_RIGHT_EYE;
						touchedMarker = faceDetection.eye2;
						faceDetection.cMarker = touchedMarker;
						return true;
					}

					// Any other touch on the image starts a pan and hides the preview.
					faceDetection.setmX(event.getX() - image.getLeft());
					faceDetection.setmY(event.getY() - image.getTop());

					currentAction = 3;
					faceDetection.cMarker = null;
					return true;

				case MotionEvent.ACTION_MOVE:

					if (currentAction == 3)
					{
						// Finger movement is divided by the zoom; for example, a 30 px move at
						// scale 2 shifts the image centre by 15.
						disX = (event.getX() - image.getPrevX()) / scaleFactor;
						disY = (event.getY() - image.getPrevY()) / scaleFactor;

						image.setcX(image.getcX() + disX);
						image.setcY(image.getcY() + disY);

						image.setPrevX(event.getX());
						image.setPrevY(event.getY());

						invalidate();

						return true;

					}

					// Marker delta from its last accepted position, converted to image pixels by
					// dividing by the zoom.
					disX = (event.getX() - image.getLeft() - touchedMarker.getPreX()) / scaleFactor;
					disY = (event.getY() - image.getTop() - touchedMarker.getPreY()) / scaleFactor;

					// A step applies only if the marker stays within the original bitmap. A
					// rejected step leaves preX as it was, so the next delta is measured from the
					// last accepted point.
					if (touchedMarker.getCx() + disX <= image.getOriginalBitmap().getWidth()
							&& touchedMarker.getCx() + disX >= 0)
					{
						touchedMarker.setCx(touchedMarker.getCx() + disX);
						touchedMarker.setPreX(event.getX() - image.getLeft());
					}

					if (touchedMarker.getCy() + disY <= image.getOriginalBitmap().getHeight()
							&& touchedMarker.getCy() + disY >= 0)

					{
						touchedMarker.setCy(touchedMarker.getCy() + disY);
						touchedMarker.setPreY(event.getY() - image.getTop());
					}

					// The preview follows the finger even while the marker is held at an edge.
					faceDetection.setmX(event.getX() - image.getLeft());
					faceDetection.setmY(event.getY() - image.getTop());

					invalidate();
					return true;

				case MotionEvent.ACTION_UP:
					faceDetection.cMarker = null;
					faceDetection.setTouchUp(true);
					invalidate();
					return true;

			}

			return false;
		}
		else
		{
			// With two or more pointers, only the pinch detector sees the event.
			detector.onTouchEvent(event);
			return false;
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// The factor compounds across events; for example, two steps of 1.1 from 1.0 give
			// 1.21.
			scaleFactor *= detector.getScaleFactor();
			image.setScaleFactor(scaleFactor);
			invalidate();
			return true;
		}
	}

}
