/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): the document natives of
 * cn.norvavio.moffice.pdf.core.std.PDFDocument and shared.PDFModuleMgr, handed on to Apache
 * PDFBox. Result codes are the engine's: 0 ok, -3 password needed or wrong, -2 format, -5 access,
 * -6 open.
 */
package kwopdf;

import cn.norvavio.moffice.pdf.core.NativeHandle;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public final class KwoDocument {

    /** One opened (or created) document. A locked document has a path but no PDDocument yet. */
    static final class Doc {
        final String path;
        PDDocument pdf;
        PDFRenderer renderer;
        String password;
        int editStatus;
        int insertStatus;
        Object appCallback;
        boolean modified;
        /** Each page's text, by zero-based index, read on first use. */
        final java.util.Map<Integer, KwoText.Chars> text = new java.util.HashMap<>();

        Doc(String path, PDDocument pdf) {
            this.path = path;
            this.pdf = pdf;
        }

        PDFRenderer renderer() {
            if (renderer == null) {
                renderer = new PDFRenderer(pdf);
            }
            return renderer;
        }

        void replace(PDDocument newPdf, String newPassword) throws IOException {
            if (pdf != null) {
                pdf.close();
            }
            pdf = newPdf;
            renderer = null;
            password = newPassword;
            text.clear();
        }
    }

    private KwoDocument() {
    }

    static Doc doc(long handle) {
        return Handles.get(handle);
    }

    // --- PDFModuleMgr ---

    public static void setFontEmbeddable(boolean enable) {
        // PDFBox embeds the fonts it writes; nothing to switch.
    }

    public static boolean loadFonts(String fontDir) {
        return new File(fontDir).isDirectory();
    }

    /** Stands for loading the native library: PDFBox draws with java.awt, without a display. */
    public static void loadLibrary() {
        System.setProperty("java.awt.headless", "true");
    }

    public static int initialize() {
        return 0;
    }

    public static int finalizeModule(long handle) {
        return 0;
    }

    // --- PDFDocument ---

    public static int openPDF(String path, NativeHandle out) {
        File file = new File(path);
        if (!file.canRead()) {
            return -5;
        }
        try {
            out.setValue(Handles.put(new Doc(path, Loader.loadPDF(file))));
            return 0;
        } catch (InvalidPasswordException e) {
            out.setValue(Handles.put(new Doc(path, null)));
            return -3;
        } catch (IOException e) {
            return -2;
        } catch (RuntimeException e) {
            return -6;
        }
    }

    public static int newPDF(NativeHandle out) {
        out.setValue(Handles.put(new Doc(null, new PDDocument())));
        return 0;
    }

    public static int newPage(long handle, NativeHandle out, double width, double height) {
        Doc doc = doc(handle);
        synchronized (doc) {
            doc.pdf.addPage(new PDPage(new PDRectangle((float) width, (float) height)));
            int index = doc.pdf.getNumberOfPages() - 1;
            out.setValue(KwoPage.create(doc, index));
            return index;
        }
    }

    public static int getPage(long handle, int index, NativeHandle out) {
        Doc doc = doc(handle);
        if (doc == null || doc.pdf == null || index < 0 || index >= doc.pdf.getNumberOfPages()) {
            return -1;
        }
        out.setValue(KwoPage.create(doc, index));
        return 0;
    }

    public static int getPageCount(long handle) {
        Doc doc = doc(handle);
        return doc == null || doc.pdf == null ? 0 : doc.pdf.getNumberOfPages();
    }

    public static int closePDF(long handle) {
        Doc doc = doc(handle);
        Handles.remove(handle);
        if (doc != null && doc.pdf != null) {
            synchronized (doc) {
                try {
                    doc.pdf.close();
                } catch (IOException e) {
                    return -1;
                }
                doc.pdf = null;
            }
        }
        return 0;
    }

    public static boolean isValid(long handle) {
        Doc doc = doc(handle);
        return doc != null && doc.pdf != null;
    }

    public static int reopen(long handle, String path) {
        Doc doc = doc(handle);
        try {
            PDDocument pdf = doc.password == null ? Loader.loadPDF(new File(path)) : Loader.loadPDF(new File(path), doc.password);
            synchronized (doc) {
                doc.replace(pdf, doc.password);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int reopenInPassword(long handle, String password) {
        Doc doc = doc(handle);
        try {
            PDDocument pdf = Loader.loadPDF(new File(doc.path), password == null ? "" : password);
            synchronized (doc) {
                doc.replace(pdf, password);
            }
            return 0;
        } catch (InvalidPasswordException e) {
            return -3;
        } catch (IOException e) {
            return -2;
        }
    }

    /** The document's permission bits (PDF /P); an unencrypted document grants all of them. */
    public static int getPermissions(long handle) {
        Doc doc = doc(handle);
        if (!doc.pdf.isEncrypted()) {
            return AccessPermission.getOwnerAccessPermission().getPermissionBytes();
        }
        return doc.pdf.getCurrentAccessPermission().getPermissionBytes();
    }

    public static boolean isOwner(long handle) {
        Doc doc = doc(handle);
        return !doc.pdf.isEncrypted() || doc.pdf.getCurrentAccessPermission().isOwnerPermission();
    }

    public static String getUserPassword(long handle) {
        Doc doc = doc(handle);
        return doc == null ? null : doc.password;
    }

    /**
     * Writes the document to outPath: encrypted with the editing (owner) and opening (user)
     * passwords when encrypt is set, else with all security removed. With no editing password the
     * opening password opens with every right. Reads the document's own file
     * again, so the open document is left as it is.
     */
    public static boolean setPasswords(long handle, String outPath, String ownerPassword, String userPassword,
                                       int level, boolean encrypt) {
        Doc doc = doc(handle);
        try (PDDocument copy = doc.password == null ? Loader.loadPDF(new File(doc.path))
                : Loader.loadPDF(new File(doc.path), doc.password)) {
            if (encrypt) {
                String user = userPassword == null ? "" : userPassword;
                String owner = ownerPassword == null || ownerPassword.isEmpty() ? user : ownerPassword;
                // Without the editing password, a reader may view, print and copy, not change.
                AccessPermission readerRights = new AccessPermission();
                readerRights.setCanModify(false);
                readerRights.setCanModifyAnnotations(false);
                readerRights.setCanFillInForm(false);
                readerRights.setCanAssembleDocument(false);
                StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, user, readerRights);
                policy.setEncryptionKeyLength(level == 0 ? 128 : level);
                copy.protect(policy);
            } else {
                copy.setAllSecurityToBeRemoved(true);
            }
            copy.save(new File(outPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 1 when no page has text but some page has images: a scanned document. */
    public static int isScanner(long handle) {
        Doc doc = doc(handle);
        synchronized (doc) {
            try {
                PDFTextStripper stripper = new PDFTextStripper();
                if (!stripper.getText(doc.pdf).trim().isEmpty()) {
                    return 0;
                }
                for (PDPage page : doc.pdf.getPages()) {
                    for (org.apache.pdfbox.cos.COSName name : page.getResources().getXObjectNames()) {
                        if (page.getResources().isImageXObject(name)) {
                            return 1;
                        }
                    }
                }
            } catch (IOException e) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean loadPrivateFonts(long handle, String fontDir) {
        return new File(fontDir).isDirectory();
    }

    public static int getOutlineRoot(long handle, NativeHandle out) {
        Doc doc = doc(handle);
        PDDocumentOutline outline = doc.pdf.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            return -1;
        }
        out.setValue(KwoOutline.handleOf(doc, outline));
        return 0;
    }

    public static int getEditStatus(long handle) {
        return doc(handle).editStatus;
    }

    public static int getInsertStatus(long handle) {
        return doc(handle).insertStatus;
    }

    public static void setEditStatus(long handle, int status) {
        doc(handle).editStatus = status;
    }

    public static void setInsertStatus(long handle, int status) {
        doc(handle).insertStatus = status;
    }

    public static boolean syncEditPageObj(long handle, long page, boolean flag) {
        return isValid(handle);
    }

    /** Drops free-text annotations that were left without text. */
    public static void deleteAllEmptyAnnot(long handle) {
        Doc doc = doc(handle);
        synchronized (doc) {
            for (PDPage page : doc.pdf.getPages()) {
                try {
                    java.util.List<PDAnnotation> annotations = page.getAnnotations();
                    for (Iterator<PDAnnotation> it = annotations.iterator(); it.hasNext(); ) {
                        PDAnnotation annotation = it.next();
                        if (annotation instanceof PDAnnotationFreeText
                                && (annotation.getContents() == null || annotation.getContents().isEmpty())) {
                            it.remove();
                        }
                    }
                    page.setAnnotations(annotations);
                } catch (IOException e) {
                    // an unreadable annotation array is left alone
                }
            }
        }
    }

    public static void regAppCallback(long handle, Object callback) {
        doc(handle).appCallback = callback;
    }

    public static void unregAppCallback(long handle) {
        Doc doc = doc(handle);
        if (doc != null) {
            doc.appCallback = null;
        }
    }

    /** True once annotations or page content changed since the document was opened or saved. */
    public static boolean isModified(long handle) {
        Doc doc = doc(handle);
        return doc != null && doc.modified;
    }

    /** Saves the document (its annotations and edits) to path. */
    public static boolean save(long handle, String path) {
        Doc doc = doc(handle);
        synchronized (doc) {
            try {
                File target = new File(path);
                if (doc.path != null && target.getCanonicalFile().equals(new File(doc.path).getCanonicalFile())) {
                    File temp = new File(path + ".saving");
                    doc.pdf.save(temp);
                    doc.modified = !(target.delete() && temp.renameTo(target));
                    return !doc.modified;
                }
                doc.pdf.save(target);
                doc.modified = false;
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
