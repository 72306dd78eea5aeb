/*
 * Holds the phone-document screen's views as final fields and ties its one variable, a
 * PhoneDocumentViewModel, to the variable id DataBindingIds.viewModel. The typed setter and getter
 * go through VariableLayoutBinding's setBound and getBound, so screen code never handles the raw
 * variable id.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_phone_document_layout and its variables.
 */
public abstract class PhoneDocumentBinding extends VariableLayoutBinding<PhoneDocumentViewModel> {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    @NonNull
    public final android.widget.TextView rootPathView;

    @NonNull
    public final cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView pathScrollView;

    @NonNull
    public final android.widget.LinearLayout pathLayout;

    @NonNull
    public final android.widget.TextView convertButton;

    /**
     * The document list is kept as its own FileBrowseBinding rather than as a single view.
     */
    @NonNull
    public final FileBrowseBinding documentList;

    protected PhoneDocumentBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar, android.widget.TextView rootPathView, cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView pathScrollView, android.widget.LinearLayout pathLayout, android.widget.TextView convertButton, FileBrowseBinding documentList) {
        // The view-model variable id goes to the parent here, so a subclass passes only the views.
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.titleBar = titleBar;
        this.rootPathView = rootPathView;
        this.pathScrollView = pathScrollView;
        this.pathLayout = pathLayout;
        this.convertButton = convertButton;
        this.documentList = documentList;
    }

    /**
     * A null view model is accepted and handed to setBound as it is.
     */
    public void setViewModel(@Nullable PhoneDocumentViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public PhoneDocumentViewModel getViewModel() {
        return getBound();
    }
}
