/*
 * onUpdate builds the same RemoteViews for each widget id: the flipper bound to WidgetService
 * through an intent unique to that widget, a click template, and three buttons whose broadcasts
 * come back to this provider carrying the widget id. onReceive first lets the base class dispatch
 * the standard widget broadcasts, then handles the app's own actions. Previous and next flip only
 * the widget that sent them, through a partial update, while refresh and the general update action
 * make every widget of this provider reload its rows.
 */
package com.dorvilix.auto.weather.forecast.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.activities.SettingActivity;

/**
 * The home-screen widget: a flipper with a row per place, fed by WidgetService, with previous,
 * next and refresh controls. A tap on a row opens the app at that place.
 */
public class WidgetsProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
            Intent service = new Intent(context, WidgetService.class);
            service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Each widget gets its own factory: the data makes the intents differ.
            service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.adapter_view_flipper, service);
            // A row tap merges that row's fill-in intent, if it sets one, into this
            // SettingActivity intent; FLAG_UPDATE_CURRENT replaces the extras of a matching
            // PendingIntent that already exists.
            views.setPendingIntentTemplate(R.id.adapter_view_flipper, PendingIntent.getActivity(context, 0,
                    new Intent(context, SettingActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            views.setOnClickPendingIntent(R.id.iv_widget_previous,
                    action(context, WidgetUtils.WIDGET_UPDATE_ACTION_PREVIEW, appWidgetId));
            views.setOnClickPendingIntent(R.id.iv_widget_next,
                    action(context, WidgetUtils.WIDGET_UPDATE_ACTION_NEXT, appWidgetId));
            views.setOnClickPendingIntent(R.id.iv_widget_refresh,
                    action(context, WidgetUtils.WIDGET_REFRESH_ACTION, appWidgetId));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * The widget id serves as the request code, so each widget's buttons get their own
     * PendingIntent. With one shared code, FLAG_UPDATE_CURRENT would overwrite the extra, and
     * every widget's buttons would act on whichever widget was built last.
     */
    private static PendingIntent action(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, WidgetsProvider.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns standard broadcasts such as APPWIDGET_UPDATE into onUpdate, and the
        // custom actions below pass through it unhandled.
        super.onReceive(context, intent);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // String.valueOf turns a null action into "null", so the equals checks below never throw.
        String action = String.valueOf(intent.getAction());
        if (action.equals(WidgetUtils.WIDGET_UPDATE_ACTION_PREVIEW) || action.equals(WidgetUtils.WIDGET_UPDATE_ACTION_NEXT)) {
            // A fresh RemoteViews that holds only the flip step; partiallyUpdateAppWidget applies
            // it over the current views, so the adapter and buttons set in onUpdate stay in place.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
            if (action.equals(WidgetUtils.WIDGET_UPDATE_ACTION_NEXT)) {
                views.showNext(R.id.adapter_view_flipper);
            } else {
                views.showPrevious(R.id.adapter_view_flipper);
            }
            manager.partiallyUpdateAppWidget(appWidgetId, views);
        } else if (action.equals(WidgetUtils.WIDGET_REFRESH_ACTION) || action.equals(WidgetUtils.WIDGET_ACTION_UPDATE)) {
            // Ignores the sender's id and refreshes all of this provider's widgets, so each
            // WidgetService factory reloads its data.
            manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(new ComponentName(context, WidgetsProvider.class)),
                    R.id.adapter_view_flipper);
        }
    }
}
