package cn.norvavio.pdf.viewer;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.main.ReaderConfig;
import cn.norvavio.pdf.viewer.save.SaveAsFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The PDF reader: opens the file named by the "FILEPATH" extra and shows its pages, with its
 * screens (outline, annotations, passwords, save a copy) a tap away.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.pdf_reader_outline).setOnClickListener(v -> openScreen("/viewer/fragment/OutlineFragment"));
        findViewById(R.id.pdf_reader_annotate).setOnClickListener(v -> openScreen("/viewer/fragment/AnnotationFragment"));
        findViewById(R.id.pdf_reader_password).setOnClickListener(v -> openScreen("/viewer/SetPasswordFragment"));
        findViewById(R.id.pdf_reader_save_as).setOnClickListener(v -> showScreen("save_as", new SaveAsFragment()));
    }

    /** Shows the reader screen at that route over the pages, once the document is open; back closes it. */
    public void openScreen(String path) {
        if (!DocumentManager.getInstance().isOpened()) {
            return;
        }
        Object screen = ARouter.getInstance().build(path).withString("pdf_refer", "reader").navigation(this);
        if (screen instanceof Fragment) {
            showScreen(path, (Fragment) screen);
        }
    }

    /** Save a copy has no route: its screen is shown the same way, under the name save_as. */
    private void showScreen(String name, Fragment screen) {
        if (!DocumentManager.getInstance().isOpened()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pdf_reader_content, screen)
                .addToBackStack(name)
                .commit();
    }
}
