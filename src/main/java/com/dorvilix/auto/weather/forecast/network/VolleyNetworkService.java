/*
 * Builds a Volley string GET for the URL that redirect returns and queues it on one queue shared
 * by every instance. Success hands the body to the callback, and failure hands it the HTTP status
 * (or -1) and the message, each together with the caller's task type so one callback can tell its
 * requests apart. The queue is made on first use from BaseApplication's stored context, so
 * BaseApplication.onCreate has to run before the first request.
 */
package com.dorvilix.auto.weather.forecast.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Sends GET requests with Volley and answers through a RequestCallback on the main thread. When
 * the system property "api.base" is set (e.g. http://127.0.0.1:8089), each request goes there
 * instead, keeping its path and query.
 */
public class VolleyNetworkService {
    private static RequestQueue requestQueue;

    /**
     * Synchronized, so two threads calling for the first time still end up with one queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext());
        }
        return requestQueue;
    }

    static String redirect(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }

    public void getResponseFromRequestGet(String url, String tag, boolean shouldCache,
                                          final RequestCallback callback, final TaskType taskType) {
        StringRequest request = new StringRequest(Request.Method.GET, redirect(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) callback.onSuccess(taskType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or a missing connection has no network response, so the code is -1,
                // and String.valueOf turns a null message into "null".
                int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
                if (callback != null) callback.onFailure(taskType, code, String.valueOf(error.getMessage()));
            }
        });
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        getRequestQueue().add(request);
    }

    /**
     * Delegates with the same arguments, so both methods behave the same.
     */
    public void getResponseNoDecodeFromRequestGet(String url, String tag, boolean shouldCache,
                                                  RequestCallback callback, TaskType taskType) {
        getResponseFromRequestGet(url, tag, shouldCache, callback, taskType);
    }
}
