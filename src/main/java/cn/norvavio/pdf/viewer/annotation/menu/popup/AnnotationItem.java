package cn.norvavio.pdf.viewer.annotation.menu.popup;

/**
 * An entry of the annotation popup menu (layout pdf_annotation_list_text_edit): its three text
 * actions, which the popup's binding calls on a tap.
 */
public interface AnnotationItem {
    void onActionText1Click();

    void onActionText2Click();

    void onActionText3Click();
}
