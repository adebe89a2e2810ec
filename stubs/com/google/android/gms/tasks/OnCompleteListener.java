// Stand-in for Google Play services Tasks (play-services-tasks, not served by any registry here): only what this project calls.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Told when a task has finished. */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
