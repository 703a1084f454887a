package com.dorvilix.auto.weather.forecast.weather.kenburnsview;

/**
 * One move of the Ken Burns effect, as {@link TransitionGenerator} hands it out.
 */
public class Transition {
}
