/*
 * Holds search state for data binding: each toolbar text change is copied into text, and spanned
 * is a second observable field for styled text.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import androidx.databinding.ObservableField;
import android.text.Spanned;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class SearchCloudViewModel extends BaseViewModel implements KSToolbar.OnTextChangedListener {

    public ObservableField<Spanned> spanned = new ObservableField<>();

    public ObservableField<String> text = new ObservableField<>();

    public SearchCloudViewModel(BaseFragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // toString takes a fixed String copy of the current query; start, before and count are
        // ignored.
        text.set(s.toString());
    }
}
