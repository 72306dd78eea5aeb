/*
 * Callers should check a method name with supports before calling convert, because convert picks
 * its branch from the "pdf2" prefix and sends any other name it does not recognise to the PPTX
 * case on either side. The pdf2 methods gather one text string per PDF page and pass the list to a
 * writer. The others collect pages of lines, and writePdf wraps and paginates them.
 * targetExtension returns the text after the '2', so "xlsx2pdf" gives "pdf". A missing or wrong
 * PDF password comes back as PasswordException rather than as PDFBox's own exception.
 */
package convertserver;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the conversion server stand-in (see {@link ConvertServer}): the six conversions, at the
 * plainest fidelity that carries the text. PDF to Office takes each page's text with PDFBox and
 * writes one Word page, one sheet or one slide a page with Apache POI; Office to PDF takes the
 * paragraphs, rows or slide texts with POI and lays them out as lines on PDF pages with PDFBox.
 */
final class DocumentConverter {

    /** Thrown when the PDF needs a password that was not given or is wrong (server code 501). */
    static final class PasswordException extends IOException {
        PasswordException(Throwable cause) {
            super(cause);
        }
    }

    private DocumentConverter() {
    }

    static boolean supports(String method) {
        return method != null && method.matches("pdf2(docx|xlsx|pptx)|(docx|xlsx|pptx)2pdf");
    }

    static String targetExtension(String method) {
        return method.substring(method.indexOf('2') + 1);
    }

    static void convert(String method, File src, String password, File out) throws IOException {
        if (method.startsWith("pdf2")) {
            List<String> pages = readPdfPages(src, password);
            try (OutputStream os = new FileOutputStream(out)) {
                switch (method) {
                    case "pdf2docx":
                        writeDocx(pages, os);
                        break;
                    case "pdf2xlsx":
                        writeXlsx(pages, os);
                        break;
                    default:
                        writePptx(pages, os);
                        break;
                }
            }
        } else {
            List<List<String>> pages;
            try (InputStream in = new FileInputStream(src)) {
                switch (method) {
                    case "docx2pdf":
                        pages = readDocx(in);
                        break;
                    case "xlsx2pdf":
                        pages = readXlsx(in);
                        break;
                    default:
                        pages = readPptx(in);
                        break;
                }
            }
            writePdf(pages, out);
        }
    }

    private static List<String> readPdfPages(File src, String password) throws IOException {
        PDDocument document;
        try {
            document = Loader.loadPDF(src, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new PasswordException(e);
        }
        try {
            List<String> pages = new ArrayList<>();
            PDFTextStripper stripper = new PDFTextStripper();
            for (int page = 1; page <= document.getNumberOfPages(); page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                pages.add(stripper.getText(document));
            }
            return pages;
        } finally {
            document.close();
        }
    }

    private static String[] lines(String pageText) {
        return pageText.replace("\r", "").split("\n", -1);
    }

    private static void writeDocx(List<String> pages, OutputStream os) throws IOException {
        try (XWPFDocument doc = new XWPFDocument()) {
            for (int i = 0; i < pages.size(); i++) {
                for (String line : lines(pages.get(i).trim())) {
                    doc.createParagraph().createRun().setText(line);
                }
                if (i < pages.size() - 1) {
                    doc.createParagraph().createRun().addBreak(BreakType.PAGE);
                }
            }
            doc.write(os);
        }
    }

    /** One sheet a page, one row a line; runs of two or more spaces or a tab separate cells. */
    private static void writeXlsx(List<String> pages, OutputStream os) throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            for (int i = 0; i < pages.size(); i++) {
                XSSFSheet sheet = book.createSheet("Page " + (i + 1));
                int rowIndex = 0;
                for (String line : lines(pages.get(i).trim())) {
                    Row row = sheet.createRow(rowIndex++);
                    String[] cells = line.trim().split("\\t| {2,}");
                    for (int c = 0; c < cells.length; c++) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            if (pages.isEmpty()) {
                book.createSheet("Page 1");
            }
            book.write(os);
        }
    }

    private static void writePptx(List<String> pages, OutputStream os) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow()) {
            java.awt.Dimension size = show.getPageSize();
            for (String page : pages) {
                XSLFSlide slide = show.createSlide();
                XSLFTextShape box = slide.createTextBox();
                box.setAnchor(new Rectangle(20, 20, size.width - 40, size.height - 40));
                box.setText(page.trim());
            }
            show.write(os);
        }
    }

    private static List<List<String>> readDocx(InputStream in) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        List<String> page = new ArrayList<>();
        try (XWPFDocument doc = new XWPFDocument(in)) {
            for (XWPFParagraph paragraph : doc.getParagraphs()) {
                boolean pageBreak = paragraph.isPageBreak();
                for (XWPFRun run : paragraph.getRuns()) {
                    pageBreak |= run.getCTR().getBrList().stream()
                            .anyMatch(br -> br.getType() != null && "page".equals(br.getType().toString()));
                }
                String text = paragraph.getText();
                if (!text.isEmpty() || !pageBreak) {
                    page.add(text);
                }
                if (pageBreak) {
                    pages.add(page);
                    page = new ArrayList<>();
                }
            }
        }
        pages.add(page);
        return pages;
    }

    /** One PDF page run a sheet; a row's cells are joined with tabs shown as spaces. */
    private static List<List<String>> readXlsx(InputStream in) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (XSSFWorkbook book = new XSSFWorkbook(in)) {
            for (Sheet sheet : book) {
                List<String> page = new ArrayList<>();
                page.add(sheet.getSheetName());
                for (Row row : sheet) {
                    StringBuilder line = new StringBuilder();
                    for (Cell cell : row) {
                        if (line.length() > 0) {
                            line.append("    ");
                        }
                        line.append(formatter.formatCellValue(cell));
                    }
                    page.add(line.toString());
                }
                pages.add(page);
            }
        }
        return pages;
    }

    private static List<List<String>> readPptx(InputStream in) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        try (XMLSlideShow show = new XMLSlideShow(in)) {
            for (XSLFSlide slide : show.getSlides()) {
                List<String> page = new ArrayList<>();
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        for (String line : lines(((XSLFTextShape) shape).getText())) {
                            page.add(line);
                        }
                    }
                }
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Lays the lines out in Helvetica 11 on A4 pages, wrapping long lines and starting a new page
     * when one is full; each given page starts a new PDF page. Characters outside the font's
     * encoding are shown as '?'.
     */
    private static void writePdf(List<List<String>> pages, File out) throws IOException {
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        float fontSize = 11;
        float leading = 14;
        float margin = 50;
        PDRectangle size = PDRectangle.A4;
        float width = size.getWidth() - 2 * margin;
        try (PDDocument document = new PDDocument()) {
            for (List<String> page : pages) {
                List<String> wrapped = new ArrayList<>();
                for (String line : page) {
                    wrap(font, fontSize, width, encodable(font, line), wrapped);
                }
                int perPage = (int) ((size.getHeight() - 2 * margin) / leading);
                for (int start = 0; start == 0 || start < wrapped.size(); start += perPage) {
                    PDPage pdfPage = new PDPage(size);
                    document.addPage(pdfPage);
                    try (PDPageContentStream stream = new PDPageContentStream(document, pdfPage)) {
                        stream.beginText();
                        stream.setFont(font, fontSize);
                        stream.setLeading(leading);
                        stream.newLineAtOffset(margin, size.getHeight() - margin);
                        for (int i = start; i < Math.min(wrapped.size(), start + perPage); i++) {
                            stream.showText(wrapped.get(i));
                            stream.newLine();
                        }
                        stream.endText();
                    }
                }
            }
            if (document.getNumberOfPages() == 0) {
                document.addPage(new PDPage(size));
            }
            document.save(out);
        }
    }

    private static void wrap(PDType1Font font, float fontSize, float width, String line,
                             List<String> into) throws IOException {
        String rest = line;
        while (font.getStringWidth(rest) / 1000 * fontSize > width) {
            int cut = rest.length();
            while (cut > 1 && font.getStringWidth(rest.substring(0, cut)) / 1000 * fontSize > width) {
                cut--;
            }
            int space = rest.lastIndexOf(' ', cut);
            if (space > 0) {
                cut = space;
            }
            into.add(rest.substring(0, cut));
            rest = rest.substring(cut).trim();
        }
        into.add(rest);
    }

    private static String encodable(PDType1Font font, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String c = text.charAt(i) == '\t' ? " " : String.valueOf(text.charAt(i));
            try {
                font.encode(c);
                sb.append(c);
            } catch (IllegalArgumentException | IOException e) {
                sb.append('?');
            }
        }
        return sb.toString();
    }
}
