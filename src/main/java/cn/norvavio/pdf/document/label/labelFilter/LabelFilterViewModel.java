/*
 * Holds observable values that the filter sheet's layout binds to; LabelFilterActivity sets
 * slideProgress and translateY from onSlide.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

public final class LabelFilterViewModel extends AndroidViewModel {
    public ObservableFloat alpha = new ObservableFloat(0);
    public ObservableFloat slideProgress = new ObservableFloat(0);
    public ObservableInt translateY = new ObservableInt(0);

    /**
     * Package-private, since the activity constructs it directly.
     */
    LabelFilterViewModel(@NonNull Application application) {
        super(application);
    }

}
