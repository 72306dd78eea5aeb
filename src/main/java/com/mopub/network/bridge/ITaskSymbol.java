/*
 * Exposes a task's state (cancelled, queued, executed), plus cancellation and notifications of
 * cancel and pause.
 */
package com.mopub.network.bridge;

public interface ITaskSymbol {

    boolean isCanceled();

    boolean isInQueue();

    boolean isExecuted();

    void cancel();

    void notifyOnCancel();

    void notifyOnPause();
}
