package com.example.eyecolorchanger.utils;

import java.io.Serializable;

/**
 * A float point that can be stored inside a SavedImageInfo.
 */
public class CPointF implements Serializable
{
	public float x;
	public float y;

	public CPointF(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
