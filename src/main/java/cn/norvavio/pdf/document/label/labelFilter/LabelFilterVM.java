package cn.norvavio.pdf.document.label.labelFilter;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

/**
 * 标签筛选
 */
public final class LabelFilterVM extends AndroidViewModel {
    public ObservableFloat alpha;
    public ObservableInt filterMode;

    /**
     * alpha and filterMode both start at 0 and are exposed for data binding.
     */
    LabelFilterVM(@NonNull Application application) {
        super(application);
        ObservableFloat rotateAngle = new ObservableFloat(0);
        alpha = new ObservableFloat(0);
        filterMode = new ObservableInt(0);
    }
}
