/*
 * Connects the second billing style to a BillingViewModel. The constructor maps the root to nine
 * found views and reserves three observed-field slots. bindViews then reads the model's two plan
 * items and its bottom tip. Each plan button gets its item's pay info as a tag, its item's display
 * and a click handler on the model, and the bottom tip text follows the model's field.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.SkuCardInfo;
import cn.norvavio.pdf.pay.view.editor.config.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;

/**
 * Binding for fragment_billing_style_2.xml: each plan button shows its view model item and carries
 * the item's plan as tag; clicking one selects it; the bottom tip follows the view model.
 */
public class FragmentBillingStyle2Binding extends BillingStyle2Binding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.carousel_view,
            R.id.buy_button_1, R.id.buy_button_2, R.id.subscription_layout, R.id.sweep_light_view,
            R.id.shake_view, R.id.close_view, R.id.privacy_text_view, R.id.bottom_tip_view);

    public FragmentBillingStyle2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentBillingStyle2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 matches the three registration slots 0, 1 and 2 used in bindViews.
        // Adding another observed field needs a fourth slot and a count of 4.
        super(bindingComponent, root, 3,
                (CarouselView) bindings[1],
                (BillingBuyButtonView) bindings[2],
                (BillingBuyButtonView) bindings[3],
                (LinearLayout) bindings[4],
                (ImageView) bindings[5],
                (ImageView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        BillingViewModel model = getModel();
        // With no model nothing is registered, and the views keep whatever they showed before.
        if (model == null) {
            return;
        }
        ObservableField<SkuCardInfo> btn1Item = model.btn1Item;
        ObservableField<SkuCardInfo> btn2Item = model.btn2Item;
        // Each slot is registered before its field is read, so slot 0 watches the current
        // btn1Item, slot 1 btn2Item and slot 2 bottomTip.
        updateRegistration(0, btn1Item);
        updateRegistration(1, btn2Item);
        updateRegistration(2, model.bottomTip);
        SkuCardInfo item1 = btn1Item.get();
        SkuCardInfo item2 = btn2Item.get();
        // A missing item sets the tag to null, so the button keeps no pay info left over from an
        // earlier item.
        buyButton1.setTag(item1 == null ? null : item1.getPayInfo());
        buyButton2.setTag(item2 == null ? null : item2.getPayInfo());
        BillingBuyButtonView.applyBinding(buyButton1, item1);
        BillingBuyButtonView.applyBinding(buyButton2, item2);
        // Clicks are sent to the model's own handlers for each button, so the selection logic
        // lives in the model and not in the binding.
        buyButton1.setOnClickListener(model::onBtn1Click);
        buyButton2.setOnClickListener(model::onBtn2Click);
        bottomTipView.setText(model.bottomTip.get());
    }
}
