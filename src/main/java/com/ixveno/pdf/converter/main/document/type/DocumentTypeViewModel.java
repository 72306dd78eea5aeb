/*
 * Keeps the loading state of the per-type document list and turns flag changes into
 * DatabaseController refreshes. Setting loadingFlag to true goes to initialLoadFlag the first time
 * and to reloadFlag after that. The callbacks on those flags call onRefresh or reloadDocuments.
 * The activity's database callback clears all three flags when a load ends, so the next true value
 * fires again. The class also starts the search screen for the same file kind and acts as the
 * swipe-to-refresh listener.
 */
package com.ixveno.pdf.converter.main.document.type;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;

public class DocumentTypeViewModel extends AndroidViewModel implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to true by the activity to ask for a load; its callback picks the first-load path or the
     * reload path.
     */
    public ObservableBoolean loadingFlag = new ObservableBoolean(false);

    public ObservableBoolean initialLoadFlag = new ObservableBoolean(false);

    public ObservableBoolean reloadFlag = new ObservableBoolean(false);

    /**
     * Cleared by the first load request, so only that request goes through initialLoadFlag.
     */
    private boolean firstLoad = true;

    /**
     * File kind code handed to the search screen; the activity reads it from the
     * "_converter_file_suffix" extra.
     */
    private final int fileSuffix;

    DocumentTypeViewModel(@NonNull Application app, int fileSuffix) {
        super(app);
        this.fileSuffix = fileSuffix;
        this.initialLoadFlag.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only a change to true starts work; the reset to false after a load is ignored.
                if (DocumentTypeViewModel.this.initialLoadFlag.get()) {
                    DocumentTypeViewModel.this.onRefresh();
                }

            }
        });
        this.reloadFlag.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (DocumentTypeViewModel.this.reloadFlag.get()) {
                    DocumentTypeViewModel.this.reloadDocuments();
                }

            }
        });
        this.loadingFlag.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadingFlag.get()) {
                    // the first load goes through the initial load, later ones reload
                    if (firstLoad) {
                        initialLoadFlag.set(true);
                        firstLoad = false;
                    } else {
                        reloadFlag.set(true);
                    }
                }
            }
        });
    }

    /**
     * Asks the shared DatabaseController to refresh; the results come back through the callback
     * the activity registers.
     */
    private void reloadDocuments() {
        DatabaseController.getInstance().refresh();
    }

    public void onSearchClick(View view) {
        Context context = view.getContext();
        // A view's context can be a theme wrapper around the activity. Unwrapping one level lets
        // the activity be found. The search then starts for a result with request code 153 and
        // passes on the converter method extra. Without an activity, it starts without a result
        // and with an empty method.
        if (context instanceof ContextThemeWrapper && !(context instanceof Activity)) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            SearchDocumentActivity.startForResult(activity, activity.getIntent().getStringExtra("_converter_method"), this.fileSuffix, false, "", "", 153);
        } else {
            SearchDocumentActivity.start(context, "", this.fileSuffix, false, "", "");
        }

    }

    @Override
    public void onRefresh() {
        // On the first call, setting initialLoadFlag fires its callback, which re-enters onRefresh
        // and now takes the reload branch. While the flag stays true, later calls reload directly.
        if (!this.initialLoadFlag.get()) {
            this.initialLoadFlag.set(true);
        } else {
            this.reloadDocuments();
        }

    }
}
