package cn.norvavio.pdf.viewer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * PDFs for the viewer's tests, made with PDFBox: A4 pages with a red square and "Page n" at the
 * top, a URI link on page 1 (100..300 x 600..650 points from the bottom left), a link to page 3 on
 * page 1 (100..300 x 500..550), and an outline entry "Chapter 2" to page 2; encrypted when a
 * password is given.
 */
public final class TestPdfs {

    private TestPdfs() {
    }

    /**
     * Opens the file as the document screens do (route /reader/PDFReader, extra FILEPATH) and
     * waits until the document has loaded (or been refused) on the reader's loader thread.
     */
    public static ActivityController<PDFReader> openReader(File file) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/reader/PDFReader").withString("FILEPATH", file.getPath()).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PDFReader> controller = Robolectric.buildActivity(PDFReader.class, intent).setup();
        idleUntil(() -> DocumentManager.getInstance().isOpened());
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        TestWait.idleUntil(condition, 5000);
    }

    public static File make(File file, int pages, String password, AccessPermission permission) throws Exception {
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                pdf.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(pdf, page)) {
                    stream.setNonStrokingColor(1f, 0f, 0f);
                    stream.addRect(100, 100, 200, 200);
                    stream.fill();
                    stream.setNonStrokingColor(0f, 0f, 0f);
                    stream.beginText();
                    stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    stream.newLineAtOffset(100, 700);
                    stream.showText("Page " + i);
                    stream.endText();
                }
            }
            PDAnnotationLink link = new PDAnnotationLink();
            link.setRectangle(new PDRectangle(100, 600, 200, 50));
            PDActionURI uri = new PDActionURI();
            uri.setURI("https://example.org/");
            link.setAction(uri);
            pdf.getPage(0).getAnnotations().add(link);
            if (pages >= 3) {
                PDAnnotationLink goTo = new PDAnnotationLink();
                goTo.setRectangle(new PDRectangle(100, 500, 200, 50));
                PDPageFitDestination destination = new PDPageFitDestination();
                destination.setPage(pdf.getPage(2));
                goTo.setDestination(destination);
                pdf.getPage(0).getAnnotations().add(goTo);
            }
            if (pages >= 2) {
                PDDocumentOutline outline = new PDDocumentOutline();
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter 2");
                item.setDestination(pdf.getPage(1));
                outline.addLast(item);
                pdf.getDocumentCatalog().setDocumentOutline(outline);
            }
            if (password != null) {
                pdf.protect(new StandardProtectionPolicy("owner", password, permission));
            }
            pdf.save(file);
        }
        return file;
    }
}
