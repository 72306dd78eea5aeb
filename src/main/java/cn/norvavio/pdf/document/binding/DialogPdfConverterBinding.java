/*
 * Binds the PDF converter dialog. The constructor gathers an icon, two text lines and four option
 * views by id. bindViews copies a ConvertViewModel onto the four options. Each option takes its
 * label, left icon and visibility from three observable model fields, and a click calls that
 * option's own handler on the model. These fields take consecutive registration slots, twelve in
 * all.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.convert.model.ConvertViewModel;

/**
 * Binding of layout dialog_pdf_converter: views found by id, root tagged "layout/dialog_pdf_converter_0".
 */
public class DialogPdfConverterBinding extends FileItemBinding2 {
    /**
     * The order of the ids fixes the slots: icon 1, subtitle 2, title 3, then the four options in
     * slots 4 to 7.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.icon_view, R.id.subtitle_text,
            R.id.title_text, R.id.first_option, R.id.second_option, R.id.third_option,
            R.id.fourth_option);

    public DialogPdfConverterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private DialogPdfConverterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Twelve observed fields, three per option. The parent receives slots 1 to 7 in the id
        // order above.
        super(bindingComponent, root, 12, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        // With no item set, nothing is registered or changed, so the options keep their earlier
        // text, icon, visibility and listener.
        ConvertViewModel item = getItem();
        if (item != null) {
            // Option n registers slots 3(n−1) to 3(n−1)+2. For example, the first uses 0 to 2, the
            // third 6 to 8 and the fourth 9 to 11, all below the twelve passed to the constructor.
            updateRegistration(0, item.firstType);
            updateRegistration(1, item.firstIcon);
            updateRegistration(2, item.firstVisible);
            firstOption.setText(item.firstType.get());
            // The null arguments select the Drawable overload, so the icon is drawn left of the
            // text at its intrinsic size. A null icon leaves that side empty.
            firstOption.setCompoundDrawablesWithIntrinsicBounds(item.firstIcon.get(), null, null, null);
            // GONE rather than INVISIBLE, so a hidden option takes no space in the layout.
            firstOption.setVisibility(item.firstVisible.get() ? View.VISIBLE : View.GONE);
            // Each bind sets a new listener, replacing any earlier one.
            firstOption.setOnClickListener(item::firstClick);
            updateRegistration(3, item.secondType);
            updateRegistration(4, item.secondIcon);
            updateRegistration(5, item.secondVisible);
            secondOption.setText(item.secondType.get());
            secondOption.setCompoundDrawablesWithIntrinsicBounds(item.secondIcon.get(), null, null, null);
            secondOption.setVisibility(item.secondVisible.get() ? View.VISIBLE : View.GONE);
            secondOption.setOnClickListener(item::secondClick);
            updateRegistration(6, item.thirdType);
            updateRegistration(7, item.thirdIcon);
            updateRegistration(8, item.thirdVisible);
            thirdOption.setText(item.thirdType.get());
            thirdOption.setCompoundDrawablesWithIntrinsicBounds(item.thirdIcon.get(), null, null, null);
            thirdOption.setVisibility(item.thirdVisible.get() ? View.VISIBLE : View.GONE);
            thirdOption.setOnClickListener(item::thirdClick);
            // The fourth option follows the same pattern, using the last three slots.
            updateRegistration(9, item.fourthType);
            updateRegistration(10, item.fourthIcon);
            updateRegistration(11, item.fourthVisible);
            fourthOption.setText(item.fourthType.get());
            fourthOption.setCompoundDrawablesWithIntrinsicBounds(item.fourthIcon.get(), null, null, null);
            fourthOption.setVisibility(item.fourthVisible.get() ? View.VISIBLE : View.GONE);
            fourthOption.setOnClickListener(item::fourthClick);
        }
    }
}
