package cn.norvavio.pdf.viewer.annotation.panel.item;

import android.view.View;

/**
 * A reply row of the annotation list (layout pdf_annotation_list_reply_item); its binding calls
 * onItemClick when the row's action button is tapped.
 */
public interface AnnotationItemViewModel {
    void onItemClick(View view);
}
