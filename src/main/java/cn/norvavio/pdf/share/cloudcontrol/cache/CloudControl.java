/*
 * Defines the base of a cloud-config value source. Each subclass owns a preference-backed store
 * named by getName, and resolves typed values either synchronously through getValue or
 * asynchronously through fetchValue. It reports fetch status to a single listener. fetchValue
 * rejects the main thread, hands the work to the subclass's requestValue, and reposts the result
 * onto the main looper through a lazily rebuilt Handler. init must run before use, since it binds
 * the store to a Context. A remote and a local instance are created together on first access
 * through a holder class.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlModel;
import cn.norvavio.pdf.share.util.Preconditions2;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 云控制模型，依赖 {@link cn.norvavio.pdf.share.cloudcontrol.CloudControlModel} 实现缓存。
 * <p>
 * 请自行保证回调的结果是非空
 * </p>
 *
 * @apiNote This CloudControl is {@link CloudControlReflector} supported.
 */
public abstract class CloudControl {
    private int status = 0;
    private StatusListener listener;
    /**
     * Held softly so the Handler can be collected; getMainHandler rebuilds it whenever the
     * reference is missing or has been cleared.
     */
    private SoftReference<Handler> mainHandler;
    /**
     * Shared with subclasses to mark that remote values are usable; atomic because it is set from
     * fetch callbacks and read from worker threads.
     */
    protected final AtomicBoolean ready = new AtomicBoolean(false);
    private final CloudControlModel store;

    public interface StatusListener {
        void onStatusChanged(int status, @Nullable Exception e);
    }

    /**
     * Both getters go through the Instances holder, so the first call to either one loads that
     * class and builds both instances.
     */
    public static CloudControl getRemote() {
        return Instances.remote;
    }

    public static CloudControl getLocal() {
        return Instances.local;
    }

    CloudControl() {
        // getName is called here, before subclass field initializers run, so an override must
        // return a value that does not depend on instance fields.
        store = new SharedPrefsStore(getName());
    }

    /**
     * 回调结果在主线程里面执行
     */
    private void deliverResult(@Nonnull CloudControlListener listener, Object object) {
        Preconditions2.checkNotNull(listener, "Listener can't be null");
        postResult(listener, object);
    }

    /**
     * 获取结果，并向主线程传递结果
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void postResult(final @Nonnull CloudControlListener<T> listener, final @Nonnull T object) {
        // The listener call runs later on the main looper, so fetchValue returns before the caller
        // sees any result.
        getMainHandler().post(() -> Preconditions2.checkNotNull(listener, "PDFCloudControlListener can't be null")
                .onSuccess(Preconditions2.castNonNull(object)));
    }

    protected final Handler getMainHandler() {
        if (mainHandler == null || mainHandler.get() == null) {
            mainHandler = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return mainHandler.get();
    }

    public @Nonnull Map<String, Object> getDefaultValues() {
        return Collections.unmodifiableMap(Collections.emptyMap());
    }

    /**
     * @apiNote 除了基本类型外，其他类型也可以用此方法获取，前提是 HashMap 里面的 key
     * 和对应类型的字段名相同，不相同的会被设置为默认值。 如果使用自定义对象的话，会自动调用
     * toString 方法，请自行保证返回结果是 json。
     * @see CloudControlReflector#isSupportedType
     */
    public abstract @Nullable <T> T getValue(@Nonnull String key, @Nonnull T defaultValue);

    /**
     * 此方法请放在工作线程执行
     */
    abstract <T> void requestValue(@Nonnull String key, @Nonnull T defaultValue,
                                   @Nullable Map<String, Object> labels,
                                   @Nonnull CloudControlListener<T> listener);

    public final @Nonnull CloudControlModel getStore() {
        return store;
    }

    /**
     * 此方法请调用在工作线程里面
     *
     * @param key          相关字段
     * @param defaultValue 默认值
     * @param labels       相关的 label
     */
    public final <T> void fetchValue(@Nonnull String key, @Nonnull T defaultValue,
                                     @Nullable Map<String, Object> labels,
                                     @Nonnull CloudControlListener<T> listener) {
        final Thread thread = Thread.currentThread();
        // Compares the current thread with the main looper's thread, so a call from the UI thread
        // fails at once with a RuntimeException rather than blocking it.
        if (thread.equals(Looper.getMainLooper().getThread())) {
            throw new RuntimeException("Get remote value can't run in main thread");
        }
        // The subclass gets a wrapper listener, so whatever it reports is routed through
        // deliverResult and reposted to the main thread; the caller's listener is never called
        // directly from requestValue.
        requestValue(key, Preconditions2.checkNotNull(defaultValue, "Value can't be null"),
                labels, value -> deliverResult(listener, value));
    }

    /**
     * 返回云控唯一名称，方便建立本地缓存
     */
    public abstract @Nonnull String getName();

    @CallSuper
    public void init(@Nonnull Context context) {
        getStore().initialize(context);
    }

    public final boolean isInitialized() {
        return getStore().isReady();
    }

    /**
     * The listener runs synchronously on the thread that reports the status; FirebaseCloudControl
     * reports 1 for a successful fetch and 2 for a failed one.
     */
    protected void notifyStatus(int status, @Nullable Exception e) {
        this.status = status;
        if (listener != null) {
            listener.onStatusChanged(status, e);
        }
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    private static final class Instances {
        private static final CloudControl remote;
        private static final CloudControl local;

        static {
            remote = new FirebaseCloudControl();
            local = new LocalCloudControl();
        }
    }
}
