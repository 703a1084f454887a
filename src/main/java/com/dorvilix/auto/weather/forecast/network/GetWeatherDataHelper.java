/*
 * Builds a weather URL from coordinates and hands it to VolleyNetworkService, after two gates: a
 * freshness check on the last update time and a requesting flag that blocks overlapping calls.
 * Both gates report rejection through the callback's onError with code -101 and an empty message.
 * The requesting flag turns true when a request starts and changes again only through
 * setRequesting, so the caller must reset it after each result or every later call is rejected.
 */
package com.dorvilix.auto.weather.forecast.network;

import android.util.Log;

import com.dorvilix.auto.weather.forecast.utils.Utils;

public class GetWeatherDataHelper {
    private static final String REQUEST_TAG = "GET_WEATHER_DATA";
    private RequestCallback requestCallback;
    private boolean requesting = false;
    /**
     * Defaults to WEATHER_REQUEST; it is passed to every callback and appended to the request tag.
     */
    private TaskType taskType = TaskType.WEATHER_REQUEST;
    public GetWeatherDataHelper(RequestCallback requestCallback) {
        this.requestCallback  = requestCallback;
    }
    public GetWeatherDataHelper(TaskType taskType, RequestCallback requestCallback) {
        this.requestCallback  = requestCallback;
        this.taskType = taskType;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    // Skips the request (error code -101) when the last update is less than 5 minutes old
    public void getWeatherData(double lat, double lng, long updatedTimeApi){
        // Example: an update 120000 ms ago gives 120000 < 300000, so the call returns early; zero
        // or negative updatedTimeApi always goes on to getData.
        if(updatedTimeApi > 0 && System.currentTimeMillis() - updatedTimeApi < 300000L){
            Log.e(getClass().getSimpleName(), "\n" +
                    "RETURN WHEN request lower 5 minutes:: \n" +
                    "Current Time: " + Utils.getDateTime(System.currentTimeMillis(), "HH:mm:ss") +
                    "\nUpdated Time: " + Utils.getDateTime(updatedTimeApi, "HH:mm:ss"));
            // With a null callback the rejection is silent and the method simply returns.
            if(requestCallback != null)requestCallback.onError(taskType, -101, "");
            return;
        }else{
            getData(lat, lng);
        }
    }

    // Skips the request (error code -101) when the last update is less than 30 minutes old
    public void getWeatherDataOutsideApplication(double lat, double lng, long updatedTimeApi){
            // Same gate with a 1800000 ms (30 minute) window, e.g. an update 10 minutes ago is
            // still rejected here but would pass the 5 minute check.
            if(updatedTimeApi > 0 && System.currentTimeMillis() - updatedTimeApi < 1800000L){
                Log.e(getClass().getSimpleName(), "\n" +
                        "RETURN WHEN request lower 30 minutes:: \n" +
                        "Current Time: " + Utils.getDateTime(System.currentTimeMillis(), "HH:mm:ss") +
                        "\nUpdated Time: " + Utils.getDateTime(updatedTimeApi, "HH:mm:ss"));
                if(requestCallback != null)requestCallback.onError(taskType, -101, "");
                return;
            }else{
                getData(lat, lng);
        }
    }

    private void getData(double lat, double lng){
        if(!requesting){
            requesting = true;
            VolleyNetworkService volleyNetworkService = new VolleyNetworkService();
            String url = NetworkServices.getWeatherData(lat, lng);
            // The tag joins REQUEST_TAG and the task type name, e.g.
            // GET_WEATHER_DATAWEATHER_REQUEST, so each task type gets its own tag.
            volleyNetworkService.getResponseFromRequestGet(url, REQUEST_TAG+taskType.toString(), true, requestCallback, taskType);
        }else{
            if(requestCallback != null)requestCallback.onError(taskType, -101, "");
        }
    }
}
