/*
 * Holds the search keyword and its rendered hint text. As the toolbar's text listener, it copies
 * every edit into keyword, whose observers, such as the search activity's callback, then react.
 */
package com.ixveno.pdf.converter.main.history.converterFolder.search;

import android.app.Application;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public final class SearchViewModel extends AndroidViewModel implements KSToolbar.OnTextChangedListener {

    /**
     * Set by the activity's keyword callback, not by this class.
     */
    public ObservableField<Spanned> htmlText = new ObservableField<>();
    public ObservableField<String> keyword = new ObservableField<>();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword.set(s.toString());
    }
}
