package com.example.eyecolorchanger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The result screen's picture: the photo with the selected lens on the eyes, each lens kept only
 * where its eye mask is opaque. image holds the composed picture at photo size; it is drawn
 * whole, scaled to fit the space the view is laid out in (at most width x height).
 */
public class ResultView extends View
{
	public static final int LEFT_EYE = 1;
	public static final int RIGHT_EYE = 2;
	public static final int BOTH_EYES = 3;

	public Bitmap image;
	public boolean setClear;

	int width, height;
	Bitmap photo, lens;
	Bitmap leftEye, rightEye;
	float leftX, leftY, rightX, rightY;
	int opacity = 255;
	int eyeMode = BOTH_EYES;
	/** The setClear that image was last composed with. */
	boolean composedClear;
	Paint lensPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Paint alphaPaint = new Paint();

	public ResultView(Context context, int width, int height, Bitmap photo)
	{
		super(context);
		this.width = width;
		this.height = height;
		this.photo = photo;
		image = photo.copy(Bitmap.Config.ARGB_8888, true);
		lensPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	/**
	 * The mask is centred on (x, y), in photo pixels.
	 */
	public void setLeftEye(Bitmap mask, float x, float y)
	{
		leftEye = mask;
		leftX = x;
		leftY = y;
		refresh();
	}

	public void setRightEye(Bitmap mask, float x, float y)
	{
		rightEye = mask;
		rightX = x;
		rightY = y;
		refresh();
	}

	public void setSelectedLens(int drawableId)
	{
		lens = BitmapFactory.decodeResource(getResources(), drawableId);
		setClear = false;
		refresh();
	}

	public void setOpacity(int opacity)
	{
		this.opacity = opacity;
		refresh();
	}

	/**
	 * 1 left eye, 2 right eye, 3 both.
	 */
	public void setEyeMode(int eyeMode)
	{
		this.eyeMode = eyeMode;
		refresh();
	}

	public void setClearLens()
	{
		setClear = true;
		refresh();
	}

	void compose()
	{
		composedClear = setClear;
		Canvas canvas = new Canvas(image);
		canvas.drawBitmap(photo, 0, 0, null);
		if (lens != null && !setClear)
		{
			alphaPaint.setAlpha(opacity);
			if ((eyeMode & LEFT_EYE) != 0)
				drawLens(canvas, leftEye, leftX, leftY);
			if ((eyeMode & RIGHT_EYE) != 0)
				drawLens(canvas, rightEye, rightX, rightY);
		}
	}

	void refresh()
	{
		compose();
		invalidate();
	}

	private void drawLens(Canvas canvas, Bitmap mask, float x, float y)
	{
		if (mask == null)
			return;
		Bitmap eye = mask.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(eye).drawBitmap(lens, new Rect(0, 0, lens.getWidth(), lens.getHeight()), new Rect(0, 0, eye.getWidth(), eye.getHeight()), lensPaint);
		canvas.drawBitmap(eye, x - eye.getWidth() * 0.5f, y - eye.getHeight() * 0.5f, alphaPaint);
	}

	/**
	 * Recomposes when setClear was changed from outside (the compare toggle), so that shows on the
	 * next frame; the setters have already composed everything else.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (composedClear != setClear)
			compose();
		float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
		float left = (getWidth() - image.getWidth() * scale) * 0.5f;
		float top = (getHeight() - image.getHeight() * scale) * 0.5f;
		canvas.drawBitmap(image, null, new RectF(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale), null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
