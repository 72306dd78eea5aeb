/*
 * Records once per store that an initialization fetch has completed: each track method checks a
 * store for the "_initialization_time" key and, if it is absent, queues a cloud-control fetch
 * whose listener writes that key. Both return this so calls chain.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.cloudcontrol.config.InitializationConfig;

final class InitTracker {
    private final String initTimeKey = "_initialization_time";
    void report() {
    }

    private void markDebugTime(CloudControlModel model, String debug) {
        model.putValue(initTimeKey, initTimeKey);
    }

    private void markInitTime(CloudControlModel model, @NonNull InitializationConfig config) {
        model.putValue(initTimeKey, initTimeKey);
    }

    InitTracker trackDebug(CloudControlModel model) {
        // Once a fetch has succeeded the key exists, so later init calls skip the fetch.
        if (!model.containsKey(initTimeKey)) {
            CloudControlManager.getInstance()
                    .fetchValue("debug", "debug", (String s) -> markDebugTime(model, s));
        }
        return this;
    }

    InitTracker trackInit(CloudControlModel model) {
        if (!model.containsKey(initTimeKey)) {
            CloudControlManager.getInstance()
                    .fetchConfig(InitializationConfig.class, (InitializationConfig s) -> markInitTime(model, s));
        }
        return this;
    }
}
