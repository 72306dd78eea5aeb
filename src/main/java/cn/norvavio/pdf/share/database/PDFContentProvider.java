/*
 * Keeps the app's key/value settings in one SQLite table, served through a ContentProvider so that
 * every process reaches the same file. The URI is not used to route calls: each query, insert,
 * update and delete goes to the one table, with the caller's selection passed to SQLite as it is.
 * Writes notify observers on the URI the caller gave, and only when a row actually changed.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's settings table, shared by its processes: rows of a key ("__k") and a value ("__v")
 * that PropertyStore reads and writes. Every change is announced on the table's URI.
 */
public class PDFContentProvider extends ContentProvider {

    private static final String TABLE = "properties";

    /**
     * Set in onCreate, which Android runs before any other provider call. The database file itself
     * is opened only on the first read or write.
     */
    private SQLiteOpenHelper helper;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".properties";
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "pdf_properties.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only __k is required. The table puts no uniqueness on it, so inserting the same
                // key twice leaves two rows.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, __k TEXT NOT NULL, __v TEXT)");
            }

            // The version above is 1 and this does nothing, so existing rows are left untouched.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + getAuthority(getContext()) + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row can't be added. In that case null is
        // returned and no observer is notified; otherwise the result is the row's URI, such as
        // ".../properties/7".
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Under Android's SQLite a null selection deletes every row. A delete that matches nothing
        // notifies no one.
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As with delete, observers hear of a change only when count is above zero.
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
