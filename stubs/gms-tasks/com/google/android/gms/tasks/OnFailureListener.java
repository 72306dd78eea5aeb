package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Stand-in for Play services' task failure callback (play-services-tasks is not served). */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
