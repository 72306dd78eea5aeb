/*
 * Runs one unit of work against a PropertyStore's database session and, for an interested task,
 * hands the result to the main thread. execute does the work on the calling thread through
 * runForResult, doInBackground and run. It then posts a Runnable that calls the single callback
 * and then forResult, onPostExecute and onResult in turn. Subclasses override whichever step they
 * need. The callback and the main Handler are shared between execute and that Runnable, and both
 * are released once delivery ends.
 */
package cn.norvavio.pdf.share.database;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.Preconditions2;

import java.lang.ref.WeakReference;

/**
 * V is the result type. A null result can mean that run returned null, that the work threw, or
 * that the store was missing or unavailable.
 */
public abstract class DatabaseTask<V> {

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                        Static Attributes                                       //
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  private static final String TAG = "d";

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                       Instance Attributes                                      //
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  private final boolean interested;

  private WeakReference<Handler> mainHandler;

  /**
   * Always null for an uninterested task, and nulled again after delivery, so the callback fires
   * at most once.
   */
  private ResultCallback<V> singleResultCallback;

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                         Instance Methods                                       //
  ////////////////////////////////////////////////////////////////////////////////////////////////////

  protected DatabaseTask() {
    this(null, true);
  }

  protected DatabaseTask(boolean interested) {
    this(null, interested);
  }

  protected DatabaseTask(ResultCallback<V> singleResultCallback) {
    this(singleResultCallback, true);
  }

  private DatabaseTask(ResultCallback<V> singleResultCallback, boolean interested) {
    this.interested = interested;
    if (interested) {
      this.singleResultCallback = singleResultCallback;
    } else {
      this.singleResultCallback = null;
    }
  }

  private void clearReferences() {
    if (singleResultCallback != null) {
      singleResultCallback = null;
    }
    if (mainHandler != null) {
      if (mainHandler.get() != null) {
        mainHandler.get().removeCallbacksAndMessages(null);
      }
      mainHandler.clear();
    }
  }

  private Handler getMainHandler() {
    if (mainHandler == null || mainHandler.get() == null) {
      mainHandler = new WeakReference<>(new Handler(Looper.getMainLooper()));
    }
    return mainHandler.get();
  }

  /**
   * storeRef must not be null, because it is read and cleared after the work. The work itself runs
   * on the calling thread; only delivery moves to the main thread.
   */
  protected void execute(WeakReference<PropertyStore> storeRef) {
    V v = null;
    try {
      PropertyStore propertyStore = Preconditions2.dereference(storeRef);
      // A missing or unavailable store skips the work, yet an interested task still has null
      // delivered.
      if (propertyStore != null && propertyStore.isAvailable()) {
        v = runForResult(propertyStore);
      }
    } catch (Exception e) {
      Logger.error(TAG, e.getLocalizedMessage());
    }
    if (interested) {
      // v is assigned twice, so the anonymous Runnable needs this effectively final copy in order
      // to capture it.
      V value = v;
      // Deliver the result on the main thread, then release references
      getMainHandler()
          .post(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    // The callback and forResult share one try, so a callback that throws skips
                    // forResult.
                    if (singleResultCallback != null) {
                      singleResultCallback.onResult(value);
                    }
                    // The store may have been collected by now; forResult then passes a null
                    // session on.
                    forResult(storeRef.get(), value);
                  } catch (Exception e) {
                    Logger.warn(TAG, e.getLocalizedMessage());
                  }
                  // Runs after the catch, so references are released even when delivery throws.
                  // Clearing storeRef also empties the caller's WeakReference.
                  clearReferences();
                  storeRef.clear();
                }
              });
    } else {
      clearReferences();
      storeRef.clear();
    }
  }

  /**
   * Called on the main thread after the callback. Both arguments may be null. Hands on to
   * onPostExecute, the result in the session's form.
   */
  public void forResult(PropertyStore propertyStore, V v) {
    onPostExecute(propertyStore != null ? propertyStore.getSession() : null, v);
  }

  /**
   * Called only with a store whose isAvailable() was true. Hands on to doInBackground, the work
   * in the session's form.
   */
  public V runForResult(PropertyStore propertyStore) {
    return doInBackground(propertyStore.getSession());
  }

  public V doInBackground(DatabaseSession session) {
    return run(session);
  }

  /**
   * The default result is null, so a subclass that overrides no step delivers null.
   */
  public V run(DatabaseSession session) {
    return null;
  }

  public void onPostExecute(DatabaseSession session, V v) {
    onResult(session, v);
  }

  public void onResult(DatabaseSession session, V v) {}

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                          Inner Classes                                         //
  ////////////////////////////////////////////////////////////////////////////////////////////////////

  public interface ResultCallback<T> {
    void onResult(T v);
  }
}
