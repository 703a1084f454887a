/*
 * Builds the content of a navigation drawer: menu rows that report a chosen position to the host
 * activity, and toggles for temperature, distance and time-format units, the lock screen and two
 * notification schedules. Toggle values are stored through PreferenceHelper and take effect
 * through AlarmManager alarms, services, observer publishers in Const and a widget refresh. When
 * KEY_REMEMBER is "true", the toggles load from single keys and the unit toggles save and
 * broadcast their changes; otherwise they load from a stored Settings object and unit changes only
 * alter the look. The host must call setUpNavigationDrawer after attaching, which fills the static
 * drawer fields that closeDraw, onClick and selectItem read.
 */
package com.dorvilix.auto.weather.forecast.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorvilix.auto.weather.forecast.HomeActivity;
import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Settings;
import com.dorvilix.auto.weather.forecast.service.AlarmService;
import com.dorvilix.auto.weather.forecast.service.NotificationService;
import com.dorvilix.auto.weather.forecast.service.ServiceLockScreen;
import com.dorvilix.auto.weather.forecast.utils.CheckPermissions;
import com.dorvilix.auto.weather.forecast.utils.NotificationUtils;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.weather.OnStateLockScreenListener;
import com.dorvilix.auto.weather.forecast.widgets.WidgetsProvider;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Acts as the click handler for the menu rows, and as the lock-state listener that HomeActivity is
 * given in onCreateView so it can push lock changes back into the toggle.
 */
public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener,OnStateLockScreenListener {
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Passed as the source tag with every onStateLock call this fragment makes.
     */
    private static final String LOCK_SETTINGS = "LOCK_SETTINGS";

    private ToggleButton tgLockScreen,tgNotifi,tgNotifiSecond;
    /**
     * Static, so it is shared by every instance; stays null until setUpNavigationDrawer runs.
     */
    public static DrawerLayout mDrawerLayout;
    private NavigationDrawerCallbacks mCallbacks;
    private static ActionBarDrawerToggle mDrawerToggle;

    private boolean mUserLearnedDrawer;
    /**
     * Defaults to 1, the position the home row selects; restored from the saved state bundle on
     * re-creation.
     */
    private int mCurrentSelectedPosition = 1;
    public static View mFragmentContainerView;

    /**
     * Set true by a touch on the lock toggle and cleared by onStateLock, so showMenuKeepLock only
     * opens its dialog after a real user touch.
     */
    boolean isDialogNeedToShow;
    private View view;

    private String tag;

    /**
     * Invoked without a null check when the lock toggle changes, so it must be registered through
     * addListenerSateLockScreen before the user can flip that toggle.
     */
    private OnStateLockScreenListener onStateLockScreenListener;

    /**
     * Assigned in onCreate; the same activity registers and later unregisters the unlock receiver.
     */
    private HomeActivity home;


    public NavigationDrawerFragment() {
    }

    private NotificationUtils notificationsUtils;

    public void addListenerSateLockScreen(OnStateLockScreenListener onStateLockScreenListener) {
        this.onStateLockScreenListener = onStateLockScreenListener;
    }


    /**
     * CompoundButton.setChecked calls the listeners set in initDrawer only when the state actually
     * changes. A stored value that differs from the screen therefore reschedules or cancels
     * notification alarms here. The lock toggle's listener ignores these calls unless a touch set
     * Const.isCheckTgLockScreen first.
     */
    @Override
    public void onResume() {
        super.onResume();
        tgLockScreen.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION",
                getActivity()));
        tgNotifi.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION",
                getActivity())));

        tgNotifiSecond.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND",
                getActivity()));
        // Runs after the earlier tgLockScreen line, so the lock toggle ends up showing
        // KEY_LOCK_SCREEN.
        tgLockScreen.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN",
                getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, because initDrawer asks it whether notifications are
        // enabled.
        notificationsUtils = new NotificationUtils(getContext());
        // This flag is kept in the default shared preferences, not through PreferenceHelper;
        // onDrawerOpened writes it back.
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        // The host must be a HomeActivity for this cast to succeed, and onAttach also requires it
        // to implement NavigationDrawerCallbacks.
        home = (HomeActivity) getActivity();
        // Registered here and unregistered in onDestroy on the same activity; both must stay in
        // step, or the receiver leaks or unregisterReceiver throws IllegalArgumentException.
        home.registerReceiver(broadcastReceiverUnLock, new IntentFilter("com.example.app.unlock"));
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        home.unregisterReceiver(broadcastReceiverUnLock);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        setHasOptionsMenu(true);
        // initDrawer looks up its views through the view field, so the inflation above must come
        // first.
        initDrawer();
        home.addLockHomeListener(this);
        return view;
    }

    /**
     * Loads each toggle's start value before any listener is attached, so those setChecked calls
     * save nothing and start no alarms. It then installs the listeners that handle later changes.
     */
    public void initDrawer() {
        LinearLayout llNavigation = (LinearLayout) view.findViewById(R.id.llNavigation);
        LinearLayout llHome = (LinearLayout) view.findViewById(R.id.llHome);
        LinearLayout llLocation = (LinearLayout) view.findViewById(R.id.llLocation);
        LinearLayout llWeatherLive = (LinearLayout) view.findViewById(R.id.llWeatherLive);
        final ToggleButton tgTemperature = (ToggleButton) view.findViewById(R.id.tgTemperature);
        final ToggleButton tgDistance = (ToggleButton) view.findViewById(R.id.tgDistance);
        final ToggleButton tgTimeFormat = (ToggleButton) view.findViewById(R.id.tg_time_format_menu);
        tgLockScreen = (ToggleButton) view.findViewById(R.id.tg_lock_screen);
        tgNotifi = (ToggleButton) view.findViewById(R.id.tg_alarm);
        tgNotifiSecond = (ToggleButton) view.findViewById(R.id.tg_notifi_second);
        llLocation.setOnClickListener(this);
        llNavigation.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llWeatherLive.setOnClickListener(this);
        // The anonymous TypeToken subclass keeps the full Settings type, which Gson needs to
        // deserialize the stored object.
        Type type = new TypeToken<Settings>() {
        }.getType();
        final Settings settings = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", type, getContext());
        // Boolean.parseBoolean gives false for null or any text other than "true" (ignoring case),
        // so a missing key selects the Settings branch. The captured final value also decides, for
        // the whole life of these listeners, whether unit changes are saved.
        final boolean isSettings = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER",
                getActivity()));
        // The tgNotifiSecond value set here is overwritten by whichever branch follows. Only
        // tgNotifi's clickability lasts from this step.
        if (notificationsUtils.isNotificationEnabled()) {
            tgNotifi.setClickable(true);
            tgNotifiSecond.setChecked(true);
        } else {
            tgNotifi.setClickable(false);
            tgNotifiSecond.setChecked(false);
        }
        if (isSettings) {
            tgTimeFormat.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getActivity())));
            tgTemperature.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE"
                    , getActivity())));
            tgDistance.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
            tgNotifi.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION",
                    getActivity()));
            tgNotifiSecond.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION_SECOND",
                    getActivity())));
            tgLockScreen.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN",
                    getActivity()));
        } else {
            tgTimeFormat.setChecked(settings.isTimeFormat);
            tgTemperature.setChecked(settings.isTemperature);
            tgDistance.setChecked(settings.isDistance);
            tgNotifi.setChecked(settings.isNotifi);
            tgNotifiSecond.setChecked(settings.isNotifiSecond);
            tgLockScreen.setChecked(settings.isLockScreen);
        }
        // Checked puts the label on the left with 5 px left padding; unchecked puts it on the
        // right with 5 px right padding. Each listener below repeats this on every change.
        if (tgTemperature.isChecked()) {
            tgTemperature.setGravity(Gravity.LEFT);
            tgTemperature.setPadding(5, 0, 0, 0);
        } else {
            tgTemperature.setGravity(Gravity.RIGHT);
            tgTemperature.setPadding(0, 0, 5, 0);
        }
        tgTemperature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tgTemperature.setGravity(Gravity.LEFT);
                    tgTemperature.setPadding(5, 0, 0, 0);
                } else {
                    tgTemperature.setGravity(Gravity.RIGHT);
                    tgTemperature.setPadding(0, 0, 5, 0);
                }
                // Without KEY_REMEMBER, the change only moves the label; nothing is saved or
                // broadcast.
                if (isSettings) {
                    if (b) {
                        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true",
                                getActivity());
                    } else {
                        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "false",
                                getActivity());

                    }
                    // Cancel then start reschedules the half-hourly alarm with a first run now, so
                    // a shown notification is refreshed in the new unit right away.
                    if (tgNotifiSecond.isChecked()) {
                        cancelNotificationSecond();
                        startNotificationSecond();
                    }
                    // Observers registered elsewhere pick up the new unit from this publisher.
                    Const.publisherTemPerature.notifyObservers();
                }
            }
        });
        if (tgDistance.isChecked()) {
            tgDistance.setGravity(Gravity.LEFT);
            tgDistance.setPadding(5, 0, 0, 0);
        } else {
            tgDistance.setGravity(Gravity.RIGHT);
            tgDistance.setPadding(0, 0, 5, 0);
        }
        tgDistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tgDistance.setGravity(Gravity.LEFT);
                    tgDistance.setPadding(5, 0, 0, 0);
                } else {
                    tgDistance.setGravity(Gravity.RIGHT);
                    tgDistance.setPadding(0, 0, 5, 0);
                }

                if (isSettings) {
                    if (b) {
                        PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true",
                                getActivity());
                    } else {
                        PreferenceHelper.saveStringSPR("KEY_DISTANCE", "false",
                                getActivity());
                    }
                    Const.publisherDistance.notifyObservers();
                }
            }
        });
        if (tgTimeFormat.isChecked()) {
            tgTimeFormat.setGravity(Gravity.LEFT);
            tgTimeFormat.setPadding(5, 0, 0, 0);
        } else {
            tgTimeFormat.setGravity(Gravity.RIGHT);
            tgTimeFormat.setPadding(0, 0, 5, 0);
        }
        tgTimeFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tgTimeFormat.setGravity(Gravity.LEFT);
                    tgTimeFormat.setPadding(5, 0, 0, 0);
                } else {
                    tgTimeFormat.setGravity(Gravity.RIGHT);
                    tgTimeFormat.setPadding(0, 0, 5, 0);
                }
                if (isSettings) {
                    if (b) {
                        PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "true",
                                getActivity());
                    } else {
                        PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "false",
                                getActivity());
                    }
                    Const.publisherTimeFormat.notifyObservers();
                    // Time format, unlike the other units, also refreshes the home-screen widgets
                    // and re-arms the half-hourly notification.
                    updateWidget();
                    if (tgNotifiSecond.isChecked()) {
                        startNotificationSecond();
                    }
                }
            }
        });
        // A touch runs before the resulting checked change. Returning false lets the ToggleButton
        // still handle the tap and flip itself.
        tgLockScreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Const.isCheckTgLockScreen = true;
                isDialogNeedToShow = true;
                return false;
            }
        });

        tgLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("TEST", "#####Nav isDialogNeedToShow-->" + isDialogNeedToShow);
                // Only a change that follows a touch passes this test; the flag is cleared at
                // once. For example, the dialog's Keep button calls setChecked(true); the listener
                // fires again but finds the flag false and does nothing, so the lock screen is not
                // restarted.
                if (Const.isCheckTgLockScreen) {
                    Const.isCheckTgLockScreen = false;
                    // Turning off first asks for confirmation; the toggle already shows off while
                    // the dialog is open.
                    if (!b) {
                        showMenuKeepLock();
                    } else {
                        // Without overlay permission nothing is saved and no service starts. The
                        // toggle stays checked and the permission request is launched instead.
                        if (Utils.checkOverlayPermission(getActivity())) {
                            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true,
                                    getActivity());
                            onStateLockScreenListener.onStateLock(true, LOCK_SETTINGS);
                            startLockScreen();
                        } else {
                            Utils.requestOverlayPermission(getActivity());
                        }
                    }
                }
            }
        });

        // When notifications are disabled, only a toast appears. The toggle keeps its new look,
        // but no alarm or preference changes.
        tgNotifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (!notificationsUtils.isNotificationEnabled()) {
                    Toast.makeText(getActivity(), R.string.txt_enable_notification,
                            Toast.LENGTH_LONG).show();
                } else {
                    if (b) {
                        startNotification();
                        PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true",
                                getActivity());
                    } else {
                        cancelNotification();
                        PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false",
                                getActivity());
                    }
                }

            }
        });
        // Same pattern as tgNotifi, but this one drives the half-hourly alarm and saves a boolean
        // rather than a string.
        tgNotifiSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                if (!notificationsUtils.isNotificationEnabled()) {
                    Toast.makeText(getActivity(), R.string.txt_enable_notification,
                            Toast.LENGTH_LONG).show();
                } else {
                    if (b) {
                        startNotificationSecond();
                        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true,
                                getActivity());
                    } else {
                        cancelNotificationSecond();
                        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", false,
                                getActivity());
                    }
                }
            }
        });

    }

    /**
     * Shows the toast, starts ServiceLockScreen, and then asks for phone-state permission only if
     * it is not already granted.
     */
    private void startLockScreen() {
        Toast.makeText(getContext(), R.string.msg_lock_screen_on,
                Toast.LENGTH_LONG).show();
        getActivity().startService(new Intent(getActivity(), ServiceLockScreen.class));
        if (!CheckPermissions.getInstant().checkAccessPhoneStatePermission(getContext())) {
            CheckPermissions.getInstant().requestPhoneStatePermission(getContext());
        }

    }


    /**
     * On the "com.example.app.unlock" broadcast, copies the stored lock and notification values
     * back into their toggles. These are programmatic changes, so the lock listener ignores them
     * while tgNotifi's listener may still start or cancel its alarms.
     */
    private BroadcastReceiver broadcastReceiverUnLock = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context);
            tgLockScreen.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_LOCK_SCREEN",
                    getActivity())));
            tgNotifi.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION",
                  getActivity())));
        }
    };

    /**
     * Called by HomeActivity and by this fragment itself. Clearing isDialogNeedToShow means a
     * later uncheck that comes from code, not a touch, opens no dialog.
     */
    @Override
    public void onStateLock(boolean isState, String TAG) {
        tgLockScreen.setChecked(isState);
        isDialogNeedToShow = false;
        tag = TAG;
    }

    /**
     * The dialog cannot be dismissed without a choice. Turn off stops the service, saves false and
     * tells the listener; Keep re-checks the toggle.
     */
    private void showMenuKeepLock() {
        if (isDialogNeedToShow) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setMessage(R.string.txt_off_lock_screen);
            alertDialog.setPositiveButton(getString(R.string.txt_turn_off),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().stopService(new Intent(getActivity(), ServiceLockScreen.class));
                            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false,
                                    getActivity());
                            onStateLockScreenListener.onStateLock(false, LOCK_SETTINGS);
                            tgLockScreen.setChecked(false);

                        }
                    });
            alertDialog.setNegativeButton(getString(R.string.txt_keep),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tgLockScreen.setChecked(true);
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * A no-op until setUpNavigationDrawer has stored the drawer.
     */
    private void closeDraw() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Tells every WidgetsProvider instance that the data behind its adapter_view_flipper
     * collection changed, so their views reload. With no widgets placed, the id array is empty.
     */
    private void updateWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
        int[] widgetIDs = manager.getAppWidgetIds(new
                ComponentName(getContext(), WidgetsProvider.class));
        manager.notifyAppWidgetViewDataChanged(widgetIDs, R.id.adapter_view_flipper);
    }

    @Override
    public void onClick(View view) {
        // The location row locks the drawer closed before selecting position 0, so it cannot be
        // swiped open again until the lock mode is changed.
        switch (view.getId()) {
            case R.id.llLocation:
                closeDraw();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                selectItem(0, true);
                break;
            case R.id.llHome:
                selectItem(1, true);
                closeDraw();
                break;
        }
    }

    /**
     * Needs the fragment attached, since it calls getActivity(). It stores the container view and
     * drawer in the static fields and builds the toggle that onOptionsItemSelected consults.
     */
    public void setUpNavigationDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment is removed, when getActivity()
                // would be null.
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Records the first opening once, both in memory and in the default shared
                // preferences.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                getActivity().supportInvalidateOptionsMenu();
            }
        };
        // Posting defers the indicator setup to the drawer's next message-queue pass, after the
        // current layout work. The hamburger indicator is disabled and syncState aligns the toggle
        // with the drawer's open state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                mDrawerToggle.syncState();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast enforces the host contract at attach time, with a clearer error message.
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach means selectItem skips the callback while detached.
        mCallbacks = null;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first claim on menu items; anything it does not handle goes to
        // the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Records the position even while detached; only the drawer close and the host callback depend
     * on attachment.
     */
    public void selectItem(int position, boolean closeDraw) {
        mCurrentSelectedPosition = position;

        if (mDrawerLayout != null && closeDraw) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    /**
     * Hosts must implement this; onAttach rejects any other activity.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);

    }

    // Repeats every 30 minutes, starting now
    private void startNotificationSecond() {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Every 30 minutes, with the first run now. Request code 0 and the
        // same Intent are reused in cancelNotificationSecond, because AlarmManager.cancel matches
        // on both. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so calling this again
        // reschedules instead of adding a second alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, PendingIntent.getService(getActivity(), 0,
                new Intent(getActivity(), NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        // Starts the service directly as well as through the alarm.
        getActivity().startService(new Intent(getActivity(), NotificationService.class));
    }


    /**
     * Builds the same request code 0 and Intent as startNotificationSecond, so AlarmManager
     * matches and removes that alarm.
     */
    private void cancelNotificationSecond() {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(getActivity(), 0,
                new Intent(getActivity(), NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        // Also removes the notification already shown, not just future ones.
        NotificationManagerCompat.from(getContext()).cancel(NotificationService.NOTIFICATION_ID);
    }

    // Daily notifications at 6:00, 12:00 and 18:00
    private void startNotification() {
        // Request codes 111 to 113 give each time its own PendingIntent, so all three alarms
        // coexist; cancelNotification uses the same codes.
        startANotif(111, 6, 0, 0);
        startANotif(112, 12, 0, 0);
        startANotif(113, 18, 0, 0);
    }

    /**
     * Calling it again with the same code replaces the alarm for that code instead of adding
     * another.
     */
    private void startANotif(int ALARM_CODE, int hour, int min, int sec) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), ALARM_CODE,
                new Intent(getActivity(), AlarmService.class), PendingIntent.FLAG_CANCEL_CURRENT);
        // Sets today's date at the given hour, keeping the current milliseconds. If that time has
        // already passed, for example 06:00 set at 09:30, the first trigger moves to the next day,
        // then every 24 hours after.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // The test uses <=, so a time equal to now also moves to the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        long DURATION_SHOW_NOTIFICATION = 24 * 60 * 60 * 1000L;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                DURATION_SHOW_NOTIFICATION, pendingIntent);
    }

    /**
     * Each cancel rebuilds the AlarmService PendingIntent for one of the request codes that
     * startNotification used, so all three daily alarms are removed.
     */
    private void cancelNotification() {
        Intent notificationIntent = new Intent(getActivity(), AlarmService.class);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getService(getActivity(), 111,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        am.cancel(PendingIntent.getService(getActivity(), 112,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        am.cancel(PendingIntent.getService(getActivity(), 113,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
