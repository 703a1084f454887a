/*
 * Gives app fragments a shared base. On creation each instance builds a back-press handler and
 * registers with three shared publishers for temperature, distance and time-format changes, and it
 * unregisters from them on destruction. The network callbacks and the unit-change callbacks are
 * empty hooks for subclasses to override. The context comes from a static activity accessor, and
 * the three status getters read string preferences parsed as booleans.
 */
package com.dorvilix.auto.weather.forecast.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvilix.auto.weather.forecast.HomeActivity;
import com.dorvilix.auto.weather.forecast.activities.BaseActivity;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.network.RequestCallback;
import com.dorvilix.auto.weather.forecast.network.TaskType;
import com.dorvilix.auto.weather.forecast.weather.BackPressListener;
import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.weather.OnBackPressListener;
import com.dorvilix.auto.weather.forecast.weather.observer.distance.UpdateDistance;
import com.dorvilix.auto.weather.forecast.weather.observer.formattime.UpdateTime;
import com.dorvilix.auto.weather.forecast.weather.observer.temp.UpdateTemperature;

public class BaseFragment extends Fragment implements Response.ErrorListener,
		RequestCallback, OnBackPressListener, UpdateDistance,
		UpdateTime, UpdateTemperature {
	
	/**
	 * Set in the constructor from the static HomeActivity accessor, so it holds whatever instance
	 * that returned when the fragment was constructed.
	 */
	public HomeActivity mainActivity;
	private BackPressListener backPressListener;
	
	public BaseFragment() {
		mainActivity = HomeActivity.getIntances();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onBackPressed delegates to this handler, so it must exist before any back press reaches
		// this fragment.
		backPressListener = new BackPressListener(this);
		Const.publisherTemPerature.registerObserver(this);
		Const.publisherDistance.registerObserver(this);
		Const.publisherTimeFormat.registerObserver(this);
	}
	
	@Override
	public void onDestroy() {
		// Mirrors the three registrations in onCreate so that destroyed fragments stop receiving
		// publisher updates.
		Const.publisherTemPerature.removeObserver(this);
		Const.publisherDistance.removeObserver(this);
		Const.publisherTimeFormat.removeObserver(this);
		super.onDestroy();
	}
	
	/**
	 * Returns a static activity instance instead of the host-based context; the preference getters
	 * below rely on it.
	 */
	@Override
	public Context getContext() {
		return BaseActivity.getInstances();
	}
	
	// callback to Fragment
	@Override
	public void onSuccess(TaskType TAG, String respones) {
	}
	
	@Override
	public void onProgress(TaskType TAG, long transfered, int progress) {
		
	}
	
	// -- http
	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
	@Override
	public void onFailure(TaskType TAG, int code, String msg) {
	}
	
	@Override
	public void onError(TaskType TAG, int code, String msg) {
	}
	
	@Override
	public void updateTemperature() {
	}
	
	@Override
	public void updateDistance() {
	}
	
	@Override
	public void updateTimeFormat() {
	}
	
	public boolean isStatusTimeFormat() {
		// Boolean.parseBoolean returns true only for "true", ignoring case; null or any other
		// stored text yields false.
		return Boolean.parseBoolean(PreferenceHelper.getStringKey(
				"KEY_TIME_FORMAT", getContext()));
	}
	
	public boolean isStatusTemperature() {
		return Boolean.parseBoolean(PreferenceHelper.getStringKey(
				"KEY_TEMPERATURE", getContext()));
	}
	
	public boolean isStatusDistance() {
		return Boolean.parseBoolean(PreferenceHelper.getStringKey(
				"KEY_DISTANCE", getContext()));
	}
	
	@Override
	public boolean onBackPressed() {
		// Relies on the handler created in onCreate.
		return backPressListener.onBackPressed();
	}
	
	public void showToast(String message) {
		// Concatenating with an empty string turns a null message into the text "null".
		Toast.makeText(HomeActivity.getIntances(), "" + message,
				Toast.LENGTH_LONG).show();
	}
}
