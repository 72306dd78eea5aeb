package cn.norvavio.pdf.viewer.annotation.model;

/**
 * A choice made in the annotation tool bar, by type: 3 eraser size, 4 colour (and markup style
 * value), 5 ink thickness (and highlight colour), 6 font size step (decrease or not).
 */
public class AnnotationEvent {
    public int type;
    public int value;
    public int color;
    public int highlightColor;
    public float thickness;
    public int size;
    public boolean decrease;

    public static class Builder {
        private final AnnotationEvent event = new AnnotationEvent();

        public Builder setType(int type) {
            event.type = type;
            return this;
        }

        public Builder setSize(int size) {
            event.size = size;
            return this;
        }

        public Builder setThickness(float thickness) {
            event.thickness = thickness;
            return this;
        }

        public AnnotationEvent build() {
            return event;
        }
    }
}
