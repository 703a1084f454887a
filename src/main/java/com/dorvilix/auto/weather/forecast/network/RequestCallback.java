/*
 * Callback contract for network tasks: success data, download progress, and separate failure and
 * error reports with a code, each tagged with the TaskType.
 */
package com.dorvilix.auto.weather.forecast.network;

public interface RequestCallback {
    void onSuccess(TaskType taskType, String data);
    void onProgress(TaskType taskType, long downloadProgress, int downloadPercent);
    void onFailure(TaskType taskType, int errorCode, String message);
    void onError(TaskType taskType, int errorCode, String message);
}
