/*
 * Binds the shared markup creation flow to strike-out annotations; the constructor passes 4 to the
 * base logic and getMarkupType selects StrikeOut.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class StrikeOutAnnotationLogic extends MarkupAnnotationLogic {
    public StrikeOutAnnotationLogic() {
        super(4);
    }

    @Override
    protected PDFAnnotation.AnnotationType getMarkupType() {
        return PDFAnnotation.AnnotationType.StrikeOut;
    }
}
