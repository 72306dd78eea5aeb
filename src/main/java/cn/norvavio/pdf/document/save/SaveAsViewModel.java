/*
 * Holds three LiveData channels used as events for the save-as screen: a back request, a fragment
 * class to show, and a save type. The setters use setValue, so they must be called on the main
 * thread. LiveData keeps its last value, so an observer that attaches later receives the most
 * recent value again.
 */
package cn.norvavio.pdf.document.save;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class SaveAsViewModel extends AndroidViewModel {

    private MutableLiveData<Void> backEvent;
    private MutableLiveData<Integer> saveTypeEvent;
    private MutableLiveData<Class> fragmentEvent;

    public SaveAsViewModel(@NonNull Application application) {
        super(application);
        initEvents();
    }

    private void initEvents() {
        backEvent = new MutableLiveData<>();
        saveTypeEvent = new MutableLiveData<>();
        fragmentEvent = new MutableLiveData<>();
    }

    public LiveData<Void> getBackEvent() {
        return backEvent;
    }

    public LiveData<Class> getFragmentEvent() {
        return fragmentEvent;
    }

    public LiveData<Integer> getSaveTypeEvent() {
        return saveTypeEvent;
    }

    public void setSaveType(int type) {
        // SaveAsActivity passes the request code here, for example 1001 after a successful
        // sign-in.
        saveTypeEvent.setValue(type);
    }

    public void triggerBack() {
        backEvent.setValue(null);
    }

    public void setFragment(Class clazz) {
        fragmentEvent.setValue(clazz);
    }
}
