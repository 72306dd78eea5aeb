package cn.norvavio.pdf.document.tooldocument.viewmodel;

import android.text.Spanned;

import androidx.databinding.ObservableField;

import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.SearchCloudViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

/**
 * Model of the cloud document search page (SearchCloudDocumentActivity, SearchListBinding): the
 * toolbar's query, typed into SearchCloudViewModel's text, as the keyword; the page's title over the
 * results, which the binding shows as the search text.
 */
public class ToolDocumentViewModel extends SearchCloudViewModel {

    public final ObservableField<String> keyword = text;

    public final ObservableField<Spanned> title = spanned;

    public final ObservableField<Spanned> searchText = spanned;

    public ToolDocumentViewModel(BaseFragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
}
