/*
 * Holds the observable navigateToMain flag, which is shared by the page-select screen and its
 * bottom bar to decide where the back key leads.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.common;

import android.app.Application;
import androidx.databinding.ObservableBoolean;
import androidx.annotation.NonNull;

import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;

/**
 * pdf转图片的view model
 */

public class ConvertStateVm extends ObservableViewModel {
    /**
     * 导航状态,为true时返回键导航跳转到主页面
     */
    public ObservableBoolean navigateToMain = new ObservableBoolean(false);


    public ConvertStateVm(@NonNull Application application) {
        super(application);
    }
}
