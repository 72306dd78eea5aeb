/*
 * Reads the data behind an Android content Uri through the context's ContentResolver, either
 * streaming its bytes into a file or returning every row of a query as column-name-to-string maps.
 * The two methods share no state. Failures to open the Uri, copy the data or run the query are
 * caught and reported through the return value (false or null).
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.content.Context
import android.database.Cursor
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object ContentUriHelper {

    /**
     * Returns true only when the whole stream was copied without an exception. A Uri that cannot
     * be opened, or that yields no stream, returns false before any file or directory is touched.
     */
    fun copyUriToFile(context: Context, uri: Uri, filePath: String): Boolean {
        var istream: InputStream? = null

        try {
            istream = context.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
        }

        // Covers both an exception thrown above and a null stream returned by openInputStream.
        istream ?: return false

        val file = File(filePath)
        val parentFile = file.parentFile
        // Missing parent directories are created first so the FileOutputStream below can open the
        // path. The result of mkdirs is not checked.
        parentFile?.run {
            if (!exists()) {
                mkdirs()
            }
        }

        var ostream = FileOutputStream(file)
        var copied = false

        try {
            // Each pass writes exactly the count that read returned, so a final partial chunk of,
            // say, 3,000 bytes writes 3,000 bytes, not the full 10,240.
            val bytes = ByteArray(10240)
            var read: Int = -1

            while (true) {
                read = istream.read(bytes)
                if (-1 != read) {
                    ostream.write(bytes, 0, read)
                } else {
                    break
                }
            }

            // Set only after read returns -1. An exception mid-copy leaves this false, with
            // whatever was already written still on disk.
            copied = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                ostream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The input stream is closed after the output stream, whatever the copy outcome.
        try {
            istream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return copied
    }

    /**
     * Returns null when the query throws, yields no cursor or has zero rows. Otherwise it returns
     * one map per row in cursor order, keyed by column name, with each value read through
     * Cursor.getString.
     */
    fun queryRows(context: Context, uri: Uri): List<Map<String, String>>? {
        var rows: MutableList<Map<String, String>>? = null
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            // A null cursor counts as zero rows, so the block below is skipped and rows stays
            // null.
            val count = cursor?.count ?: 0
            if (null != cursor && count > 0) {
                val result = ArrayList<Map<String, String>>(count)

                if (cursor.moveToFirst()) {
                    do {
                        // If the same column name appears twice, toMap keeps the value from the
                        // later index.
                        val row = (0 until cursor!!.columnCount).map { index ->
                            cursor!!.getColumnName(index) to cursor!!.getString(index)
                        }.toMap()

                        result.add(row)
                    } while (cursor.moveToNext())
                }

                rows = result
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in finally releases the cursor even when reading a row throws.
                cursor?.close()
            } catch (e: Exception) { }
        }

        return rows
    }
}
