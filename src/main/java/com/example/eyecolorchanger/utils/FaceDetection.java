/*
 * Places two eye markers on a bitmap and draws a magnified loupe preview of the image under the
 * marker being dragged. Construction decodes the marker, mask and boundary drawables and creates
 * both markers. It then runs face detection, which positions the markers from the first detected
 * face or from a centred guess. The touch-handling view sets cMarker and the mX/mY touch point,
 * and displayPreview reads them on each draw. removeBitmaps releases the drawables and scratch
 * bitmaps.
 */
package com.example.eyecolorchanger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.widgets.Image;

public class FaceDetection
{

	/**
	 * Per-face midpoint x, midpoint y and eye distance, indexed by face; setImagedetect replaces
	 * all three, with length one when no face is found.
	 */
	private float[] coordX1, coordY1, eye_distance;
	private int no_of_face_detected;
	private boolean touchUp;
	public EyeMarker eye1, eye2;
	/**
	 * Marker being dragged, set by the view on touch-down and cleared on release or on a touch
	 * elsewhere; null means displayPreview draws nothing.
	 */
	public EyeMarker cMarker;
	Bitmap bit;
	/**
	 * Touch position relative to the image's left and top, used to place the preview just above
	 * the finger.
	 */
	private float mX, mY;
	/**
	 * SRC_IN keeps the magnified patch only where the eye mask, already drawn into the preview,
	 * has alpha.
	 */
	Paint paint = new Paint();

	public Image image;

	Bitmap bitmap;

	public Bitmap eyeMarker;
	public Bitmap eyeMask;
	Bitmap eyeBoundry;

	/**
	 * Scratch bitmap the size of the boundary drawable, where each frame's preview is built before
	 * it goes to the screen canvas.
	 */
	Bitmap transPreview;
	Canvas transPreviewCanvas;

	Bitmap teyemark;
	Canvas teyemarkcanvas;

	public FaceDetection(Context context, Bitmap bitmap, Image image)
	{
		this.image = image;
		this.bitmap = bitmap;

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		eyeMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_markers_eye);
		eyeMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_mask_eye);
		eyeBoundry = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_preview_eyeboundry);

		// Both markers must exist before setImagedetect, which writes their cx and cy directly.
		eye1 = new EyeMarker(image, eyeMarker);
		eye2 = new EyeMarker(image, eyeMarker);

		setImagedetect(bitmap);

		transPreview = Bitmap.createBitmap(eyeBoundry.getWidth(), eyeBoundry.getHeight(), Bitmap.Config.ARGB_8888);
		transPreviewCanvas = new Canvas(transPreview);

		teyemark = Bitmap.createBitmap(eyeMarker.getWidth(), eyeMarker.getHeight(), Bitmap.Config.ARGB_8888);
		teyemarkcanvas = new Canvas(teyemark);

	}

	public void displayPreview(Canvas canvas)
	{
		if (cMarker != null && eyeMask != null && eyeBoundry != null)
		{
			// Eye mask
			transPreviewCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// Clearing drops the previous frame, and the mask drawn here becomes the destination
			// alpha that the SRC_IN paint keys on.
			transPreviewCanvas.drawBitmap(eyeMask, 0, 0, null);
			
			// Opaque black fill, so any part of the patch that falls outside the image near an
			// edge shows black rather than last frame's pixels.
			teyemarkcanvas.drawColor(0xff000000);
			
			int x, y, width, height;
			float x1 = 0, y1 = 0;

			// Loupe magnification; for example, a 200 px wide boundary over a 100 px wide marker
			// gives 2.
			float scale = (float) eyeBoundry.getWidth() / eyeMarker.getWidth();

			// Crops a marker-sized window centred on the marker and clamps it to the image. Near
			// the left edge, with marker width 100 and cx 30, this gives x 0, width 80 and x1 20:
			// the 80 kept columns sit 20 px in, and the left 20 stay black.
			if (cMarker.getCx() - eyeMarker.getWidth() * 0.5f <= 0)
			{
				x = 0;
				width = (int) (cMarker.getCx() + eyeMarker.getWidth() * 0.5f);
				x1 = eyeMarker.getWidth() - width;
			}
			else if (cMarker.getCx() + eyeMarker.getWidth() * 0.5f >= image.getOriginalBitmap().getWidth())
			{
				// Near the right edge, with image width 500 and cx 480, this gives x 430, width 50
				// + 20 = 70 and x1 0, so the right side of the patch stays black.
				x = (int) (cMarker.getCx() - eyeMarker.getWidth() * 0.5f);
				width = (int) (eyeMarker.getWidth()
						* 0.5f + (image.getOriginalBitmap().getWidth() - cMarker.getCx()));
				x1 = 0;
			}
			else
			{
				x = (int) (cMarker.getCx() - eyeMarker.getWidth() * 0.5f);
				width = eyeMarker.getWidth();
				x1 = eyeMarker.getWidth() - width;
			}

			// The same clamping applies vertically, with y1 as the top offset inside the patch.
			if (cMarker.getCy() - eyeMarker.getHeight() * 0.5f <= 0)
			{
				y = 0;
				height = (int) (cMarker.getCy() + eyeMarker.getHeight() * 0.5f);
				y1 = eyeMarker.getHeight() - height;
			}
			else if (cMarker.getCy() + eyeMarker.getHeight() * 0.5f >= image.getOriginalBitmap().getHeight())
			{
				y = (int) (cMarker.getCy() - eyeMarker.getHeight() * 0.5f);
				height = (int) (eyeMarker.getHeight()
						* 0.5f + (image.getOriginalBitmap().getHeight() - cMarker.getCy()));
				y1 = 0;
			}
			else
			{
				y = (int) (cMarker.getCy() - eyeMarker.getHeight() * 0.5f);
				height = eyeMarker.getHeight();
				y1 = eyeMarker.getHeight() - height;
			}

			bit = Bitmap.createBitmap(image.getOriginalBitmap(), x, y, width, height);

			// The scale about the preview centre lasts only until restore, so the boundary frame
			// is drawn unscaled on top.
			transPreviewCanvas.save();
			transPreviewCanvas.scale(scale, scale, transPreview.getWidth() * .5f, transPreview.getHeight() * .5f);
			teyemarkcanvas.drawBitmap(bit, x1, y1, null);
			transPreviewCanvas.drawBitmap(teyemark, transPreview.getWidth() * .5f - teyemark.getWidth() * .5f,
					transPreview.getHeight() * .5f - teyemark.getHeight() * .5f, paint);

			transPreviewCanvas.restore();
			
			transPreviewCanvas.drawBitmap(eyeBoundry, transPreview.getWidth() * .5f - eyeBoundry.getWidth() * .5f,
					transPreview.getHeight() * .5f - eyeBoundry.getHeight() * .5f, null);

			// Centres the preview on the touch x, with its bottom edge at the touch y.
			canvas.drawBitmap(transPreview, mX + image.getLeft() - eyeBoundry.getWidth() * .5f,
					mY + image.getTop() - eyeBoundry.getHeight(),
					null);

			// Draws the marker icon at the preview's centre, half a boundary height above the
			// touch point.
			canvas.drawBitmap(eyeMarker, mX + image.getLeft() - eyeMarker.getWidth() * .5f,
					mY + image.getTop() - eyeBoundry.getHeight() * .5f - eyeMarker.getHeight() * .5f, null);
		}
	}

	public float[] getCoordX1()
	{
		return coordX1;
	}

	public float[] getCoordY1()
	{
		return coordY1;
	}

	public float[] getEye_distance()
	{
		return eye_distance;
	}

	/**
	 * The marker with the smaller cx counts as left, and on a tie eye1 is left; the right getters
	 * use the same test, so left and right always name different markers.
	 */
	public float getLeftCx()
	{
		if (this.eye1.getCx() <= this.eye2.getCx())
			return this.eye1.getCx();
		return this.eye2.getCx();
	}

	public float getLeftCy()
	{
		if (this.eye1.getCx() <= this.eye2.getCx())
			return this.eye1.getCy();
		return this.eye2.getCy();
	}

	public int getNo_of_face_detected()
	{
		return no_of_face_detected;
	}

	public float getRightCx()
	{
		if (this.eye1.getCx() <= this.eye2.getCx())
			return this.eye2.getCx();
		return eye1.getCx();
	}

	public float getRightCy()
	{
		if (this.eye1.getCx() <= this.eye2.getCx())
			return this.eye2.getCy();
		return eye1.getCy();
	}

	/**
	 * Recycles and nulls the drawables and scratch bitmaps; afterwards displayPreview skips
	 * drawing because eyeMask is null.
	 */
	public void removeBitmaps()
	{
		if (eyeMarker != null)
		{
			eyeMarker.recycle();
		}
		eyeMarker = null;

		if (eyeMask != null)
		{
			eyeMask.recycle();
		}
		eyeMask = null;
		
		if (eyeBoundry != null)
		{
			eyeBoundry.recycle();
		}
		eyeBoundry = null;

		if (transPreview != null)
		{
			transPreview.recycle();
		}
		transPreview = null;

		if (teyemark != null)
		{
			teyemark.recycle();
		}
		teyemark = null;

		for (int i = 0; i < 10; i++)
		{
			System.gc();
		}
	}

	/**
	 * Runs face detection on a grayscale copy with room for at most 10 faces, matching the array
	 * length. Only face 0 positions the markers: the eyes sit half the eye distance left and right
	 * of its midpoint, at the midpoint's y.
	 */
	public void setImagedetect(Bitmap bitmap)
	{

		no_of_face_detected = 0;
		Bitmap grayscale = Effects.toGrayscale(bitmap);

		FaceDetector fd1;
		FaceDetector.Face[] faces = new FaceDetector.Face[10];

		fd1 = new FaceDetector(grayscale.getWidth(), grayscale.getHeight(), 10);

		no_of_face_detected = fd1.findFaces(grayscale, faces);

		coordX1 = new float[no_of_face_detected];
		coordY1 = new float[no_of_face_detected];
		eye_distance = new float[no_of_face_detected];

		System.gc();

		if (no_of_face_detected != 0)
		{
			for (int i = 0; i < no_of_face_detected; i++)
			{
				PointF midPoint = new PointF();
				faces[i].getMidPoint(midPoint);

				eye_distance[i] = faces[i].eyesDistance();
				coordX1[i] = midPoint.x;
				coordY1[i] = midPoint.y;

				eye1.cx = coordX1[0] - eye_distance[0] * 0.50f;
				eye1.cy = coordY1[0];

				eye2.cx = coordX1[0] + eye_distance[0] * 0.50f;
				eye2.cy = coordY1[0];
			}
		}
		else
		{
			// With no face found, guesses a centred face whose eye distance is a third of the
			// width. For example, 600 x 800 gives distance 198, midpoint (300, 400), and eyes at x
			// 201 and 399, y 400.
			coordX1 = new float[1];
			coordY1 = new float[1];
			eye_distance = new float[1];

			eye_distance[0] = bitmap.getWidth() * 0.33f;
			coordX1[0] = bitmap.getWidth() * 0.50f;
			coordY1[0] = bitmap.getHeight() * 0.50f;

			eye1.cx = coordX1[0] - eye_distance[0] * 0.50f;
			eye1.cy = coordY1[0];

			eye2.cx = coordX1[0] + eye_distance[0] * 0.50f;
			eye2.cy = coordY1[0];
		}

	}

	public void setTouchUp(boolean b)
	{
		touchUp = b;
	}

	public void setmX(float mX)
	{
		this.mX = mX;
	}

	public void setmY(float mY)
	{
		this.mY = mY;
	}

}
