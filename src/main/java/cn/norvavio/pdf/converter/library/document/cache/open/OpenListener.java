package cn.norvavio.pdf.converter.library.document.cache.open;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * What opening a PDF tells its owner, on the main thread (OpenHandler posts each call there).
 */
interface OpenListener {
    void onAskPassword();

    void onPasswordError();

    void onDamaged();

    void onCertificateRequired();

    void onSecurityError();

    void onCancelled();

    void onFormatError();

    void onUnknownError();

    void onShowLoading();

    void onHideLoading();

    void onOpenSuccess(PDFDocument document, String password);
}
