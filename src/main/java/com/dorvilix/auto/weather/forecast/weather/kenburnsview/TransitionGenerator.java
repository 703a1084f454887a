package com.dorvilix.auto.weather.forecast.weather.kenburnsview;

import android.graphics.RectF;

/**
 * This class represents the interface for the TransitionGenerator logic.
 */
public interface TransitionGenerator
{
	/**
	 * Generates the next {@link Transition} for the given drawable bounds
	 * and viewport.
	 * 
	 * @param drawableBounds
	 *            Drawable bounds rect
	 * @param viewport
	 *            Current viewport
	 */
	Transition generateNextTransition(RectF drawableBounds, RectF viewport);
}
