/*
 * Provides a close-all helper that tolerates nulls, and a reader that gathers a stream's text and
 * closes it through that helper.
 */
package com.mopub.network.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class KIO {

    private KIO() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    /**
     * Every non-null item is closed even after one fails. The result is false if any close threw
     * IOException or the array itself is null, and true otherwise.
     */
    public static boolean closeIO(@Nullable Closeable... ioList) {

        if (ioList == null) {
            return false;
        }

        boolean closeResult = true;
        for (Closeable c : ioList) {
            if (c == null) continue;

            try {
                c.close();
            } catch (IOException e) {
                closeResult = false;
            }
        }

        return closeResult;
    }

    /**
     * A separator follows every line, the last included, so lines "a" and "b" give "a" + sep + "b"
     * + sep. A read error keeps what was read, and the stream is closed through the reader.
     */
    @NonNull
    public static final String inputStream2String(@Nullable InputStream is) {
        if (is == null) {
            return "";
        }


        StringBuilder sb = new StringBuilder("");
        BufferedReader mReader = null;
        try {
            String line;
            mReader = new BufferedReader(new InputStreamReader(is));
            String lineSeparator = System.getProperty("line.separator", "\n");
            while ((line = mReader.readLine()) != null) {
                sb.append(line).append(lineSeparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(mReader);
        }
        return sb.toString();
    }
}
