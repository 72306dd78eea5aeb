/*
 * Lazily starts one background HandlerThread and a Handler bound to its Looper, then runs any
 * Runnable carried in Message.obj on that thread. Double-checked locking on the volatile instance
 * keeps creation to one thread and one handler.
 */
package com.mopub.network.okhttp3.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 异步线程，执行消息中携带的Runnable
 */
public final class AsyncHandler extends Handler {

	private static volatile AsyncHandler instance;
	private static HandlerThread handlerThread;

	private AsyncHandler(Looper looper) {
		super(looper);
	}

	public static AsyncHandler getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (AsyncHandler.class) {
			if (instance != null) {
				return instance;
			}
			handlerThread = new HandlerThread("NetLib-Async-HandlerThread");
			// The thread must be started before getLooper, which waits until the looper exists.
			handlerThread.start();
			instance = new AsyncHandler(handlerThread.getLooper());
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof Runnable) {
			((Runnable) obj).run();
		} else {
			super.handleMessage(msg);
		}
	}
}
