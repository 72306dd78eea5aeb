/*
 * Supplies an application-scoped ViewModel whose one observable flag, checked, starts false and
 * can be bound directly from data-binding layouts.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

public class ObservableViewModel extends AndroidViewModel {
    public ObservableBoolean checked = new ObservableBoolean(false);

    public ObservableViewModel(@NonNull Application application) {
        super(application);
    }
}
