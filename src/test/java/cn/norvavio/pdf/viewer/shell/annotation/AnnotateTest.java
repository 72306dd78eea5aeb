package cn.norvavio.pdf.viewer.shell.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.moffice.pdf.core.select.TextSelector;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.viewer.PDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.TestPdfs;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationMode;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkLogic;
import cn.norvavio.pdf.viewer.binding.AnnotationPanelBinding;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColorManager;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.shell.annotation.widget.manager.AnnotationManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The annotation screen, opened from the reader's bottom bar: a tool from its bar draws on
 * the page (ink), marks the text dragged over (highlight; underline and strike-out take the same
 * path), puts a note where tapped or types text there (typewriter), in the colour (and ink width) picked; undo
 * takes a mark or note off and redo puts it back; with a finished change, closing asks to save first
 * (the payment gate), and its Save writes the file, which PDFBox reads back. The PDFs are pages of
 * lines: a markup covers only the line dragged over.
 * The rules under it, on the reader's annotation view: the eraser needs ink to erase, undo and redo
 * walk the tool's history, and only the ink left when the tool closes is written on the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    private PDFReader reader;

    /** Opens the annotation screen from the reader's bottom bar and picks the tool so described. */
    private AnnotationFragment openFromTheReadersBar(File pdf, int tool) {
        reader = TestPdfs.openReader(pdf).get();
        click(reader.findViewById(R.id.pdf_reader_annotate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AnnotationFragment screen = (AnnotationFragment) reader.getSupportFragmentManager()
                .findFragmentById(R.id.pdf_reader_content);
        press(screen, tool);
        return screen;
    }

    /**
     * Undo takes the one annotation of that type off the page and redo puts it back once; then
     * the screen is closed through its Save.
     */
    private PDDocument undoRedoAndSave(AnnotationFragment screen, File pdf, PDFAnnotation.AnnotationType type) throws Exception {
        assertEquals(1, count(type));
        press(screen, R.string.pdf_annotation_undo);
        assertEquals(0, count(type));
        press(screen, R.string.pdf_annotation_redo);
        assertEquals(1, count(type));
        return saveThroughTheScreen(screen, pdf);
    }

    /**
     * Closes the screen: it asks to save first, and its Save writes the document into its file
     * (on the reader's save thread), which PDFBox reads back.
     */
    private static PDDocument saveThroughTheScreen(AnnotationFragment screen, File pdf) throws Exception {
        press(screen, R.string.public_close);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(screen.isAdded());
        return saved(pdf);
    }

    /** Waits until the reader's save has written the document into its file; the file, read by PDFBox. */
    private static PDDocument saved(File pdf) throws Exception {
        TestPdfs.idleUntil(() -> !DocumentManager.getInstance().getDocument().isModified());
        assertFalse(DocumentManager.getInstance().getDocument().isModified());
        return Loader.loadPDF(pdf);
    }

    /** The annotations of that subtype on the file's first page. */
    private static List<PDAnnotation> annotations(PDDocument file, String subtype) throws Exception {
        return file.getPage(0).getAnnotations().stream().filter(a -> subtype.equals(a.getSubtype()))
                .collect(Collectors.toList());
    }

    /**
     * Two Letter pages of lines: a title (24 pt, its baseline 72 points down the page) and, 40
     * points apart, "Line 2 of the body text here" to line 5 (14 pt, from x 72 to 241).
     */
    private File lines(String name) throws Exception {
        File file = folder.newFile(name);
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 1; i <= 2; i++) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                pdf.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(pdf, page)) {
                    stream.beginText();
                    stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    stream.newLineAtOffset(72, 720);
                    stream.showText("A title on page " + i);
                    stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    for (int line = 2; line <= 5; line++) {
                        stream.newLineAtOffset(0, -40);
                        stream.showText("Line " + line + " of the body text here");
                    }
                    stream.endText();
                }
            }
            pdf.save(file);
        }
        return file;
    }

    private void tap(float x, float y) {
        View view = reader.getReaderController().getAnnotationView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The annotations of that type on page 1 of the document. */
    private static List<PDFAnnotation> annotations(PDFDocument document, PDFAnnotation.AnnotationType type) {
        return document.getPage(1).getRootAnnotations().stream().filter(a -> a.getType() == type)
                .collect(Collectors.toList());
    }

    private static long count(PDFAnnotation.AnnotationType type) {
        return annotations(DocumentManager.getInstance().getDocument(), type).size();
    }

    /** Taps the screen's button that shows that word. */
    private static void press(AnnotationFragment screen, int word) {
        TestWait.tap(screen.requireView(), screen.getString(word));
    }

    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    @Test
    public void inkFromTheToolBarIsSavedIntoTheFile() throws Exception {
        File pdf = lines("notes.pdf");
        AnnotationFragment screen = openFromTheReadersBar(pdf, R.string.pdf_annotation_ink);
        AnnotationPanelBinding bar = screen.getBinding();
        assertTrue(bar.penButton.isSelected());
        // The ink's colour from the panel's colour row: the second colour, blue; its size from the
        // stroke widths: the third, 6.
        click(bar.colorList.findViewHolderForAdapterPosition(1).itemView);
        click(((ViewGroup) bar.getRoot().findViewById(R.id.ink_stroke_width_choice)).getChildAt(2));
        stroke(reader.getReaderController().getAnnotationView());
        assertTrue(bar.undoButton.isEnabled());

        // Another tool puts the ink on its page; the screen is then closed through its Save.
        press(screen, R.string.pdf_annotation_typewriter);
        try (PDDocument file = saveThroughTheScreen(screen, pdf)) {
            List<PDAnnotation> inks = annotations(file, "Ink");
            assertEquals(1, inks.size());
            PDAnnotationMarkup ink = (PDAnnotationMarkup) inks.get(0);
            assertEquals(AnnotationColorManager.getBlueColor() & 0xFFFFFF, ink.getColor().toRGB());
            assertEquals(6f, ink.getBorderStyle().getWidth(), 0.01f);
        }
    }

    @Test
    public void highlightDraggedOverALineFromTheReadersBarIsSavedIntoTheFile() throws Exception {
        File pdf = lines("marks.pdf");
        AnnotationFragment screen = openFromTheReadersBar(pdf, R.string.pdf_annotation_highlight);
        click(screen.getBinding().colorList.findViewHolderForAdapterPosition(1).itemView);
        // A touch on a word of line 3 (page units, from the top left) hits that word alone.
        TextSelector text = DocumentManager.getInstance().getDocument().getTextSelector();
        TextPosition[] word = text.hitTest(1, 165, 148, true, true);
        assertEquals("body", text.getText(word[0], word[1]));

        dragAlongLine3();

        try (PDDocument file = undoRedoAndSave(screen, pdf, PDFAnnotation.AnnotationType.Highlight)) {
            List<PDAnnotation> marks = annotations(file, "Highlight");
            assertEquals(1, marks.size());
            PDAnnotationTextMarkup mark = (PDAnnotationTextMarkup) marks.get(0);
            assertEquals(AnnotationColorManager.getBlueColor() & 0xFFFFFF, mark.getColor().toRGB());
            // One quad, over line 3 (its baseline 640 points up the page) from its first letter to
            // the last dragged over, and over no other line.
            float[] quad = mark.getQuadPoints();
            assertEquals(8, quad.length);
            for (int i = 0; i < 8; i += 2) {
                assertTrue(quad[i] > 71 && quad[i] < 242);
                assertTrue(quad[i + 1] > 630 && quad[i + 1] < 655);
            }
            assertEquals(72, quad[0], 1);
            assertTrue(quad[2] > 225);
        }
    }

    @Test
    public void aHighlightTappedAgainIsReshapedByDraggingItsEndAndUndoGivesItsShapeBack() throws Exception {
        AnnotationFragment screen = openFromTheReadersBar(lines("reshape.pdf"), R.string.pdf_annotation_highlight);
        RectF text = dragAlongLine3();
        TextMarkupAnnotation mark = (TextMarkupAnnotation) annotations(DocumentManager.getInstance().getDocument(),
                PDFAnnotation.AnnotationType.Highlight).get(0);
        float end = mark.getQuadPoints().get(0).right;

        // Tapped, the highlight is edited; its last letter dragged back, past the text, and onto the
        // first letter ends it there.
        tap(text.centerX(), text.centerY());
        drag(text.centerY(), text.right - 2, text.left, text.left - 20, text.left + 2);
        assertTrue(mark.getQuadPoints().get(0).right < end - 15);
        assertEquals(1, count(PDFAnnotation.AnnotationType.Highlight));
        press(screen, R.string.pdf_annotation_undo);
        assertEquals(end, mark.getQuadPoints().get(0).right, 0.5f);
        press(screen, R.string.pdf_annotation_redo);
        assertTrue(mark.getQuadPoints().get(0).right < end - 15);
    }

    /** A drag along line 3 of page 1 (its baseline 152 points down the page), from its first letter to its last; its rect in the view. */
    private RectF dragAlongLine3() {
        PDFRenderView pages = reader.getReaderController().getRenderView();
        RectF text = ((ContinuousPageLayout) pages.getBaseLogic()).mapPageRectToView(1, new RectF(73, 145, 239, 149));
        float[] xs = new float[6];
        for (int i = 0; i <= 5; i++) {
            xs[i] = text.left + text.width() * i / 5;
        }
        drag(text.centerY(), xs);
        return text;
    }

    /** A drag on the annotation view along y: down at the first x, a move to each next 40 ms apart, up at the last. */
    private void drag(float y, float... xs) {
        View view = reader.getReaderController().getAnnotationView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noteTappedOnThePageKeepsItsTextInTheFile() throws Exception {
        File pdf = lines("note.pdf");
        AnnotationFragment screen = openFromTheReadersBar(pdf, R.string.pdf_annotation_note);
        tap(150, 200);

        // The tap asks for the note's text.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("check this");
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        try (PDDocument file = undoRedoAndSave(screen, pdf, PDFAnnotation.AnnotationType.Text)) {
            List<PDAnnotation> notes = annotations(file, "Text");
            assertEquals(1, notes.size());
            assertEquals("check this", notes.get(0).getContents());
        }
    }

    @Test
    public void typewriterTextTypedOnThePageIsSavedIntoTheFile() throws Exception {
        File pdf = lines("typed.pdf");
        AnnotationFragment screen = openFromTheReadersBar(pdf, R.string.pdf_annotation_typewriter);
        tap(150, 300);
        screen.getBinding().sketchPad.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The tool tapped again ends the typing; an unpaid user is asked to save first, and does: the
        // text goes into its annotation, which the screen saves into the file.
        press(screen, R.string.pdf_annotation_typewriter);
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        try (PDDocument file = saved(pdf)) {
            List<PDAnnotation> typed = annotations(file, "FreeText");
            assertEquals(1, typed.size());
            assertEquals("Hello", typed.get(0).getContents());
        }

        // Typed again, elsewhere, and the screen closed through its Save while still typing: the
        // words are in the file that the Save writes.
        press(screen, R.string.pdf_annotation_typewriter);
        // The tool takes no tap within 300 ms (wall clock) of its last; a user's comes later.
        Thread.sleep(300);
        tap(150, 380);
        screen.getBinding().sketchPad.onCreateInputConnection(new EditorInfo()).commitText("Typed by bar 22", 1);
        shadowOf(Looper.getMainLooper()).idle();
        try (PDDocument file = saveThroughTheScreen(screen, pdf)) {
            assertEquals(List.of("Hello", "Typed by bar 22"), annotations(file, "FreeText").stream()
                    .map(PDAnnotation::getContents).collect(Collectors.toList()));
        }
    }

    @Test
    public void closingAfterAFinishedChangeAsksToSaveFirst() throws Exception {
        AnnotationFragment screen = openFromTheReadersBar(TestPdfs.make(folder.newFile("a.pdf"), 1, null, null),
                R.string.pdf_annotation_ink);
        stroke(reader.getReaderController().getAnnotationView());
        // Another tool ends the ink: it is on the page, and unsaved.
        press(screen, R.string.pdf_annotation_typewriter);
        assertTrue(DocumentManager.getInstance().getDocument().isModified());
        assertNull(ShadowDialog.getLatestDialog());

        press(screen, R.string.public_close);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        assertTrue(screen.isAdded());
    }

    @Test
    public void eraserNeedsInkUndoRedoWalkTheHistoryAndOnlyRemainingInkIsWritten() throws Exception {
        reader = TestPdfs.openReader(TestPdfs.make(folder.newFile("a.pdf"), 2, null, null)).get();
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
        controller.setMode(AnnotationMode.MODE_ANNOTATION);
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
        assertEquals(0, count(PDFAnnotation.AnnotationType.Ink));

        // Drawn, undone and redone, the stroke is written.
        controller.selectLogic(1, AnnotationManager.getInstance().getStyle(1));
        stroke(annotationView);
        assertTrue(controller.undo());
        assertTrue(controller.redo());
        assertFalse(controller.redo());
        controller.selectLogic(-1, null);
        assertEquals(1, count(PDFAnnotation.AnnotationType.Ink));
    }
}
