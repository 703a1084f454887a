/*
 * Base for the screens shown here, supplying empty network and Volley callbacks that subclasses
 * override, a finish guard, and a static reference to the latest active instance. back() finishes
 * the activity at most once until the next onStop clears the guard, and onBackPressed runs back()
 * before the default back handling. The static reference is replaced on every onCreate and
 * onResume.
 */
package com.dorvilix.auto.weather.forecast.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvilix.auto.weather.forecast.network.RequestCallback;
import com.dorvilix.auto.weather.forecast.network.TaskType;

public class BaseActivity extends AppCompatActivity implements Response.ErrorListener, RequestCallback {
    /**
     * Set by back() so that repeated calls finish the activity only once; onStop resets it.
     */
    private boolean transitting = false;
    private static BaseActivity instances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved-state bundle is not forwarded, so the superclass restores nothing saved
        // earlier.
        super.onCreate(null);
        instances = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        instances = this;

    }

    @Override
    protected void onStop() {
        super.onStop();
        transitting = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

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
    public void onProgress(TaskType TAG, long transfered, int progress) {

    }

    @Override
    public void onSuccess(TaskType TAG, String respones) {

    }

    protected synchronized void back() {
        if (!transitting) {
            transitting = true;
            super.finish();
        }
    }

    public Context getContext() {
        return this;
    }

    /**
     * Returns whichever BaseActivity was most recently created or resumed.
     */
    public static BaseActivity getInstances() {
        return instances;
    }
}
