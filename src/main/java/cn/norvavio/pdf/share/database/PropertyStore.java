/*
 * Holds the process-wide database session and offers static key/value property access. The static
 * helpers keep string values in rows with columns __k and __v, reached through the ContentResolver
 * at PDFContentProvider's URI. Typed getters parse through StringParser, and typed putters store
 * String.valueOf text. The singleton is built lazily by init from UpgradeOpenHelper's writable
 * database; if that fails it still exists, but with a null session, so callers check isAvailable
 * or the nullable DAO getters. runTask hands a DatabaseTask to the session, and destroy closes the
 * session and drops the singleton.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.StringParser;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.norvavio.pdf.database.AccountCloudItemDao;
import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.DaoMaster;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;
import com.norvavio.pdf.database.UserInfoItemDao;

public final class PropertyStore {

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                        Static Attributes                                       //
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  private static final String logTag = "c";

  /**
   * Assigned by init under the class lock, even when the database fails to open. It is cleared
   * only by destroy's close callback.
   */
  private static PropertyStore instance;

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                         Static Methods                                         //
  ////////////////////////////////////////////////////////////////////////////////////////////////////


  public static boolean hasKey(@NonNull Context context, @NonNull String key) {
    // Counts the rows whose __k equals key, projecting only that column. One or more rows count as
    // present, so a duplicated key returns true; a failed query is logged and reads as absent.
    key = Preconditions2.checkNotNull(key, "Setting key is null");
    Cursor cursor = null;
    int count = 0;
    try {
      cursor =
          Preconditions2.checkNotNull(context, "Context is null")
              .getApplicationContext()
              .getContentResolver()
              .query(PDFContentProvider.getContentUri(context), new String[] {"__k"}, "__k=?",
                  new String[] {key}, null);
      count = cursor != null ? cursor.getCount() : 0;
    } catch (Exception e) {
      Logger.logException(logTag, e);
    } finally {
      // Closing is guarded on its own so that a close failure is only logged.
      if (cursor != null)
        try {
          cursor.close();
        } catch (Exception e) {
          Logger.logException(logTag, e);
        }
    }
    return count >= 1;
  }

  /**
   * init assigns the field in every branch, so the result is non-null, though its session may be
   * null.
   */
  @NonNull
  public static PropertyStore getInstance() {
    if (instance == null) {
      init(AppContextHolder.getContext2());
    }
    return instance;
  }

  /**
   * A key that is missing, duplicated or unreadable gives "", and what that turns into is left to
   * StringParser with defaultValue.
   */
  public static boolean getBoolean(@NonNull Context context, @NonNull String key,
      boolean defaultValue) {
    String value = getPropertyValue(context, key);
    return StringParser.parseBoolean(value, defaultValue);
  }

  public static int getInt(@NonNull Context context, @NonNull String key, int defaultValue) {
    String value = getPropertyValue(context, key);
    return StringParser.parseInt(value, defaultValue);
  }

  public static long getLong(@NonNull Context context, @NonNull String key, long defaultValue) {
    String value = getPropertyValue(context, key);
    return StringParser.parseLong(value, defaultValue);
  }

  /**
   * Returns __v only when exactly one row matches; zero rows give "". With duplicates, every row
   * for the key is deleted and "" is returned. For example, two rows for "k" give count 2; both
   * are removed, a later hasKey("k") is false, and the next put inserts one fresh row.
   */
  @NonNull
  private static String getPropertyValue(@NonNull Context context, @NonNull String key) {
    String result = "";
    Cursor cursor = null;
    try {
      cursor =
          Preconditions2.checkNotNull(context, "Context is null")
              .getApplicationContext()
              .getContentResolver()
              .query(PDFContentProvider.getContentUri(context), null, "__k=?",
                  new String[] {key}, null);
      if (cursor != null) {
        int count = cursor.getCount();
        if (count == 1) {
          if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex("__v"));
          }
          Logger.debug(logTag, "get properties: <" + key + "> value is " + result);
        }
        if (count > 1) {
          // Duplicate rows for one key: drop them all
          Logger.warn(logTag, "This properties has repeated: " + key);
          int n =
              context.getApplicationContext()
                  .getContentResolver()
                  .delete(PDFContentProvider.getContentUri(context), "__k=?", new String[] {key});
          Logger.warn(logTag, "getProperties-> delete: " + n);
        }
      }
    } catch (Exception e) {
      Logger.logException(logTag, e);
    } finally {
      if (cursor != null)
        try {
          cursor.close();
        } catch (Exception e) {
          Logger.logException(logTag, e);
        }
    }
    return result;
  }

  /**
   * defaultValue is used only when hasKey finds no row. For a duplicated key, hasKey is true but
   * getPropertyValue deletes the rows and returns "", so the caller gets "" rather than
   * defaultValue. The next call then gets the default.
   */
  @NonNull
  public static String getStringOrDefault(@NonNull Context context, @NonNull String key,
      String defaultValue) {
    String result = defaultValue;
    if (hasKey(context, key)) {
      result = getPropertyValue(context, key);
    }
    return result;
  }

  /**
   * The unlocked check is a fast path, and the locked recheck keeps two threads from both building
   * a store. A closed database or any exception still yields a store, with a null session.
   */
  public static boolean init(Context context) {
    if (instance != null) {
      return true;
    }
    synchronized (PropertyStore.class) {
      if (instance == null) {
        try {
          SQLiteDatabase db = UpgradeOpenHelper.instance().getWritableDatabase();
          if (!db.isOpen()) {
            instance = new PropertyStore(null);
            Logger.error(logTag, "Database open fail");
          } else {
            instance = new PropertyStore(new DatabaseSession(new DaoMaster(db)));
            Logger.debug(logTag, "Database create or initialization success: " + instance);
          }
        } catch (Exception e) {
          Logger.error(logTag, "Database create or initialization fail: " + e.getLocalizedMessage());
          instance = new PropertyStore(null);
        }
      }
    }
    return instance != null;
  }

  /**
   * Values are stored as text: true becomes "true", and putInt with 42 stores "42".
   */
  public static boolean putBoolean(@NonNull Context context, @NonNull String key, boolean value) {
    return putString(context, key, String.valueOf(value));
  }

  public static boolean putInt(@NonNull Context context, @NonNull String key, int value) {
    return putString(context, key, String.valueOf(value));
  }

  public static boolean putLong(@NonNull Context context, @NonNull String key, long value) {
    return putString(context, key, String.valueOf(value));
  }

  /**
   * A null value is stored as "". An existing key is updated in every matching row, and success
   * means at least one row changed. A new key is inserted with both columns, and success means the
   * provider returned a URI.
   */
  public static boolean putString(@NonNull Context context, @NonNull String key,
      @Nullable String value) {
    key = Preconditions2.checkNotNull(key, "Setting key is null");
    if (value == null) {
      value = "";
    }
    boolean result = false;
    ContentValues c = new ContentValues();
    c.put("__v", value);
    if (hasKey(Preconditions2.checkNotNull(context, "Context is null"), key)) {
      result =
          context.getContentResolver()
              .update(PDFContentProvider.getContentUri(context), c, "__k=?", new String[] {key})
              > 0;
      Logger.debug(logTag, "update properties: " + key + "<" + value + "> is " + result);
    } else {
      c.put("__k", key);
      result = context.getContentResolver().insert(PDFContentProvider.getContentUri(context), c) != null;
      Logger.debug(logTag, "insert properties: " + key + "<" + value + "> is " + result);
    }
    return result;
  }

  /**
   * notifyForDescendants is false, so the observer hears only changes notified for this exact URI.
   */
  public static void registerObserver(@NonNull Context context, @NonNull ContentObserver observer) {
    Preconditions2.checkNotNull(context, "Context is null")
        .getApplicationContext()
        .getContentResolver()
        .registerContentObserver(PDFContentProvider.getContentUri(context), false,
            Preconditions2.checkNotNull(observer, "ContentObserver is null"));
  }

  public static void unregisterObserver(@NonNull Context context,
      @NonNull ContentObserver observer) {
    Preconditions2.checkNotNull(context, "Context is null")
        .getApplicationContext()
        .getContentResolver()
        .unregisterContentObserver(Preconditions2.checkNotNull(observer, "ContentObserver is null"));
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                         Object Methods                                         //
  ////////////////////////////////////////////////////////////////////////////////////////////////////

  private final DatabaseSession session;

  /**
   * A null session marks a store whose database failed to open.
   */
  private PropertyStore(DatabaseSession degradableSession) {
    session = degradableSession;
  }

  /**
   * The singleton is cleared only when close reports back, so getInstance returns this store until
   * then. With a null session nothing is closed and instance stays set.
   */
  public final void destroy() {
    if (session != null) {
      session.close(
          result -> {
            Logger.debug(logTag, "Destroy...");
            instance = null;
          });
    }
  }

  /** The open session, or null when the database could not be opened. */
  @Nullable
  public final DatabaseSession getSession() {
    return session;
  }

  /**
   * Each DAO getter returns null when there is no session.
   */
  @Nullable
  public final AccountCloudItemDao getAccountCloudItemDao() {
    return session != null ? session.getAccountCloudItemDao() : null;
  }

  @Nullable
  public final ConverterItemDao getConverterItemDao() {
    return session != null ? session.getConverterItemDao() : null;
  }

  @Nullable
  public final LabelFileItemDao getLabelFileItemDao() {
    return session != null ? session.getLabelFileItemDao() : null;
  }

  @Nullable
  public final LabelTagItemDao getLabelTagItemDao() {
    return session != null ? session.getLabelTagItemDao() : null;
  }

  @Nullable
  public final LabelTmpItemDao getLabelTmpItemDao() {
    return session != null ? session.getLabelTmpItemDao() : null;
  }

  @Nullable
  public final UserInfoItemDao getUserInfoItemDao() {
    return session != null ? session.getUserInfoItemDao() : null;
  }

  /**
   * DatabaseTask.execute checks this before it runs any work.
   */
  public boolean isAvailable() {
    return session != null && session.isOpen();
  }

  /**
   * With a null session the task is not submitted anywhere.
   */
  public final void runTask(DatabaseTask task) {
    if (session != null) {
      session.submit(task);
    }
  }
}
