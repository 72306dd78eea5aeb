/*
 * Abstract binding for the editor's all-documents screen. The constructor fixes eight included
 * item bindings, two layouts, a text view and a toolbar; the binding also holds a nullable
 * NewDocumentViewModel. setVariable routes the generic variable id for that model to the abstract
 * setViewModel. getViewModel reads back mViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_editor_all_document_layout.
 */
public abstract class EditorAllDocumentBaseBinding extends ViewDataBinding {
    /**
     * Child binding of an included item layout; eight of the fields here share this
     * FileItemBinding type.
     */
    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding allDocuments;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding fourthApp;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat appsLayout;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding thirdApp;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding firstApp;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat localEntryLayout;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding secondApp;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView other;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding recentStarred;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding openCurrent;

    @NonNull
    public final cn.norvavio.pdf.document.binding.FileItemBinding starred;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    /**
     * Read by getViewModel. This class never assigns it, so it stays null until a subclass stores
     * a model.
     */
    @Nullable
    protected cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel mViewModel;

    /**
     * Twelve positional arguments, eight of them FileItemBinding, so swapping two of those still
     * compiles and binds the wrong rows.
     */
    protected EditorAllDocumentBaseBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.document.binding.FileItemBinding allDocuments, cn.norvavio.pdf.document.binding.FileItemBinding fourthApp, androidx.appcompat.widget.LinearLayoutCompat appsLayout, cn.norvavio.pdf.document.binding.FileItemBinding thirdApp, cn.norvavio.pdf.document.binding.FileItemBinding firstApp, androidx.appcompat.widget.LinearLayoutCompat localEntryLayout, cn.norvavio.pdf.document.binding.FileItemBinding secondApp, androidx.appcompat.widget.AppCompatTextView other, cn.norvavio.pdf.document.binding.FileItemBinding recentStarred, cn.norvavio.pdf.document.binding.FileItemBinding openCurrent, cn.norvavio.pdf.document.binding.FileItemBinding starred, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.allDocuments = allDocuments;
        this.fourthApp = fourthApp;
        this.appsLayout = appsLayout;
        this.thirdApp = thirdApp;
        this.firstApp = firstApp;
        this.localEntryLayout = localEntryLayout;
        this.secondApp = secondApp;
        this.other = other;
        this.recentStarred = recentStarred;
        this.openCurrent = openCurrent;
        this.starred = starred;
        this.toolbar = toolbar;
    }

    /**
     * Abstract, so each subclass chooses how a model, or null, is stored and applied to the views.
     */
    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Only DataBindingIds.newDocumentViewModel is accepted; the variable is handed on to
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A null variable passes the cast and reaches setViewModel. An object of another type
        // throws ClassCastException.
        if (cn.norvavio.pdf.document.DataBindingIds.newDocumentViewModel == variableId) {
            setViewModel((cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel) variable);
            return true;
        }
        // Any other id leaves the binding unchanged, and false tells the caller the variable was
        // not taken.
        return false;
    }
}
