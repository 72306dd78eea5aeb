/*
 * Binds the shared markup creation flow to highlight annotations; the constructor passes 2 to the
 * base logic and getMarkupType selects Highlight.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class HighlightAnnotationLogic extends MarkupAnnotationLogic {
    public HighlightAnnotationLogic() {
        super(2);
    }

    @Override
    protected PDFAnnotation.AnnotationType getMarkupType() {
        return PDFAnnotation.AnnotationType.Highlight;
    }
}
