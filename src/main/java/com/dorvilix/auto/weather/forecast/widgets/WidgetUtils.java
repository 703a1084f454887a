/*
 * Holds five intent action strings for the widget. All are static and final; four are
 * package-private, and only WIDGET_ACTION_UPDATE is public, so code outside this package can use
 * only that one.
 */
package com.dorvilix.auto.weather.forecast.widgets;

public class WidgetUtils {

    static final String WIDGET_ACTION_HOME = "tohsoft.com.widgetsexample.intent.action.WIDGET_ACTION_HOME";

    static final String WIDGET_REFRESH_ACTION = "tohsoft.com.widgetsexample.intent.action.ACTION_REFRESH";

    static final String WIDGET_UPDATE_ACTION_PREVIEW = "tohsoft.com.widgetsexample.intent.action.ACTION_PREVIEW";

    static final String WIDGET_UPDATE_ACTION_NEXT = "tohsoft.com.widgetsexample.intent.action.ACTION_NEXT";

    public static final String WIDGET_ACTION_UPDATE = "tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE";
}
