/*
 * Groups file extensions from FileCommonUtil into per-kind lists and answers whether a file name
 * has a known, supported or PDF extension. The constructor fills the lists through initialize, and
 * the other methods only read them. Getters return new arrays, so callers cannot add to or remove
 * from the lists. Lookups lowercase the extension first, so they match only entries stored in
 * lower case.
 */
package cn.norvavio.pdf.document.radar;

import cn.norvavio.base.util.FileNameUtil;
import cn.norvavio.pdf.share.common.FileCommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileTypeFilter {
    /**
     * Union of the office, image, video, PDF and text extensions; backs isKnownType and
     * isSupportedType.
     */
    private List<String> allExtensions = new ArrayList();
    private List<String> officeExtensions = new ArrayList();
    private List<String> imageExtensions = new ArrayList();
    private List<String> videoExtensions = new ArrayList();
    private List<String> pdfExtensions = new ArrayList();
    private List<String> excelExtensions = new ArrayList<>();
    private List<String> pptExtensions = new ArrayList<>();
    private List<String> wordExtensions = new ArrayList<>();
    private List<String> textExtensions = new ArrayList<>();

    public FileTypeFilter() {
        initialize();
    }

    private void fillLists() {
        this.textExtensions.addAll(Arrays.asList(FileCommonUtil.TEXT_EXTENSIONS));
        this.wordExtensions.addAll(Arrays.asList(FileCommonUtil.WORD_EXTENSIONS));
        this.excelExtensions.addAll(Arrays.asList(FileCommonUtil.EXCEL_EXTENSIONS));
        this.pptExtensions.addAll(Arrays.asList(FileCommonUtil.PPT_EXTENSIONS));
        // The office list is built before text extensions are appended to the PPT list. It
        // therefore holds only the word, Excel and PPT entries, while pptExtensions ends up also
        // holding the text extensions.
        this.officeExtensions.addAll(this.wordExtensions);
        this.officeExtensions.addAll(this.excelExtensions);
        this.officeExtensions.addAll(this.pptExtensions);
        this.pptExtensions.addAll(this.textExtensions);
        this.imageExtensions.addAll(Arrays.asList(FileCommonUtil.IMAGE_EXTENSIONS));
        this.videoExtensions.addAll(Arrays.asList(FileCommonUtil.VIDEO_EXTENSIONS));
        this.pdfExtensions.addAll(Arrays.asList(FileCommonUtil.PDF_EXTENSIONS));
        this.allExtensions.addAll(this.officeExtensions);
        this.allExtensions.addAll(this.imageExtensions);
        this.allExtensions.addAll(this.videoExtensions);
        this.allExtensions.addAll(this.pdfExtensions);
        this.allExtensions.addAll(this.textExtensions);
    }

    public String[] getWordExtensions() {
        return this.wordExtensions.toArray(new String[0]);
    }

    public String[] getTextExtensions() {
        return this.textExtensions.toArray(new String[0]);
    }

    public String[] getPdfExtensions() {
        return this.pdfExtensions.toArray(new String[0]);
    }

    public String[] getVideoExtensions() {
        return this.videoExtensions.toArray(new String[0]);
    }

    public String[] getExcelExtensions() {
        return this.excelExtensions.toArray(new String[0]);
    }

    public String[] getImageExtensions() {
        return this.imageExtensions.toArray(new String[0]);
    }

    /**
     * Appends without clearing, so each further call adds every extension to the lists again.
     */
    public void initialize() {
        fillLists();
    }

    public boolean isKnownType(String name) {
        // Membership is a linear scan of the combined list.
        String ext = FileNameUtil.getExtension(name).toLowerCase();
        if (this.allExtensions.contains(ext)) {
            return true;
        }
        return false;
    }

    public boolean isSupportedType(String name) {
        String ext = FileNameUtil.getExtension(name).toLowerCase();
        // Also accepts extensions FileCommonUtil reports as extra supported types, which need not
        // be in any list here.
        if (this.allExtensions.contains(ext) || FileCommonUtil.isExtraSupportedType(ext)) {
            return true;
        }
        return false;
    }

    public boolean isPdf(String path) {
        // The empty check runs before lowercasing; when no extension is found, the whole argument
        // is looked up, so a bare extension string can be passed.
        String ext = FileNameUtil.getExtension(path);
        if (ext.equals("")) {
            ext = path;
        }
        ext = ext.toLowerCase();
        if (this.pdfExtensions.contains(ext)) {
            return true;
        }
        return false;
    }
}
