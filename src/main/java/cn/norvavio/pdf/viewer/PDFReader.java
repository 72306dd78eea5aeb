package cn.norvavio.pdf.viewer;

import cn.norvavio.pdf.viewer.main.ReaderConfig;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The PDF reader: opens the file named by the "FILEPATH" extra and shows its pages.
 */
@Route(path = "/reader/PDFReader")
public class PDFReader extends BasePDFReader {

    private ReaderConfig readerConfig;

    /** Built on first use, which is in onCreate: it sets the reader's content view. */
    @Override
    public ReaderConfig getReaderController() {
        if (readerConfig == null && !isDestroyed()) {
            readerConfig = new ReaderConfig(this, getFilePath());
        }
        return readerConfig;
    }
}
