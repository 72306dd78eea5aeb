/*
 * Contract for a key-value store backing cloud control: typed values read by key and class,
 * per-name integer-to-string label maps, per-key enabled flags, a timestamp and Context-based
 * initialization.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.Context;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface CloudControlModel {

    boolean isReady();

    <T> void putValue(@Nonnull String key, @Nonnull T label);

    @Nullable
    <T> T getValue(@Nonnull String key, @Nonnull Class<?> cls);

    void setLabels(@Nonnull String name, @Nonnull Map<Integer, String> labels);

    @Nonnull
    Map<Integer, String> getLabels(@Nonnull String key);

    boolean containsKey(@Nonnull String key);

    boolean isEnabled(@Nonnull String key);

    long getTimestamp();

    void initialize(@Nonnull Context context);

    @Nonnull Context getContext();

}
