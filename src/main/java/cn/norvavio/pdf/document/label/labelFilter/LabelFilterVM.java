/*
 * Holds observable label-filter state for bindings: alpha and filterMode, both starting at zero.
 * The constructor creates them and adds no behaviour.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.annotation.NonNull;

/**
 * 标签筛选
 */
public final class LabelFilterVM extends AndroidViewModel {
    public ObservableFloat alpha;
    public ObservableInt filterMode;

    LabelFilterVM(@NonNull Application application) {
        super(application);
        ObservableFloat rotateAngle = new ObservableFloat(0);
        alpha = new ObservableFloat(0);
        filterMode = new ObservableInt(0);
    }
}
