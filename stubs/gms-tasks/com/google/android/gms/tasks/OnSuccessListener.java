package com.google.android.gms.tasks;

/** Stand-in for Play services' task success callback (play-services-tasks is not served). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
