/*
 * Listener for a primary and a secondary action on an item, each receiving the view and the item's
 * SkuChoice.
 */
package cn.norvavio.pdf.pay.billing.callback;

import android.view.View;

import cn.norvavio.pdf.pay.billing.SkuChoice;

public interface ItemActionListener extends PayCallbackBase {
    void onPrimaryAction(View view, SkuChoice skuChoice);

    void onSecondaryAction(View view, SkuChoice skuChoice);
}
