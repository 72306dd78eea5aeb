/*
 * Binds the shared markup creation flow to underline annotations; the constructor passes 3 to the
 * base logic and getMarkupType selects Underline.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class UnderlineAnnotationLogic extends MarkupAnnotationLogic {
    public UnderlineAnnotationLogic() {
        super(3);
    }

    @Override
    protected PDFAnnotation.AnnotationType getMarkupType() {
        return PDFAnnotation.AnnotationType.Underline;
    }
}
