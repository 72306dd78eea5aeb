/*
 * Holds one mutable flag, false until set, telling whether callbacks should run on the UI thread.
 */
package com.mopub.network.okhttp3;

public class CallbackConfig
{
    private boolean doCallbackOnUIThread = false;

    public boolean isDoCallbackOnUIThread()
    {
        return doCallbackOnUIThread;
    }

    public void setDoCallbackOnUIThread(boolean doCallbackOnUIThread)
    {
        this.doCallbackOnUIThread = doCallbackOnUIThread;
    }
}
