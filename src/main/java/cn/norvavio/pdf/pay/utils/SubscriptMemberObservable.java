/*
 * Keeps a list of observers of an empty marker interface. It only overrides unregister, which logs
 * a missing observer instead of throwing; a null observer still throws.
 */
package cn.norvavio.pdf.pay.utils;

import android.database.Observable;

import cn.norvavio.base.util.Logger;

public class SubscriptMemberObservable extends Observable<SubscriptMemberObservable.SubscriptObserver> {
    public interface SubscriptObserver {

    }

    @Override
    public void unregisterObserver(SubscriptMemberObservable.SubscriptObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        } else {
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index == -1) {
                    Logger.d("SubscriptMemberObservable", "Observer " + observer + " was not registered.");
                } else {
                    mObservers.remove(index);
                }
            }
        }
    }
}
