/*
 * Looks up ARouter providers by route path and caches each result behind a SoftReference keyed by
 * that path. The typed getters only supply fixed paths to getService. getService serves a cached
 * provider while the garbage collector has not cleared it and otherwise navigates again.
 * getInstance lazily builds a shared instance with double-checked locking on a volatile field, but
 * the constructor is public, so other instances with their own caches can exist.
 */
package cn.norvavio.pdf.share.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.arouter.service.IPayConfigService;
import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.arouter.service.IUserConfigService;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import javax.annotation.Nullable;

public class ServiceLocator {

    private static volatile ServiceLocator instance;

    private HashMap<String, SoftReference<IProvider>> serviceCache;

    public ServiceLocator() {
        serviceCache = new HashMap<>();
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }

    @Nullable
    public IEditConfigService getEditConfigService() {
        return getService("/edit/global/config/service");
    }

    @Nullable
    public IPayConfigService getPayConfigService() {
        IPayConfigService service = getService("/pay/global/config/service");
        return service;
    }

    @Nullable
    public ISAFConfigService getSafConfigService() {
        return getService("/mofficeasf/saf/service");
    }

    @Nullable
    public IUserConfigService getUserConfigService() {
        return getService("/user/global/config/service");
    }

    @Nullable
    public <T extends IProvider> T getService(@NonNull String routerPath) {
        if (TextUtils.isEmpty(routerPath)) {
            return null;
        }
        T service = null;
        if (serviceCache.containsKey(routerPath)) {
            SoftReference<IProvider> ref = serviceCache.get(routerPath);
            if (ref != null) {
                service = (T) ref.get();
                if (service != null) {
                    return service;
                }
            }
        }
        try {
            service = (T) ARouter.getInstance().build(routerPath).navigation();
            serviceCache.put(routerPath, new SoftReference<>(service));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }
}
