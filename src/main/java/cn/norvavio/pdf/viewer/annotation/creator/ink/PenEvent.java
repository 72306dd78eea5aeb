/*
 * Groups a list of ink strokes with an integer type that starts at -1. InkEraser sets the type to
 * 2 for a tap erase and 3 for a partial erase before committing.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PenEvent {
    private int type = -1;
    private List<InkStroke> strokes = new ArrayList();

    @Retention(RetentionPolicy.SOURCE)
    public @interface PenEventType {
    }

    public synchronized void addStroke(InkStroke stroke) {
        this.strokes.add(stroke);
    }

    /**
     * Builds the copies before clearing its own list, so calling copyFrom with this event still
     * ends up holding copies of its own strokes.
     */
    public void copyFrom(PenEvent penEvent) {
        setType(penEvent.getType());
        List<InkStroke> copyPenData = new ArrayList(penEvent.strokes.size());
        for (InkStroke penData : penEvent.strokes) {
            copyPenData.add(InkStroke.copy(penData));
        }
        this.strokes.clear();
        this.strokes.addAll(copyPenData);
    }

    /**
     * Returns the live list, not a copy, so edits made through it change this event directly.
     */
    public synchronized List<InkStroke> getStrokes() {
        return this.strokes;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
