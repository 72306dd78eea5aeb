/*
 * Holds nothing but the Application; the constructor only passes it to AndroidViewModel and adds
 * no state.
 */
package cn.norvavio.pdf.document.label.labelChoose;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.annotation.NonNull;

/**
 * 标签选择
 * */
public final class LabelChooseVM    extends AndroidViewModel {


    public LabelChooseVM(@NonNull Application application) {
        super(application);



    }



}
