/*
 * Holds the single expand flag for the recent-documents list, starting collapsed; the adapter's
 * toggle row flips it.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.databinding.ObservableBoolean;
import androidx.annotation.NonNull;

public final class RecentlyViewModel extends AndroidViewModel {
    public ObservableBoolean expanded = new ObservableBoolean(false);

    public RecentlyViewModel(@NonNull Application application) {
        super(application);
    }
}
