/*
 * Hands the widget host a new ViewsFactory for each collection request, passing the application
 * context and the request intent.
 */
package com.dorvilix.auto.weather.forecast.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ViewsFactory(getApplicationContext(), intent);
    }

}
