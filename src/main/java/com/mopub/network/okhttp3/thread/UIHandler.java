/*
 * Eagerly created singleton Handler bound to the main Looper, for posting work to the UI thread.
 */
package com.mopub.network.okhttp3.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * UI线程
 */
public final class UIHandler extends Handler {

	private static UIHandler instance = new UIHandler();

	private UIHandler() {
		super(Looper.getMainLooper());
	}

	public static UIHandler getInstance() {
		return instance;
	}

}
