/*
 * Drives a document list page's loading through three observable flags that the constructor wires
 * together. The first time the page becomes visible, it raises loadRequested, whose listener calls
 * onRefresh; that call finds the flag already set and asks DocumentCacheManager to refresh. Later
 * visits pulse refreshRequested, which reloads the cache directly. onRefresh also serves
 * swipe-to-refresh, and openSearch opens the search screen carrying the stored suffix.
 */
package com.ixveno.pdf.converter.main.document.type;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.View;

import cn.norvavio.pdf.document.common.manager.cache.DocumentCacheManager;

import com.alibaba.android.arouter.launcher.ARouter;

public class PDFTypeDocumentVM extends AndroidViewModel implements SwipeRefreshLayout.OnRefreshListener {

    //切换操作控制
    public ObservableBoolean visible = new ObservableBoolean(false);
    /**
     * Nothing here clears this flag, so its listener fires only on the first false-to-true change.
     */
    public ObservableBoolean loadRequested = new ObservableBoolean(false);
    public ObservableBoolean refreshRequested = new ObservableBoolean(false);

    private boolean firstVisit = true;
    /**
     * Passed unchanged to the search screen as _converter_file_suffix.
     */
    private final int fileSuffix;

    PDFTypeDocumentVM(@NonNull Application application, int fileSuffix) {
        super(application);
        this.fileSuffix = fileSuffix;

        //监听请求状态改变
        loadRequested.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadRequested.get()) {
                    onRefresh();
                }
            }
        });

        refreshRequested.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (refreshRequested.get()) {
                    reloadDocuments();
                }
            }
        });

        visible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (visible.get()) {
                    //第一次显示时
                    if (firstVisit) {
                        // set(true) notifies synchronously, so onRefresh runs and reloads before
                        // firstVisit is cleared.
                        loadRequested.set(true);
                        firstVisit = false;
                        //不是第一次显示时
                    } else {
                        // ObservableBoolean only notifies on a change, so the flag is pulsed true
                        // and then back to false; left true, every later visit would produce no
                        // notification and no reload.
                        refreshRequested.set(true);
                        refreshRequested.set(false);
                    }
                }
            }
        });
    }

    private void reloadDocuments() {
        DocumentCacheManager.getInstance().refresh();
    }

    @Override
    public void onRefresh() {
        // On the first call the flag is raised, and its listener re-enters this method, which now
        // passes the check and reloads, so one swipe triggers one refresh, not two.
        if (!loadRequested.get()) {
            loadRequested.set(true);
            return;
        }

        reloadDocuments();
    }

    public void openSearch(View v) {
        Context context = v.getContext();
        // A view inflated with a themed wrapper reports the wrapper, so one layer is unwrapped to
        // let the instanceof test below find an activity.
        if (context != null && context instanceof ContextThemeWrapper && !(context instanceof Activity)) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // With an activity, the search screen is started for a result under request code 153 and
        // also gets the converter method from that activity's intent; otherwise it opens with
        // neither.
        if (activity != null) {
            ARouter.getInstance().build("/document/search/activity")
                    .withString("_converter_method", activity.getIntent().getStringExtra("_converter_method"))
                    .withInt("_converter_file_suffix", fileSuffix).navigation(activity, 153);
        } else {
            ARouter.getInstance().build("/document/search/activity")
                    .withInt("_converter_file_suffix", fileSuffix).navigation(context);
        }
    }
}
