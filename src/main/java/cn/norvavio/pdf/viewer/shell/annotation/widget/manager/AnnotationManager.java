/*
 * Keeps one lazily created style per annotation tool in a process-wide singleton. getStyle and its
 * two aliases return the stored object itself, so a change made by updateStyle is seen by every
 * holder of that reference, such as the tool bar's colour row. Style lookups and updates
 * synchronize on the instance.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget.manager;

import android.util.SparseArray;

import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColorManager;

/**
 * The style of each annotation tool, by the tool numbers of AnnotationController (0 note, 1 ink,
 * 2 highlight, 3 underline, 4 strike-out, 5 typewriter): its colour, ink thickness, eraser size
 * and font size, changed by the tool bar's events.
 */
public final class AnnotationManager {

    private static AnnotationManager instance;

    private final SparseArray<AnnotationData> styles = new SparseArray<>();

    public static synchronized AnnotationManager getInstance() {
        if (instance == null) {
            instance = new AnnotationManager();
        }
        return instance;
    }

    /**
     * Default colours are red for ink and strike-out, blue for underline, black for typewriter,
     * and yellow for note, highlight and any unknown tool. Every tool starts with thickness 2,
     * size 10 and font size 20.
     */
    private AnnotationData createStyle(int tool) {
        AnnotationData data = new AnnotationData();
        switch (tool) {
            case 1:
            case 4:
                data.color = AnnotationColorManager.getRedColor();
                break;
            case 3:
                data.color = AnnotationColorManager.getBlueColor();
                break;
            case 5:
                data.color = 0xff000000;
                break;
            default:
                data.color = AnnotationColorManager.getYellowColor();
                break;
        }
        // The markup style starts equal to the colour, because a colour event later sets both
        // together.
        data.style = data.color;
        data.highlightColor = AnnotationColorManager.getYellowColor();
        data.thickness = 2f;
        data.size = 10;
        data.fontSize = 20f;
        return data;
    }

    public synchronized AnnotationData getStyle(int tool) {
        // The first request for a tool stores its defaults, so later calls return that same
        // object.
        AnnotationData data = styles.get(tool);
        if (data == null) {
            data = createStyle(tool);
            styles.put(tool, data);
        }
        return data;
    }

    public AnnotationData getAnnotationData(int tool) {
        return getStyle(tool);
    }

    public AnnotationData findStyle(int tool) {
        return getStyle(tool);
    }

    /** Applies a tool bar choice to the tool's style. */
    public synchronized void updateStyle(int tool, AnnotationEvent event) {
        AnnotationData data = getStyle(tool);
        switch (event.type) {
            case 3:
                data.size = event.size;
                break;
            case 4:
                data.color = event.color;
                data.style = event.color;
                break;
            case 5:
                data.thickness = event.thickness;
                data.highlightColor = event.highlightColor;
                break;
            case 6:
                // Each event steps the font size by 2: for example, 20 becomes 22, or 18 when
                // decrease is set.
                data.fontSize += event.decrease ? -2 : 2;
                break;
            // Other event types leave the style unchanged.
            default:
                break;
        }
    }
}
