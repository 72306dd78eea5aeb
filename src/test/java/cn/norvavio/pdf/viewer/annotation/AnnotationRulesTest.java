package cn.norvavio.pdf.viewer.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.viewer.PDFReader;
import cn.norvavio.pdf.viewer.TestPdfs;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkLogic;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.shell.annotation.widget.manager.AnnotationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The rules under annotating (job 22), on the reader's annotation view: the eraser needs ink to
 * erase, undo and redo walk the tool's history, and only the ink left when the tool closes is
 * written on the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100 + 30 * i, 150 + 15 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 250, 225, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long inkCount() {
        return DocumentManager.getInstance().getDocument().getPage(1).getRootAnnotations().stream()
                .filter(a -> a.getType() == PDFAnnotation.AnnotationType.Ink).count();
    }

    @Test
    public void eraserNeedsInkUndoRedoWalkTheHistoryAndOnlyRemainingInkIsWritten() throws Exception {
        PDFReader reader = TestPdfs.openReader(TestPdfs.make(folder.newFile("a.pdf"), 2, null, null)).get();
        View annotationView = reader.getReaderController().getAnnotationView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // As the annotation screen sets the controller up, the ink tool drawing on the view.
        AnnotationController controller = AnnotationController.getInstance();
        boolean[] canUndo = new boolean[1];
        controller.createAllLogics();
        controller.attachPanel(new AnnotationController.ToolbarListener() {
            public void setUndoEnabled(boolean state) {
                canUndo[0] = state;
            }

            public void setRedoEnabled(boolean state) {
            }

            public void setSaveEnabled(boolean state) {
            }
        }, annotationView);
        InkLogic ink = (InkLogic) controller.getLogic(1);
        ink.bindView(annotationView);
        controller.setMode(3);
        controller.selectLogic(1, AnnotationManager.getInstance().getStyle(1));

        assertFalse(ink.onKeyDown(2));
        stroke(annotationView);
        assertTrue(canUndo[0]);
        assertTrue(ink.onKeyDown(2));
        assertTrue(ink.onKeyDown(0));

        // Undone, nothing is left to undo and nothing is written when the tool closes.
        assertTrue(controller.undo());
        assertFalse(canUndo[0]);
        assertFalse(controller.undo());
        controller.selectLogic(-1, null);
        assertEquals(0, inkCount());

        // Drawn, undone and redone, the stroke is written.
        controller.selectLogic(1, AnnotationManager.getInstance().getStyle(1));
        stroke(annotationView);
        assertTrue(controller.undo());
        assertTrue(controller.redo());
        assertFalse(controller.redo());
        controller.selectLogic(-1, null);
        assertEquals(1, inkCount());
    }
}
