/*
 * Gives SettingSwitchLayout two-way binding on its check attribute. Binding reads the value
 * through getCheck, and checkAttrChanged hooks the inner switch so each toggle tells the binding
 * to read it again.
 */
package cn.norvavio.pdf.document.widget;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

@InverseBindingMethods({
        @InverseBindingMethod(
                type = SettingSwitchLayout.class,
                attribute = "check",
                event = "checkAttrChanged",
                method = "getCheck"),
})
public class SettingSwitchBindingAdapter {

    @BindingAdapter(value = "checkAttrChanged")
    public static void setCheckAttrChanged(SettingSwitchLayout switchLayout, final InverseBindingListener listener) {
        if (listener != null) {
            // A null listener leaves the switch's current listener alone; otherwise this replaces
            // any change listener already set on the switch.
            switchLayout.switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                listener.onChange();
            });
        }
    }
}
