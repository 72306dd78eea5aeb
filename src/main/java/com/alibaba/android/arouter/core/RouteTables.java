package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * Registers the generated route tables with ARouter's warehouse. On a device the arouter-register
 * build plugin injects these registrations into LogisticsCenter.loadRouterMap(); this build has no
 * such plugin and the host has no dex files to scan, so BaseApplication calls load() before
 * ARouter.init(). A table that is not in the build is skipped, as the plugin's register() does.
 */
public final class RouteTables {

    private static final String PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$";

    /** ARouter's own tables first, then every Root, Providers and Interceptors table of the app. */
    private static final String[] TABLES = {
            "Root$$arouterapi", "Providers$$arouterapi",
            "Root$$converter", "Root$$viewer", "Root$$mofficeasf", "Root$$mopdfshare", "Root$$pdfconverterlib",
            "Providers$$converter", "Providers$$mofficeasf", "Providers$$pdfconverterlib",
            "Root$$pdfpay", "Root$$pdflogin", "Root$$pdfuser",
            "Providers$$pdfpay", "Providers$$pdfuser",
            "Root$$pdfdocument", "Root$$pdflabel", "Root$$pdftool", "Root$$pdfsave",
            "Root$$pdfscanner", "Root$$pdfcloud", "Root$$pdfpicture",
    };

    private RouteTables() {
    }

    public static void load() {
        for (String table : TABLES) {
            Object instance;
            try {
                instance = Class.forName(PACKAGE + table).getConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                continue;
            }
            if (instance instanceof IRouteRoot) {
                ((IRouteRoot) instance).loadInto(Warehouse.groupsIndex);
            } else if (instance instanceof IProviderGroup) {
                ((IProviderGroup) instance).loadInto(Warehouse.providersIndex);
            } else if (instance instanceof IInterceptorGroup) {
                ((IInterceptorGroup) instance).loadInto(Warehouse.interceptorsIndex);
            }
        }
    }
}
