package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Stand-in for Play services' task completion callback (play-services-tasks is not served). */
public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
