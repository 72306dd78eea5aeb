package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout pdf_pop_menu_color_choice (root tagged "layout/pdf_pop_menu_color_choice_0"), which the viewer's mapper names;
 * nothing in this program binds its views.
 */
public class PdfPopMenuColorChoiceBinding extends SingleViewBindingImpl {
    public PdfPopMenuColorChoiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
