package cn.norvavio.pdf.viewer.save.cloud.worker;

import cn.norvavio.pdf.viewer.save.SaveAsHelper;
import cn.norvavio.pdf.viewer.save.listener.SaveAsListener;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the name for a copy in a cloud folder from the folder's listing: the source file's name,
 * numbered ("a(1)", "a(2)", ...) while the folder already holds a PDF of that name. The result has
 * no ".pdf". A listing that came back empty-handed (null) is reported to the listener as an error.
 */
public abstract class SaveAsWorker<T, R> implements Function<T, R> {

    protected String sourcePath;
    protected SaveAsListener listener;

    protected SaveAsWorker(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setListener(SaveAsListener listener) {
        this.listener = listener;
    }

    /** The name of one entry of the folder's listing. */
    public abstract String nameOf(Object item);

    @SuppressWarnings("unchecked")
    @Override
    public R apply(T listing) {
        return (R) pickName((List<?>) listing);
    }

    private String pickName(List<?> items) {
        List<String> names = new ArrayList<>();
        if (items == null) {
            if (listener != null) {
                listener.onError(-1);
            }
        } else {
            for (Object item : items) {
                names.add(nameOf(item));
            }
        }
        String source = new File(sourcePath).getName();
        int index = 1;
        while (names.contains(SaveAsHelper.buildFileName(source, index) + ".pdf")) {
            index++;
        }
        return SaveAsHelper.buildFileName(source, index);
    }
}
