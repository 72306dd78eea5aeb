package cn.norvavio.pdf.share.cloudcontrol.cache;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The local online-params model: it has no server of its own, so its values are the ones kept in
 * its store, and a key that the store lacks reads as its default.
 */
final class LocalCloudControl extends CloudControl {

    @Nullable
    @Override
    public <T> T getValue(@Nonnull String key, @Nonnull T defaultValue) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    <T> void requestValue(@Nonnull String key, @Nonnull T defaultValue, @Nullable Map<String, Object> labels,
                          @Nonnull CloudControlListener<T> listener) {
        T value = null;
        if (getStore().containsKey(key)) {
            value = (T) getStore().getValue(key, defaultValue.getClass());
        }
        listener.onSuccess(value != null ? value : defaultValue);
    }

    @Nonnull
    @Override
    public String getName() {
        return "_t_wps_online_params";
    }
}
