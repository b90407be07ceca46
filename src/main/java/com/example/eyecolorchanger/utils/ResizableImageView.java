/*
 * ImageView that, when it has a drawable, measures itself as a square whose side is the width from
 * the parent's measure spec.
 */
package com.example.eyecolorchanger.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView
{

	public ResizableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ResizableImageView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Without a drawable, the default ImageView measuring runs, given the width spec for both
		// dimensions.
		Drawable d = getDrawable();

		if (d != null)
		{
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
			setMeasuredDimension(width, width);
		}
		else
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
