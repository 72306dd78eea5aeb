package com.meituan.android.walle;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Walle channel reader (com.meituan.android.walle:library, not served). The real
 * one reads a channel block written into the APK signing block. This one reads a JSON object
 * written as the APK's zip comment ({"channel": "...", ...}); an app without one (as under
 * Robolectric, which has no APK file) has no channel.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ChannelInfo info = getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // The end-of-central-directory record ends with a 2-byte comment length.
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != 0x06054b50) {
                    continue;
                }
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                org.json.JSONObject json = new org.json.JSONObject(new String(comment, StandardCharsets.UTF_8));
                Map<String, String> extra = new HashMap<>();
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (!"channel".equals(key)) {
                        extra.put(key, json.optString(key));
                    }
                }
                return new ChannelInfo(json.optString("channel", null), extra);
            }
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
        return null;
    }

    public static final class ChannelInfo {
        private final String channel;
        private final Map<String, String> extraInfo;

        ChannelInfo(String channel, Map<String, String> extraInfo) {
            this.channel = channel;
            this.extraInfo = Collections.unmodifiableMap(extraInfo);
        }

        public String getChannel() {
            return channel;
        }

        public Map<String, String> getExtraInfo() {
            return extraInfo;
        }
    }
}
