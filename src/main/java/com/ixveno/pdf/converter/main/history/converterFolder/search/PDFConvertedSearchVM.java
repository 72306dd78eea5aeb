/*
 * Keeps the search box text and a result text as observable fields for data binding; each toolbar
 * text change replaces queryText with the whole current text, while resultText is not written
 * here.
 */
package com.ixveno.pdf.converter.main.history.converterFolder.search;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Spanned;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * 搜索转换列表的vm
 */

public final class PDFConvertedSearchVM extends AndroidViewModel implements KSToolbar.OnTextChangedListener {

    //搜索结果
    public ObservableField<Spanned> resultText = new ObservableField<>();
    //搜索内容
    public ObservableField<String> queryText = new ObservableField<>();

    public PDFConvertedSearchVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Uses only the full current text; the edit range arguments are ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //更新搜索内容

        queryText.set(s.toString());
    }

}
