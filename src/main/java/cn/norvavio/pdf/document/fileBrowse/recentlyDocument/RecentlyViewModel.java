package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

/**
 * Whether the recent folder section is expanded. It starts collapsed.
 */
public final class RecentlyViewModel extends AndroidViewModel {
    public ObservableBoolean expanded = new ObservableBoolean(false);

    public RecentlyViewModel(@NonNull Application application) {
        super(application);
    }
}
