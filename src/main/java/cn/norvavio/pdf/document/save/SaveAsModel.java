/*
 * Holds three signals for the save-as flow: a save trigger, a target page class and a status code.
 * The setters and triggerSave pass values into the k fields through a, and the getters hand out
 * the same fields typed as LiveData for observers.
 */
package cn.norvavio.pdf.document.save;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;

public class SaveAsModel extends AndroidViewModel {

    private k<Void> saveEvent;
    private k<Class> targetPage;
    private k<Integer> statusCode;

    /**
     * The single public Application constructor lets ViewModelProvider create this model, and the
     * fields are built at once so the getters never return null.
     */
    public SaveAsModel(@NonNull Application application) {
        super(application);
        initLiveData();
    }

    private void initLiveData() {
        saveEvent = new k<Void>();
        statusCode = new k<Integer>();
        targetPage = new k<Class>();
    }

    public void setTargetPage(Class page) {
        targetPage.a((Class) page);
    }

    public void setStatusCode(int code) {
        statusCode.a((Integer) code);
    }

    public LiveData<Void> getSaveEvent() {
        return saveEvent;
    }

    public LiveData<Class> getTargetPage() {
        return targetPage;
    }

    public LiveData<Integer> getStatusCode() {
        return statusCode;
    }

    /**
     * The Void event carries only null, so the call itself is the signal.
     */
    public void triggerSave() {
        saveEvent.a((Void) null);
    }
}
