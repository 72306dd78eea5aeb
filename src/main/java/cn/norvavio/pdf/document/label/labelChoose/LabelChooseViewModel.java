/*
 * Holds nothing beyond the Application and gives the label choose layout a view model to bind to.
 */
package cn.norvavio.pdf.document.label.labelChoose;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * ViewModel
 */

public final class LabelChooseViewModel extends AndroidViewModel {

    public LabelChooseViewModel(@NonNull Application application) {
        super(application);
    }
}
