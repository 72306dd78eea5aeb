/*
 * Sends this library's log messages to Android's Log under one fixed tag. Each method first checks
 * the global sEnableLog switch and returns without writing while it is false. The File variants of
 * d, e and w write the same way as the plain ones, and every level also has an overload that
 * attaches a Throwable's stack trace.
 */
package com.mopub.network.log;

import android.util.Log;

public final class LogWrapper
{
    public static final String LOG_TAG = "KNetLog";

    /**
     * Read at the start of every logging method here, and false by default, so nothing reaches Log
     * until a caller sets it.
     */
    public static boolean sEnableLog = false;

    /**
     * Not read in this class; ErrorLogUtil.collect checks it before building and sending any error
     * report.
     */
    public static boolean sEnablePostLog = false;

    private LogWrapper()
    {
        // Throws even when reached through reflection, because all members are static and
        // instances have no use.
        throw new RuntimeException("cannot invoke");
    }

    public static void d(String message)
    {
        if (!sEnableLog) return;
        Log.d(LOG_TAG, message);
    }

    public static void dFile(String message) {
        if (!sEnableLog) return;
        Log.d(LOG_TAG, message);
    }

    public static void e(String message)
    {
        if (!sEnableLog) return;
        Log.e(LOG_TAG, message);
    }
    public static void eFile(String message)
    {
        if (!sEnableLog) return;
        Log.e(LOG_TAG, message);
    }

    public static void w(String message)
    {
        if (!sEnableLog) return;
        Log.w(LOG_TAG, message);
    }

    public static void wFile(String message)
    {
        if (!sEnableLog) return;
        Log.w(LOG_TAG, message);
    }

    public static void d(String message, Throwable e)
    {
        if (!sEnableLog) return;
        Log.d(LOG_TAG, message, e);
    }
    public static void dFile(String message, Throwable e)
    {
        if (!sEnableLog) return;
        Log.d(LOG_TAG, message, e);
    }
    public static void e(String message, Throwable e)
    {
        if (!sEnableLog) return;
        Log.e(LOG_TAG, message, e);
    }
    public static void eFile(String message, Throwable e)
    {
        if (!sEnableLog) return;
        Log.e(LOG_TAG, message, e);
    }
    public static void w(String message, Throwable e)
    {
        if (!sEnableLog) return;
        Log.w(LOG_TAG, message, e);
    }
    public static void wFile(String message, Throwable e)
    {
        if (!sEnableLog) return;
        Log.w(LOG_TAG, message, e);
    }
}
