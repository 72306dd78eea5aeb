/*
 * Broadcasts text messages to registered listeners, using the platform observable list. Dispatch
 * calls each listener in the order it registered. Unregistering a listener that was never added
 * only logs, where the base class would throw, but a null listener still throws.
 */
package cn.norvavio.pdf.pay.utils;

import android.database.Observable;

import cn.norvavio.base.util.Logger;

public class EditorPayObservable extends Observable<EditorPayObservable.MessageListener> {

    private static final String TAG = EditorPayObservable.class.getSimpleName();

    public void dispatchMessage(String msg) {
        for (MessageListener ml : mObservers) {
            ml.onMessage(msg);
        }
    }

    @Override
    public void unregisterObserver(MessageListener observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        } else {
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index == -1) {
                    Logger.d(TAG, "Observer " + observer + " was not registered.");
                } else {
                    mObservers.remove(index);
                }
            }
        }
    }

    public interface MessageListener {
        void onMessage(String content);
    }
}
