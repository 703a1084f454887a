/*
 * Decides whether two rectangles share a width-to-height ratio by rounding each ratio to three
 * decimals and accepting differences up to 0.01.
 */
package com.dorvilix.auto.weather.forecast.weather.kenburnsview;

import android.graphics.RectF;

public final class MathUtils
{
	/**
	 * Rounds half up at the given decimal place: f=1.23456 with decimals=3 scales to 1234.56,
	 * rounds to 1235 and returns 1.235.
	 */
	protected static float truncate(float f, final int decimals)
	{
		final float fTen = (float)Math.pow(10, decimals);
		f = f * fTen;
		f = Math.round(f);
		return f / fTen;
	}

	/**
	 * Check if the two rects have a similar aspect ratio.
	 */
	protected static boolean haveSameAspectRatio(RectF rect1, RectF rect2)
	{
		final float EPSILON = 0.01f;
		return Math.abs(truncate(getRectRatio(rect1), 3) - truncate(getRectRatio(rect2), 3)) <= EPSILON;
	}

	protected static float getRectRatio(RectF rect)
	{
		return rect.width() / rect.height();
	}
}
