/*
 * Implements every AnnotationPageListener callback as a no-op, so a subclass can override only the
 * callbacks it needs.
 */
package cn.norvavio.pdf.viewer.reader.layout.single;

public class EmptyLayoutListener implements AnnotationPageListener {

    @Override
    public void onPageAttached(AnnotationPageItem page) {

    }

    @Override
    public void onPageDetached(AnnotationPageItem page) {

    }

    @Override
    public void onPageUpdated(AnnotationPageItem page) {

    }

    @Override
    public void onScrollChanged(float dx, float dy){

    }

    @Override
    public void onLayoutChanged() {

    }
}
