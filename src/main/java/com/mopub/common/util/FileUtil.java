package com.mopub.common.util;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Whole-file text reads and writes (UTF-8) for the SDK's own config files.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static String readFile(String path) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            return source.readUtf8();
        }
    }

    /**
     * Creates the file and its folders; an existing file is kept.
     */
    public static boolean newFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file.createNewFile();
    }

    public static void writeToFile(String path, String text) throws IOException {
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(path)))) {
            sink.writeUtf8(text);
        }
    }
}
